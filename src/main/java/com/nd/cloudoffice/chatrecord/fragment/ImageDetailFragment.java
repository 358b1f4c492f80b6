/*
 * Shows one picture per fragment. newInstance stores the address in the arguments bundle, and
 * onCreateView reads it back and hands it to Universal Image Loader with the module's cache
 * options.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.cloudoffice.chatrecord.common.ChatRecordConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the picture viewer: the picture at the url (a server address, or a path on this
 * device), fitted to the screen.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * The url travels in setArguments rather than a field, so it is still there when the system
     * recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments or a missing url leave the ImageView empty.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            ImageLoader.getInstance().displayImage(url.contains("http") ? url : "file://" + url, image,
                    ChatRecordConfig.getCacheOpt());
        }
        return image;
    }
}
