/*
 * Differs from UnApprovalFragment only in returning true from getHasApprovaled; both use form type
 * 2.
 */
package com.nd.erp.esop.fragment;

/**
 * 已审批的表单
 */
public class HasApprovalFragment extends EsopFormBaseFragment {

	@Override
	public int getFormType() {
		return 2;
	}

	@Override
	public boolean getHasApprovaled() {
		return true;
	}
}
