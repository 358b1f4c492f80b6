/*
 * Screen callbacks for the sales hopper: going back, progress, toasts, explanation, warning dialog
 * and showing BusHopperData.
 */
package com.nd.cloudoffice.business.activity.inter;

import com.nd.cloudoffice.business.entity.BusHopperData;

public interface IBusinessSaleHopperView {

	void back();

	void showProgress();

	void hideProgress();

	void showToastMessage(String msg);

	void showExplain();

	void showWarnDialog();

	void initData(BusHopperData data);

}
