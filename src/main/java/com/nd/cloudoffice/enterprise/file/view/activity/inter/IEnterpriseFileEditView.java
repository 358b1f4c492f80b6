package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.library.mvp.BaseMvpView;

/**
 * MVP view contract for creating a folder or renaming a folder or file.
 */
public interface IEnterpriseFileEditView extends BaseMvpView {
    void createSuccess();

    void updateSuccess();
}
