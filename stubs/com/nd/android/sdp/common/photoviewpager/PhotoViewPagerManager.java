package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;

/**
 * Stand-in for the photo viewer library's entry: lays a full-screen pager of the given pictures
 * over the activity (or hands the pager out as a fragment for the caller to place).
 */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    public static PhotoViewPagerFragment startView(Activity activity, ArrayList<? extends Info> infos,
                                                   PhotoViewOptions options) {
        PhotoViewPagerFragment fragment = PhotoViewPagerFragment.newInstance(infos, options);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, PhotoViewPagerFragment.TAG)
                .commitAllowingStateLoss();
        return fragment;
    }

    public static PhotoViewPagerFragment startView(Activity activity, ImageView imageView,
                                                   ArrayList<? extends Info> infos, int position, Callback callback) {
        return startView(activity, infos, new PhotoViewOptions.Builder().imageView(imageView)
                .defaultPosition(position).callback(callback).build());
    }

    public static PhotoViewPagerFragment start(FragmentActivity activity, ImageView imageView,
                                               ArrayList<PicInfo> infos, int position, Callback callback) {
        return startView(activity, imageView, infos, position, callback);
    }

    public static PhotoViewPagerFragment getView(ArrayList<? extends Info> infos, Callback callback) {
        return PhotoViewPagerFragment.newInstance(infos, new PhotoViewOptions.Builder().callback(callback).build());
    }
}
