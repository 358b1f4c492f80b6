package com.nd.cloudoffice.crm.entity.response;

/**
 * An answer to a change: code 1 (or 101) on success, and the id of what was made, an int as its
 * readers take it (CusHomeActivity's getIntExtra, CustomerTipLookPop's customer id).
 */
public class CusBaseResponse extends ResultData<Integer> {
}
