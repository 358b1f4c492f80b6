/*
 * Presenter contract for the tagging screen: create a tag from text, attach tags to a file, and
 * load tag lists.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.FileLablePostModel;

/**
 * Tagging presenter.
 */
public interface IEnterPriseTagAddPresenter extends IEnterPriseBasePresenter {
    void addTag(String str);

    void fileAddTag(FileLablePostModel fileLablePostModel);

    void getlables();
}
