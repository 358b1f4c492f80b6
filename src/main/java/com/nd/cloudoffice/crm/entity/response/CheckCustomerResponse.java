package com.nd.cloudoffice.crm.entity.response;

/**
 * The answer to a customer name check: code 0 when a customer of that name exists.
 */
public class CheckCustomerResponse extends ResultData<Long> {
}
