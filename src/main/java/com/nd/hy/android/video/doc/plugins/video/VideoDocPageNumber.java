/*
 * Shows a "current / total" page button for the document, opens the page list when tapped, and
 * turns document pages automatically as the video playback position changes. The label is
 * refreshed on creation, on plugin mode changes, after each page change and after each position
 * update.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.view.View;
import android.widget.Button;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDocPage;

public class VideoDocPageNumber extends VideoPlugin implements View.OnClickListener, OnPageChangeListener {
    private Button mBtnPageNumber;
    private Document mDocument;

    public VideoDocPageNumber(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnPageNumber = (Button) findViewById(R.id.btn_page);
        mBtnPageNumber.setOnClickListener(this);
        setPageNumber();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        setPageNumber();
    }

    @Override
    public void onClick(View v) {
        // The list overlay takes this button's current width before it is shown.
        Plugin plugin = getPluginContext().getPluginManager().getPlugin("@+id/video_doc_page_list");
        if (plugin != null) {
            plugin.getPluginEntry().width = getView().getWidth();
            plugin.show();
        }
    }

    @Override
    public boolean onBeforePageChanged(int currentPageNumber, int nextPageNumber) {
        // Never vetoes a page change.
        return false;
    }

    @Override
    public void onAfterPageChanged(int currentPageNumber) {
        setPageNumber();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        // The document is fetched lazily and kept once found, because it may be set after this
        // plugin is created. Auto turning stops while the document is null or auto turning is
        // disabled.
        if (mDocument == null) {
            mDocument = VideoDocPlayer.get(getAppId()).getDocument();
        }
        if (mDocument == null || !VideoDocPlayer.get(getAppId()).isAutoTurnPageEnabled()) {
            return;
        }
        // Integer division by 1000. The loop keeps the number of the last page, in list order,
        // whose duration is at most time. For example, durations 0, 30 and 90 with a getTime of
        // 45999 give time 45 and pick the page with duration 30. If no page qualifies, nothing
        // changes.
        long time = getTime() / 1000;
        int nextPageNumber = -1;
        for (int i = 0; i < mDocument.getPageList().size(); i++) {
            VideoDocPage page = (VideoDocPage) mDocument.getPageList().get(i);
            int duration = page.getDuration();
            if (time < duration) {
                continue;
            }
            nextPageNumber = page.getNumber();
        }
        if (-1 == nextPageNumber) {
            return;
        }
        if (VideoDocPlayer.get(getAppId()).getPageNumber() != nextPageNumber) {
            VideoDocPlayer.get(getAppId()).gotoPageNumber(nextPageNumber);
        }
        setPageNumber();
    }

    private void setPageNumber() {
        if (mBtnPageNumber == null) {
            return;
        }
        int pageCount = VideoDocPlayer.get(getAppId()).getPageCount();
        int currentPageNumber = VideoDocPlayer.get(getAppId()).getPageNumber();
        // Page 0 is shown as 1, and the value is capped at pageCount. With 5 pages, 0 shows "1 /
        // 5" and 7 shows "5 / 5".
        currentPageNumber = (currentPageNumber == 0) ? 1 : currentPageNumber;
        Logger.debug(this, "doc page number" + currentPageNumber);
        mBtnPageNumber.setText(new StringBuilder().append(currentPageNumber > pageCount ? pageCount : currentPageNumber).append(" / ").append(pageCount).toString());
    }
}
