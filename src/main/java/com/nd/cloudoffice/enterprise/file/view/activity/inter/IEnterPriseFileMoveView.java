package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;
import com.nd.cloudoffice.enterprise.file.entity.FileCopyModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.List;

/**
 * MVP view contract for moving or copying into another folder.
 */
public interface IEnterPriseFileMoveView extends BaseMvpView {
    void getMoveFileName(List<FileCopyModel> list);

    void loadDirector(List<DirectoryModel> list);

    void moveAndCopySuccess();
}
