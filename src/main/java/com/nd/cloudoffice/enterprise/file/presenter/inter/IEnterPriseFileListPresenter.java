/*
 * List screen calls: fetching folders and documents, adding or removing attention entries, adding
 * or removing a common folder, deleting folders and files, and downloading listed items.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.DirAndDocPostModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;

import java.util.List;

/**
 * Folder and file list presenter, front and back office.
 */
public interface IEnterPriseFileListPresenter extends IEnterPriseBasePresenter {
    void getDirAndDocList(DirAndDocPostModel dirAndDocPostModel);

    void saveAttention(List<AttentionPostModel> postModels);

    void delAttention(List<AttentionPostModel> postModels);

    void batchSaveComDirs(long dirNo);

    void delCommonDir(long dirNo);

    void deleteDir(long dirNo);

    /**
     * Document ids come as one string, unlike the numeric folder number in deleteDir.
     */
    void deleteFile(String docIds);

    /**
     * Takes the list items themselves rather than ids.
     */
    void downloadFile(List<EnterPriseListModel> data);
}
