package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.PermissionModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.List;

/**
 * MVP view contract for the library home: the permissions the server gave, or null.
 */
public interface IEnterPriseMainView extends BaseMvpView {
    void hasPremission(List<PermissionModel> list);
}
