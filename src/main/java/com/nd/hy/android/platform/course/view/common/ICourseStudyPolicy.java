package com.nd.hy.android.platform.course.view.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.io.Serializable;

/** How a course's catalogue shows and which of its resources open. */
public interface ICourseStudyPolicy extends Serializable {
    int getItemLayoutId(ItemType itemType);

    BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType);

    /** The course and catalogue source, or null when the catalogue comes with the tab. */
    BasePlatformDataProvider getPlatformDataProvider();

    boolean isSwipeRefreshEnabled();

    boolean isSupportOpenResource(PlatformResource resource);

    void setFragmentManager(FragmentManager fragmentManager);

    /** Opens a resource the course player does not play; false when it cannot. */
    boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource);

    boolean hasListHeader();
}
