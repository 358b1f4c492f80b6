package com.nd.cloudoffice.crm.entity.response;

/**
 * A customer's details through the old API.
 */
public class CusDetailResponse extends ResultData<Customer> {
}
