/*
 * Contract: supply a Context through init, then request analysis with loadData.
 */
package com.nd.cloudoffice.business.presenter;

import android.content.Context;

public interface IBusinessSaleHopperAnalyzePresenter {
    void init(Context context);

    void loadData(int[] stageList, int dayCount);
}
