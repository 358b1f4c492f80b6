package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.library.mvp.BaseMvpView;

/**
 * MVP view contract for the share screen.
 */
public interface IEnterPriseShareView extends BaseMvpView {
    void shareSuccess();
}
