/*
 * Screen callbacks for hopper analysis: toasts, progress, going back and showing
 * BusHopperAnalyseData.
 */
package com.nd.cloudoffice.business.activity.inter;

import com.nd.cloudoffice.business.entity.BusHopperAnalyseData;

public interface IBusinessSaleHopperAnalyzeView {

	void showToastMessage(String msg);

	void showProgress();

	void hideProgress();

	void back();

	void initData(BusHopperAnalyseData data);

}
