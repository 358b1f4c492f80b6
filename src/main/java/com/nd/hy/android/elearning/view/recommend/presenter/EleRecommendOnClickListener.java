package com.nd.hy.android.elearning.view.recommend.presenter;

import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;

/** What a tap on the recommend page does: on an item, on a group's "more", on a tag. */
public interface EleRecommendOnClickListener {
    void onItemClick(RecommendsContentsItem item);

    void onGroupMoreClick(RecommendsItem item);

    void onRecommendTagClick(EleRecommenTagItem item);
}
