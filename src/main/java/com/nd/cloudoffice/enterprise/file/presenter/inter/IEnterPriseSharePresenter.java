/*
 * One call that shares a file described by a ShareModel.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.ShareModel;

/**
 * Share presenter.
 */
public interface IEnterPriseSharePresenter extends IEnterPriseBasePresenter {
    void shareFile(ShareModel shareModel);
}
