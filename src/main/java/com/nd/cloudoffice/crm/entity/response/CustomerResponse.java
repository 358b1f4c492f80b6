package com.nd.cloudoffice.crm.entity.response;

import java.util.ArrayList;

/**
 * A page of customers through the old API, with the total count.
 */
public class CustomerResponse extends ResultData<ArrayList<Customer>> {

    public ArrayList<Customer> getCustomers() {
        return getData();
    }
}
