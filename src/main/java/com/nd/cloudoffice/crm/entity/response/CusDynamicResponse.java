package com.nd.cloudoffice.crm.entity.response;

import java.util.List;

/**
 * A customer's news (changes and records) through the old API.
 */
public class CusDynamicResponse extends ResultData<List<CusDynamic>> {
}
