package com.nd.cloudoffice.business.entity;

import com.nd.cloudoffice.contractmanagement.entity.ContractBaseResp;

/** The business server's answer: code 1 for done, else its error message (the contracts' shape). */
public class BussinessBaseResp extends ContractBaseResp {
}
