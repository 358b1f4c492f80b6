/*
 * Version history calls: fetching a document's versions a page at a time, and restoring one
 * version.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

/**
 * Version history presenter.
 */
public interface IEnterPriseFileHistoryPresenter extends IEnterPriseBasePresenter {
    /**
     * pageSize and pageIndex choose which slice of the versions is fetched.
     */
    void getLibdocVer(long libdocId, int pageSize, int pageIndex);

    void resumeLibDoc(long libdocId, long verId);
}
