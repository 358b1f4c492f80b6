/*
 * Defines message codes for the results of loading contract data (refresh, load more and two
 * failure kinds), and the indices 1 to 6 of the sections in a contract's detail view.
 */
package com.nd.cloudoffice.contractmanagement.common;

import com.nd.sdp.imapp.fix.Hack;

public class ContractDetailConstant {

    /**
     * The four codes are consecutive and distinct, so a handler can switch on them.
     */
    public static final int CONTRACT_REFRESH_SUCCESS = 100110;//合同刷新
    public static final int CONTRACT_LOAD_MORE_SUCCESS = 100111;//合同加载
    public static final int CONTRACT_GET_DATA_FAILED = 100112;//异常
    public static final int CONTRACT_GET_DATA_ERROR = 100113;//异常


    public static final int CONTRACT_DETAIL_DETAIL_INFO = 1;//合同详情
    public static final int CONTRACT_DETAIL_PAYMENT_COLLECTION = 2;//合同回款
    public static final int CONTRACT_DETAIL_PRODUCT = 3;//产品
    public static final int CONTRACT_DETAIL_TALK_RECORD = 4;//交流
    public static final int CONTRACT_DETAIL_ATTACHMENT = 5;//合同附件
    public static final int CONTRACT_DETAIL_OPERATION_RECORD = 6;//操作记录

    public ContractDetailConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
