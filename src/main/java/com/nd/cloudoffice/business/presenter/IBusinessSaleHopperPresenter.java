/*
 * Contract: supply a Context through init, then load data filtered by department and person ids,
 * filter type and time range.
 */
package com.nd.cloudoffice.business.presenter;

import android.content.Context;

public interface IBusinessSaleHopperPresenter {

    void init(Context context);

    void loadData(String deptIds, String personIds, int filterType,
                  String customTimeStart, String customTimeEnd, int quickTimeType);
}
