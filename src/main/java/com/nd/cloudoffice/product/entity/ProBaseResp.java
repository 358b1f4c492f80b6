package com.nd.cloudoffice.product.entity;

import com.nd.cloudoffice.contractmanagement.entity.ContractBaseResp;

/**
 * The common answer of the product server (the CRM's): code 1 means success, errorMessage says why
 * not.
 */
public class ProBaseResp extends ContractBaseResp {
}
