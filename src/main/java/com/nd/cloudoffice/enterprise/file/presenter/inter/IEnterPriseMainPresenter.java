/*
 * Home screen call that checks permissions for a list of permission post models.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.PermissionPostModel;

import java.util.List;

/**
 * Library home presenter.
 */
public interface IEnterPriseMainPresenter extends IEnterPriseBasePresenter {
    /**
     * Checks the whole list in one call.
     */
    void hasPermission(List<PermissionPostModel> list);
}
