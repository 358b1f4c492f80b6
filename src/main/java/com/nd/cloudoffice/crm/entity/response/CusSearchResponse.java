/*
 * Fixes the reply's data to a list of customers; getCustomer returns it unchanged.
 */
package com.nd.cloudoffice.crm.entity.response;

import java.util.List;

/**
 * Customers found by name.
 */
public class CusSearchResponse extends ResultData<List<Customer>> {

    public List<Customer> getCustomer() {
        return getData();
    }
}
