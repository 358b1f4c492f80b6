/*
 * Activity feed calls: fetching entries for a post model, posting a comment, and deleting an entry
 * by id.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.CommentPostModel;
import com.nd.cloudoffice.enterprise.file.entity.TrendPostModel;

/**
 * File activity presenter.
 */
public interface IEnterPriseFileTrendPresenter extends IEnterPriseBasePresenter {
    /**
     * The id names one activity entry.
     */
    void deleteTrendById(long id);

    void discuss(CommentPostModel commentPostModel);

    void getTrends(TrendPostModel trendPostModel);
}
