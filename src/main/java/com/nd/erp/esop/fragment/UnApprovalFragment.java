/*
 * Uses the same form type 2 as HasApprovalFragment; only the false approved flag tells the two
 * lists apart.
 */
package com.nd.erp.esop.fragment;

/**
 * 待审批的表单
 */
public class UnApprovalFragment extends EsopFormBaseFragment {

	@Override
	public int getFormType() {
		return 2;
	}

	@Override
	public boolean getHasApprovaled() {
		return false;
	}
}
