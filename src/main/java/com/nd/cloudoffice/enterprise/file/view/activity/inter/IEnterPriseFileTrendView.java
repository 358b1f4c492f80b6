package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.FileTrendModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.List;

/**
 * MVP view contract for a file's activity and comments.
 */
public interface IEnterPriseFileTrendView extends BaseMvpView {
    void loadTrend(int total, List<FileTrendModel> datas);

    void loadMoreTrend(int total, List<FileTrendModel> datas);

    void discussSuccess();
}
