/*
 * Lists the users the server suggests as flower receivers and marks the ones already sent to.
 * onCreate reads the item type and count from the intent, builds the grid adapter and starts
 * LoadTask on FlowerService's executor. LoadTask fetches the recommendation list in the background
 * and tags each user with FlowerService.isFlowerSent. Back on the UI thread it marks sent users
 * checked in the adapter, hands the list over and shows the empty text when nothing came back.
 */
package com.nd.android.flower.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo;
import com.nd.android.backpacksystem.sdk.bean.flower.SendTargetUsers;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.R;
import com.nd.android.flower.adapter.FlowerSendTaskAdapter;
import com.nd.android.flower.error.ErrorMessages;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.util.FlowerToast;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * The send-flowers task: the users the server suggests, to send flowers to one by one (item_count
 * of them when given). Rows of users sent to today show as done.
 */
public class FlowerTaskActivity extends SocialBaseCompatActivity {

    /**
     * Number of suggestions asked for when the intent gives no item_count, or one of zero or
     * below.
     */
    private static final int DEFAULT_COUNT = 9;

    private FlowerSendTaskAdapter adapter;
    private TextView emptyText;
    private int itemType;
    private int itemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_task_activity);
        // goPage gives the extras as numbers, getPage as text.
        itemType = (int) FlowerService.parseLongOrZero(String.valueOf(getIntent().getExtras() == null ? null
                : getIntent().getExtras().get("item_type")));
        itemCount = (int) FlowerService.parseLongOrZero(String.valueOf(getIntent().getExtras() == null ? null
                : getIntent().getExtras().get("item_count")));
        // A parsed type of zero or below falls back to the type stored locally, so the adapter and
        // the request always use the same type.
        if (itemType <= 0) {
            itemType = ConstDefine.getFlowerItemTypeFromLocal(this);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.flower_task_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.flower_tv_task_empty);
        GridView gridView = (GridView) findViewById(R.id.flower_gv_task);
        adapter = new FlowerSendTaskAdapter(this, itemType);
        gridView.setAdapter(adapter);
        new LoadTask().executeOnExecutor(FlowerService.getExecutor());
    }

    private class LoadTask extends AsyncTask<Void, Void, List<FlowerUserInfo>> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
         * doInBackground has returned.
         */
        private DaoException error;

        @Override
        protected List<FlowerUserInfo> doInBackground(Void... params) {
            // Created before the request so that a failure still returns an empty list, which
            // onPostExecute shows as the empty text next to the error toast.
            List<FlowerUserInfo> users = new ArrayList<FlowerUserInfo>();
            try {
                SendTargetUsers targets = BackpackManager.getInstance().getFlowerService()
                        .getRecommendationList(itemType, itemCount > 0 ? itemCount : DEFAULT_COUNT);
                // A null answer or a null item list leaves the list empty rather than failing.
                if (targets != null && targets.getItems() != null) {
                    for (SendTargetUsers.Target target : targets.getItems()) {
                        FlowerUserInfo user = new FlowerUserInfo();
                        user.setUid(target.getUid());
                        // The sent flag is worked out per uid here, off the UI thread.
                        user.setIsSend(FlowerService.isFlowerSent(target.getUid()));
                        users.add(user);
                    }
                }
            } catch (DaoException e) {
                error = e;
            }
            return users;
        }

        @Override
        protected void onPostExecute(List<FlowerUserInfo> users) {
            // Skips all view updates once the screen is closing.
            if (isFinishing()) {
                return;
            }
            if (error != null) {
                FlowerToast.show(FlowerTaskActivity.this, ErrorMessages.getErrorMessage(FlowerTaskActivity.this, error));
            }
            // Sent users are marked checked before the list is handed over and redrawn, so the
            // first redraw already shows them as done.
            for (FlowerUserInfo user : users) {
                if (user.isSend()) {
                    adapter.markChecked(user.getUid());
                }
            }
            adapter.setUsers(users);
            adapter.notifyDataSetChanged();
            // The empty text also shows after a failed load, because the list is then empty.
            emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
