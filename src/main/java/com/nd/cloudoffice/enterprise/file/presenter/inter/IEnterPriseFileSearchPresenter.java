/*
 * Search screen calls: fetching folders and documents for a search model, and adding or removing
 * attention entries on results.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.SearchPostModel;

import java.util.List;

/**
 * Search presenter.
 */
public interface IEnterPriseFileSearchPresenter extends IEnterPriseBasePresenter {
    void delAttention(List<AttentionPostModel> attentionPostModels);

    /**
     * Same name as the list presenter's call, but it takes a SearchPostModel.
     */
    void getDirAndDocList(SearchPostModel model);

    void saveAttention(List<AttentionPostModel> attentionPostModels);
}
