package com.nd.cloudoffice.crm.entity.response;

import com.nd.cloudoffice.crm.entity.CusPersonalInfo;

import java.util.List;

/**
 * The answer to saving contacts: code 1 on success, and the contacts as saved.
 */
public class CreateContactsResponse extends ResultData<List<CusPersonalInfo>> {
}
