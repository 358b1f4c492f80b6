package com.nd.cloudoffice.enterprise.file.presenter.inter;

import android.content.Context;

/**
 * What every presenter of the library does first: take the screen's context and its attached view.
 */
public interface IEnterPriseBasePresenter {
    void init(Context context);
}
