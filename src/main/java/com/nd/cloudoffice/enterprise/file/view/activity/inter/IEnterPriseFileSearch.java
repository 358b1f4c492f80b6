package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.List;

/**
 * MVP view contract for the search screen: a first page, the next pages, a follow change.
 */
public interface IEnterPriseFileSearch extends BaseMvpView {
    void loadData(int count, List<EnterPriseListModel> list);

    void loadMoreData(int count, List<EnterPriseListModel> list);

    void attentionSuccess();

    void dismissRefresh();
}
