package com.nd.cloudoffice.crm.entity.response;

/**
 * The answer to saving a customer through the old API: the new customer's id.
 */
public class CreateCusResponse extends ResultData<Long> {
}
