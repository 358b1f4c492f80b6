/*
 * View contract the history presenter calls back with a first page and further pages of version
 * data and their total count, plus a resume signal.
 */
package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.HistoryFileModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

/**
 * MVP view contract for a document's version history.
 */
public interface IEnterPriseFileHistoryView extends BaseMvpView {
    void loadLibdocVer(int totalCount, HistoryFileModel data);

    void loadMoreLibdocVer(int totalCount, HistoryFileModel data);

    void resumeLibDoc();
}
