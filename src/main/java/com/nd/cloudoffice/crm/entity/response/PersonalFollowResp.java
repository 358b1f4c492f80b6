package com.nd.cloudoffice.crm.entity.response;

/**
 * The answer to following or unfollowing a contact: code 1 on success.
 */
public class PersonalFollowResp extends ResultData<Object> {
}
