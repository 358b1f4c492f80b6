/*
 * Edit calls of a presenter: creating a folder from a post model, and renaming a folder or a file.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.FileCreatePostModel;

/**
 * Create and rename presenter.
 */
public interface IEnterPriseFileEditPresenter extends IEnterPriseBasePresenter {
    void creatOneDir(FileCreatePostModel fileCreatePostModel);

    void updateDirName(String name, long dirNo);

    /**
     * A file rename takes its folder number as well as its document number.
     */
    void updateFileName(String name, long dirNo, long docNo);
}
