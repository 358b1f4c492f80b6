package com.nd.cloudoffice.crm.entity.response;

/**
 * An answer to a change: code 1 (or 101) on success, and the id of what was made.
 */
public class CusBaseResponse extends ResultData<Long> {
}
