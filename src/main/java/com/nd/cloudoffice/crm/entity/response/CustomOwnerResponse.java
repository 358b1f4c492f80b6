package com.nd.cloudoffice.crm.entity.response;

import java.util.List;

/**
 * The people who own customers, through the old API.
 */
public class CustomOwnerResponse extends ResultData<List<CustomOwner>> {
}
