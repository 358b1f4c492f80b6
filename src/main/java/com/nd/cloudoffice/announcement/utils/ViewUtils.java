package com.nd.cloudoffice.announcement.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.widget.RefreshableView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.activity.AnnounceMainActivity;
import com.nd.cloudoffice.announcement.adapter.AnnounceMainAdapter;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refreshes the home screen's lists (0 drafts, 1 published, 2 withdrawn) after a change made on
 * another screen or row, through the views AnnounceMainActivity keeps per list.
 */
public class ViewUtils {

    /**
     * Puts a list back on its first page: the next page to load is 2 and loading may go on.
     * clearFilter also drops the list's filter (category, month, read state).
     */
    public static void initChangePageInfo(AnnounceMainAdapter adapter, boolean clearFilter) {
        adapter.currentPage = 2;
        adapter.isLastPage = false;
        adapter.nextLoadingStatus = true;
        adapter.visibleLastIndex = 0;
        if (clearFilter) {
            adapter.filterCons.clear();
            adapter.selectedCgy = null;
            adapter.selectedMonth = null;
            adapter.readStatus = -1;
        }
    }

    /**
     * Loads the first page of list type again, unfiltered: from the server when fromServer
     * (what was just sent is not in the local table until the next sync), else from the local
     * table. toTop scrolls the list back to its first row. A list the home screen has not built
     * is left alone.
     */
    public static void reloadData(final int type, final boolean toTop, final Activity activity, final boolean fromServer) {
        final AnnounceMainAdapter adapter = AnnounceMainActivity.adapterMap.get(type);
        if (adapter == null) {
            return;
        }
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("currPage", 1);
                params.put("lState", type);
                final List data = fromServer ? AnnounceBz.getAnnouncementList(params)
                        : BizDatabaseHelper.getInstance(activity).queryAcData(params);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean hasData = Utils.notEmpty(data);
                        adapter.mData = hasData ? data : new ArrayList();
                        adapter.notifyDataSetChanged();
                        initChangePageInfo(adapter, true);
                        RefreshableView refreshableView = AnnounceMainActivity.reefreshViewMap.get(type);
                        RelativeLayout emptyView = AnnounceMainActivity.emptyViewMap.get(type);
                        if (refreshableView != null) {
                            refreshableView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                        }
                        if (emptyView != null) {
                            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                        }
                        TextView conditions = AnnounceMainActivity.filterConViewMap.get(type);
                        if (conditions != null) {
                            conditions.setText(activity.getResources().getString(R.string.announce_all_text));
                        }
                        View delConditions = AnnounceMainActivity.delConViewMap.get(type);
                        if (delConditions != null) {
                            delConditions.setVisibility(View.GONE);
                        }
                        ListView listView = AnnounceMainActivity.listViewMap.get(type);
                        if (toTop && listView != null) {
                            listView.setSelection(0);
                        }
                    }
                });
            }
        });
    }
}
