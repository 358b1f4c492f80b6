/*
 * Runs a ReaderPlayer in the course player's container and feeds it a DocContentProvider for each
 * opened resource. start must come before open, because open asks the reader built by start
 * whether it is ready. Reading time is counted in seconds from open, using elapsed realtime.
 * Stopping a reader that shows a PDF re-encodes its file, reversing the decode done when the
 * offline document was built.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.model.Document;

/**
 * Hosts the reader inside the course player. A provider given before the reader is ready is opened
 * once the reader reports that it has started. Each page turned is recorded with the study page, and
 * the page shown last when the reader stops.
 */
public class SimpleReaderPlayer extends AbsPlayer implements PluginApplication.OnApplicationListener<ReaderPlayer>{

    protected ContentProvider mContentProvider;
    protected ReaderConfiguration mConfiguration;
    protected boolean mFullScreen = false;
    protected boolean mFitWidth = false;

    protected ReaderPlayer mReaderPlayer;

    private ResourceProvider mResourceProvider;
    /**
     * Elapsed-realtime milliseconds at open; spans are measured from here, so wall-clock changes
     * do not shift them.
     */
    private long mOpenedAt;
    /**
     * Second at which the shown page appeared, or -1 when no span is open; a span is recorded only
     * once this is set.
     */
    private long mShownSecond = -1;

    /** Records each page turned: the reading from the page before, in seconds since the document opened. */
    private final OnPageChangeListener mPageRecorder = new OnPageChangeListener() {
        @Override
        public boolean onBeforePageChanged(int currentPageNumber, int nextPageNumber) {
            return false;
        }

        @Override
        public void onAfterPageChanged(int currentPageNumber) {
            // For example, with open at 0 and turns at 5 s and 12 s, the first turn only sets 5,
            // the second records 5 to 12, and onApplicationStop records from 12 to the stop time.
            long second = (SystemClock.elapsedRealtime() - mOpenedAt) / 1000;
            if (mShownSecond >= 0) {
                record(mResourceProvider, mShownSecond, second);
            }
            mShownSecond = second;
        }
    };

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, boolean isFitWidth) {
        super(delegate, coursePlayer);
        mFitWidth = isFitWidth;
    }

    @Override
    public void start() {
        // Stops and encrypts any previous reader before a new one replaces it.
        stop();
        initConfiguration();
        startReaderPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt( mReaderPlayer );
    }

    @Override
    public void open(ResourceProvider resourceProvider) {
        mResourceProvider = resourceProvider;
        // Resetting mShownSecond drops a span still open from a previous document without
        // recording it.
        mOpenedAt = SystemClock.elapsedRealtime();
        mShownSecond = -1;
        mContentProvider = new DocContentProvider(mDelegate, resourceProvider);
        // If the reader has not started yet, onApplicationStart opens the stored mContentProvider
        // instead.
        if (mReaderPlayer.isReady()) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mReaderPlayer.setFullScreen(isFullScreen);
    }

    @Override
    public void setArguments(Bundle bundle) {
        mReaderPlayer.setArguments(bundle);
    }

    private void initConfiguration() {
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath("reader_configuration.xml")
                .build();
    }

    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        // A finish request in full screen only returns to portrait and leaves full
                        // screen; the player closes on a finish outside full screen.
                        if (isFullScreen()) {
                            mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mDelegate.setFullScreen(false, false);
                            return;
                        }
                        SimpleReaderPlayer.this.closeAndFinish();
                    }

                    @Override
                    public Context getContext() {
                        return mDelegate.getActivity();
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return mDelegate.isFullScreen();
                    }

                    @Override
                    public void setFullScreen(boolean fullscreen) {
                        // Passes the previous state as the second argument, then stores the new
                        // one.
                        mDelegate.setFullScreen(fullscreen, mFullScreen);

                        mFullScreen = fullscreen;
                    }
                }).setConfiguration(mConfiguration)
                .enableBottomViewPlugin(true)
                .enableFitWidth(mFitWidth)
                .build();
        // mReaderPlayer is already assigned when start runs, which onApplicationStart relies on to
        // open the provider.
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setOnPageChangeListener(mPageRecorder);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }

    private void closeAndFinish() {
        stopAndEncrypt( mReaderPlayer );
        // Cleared so a later stop() finds no reader to stop again.
        mReaderPlayer = null;
        if (mDelegate != null) {
            mDelegate.finish();
        }
    }

    /**
     * Encoding reverses the decode done in OfflineDocResourceGetter; the reader is stopped
     * afterwards whatever its document type.
     */
    protected void stopAndEncrypt( ReaderPlayer readerPlayer ) {
        if (readerPlayer != null) {
            //只有在pdf的情况进行加密
            if (readerPlayer.getDocument() != null && readerPlayer.getDocument().getDocType() == Document.Type.PDF) {
                FileCryptHelper.encode(readerPlayer.getDocument().getDocUri());
            }
            readerPlayer.stop();
        }
    }

    @Override
    public void onApplicationStart(ReaderPlayer app) {
        if (mContentProvider != null && mReaderPlayer != null) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void onApplicationStop(ReaderPlayer app) {
        // Closes the span of the page still shown, then marks none open so it is not recorded
        // twice.
        if (mShownSecond >= 0) {
            record(mResourceProvider, mShownSecond, (SystemClock.elapsedRealtime() - mOpenedAt) / 1000);
            mShownSecond = -1;
        }
        // The stopped reader is released; start must build a new one before open is called again.
        mReaderPlayer = null;
    }
}
