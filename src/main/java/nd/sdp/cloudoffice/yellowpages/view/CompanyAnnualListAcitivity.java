/*
 * Shows a paged list of a company's annual records, loaded ten at a time from YpDetailService, and
 * opens CompanyInfoActivity when a row is tapped. onCreate reads the company id from the intent,
 * binds views, wires events and requests the first page. The swipe layout drives paging through
 * mPageIndex: pull-down resets it to 1 and replaces the rows, while pull-up advances it and
 * appends. requestData and its two callbacks share mPageIndex, mRefreshFromIndex and mAnnualList.
 * They step the index back whenever a request yields nothing, so the same page is asked for again.
 * AnnualAdapter renders mAnnualList and shows the empty view whenever it has no rows.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfoDetail;
import nd.sdp.cloudoffice.yellowpages.service.YpDetailService;
import nd.sdp.cloudoffice.yellowpages.widget.RoundProgress;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.cloudoffice.yellowpages.widget.VerticalSwipeRefreshLayout;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.util.NetworkUtil;

public class CompanyAnnualListAcitivity extends BaseRxActivity {
    /**
     * Number of records asked for in each page request, passed to getCompanyAnnualList together
     * with mPageIndex.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Backing list for AnnualAdapter; a first-page success clears it and later pages are appended
     * to it.
     */
    private List<CompanyInfoDetail> mAnnualList = new ArrayList<>();
    private ListView mLvAnnualList;
    private LayoutInflater inflater;
    VerticalSwipeRefreshLayout swipeRefreshView;
    private SimpleHeader mHeader;
    /**
     * 1-based number of the page last requested; it is stepped back when a request fails, cannot
     * be sent or returns nothing.
     */
    private int mPageIndex = 1;
    /** The page index a pull-down started from: a failed pull-down keeps its rows and returns to it. */
    private int mRefreshFromIndex = 1;
    /**
     * Company id read from the COMPANY_ID extra in onCreate; every page request is made for it.
     */
    private String corpId;
    RelativeLayout mNoDataView;
    /**
     * Created in initView; its notifyDataSetChanged override also toggles mNoDataView.
     */
    AnnualAdapter mAdapter;

    /**
     * Needs initView to have run first, as it binds listeners on mHeader and swipeRefreshView.
     */
    private void initEvent() {
        mHeader.setCenterText(R.string.yellowpages_annual);

        mHeader.bindLeftView(R.drawable.yellowpages_ic_back, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CompanyAnnualListAcitivity.this != null && !CompanyAnnualListAcitivity.this.isFinishing()) {
                    CompanyAnnualListAcitivity.this.finish();
                }

            }
        });

        // pull down reloads the first page, pull up loads the next one
        swipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                case TOP:
                    // For example, with pages 1 to 3 loaded, mRefreshFromIndex becomes 3 and page
                    // 1 is requested; if that fails, the index drops to 0 and is restored to 3.
                    mRefreshFromIndex = mPageIndex;
                    mPageIndex = 1;
                    CompanyAnnualListAcitivity.this.requestData();
                    break;
                case BOTTOM:
                    // The page number is advanced before the request. No network, onError and an
                    // empty result step it back, so a failed or empty pull-up can be retried.
                    mPageIndex++;
                    CompanyAnnualListAcitivity.this.requestData();
                default:
                    break;
                }
            }
        });
    }

    private void initView() {
        mLvAnnualList = (ListView) findViewById(R.id.lv_annual_list);
        swipeRefreshView = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefreshView
                .setColorSchemeResources(YellowPagesCollectorActivity.SWIPY_COLOR_SCHEME);
        // BOTH lets the one layout fire the TOP and BOTTOM refreshes handled in initEvent.
        swipeRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mHeader = (SimpleHeader) findViewById(R.id.header);
        mNoDataView = (RelativeLayout) findViewById(R.id.empty_view);
        // mAdapter is assigned here, before any request can call its notifyDataSetChanged.
        mLvAnnualList.setAdapter(mAdapter = new AnnualAdapter());

    }

    /**
     * Requests page mPageIndex, so callers set the index first; every path ends by stopping the
     * refresh spinner.
     */
    private void requestData() {
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(
                    this,
                    getResources().getString(R.string.yellowpages_network_error),
                    Toast.LENGTH_SHORT).show();
            // No request is sent, so undo the advance and stop the spinner here.
            mPageIndex--;
            if (mPageIndex < 1) {
                // On the first load without network the index goes from 1 to 0 and back to
                // mRefreshFromIndex, which is still 1.
                mPageIndex = mRefreshFromIndex;
            }
            swipeRefreshView.setRefreshing(false);
            return;
        }
        // A progress dialog is shown for each request, and both callbacks dismiss it.
        final Dialog loading = RoundProgress.show(this);
        this.request(YpDetailService.getCompanyAnnualList(corpId, PAGE_SIZE, mPageIndex),
                new ResultResponse<List<CompanyInfoDetail>>() {

                    @Override
                    public void onError(ErrorMessage message) {
                        // Undo the advance made for this request. A failed first page returns to
                        // the index the pull-down started from, as the rows shown stay. For
                        // example, if page 3 fails, the index returns to 2.
                        mPageIndex--;
                        if (mPageIndex < 1) {
                            mPageIndex = mRefreshFromIndex;
                        }
                        if (message != null) {
                            Toast.makeText(CompanyAnnualListAcitivity.this, message.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        loading.dismiss();
                        swipeRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(List<CompanyInfoDetail> data) {
                        // A first-page result replaces the rows, so a pull-down does not duplicate
                        // records already shown.
                        if(mPageIndex <=1) {
                            mAnnualList.clear();
                        }
                        
                        if (data != null && !data.isEmpty()) {
                            mAnnualList.addAll(data);
                        }else {
                            // For example, a pull-up from page 2 that gets no rows for page 3
                            // returns the index to 2, so the next pull-up asks for page 3 again;
                            // an empty first page stays at 1.
                            mPageIndex--;
                            if (mPageIndex < 1) {
                                mPageIndex = 1;
                            }
                        }
                        // Also updates the empty view through AnnualAdapter's override.
                        mAdapter.notifyDataSetChanged();
                        loading.dismiss();
                        swipeRefreshView.setRefreshing(false);
                    }
                });
    }

    /**
     * Opens this screen for a company; when the id is empty or the context is null it only logs
     * and returns.
     */
    public static void start(Context context, String corpId) {
        if (TextUtils.isEmpty(corpId) || context == null) {
            Log.i("cxy", "id 或context 无效");
            return;
        }
        Intent intent = new Intent(context, CompanyAnnualListAcitivity.class);
        intent.putExtra("COMPANY_ID", corpId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated with the no-action-bar theme.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.yellowpages_annual_list_activity);
        corpId = getIntent().getStringExtra("COMPANY_ID");
        inflater = LayoutInflater.from(CompanyAnnualListAcitivity.this);
        initView();
        initEvent();
        // Runs after the COMPANY_ID read and initView because requestData uses corpId,
        // swipeRefreshView and mAdapter.
        requestData();
    }

    /**
     * Renders mAnnualList with the same group-row layout that CompanyInfoAdapter uses for its
     * groups.
     */
    class AnnualAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAnnualList.size();
        }

        @Override
        public CompanyInfoDetail getItem(int position) {
            // Returns null past the end of the list; getView then leaves that row without a title
            // or click handler.
            return mAnnualList.size() > position ? mAnnualList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.yellowpages_pinned_group_layout, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ImageView ivEx = (ImageView) view.findViewById(R.id.iv_ex);
            View viewSelected = view.findViewById(R.id.view_selected);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            View viewDivider = view.findViewById(R.id.view_divider);
            viewSelected.setBackgroundColor(getResources().getColor(android.R.color.white));
            viewDivider.setVisibility(View.GONE);
            final CompanyInfoDetail info = getItem(position);
            if (info != null) {
                ivEx.setImageResource(R.drawable.yellowpages_ic_index);
                // The title is the yellowpages_annual_year string formatted with the record's
                // year; the same text is passed on as the detail screen's title.
                final String finalYear = getResources().getString(
                        R.string.yellowpages_annual_year, info.getlAnnalsYear());
                tvTitle.setText(finalYear);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CompanyInfoActivity.startAnnualInfo(CompanyAnnualListAcitivity.this,
                                info.getAnnalsId(), finalYear);
                    }
                });

            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // BaseAdapter.isEmpty is true when getCount is 0, so the empty view shows exactly when
            // mAnnualList has no rows.
            mNoDataView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
