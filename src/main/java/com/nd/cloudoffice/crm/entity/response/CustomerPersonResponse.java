package com.nd.cloudoffice.crm.entity.response;

/**
 * A customer's team: its owner, followers and members.
 */
public class CustomerPersonResponse extends ResultData<CustomerPersonJoin> {

    public CustomerPersonJoin getCustomerPersonJoin() {
        return getData();
    }

    public void setCustomerPersonJoin(CustomerPersonJoin customerPersonJoin) {
        setData(customerPersonJoin);
    }
}
