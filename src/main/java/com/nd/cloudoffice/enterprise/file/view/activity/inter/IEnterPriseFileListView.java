package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.List;

/**
 * MVP view contract for the folder and file lists, front and back office.
 */
public interface IEnterPriseFileListView extends BaseMvpView {
    void loadData(int count, List<EnterPriseListModel> list);

    void loadMoreData(int count, List<EnterPriseListModel> list);

    void attentionSuccess();

    void cancleSuccess();

    void deleteSuccess();

    void dismissRefresh();

    void dismissAddImage();
}
