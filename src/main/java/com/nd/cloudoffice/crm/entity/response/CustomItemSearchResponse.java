package com.nd.cloudoffice.crm.entity.response;

import java.util.List;

/**
 * Customers found through the old API.
 */
public class CustomItemSearchResponse extends ResultData<List<Customer>> {
}
