/*
 * Declares the callbacks a preview view receives: one to show a file preview model with its image
 * info list, and one to report attention success.
 */
package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.cloudoffice.enterprise.file.entity.FilePreviewModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.ArrayList;

public interface IEnterPrisePreviewView extends BaseMvpView {
    void preview(FilePreviewModel model, ArrayList<Info> infoList);
    void attentionSuccess();
}
