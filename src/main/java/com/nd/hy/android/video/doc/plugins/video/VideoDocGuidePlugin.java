/*
 * Shows a one-time guide overlay, choosing between a video-only layout and a video-plus-document
 * layout from VideoDocPlayer's document flag and display mode. Each layout has its own
 * SharedPreferences flag. show displays a layout only while its flag is unset, and then sets the
 * flag. onCreated sets the flag for the current state as soon as the view exists. Playback start
 * in a landscape orientation, display-mode changes and plugin mode changes all call show, the
 * first after a one-second delay on the main thread.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoDocGuidePlugin extends VideoPlugin implements OnDisplayModeChangeListener {
    /**
     * Preference keys recording that each guide has been seen; once a key is true, show skips that
     * guide.
     */
    protected static final String VIDEO_GUIDE = "videoGuideOnFirstPlay";
    protected static final String VIDEO_DOC_GUIDE = "videoDocGuideOnFirstPlay";
    protected SharedPreferences mSharedPreferences;
    private int mLayoutId;

    public VideoDocGuidePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        // The preferences file is named after the class, so the flags are shared by every instance
        // whatever its appId, and they persist across app runs.
        mSharedPreferences = getContext().getSharedPreferences(VideoDocGuidePlugin.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();

        // Only a requested landscape orientation counts. A sensor or unspecified request never
        // schedules the guide from here.
        if (getActivity() != null && (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)) {
            // The timer emits once after one second. The subscription is not kept and nothing here
            // cancels it. Errors are only logged.
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            onTick(aLong);
                        }

                        public void onTick(Long aLong) {

                            show();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            Logger.printStackTrace(throwable);
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // The layout is picked from the document state and display mode when the view is
        // created, and again each time the guide is shown.
        FrameLayout container = new FrameLayout(inflater.getContext());
        if (VideoDocPlayer.get(getAppId()).hasDocument()
                && VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
            mLayoutId = R.layout.video_doc_guide;
        } else {
            mLayoutId = R.layout.video_guide;
        }
        container.addView(inflater.inflate(mLayoutId, null));
        return container;
    }

    /**
     * Swaps the overlay contents only when the requested layout differs from the one already
     * inflated, so repeated shows of the same guide keep the existing views. A view that is not a
     * FrameLayout is left as it is.
     */
    private void updateGuideView(int layoutId) {
        View view = getView();
        if (view instanceof FrameLayout && layoutId != mLayoutId) {
            ((FrameLayout) view).removeAllViews();
            ((FrameLayout) view).addView(LayoutInflater.from(view.getContext()).inflate(layoutId, null));
            mLayoutId = layoutId;
        }
    }

    @Override
    public void onDisplayModeChanged(VideoDisplayMode videoDisplayMode) {
        show();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        show();
    }

    @Override
    public void show() {
        // Example: with a document in VIDEO_AND_DOC mode and VIDEO_DOC_GUIDE unset, the doc layout
        // is swapped in, the flag is saved and the overlay is shown; a second call finds the flag
        // set and does nothing. The video flag is independent, so switching to video-only can
        // still show the other guide once.
        if (VideoDocPlayer.get(getAppId()).hasDocument() && VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
            boolean hasGuide = mSharedPreferences.getBoolean(VIDEO_DOC_GUIDE, false);
            if (!hasGuide) {
                updateGuideView(R.layout.video_doc_guide);
                mSharedPreferences.edit().putBoolean(VIDEO_DOC_GUIDE, true).apply();
                super.show();
            }
        } else {
            boolean hasGuide = mSharedPreferences.getBoolean(VIDEO_GUIDE, false);
            if (!hasGuide) {
                updateGuideView(R.layout.video_guide);
                mSharedPreferences.edit().putBoolean(VIDEO_GUIDE, true).apply();
                super.show();
            }
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The guide is recorded as seen when its view is created or shown, not when it is dismissed. No
        // document, or a video-only display, uses VIDEO_GUIDE.
        if (VideoDocPlayer.get(getAppId()).hasDocument()) {
            if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
                mSharedPreferences.edit().putBoolean(VIDEO_DOC_GUIDE, true).apply();
            } else {
                mSharedPreferences.edit().putBoolean(VIDEO_GUIDE, true).apply();
            }
        } else {
            mSharedPreferences.edit().putBoolean(VIDEO_GUIDE, true).apply();
        }

        // Tapping anywhere on the overlay dismisses it.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }
}
