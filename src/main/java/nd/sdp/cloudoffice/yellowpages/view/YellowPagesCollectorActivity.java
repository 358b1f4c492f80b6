/*
 * Shows the user's collected companies as a paged, swipe-refreshable list, where each row can be
 * swiped to cancel the collection or tapped to open that company's detail screen. Pages of
 * PAGE_SIZE rows are fetched by requestData, which the two refresh directions and onResume drive
 * by setting mPageIndex first. The response callbacks then replace or append rows in
 * mCollectedList, and they step the index back when a page comes back empty or fails.
 * CollectorAdapter reads mCollectedList directly, and its notifyDataSetChanged also toggles the
 * empty view. A cancel goes through requestCancelFollow, which removes the row by its list
 * position once the server confirms, and mIsDeleting lets only one cancel run at a time.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CollectedCompanyInfo;
import nd.sdp.cloudoffice.yellowpages.model.WatchResult;
import nd.sdp.cloudoffice.yellowpages.service.YpDetailService;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import nd.sdp.cloudoffice.yellowpages.widget.RoundProgress;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.cloudoffice.yellowpages.widget.VerticalSwipeRefreshLayout;
import nd.sdp.cloudoffice.yellowpages.widget.swipemenu.SwipeMenu;
import nd.sdp.cloudoffice.yellowpages.widget.swipemenu.SwipeMenuCreator;
import nd.sdp.cloudoffice.yellowpages.widget.swipemenu.SwipeMenuItem;
import nd.sdp.cloudoffice.yellowpages.widget.swipemenu.SwipeMenuListView;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * Every network call here goes through the inherited request method, which reports back to a
 * ResultResponse with onSuccess or onError.
 */
public class YellowPagesCollectorActivity extends BaseRxActivity {
    /**
     * Color resources that the refresh indicator cycles through, applied in onCreate with
     * setColorSchemeResources.
     */
    public static final int[] SWIPY_COLOR_SCHEME = new int[]{
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light};//刷新动画
    /**
     * Rows asked for per request; requestData sends it together with mPageIndex.
     */
    private static final int PAGE_SIZE = 10;

    private SimpleHeader mHeader;
    private SwipeMenuListView mLvCollector;
    private CollectorAdapter mAdapter;
    /**
     * Backing rows of CollectorAdapter, shared by the callbacks: a page-0 response replaces the
     * contents, later pages append, and a confirmed cancel removes one entry.
     */
    private List<CollectedCompanyInfo> mCollectedList = new ArrayList<CollectedCompanyInfo>();
    private VerticalSwipeRefreshLayout swipeRefreshView; //主刷新器
    private RelativeLayout mNoDataView;
    /**
     * Zero-based page that the next requestData asks for; the refresh handlers set it before
     * calling, and the callbacks step it back when no rows are added.
     */
    private int mPageIndex;//页码
    /** The page index a reload from page 0 started from: a failed reload keeps its rows and returns to it. */
    private int mRefreshFromIndex;
    /**
     * Set while a cancel request is in flight; requestCancelFollow ignores further swipes until
     * onSuccess or onError clears it.
     */
    private boolean mIsDeleting = false;

    public CollectorAdapter getmAdapter() {
        return mAdapter;
    }

    public SwipeMenuListView getmLvCollector() {
        return mLvCollector;
    }

    /**
     * Opens this screen from any context; a null context does nothing.
     */
    public static void start(Context context) {
        if (context == null){
            return;
        }

        Intent intent = new Intent(context, YellowPagesCollectorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.yellowpages_collector_activity);

        mHeader = (SimpleHeader) findViewById(R.id.header);
        mLvCollector = (SwipeMenuListView) findViewById(R.id.lv_collector);

        swipeRefreshView = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshView.setColorSchemeResources(SWIPY_COLOR_SCHEME);
        // BOTH lets a pull from the top reload from page 0 and a pull from the bottom load the
        // next page.
        swipeRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        // Saved before the reset, so after three loaded pages (index 2) a failed
                        // reload puts the index back to 2 rather than leaving it at -1.
                        mRefreshFromIndex = mPageIndex;
                        mPageIndex = 0;
                        requestData();
                        break;
                    case BOTTOM:
                        // Advances to the next page. onSuccess and onError undo this step when
                        // that page is empty or fails, and requestData when there is no network.
                        mPageIndex++;
                        requestData();
                        break;
                    default:
                        break;
                }
            }
        });

        mNoDataView = (RelativeLayout) findViewById(R.id.empty_view);

        mHeader.setCenterText(R.string.yellowpages_collector_title);

        mHeader.bindLeftView(R.drawable.yellowpages_ic_back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the activity is already finishing, so finish is not called a
                // second time.
                if (YellowPagesCollectorActivity.this == null
                        || YellowPagesCollectorActivity.this.isFinishing()) {
                    return;
                }
                YellowPagesCollectorActivity.this.finish();
            }
        });

        // Each row's swipe menu holds a single cancel button, which is why index 0 in the click
        // listener below means that button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem addItem = new SwipeMenuItem(getApplicationContext());
                addItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yellowpages_cancel_bg_color)));
                addItem.setTitle(R.string.yellowpages_collector_cancel);
                addItem.setTitleColor(Color.WHITE);
                addItem.setTitleSize(13);
                addItem.setWidth((int) getResources().getDimension(R.dimen.yellowpages_dip100));
                menu.addMenuItem(addItem);
            }
        };
        mLvCollector.setMenuCreator(creator);
        mLvCollector.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://点击移除
                        // getItem returns null for a position past the end of the list, and no
                        // request is sent then.
                        CollectedCompanyInfo info = mAdapter.getItem(position);
                        if (info != null) {
                            requestCancelFollow(info.getCorpId(), position);
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        mLvCollector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no item opens the detail screen with an empty company id.
                String corpId = mAdapter.getItem(position) == null ? "" : mAdapter.getItem(position).getCorpId();
                YellowPageDetailActivity.start(YellowPagesCollectorActivity.this, corpId);
            }
        });
        // The listeners above read mAdapter only when a row is touched, which happens after this
        // assignment.
        mAdapter = new CollectorAdapter();
        mLvCollector.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen reloads from the first page, so changes made elsewhere show up.
        mRefreshFromIndex = mPageIndex;
        // This also runs right after onCreate, so it is where the first page is loaded; on first
        // entry both indexes are 0.
        mPageIndex = 0;
        requestData();
    }

    //移除收藏
    private void requestCancelFollow(String id, final int position) {
        if (!mIsDeleting) {
            // Offline, only a toast is shown and nothing is sent.
            if (!NetworkUtil.hasNetwork(YellowPagesCollectorActivity.this)) {
                Toast.makeText(this, getResources().getString(R.string.yellowpages_network_error),
                        Toast.LENGTH_SHORT).show();
                mIsDeleting = false;
                return;
            }

            mIsDeleting = true;
            // Modal progress dialog for the cancel, dismissed in both callbacks.
            final Dialog loading = RoundProgress.show(YellowPagesCollectorActivity.this);
            request(YpDetailService.unFollowCompany(id), new ResultResponse<WatchResult>() {
                @Override
                public void onSuccess(WatchResult result) {
                    // The adapter's notifyDataSetChanged also shows the empty view when this was
                    // the last row.
                    mCollectedList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    loading.dismiss();
                    mIsDeleting = false;
                }

                @Override
                public void onError(ErrorMessage message) {
                    loading.dismiss();
                    if (message != null) {
                        Toast.makeText(YellowPagesCollectorActivity.this, message.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the flag on failure lets the user swipe and try again, and the row
                    // stays in the list.
                    mIsDeleting = false;
                }
            });
        }
    }

    //获取收藏列表
    private void requestData() {
        // Without a network connection no request is sent, so the page advance is undone and the
        // refresh indicator is stopped so it does not keep spinning.
        if (!NetworkUtil.hasNetwork(YellowPagesCollectorActivity.this)) {
            Toast.makeText(this, getResources().getString(R.string.yellowpages_network_error),
                    Toast.LENGTH_SHORT).show();
            mPageIndex--;
            // Example: onResume with mPageIndex 2 sets mRefreshFromIndex to 2 and the index to 0;
            // offline the index drops to -1 and is restored to 2.
            if (mPageIndex < 0) {
                mPageIndex = mRefreshFromIndex;
            }
            swipeRefreshView.setRefreshing(false);
            return;
        }

        // Shown for every request, including pulls that already show the refresh indicator, and
        // dismissed in both callbacks.
        final Dialog loading = RoundProgress.show(YellowPagesCollectorActivity.this);

        request(YpDetailService.getCollectedCompanyList(PAGE_SIZE,
                mPageIndex), new ResultResponse<List<CollectedCompanyInfo>>() {
            @Override
            public void onError(ErrorMessage message) {
                loading.dismiss();
                swipeRefreshView.setRefreshing(false);
                // A failed load steps the page index back, so the next pull asks for the same page
                // again. For example, BOTTOM moves it from 2 to 3; if page 3 fails it returns to 2.
                // A failed page 0 returns to the index the reload started from, as its rows stay.
                mPageIndex--;
                if (mPageIndex < 0) {
                    mPageIndex = mRefreshFromIndex;
                }

                if (message != null) {
                    Toast.makeText(YellowPagesCollectorActivity.this, message.getMsg(), Toast.LENGTH_SHORT).show();
                }

                // Rows loaded earlier are kept on failure, so the empty view shows only when
                // nothing had been loaded before.
                mNoDataView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(List<CollectedCompanyInfo> result) {
                loading.dismiss();
                swipeRefreshView.setRefreshing(false);

                // Page 0 clears the list before the result is checked, so an empty first page
                // leaves the list empty and the empty view visible.
                if (mPageIndex == 0) {
                    mCollectedList.clear();
                }
                if (result == null
                        || result.size() <= 0){
                    // An empty page means there is nothing further to load: BOTTOM moves the index
                    // from 4 to 5, page 5 returns no rows, and the index goes back to 4 so the
                    // next pull asks for page 5 again. An empty page 0 drops to -1 and is clamped
                    // to 0.
                    mPageIndex--;
                    if (mPageIndex < 0) {
                        mPageIndex = 0;
                    }
                } else {
                    mCollectedList.addAll(result);
                }

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the list from a fixed JSON array, parsed with Gson into CollectedCompanyInfo objects,
     * without sending any request, then refreshes the adapter.
     */
    private void goTest() {
        String json = "[{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":1,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":1,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":1,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"},{\"followId\":\"53\",\"personId\":\"4535\",\"corpId\":\"45343\",\"dAddTime\":\"2016-08-15\",\"lChgStatus\":0,\"sCorpName\":\"小米科技\",\"sLogo\":\"http://h.hiphotos.baidu.com/baike/s%3D220/sign=36015b039482d158bf825eb3b00b19d5/0ff41bd5ad6eddc4b6d2691631dbb6fd52663322.jpg\"}]";
        List<CollectedCompanyInfo> list = new Gson().fromJson(json, new TypeToken<List<CollectedCompanyInfo>>() {
        }.getType());
        mCollectedList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Renders mCollectedList directly, so rows added to or removed from it only appear once
     * notifyDataSetChanged is called.
     */
    class CollectorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCollectedList.size();
        }

        @Override
        public CollectedCompanyInfo getItem(int position) {
            // A position at or past the end gives null instead of throwing, and the click
            // listeners check for that.
            return mCollectedList.size() > position ? mCollectedList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when a row above is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated, and the ViewHolder constructor stores itself as the view's
            // tag, so the line after this block finds a holder for both new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.yellowpages_collector_list_item_layout, null);
                holder = new ViewHolder(convertView);
            }

            holder = (ViewHolder) convertView.getTag();

            CollectedCompanyInfo info = getItem(position);
            if (info != null) {
                // Glide loads the logo cropped to a circle and shows the default image while
                // loading and when the load fails.
                Glide.with(YellowPagesCollectorActivity.this)
                        .load(info.getsLogo())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.yellowpages_ic_default_sculpture)
                        .transform(new GlideCircleTransform(getApplicationContext()))
                        .error(R.drawable.yellowpages_ic_default_sculpture)
                        .into(holder.iv_log);
                holder.tv_name.setText(info.getsCorpName());
                Resources resources = getResources();
                // A change status of 1 marks a new change, with blue text, the new-change label
                // and a trailing indicator. Any other value gets the plain color, the no-change
                // label and no drawable, because 0 clears it.
                holder.tv_change.setTextColor(
                        resources.getColor(
                                1 == info.getlChgStatus() ?
                                        R.color.yellowpages_blue_style_color : R.color.yellowpages_tag_txt));
                holder.tv_change.setText(
                        1 == info.getlChgStatus() ?
                                R.string.yellowpages_collector_new_change : R.string.yellowpages_collector_non_change);
                holder.tv_change.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        1 == info.getlChgStatus() ? R.drawable.yellowpages_ic_blue_indx : 0, 0);
                holder.tv_time.setText(info.getDate());
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Every data change goes through here, so the empty view is toggled on each change;
            // mAdapter is this adapter, as set in onCreate.
            super.notifyDataSetChanged();

            mNoDataView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds the four views of one row so getView does not look them up again when a row is
     * recycled; the constructor attaches it as the row's tag.
     */
    class ViewHolder {
        ImageView iv_log;
        TextView tv_name;
        TextView tv_change;
        TextView tv_time;

        public ViewHolder(View convertView) {
            iv_log = (ImageView) convertView.findViewById(R.id.iv_sculpture);
            tv_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            tv_change = (TextView) convertView.findViewById(R.id.tv_change_histroy);
            tv_time = (TextView) convertView.findViewById(R.id.tv_establish_time);

            convertView.setTag(this);
        }
    }
}
