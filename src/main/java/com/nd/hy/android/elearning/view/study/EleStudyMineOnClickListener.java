package com.nd.hy.android.elearning.view.study;

import com.nd.hy.android.elearning.data.model.EleStudyMineItem;

/** What a row of "my study" does when tapped. */
public interface EleStudyMineOnClickListener {
    void onItemClick(EleStudyMineItem item);

    void onItemLastCourseClick(EleStudyMineItem item);

    void cancelEnroll(EleStudyMineItem item);

    void onBottomLoadMoreClick();
}
