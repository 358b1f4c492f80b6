/*
 * Move and copy calls for a target folder: copying or moving items given as post models, loading a
 * folder, and getMoveFileName.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.FileCopyPostModel;

import java.util.List;

/**
 * Move and copy presenter.
 */
public interface IEnterPriseFileMovePresenter extends IEnterPriseBasePresenter {
    /**
     * targetId is the destination; idList holds the items being copied.
     */
    void copyFile(long targetId, List<FileCopyPostModel> idList);

    void getMoveFileName(long targetId, String action, String areaId, int docCommType);

    void loadDirector(long dirId);

    void moveFile(long targetId, List<FileCopyPostModel> idList);
}
