/*
 * View callbacks for tagging: first and later pages of tags, a tag added along with its selected
 * state, and success of tagging a file.
 */
package com.nd.cloudoffice.enterprise.file.view.activity.inter;

import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.cloudoffice.library.mvp.BaseMvpView;

import java.util.List;

/**
 * MVP view contract for tagging files.
 */
public interface IEnterPriseTagAddView extends BaseMvpView {
    void loadTags(List<LableModel> models);

    void addTag(boolean isSelect, LableModel lableModel);

    void loadMoreTags(List<LableModel> models);

    void fileAddTagSuccess();
}
