/*
 * Shows a company's member list as a pull-to-refresh list. The static start validates the company
 * id and launches the activity with it as the COMPANY_ID extra; onCreate reads it back, finds the
 * views, wires the listeners and makes the first request. requestData checks the network, shows a
 * progress dialog and asks YpDetailService for the members. On success it replaces the contents of
 * mMemberList and notifies MemberAdapter, which then shows or hides the empty view. A top pull
 * reruns the same request.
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
import nd.sdp.cloudoffice.yellowpages.model.CompanyMember;
import nd.sdp.cloudoffice.yellowpages.service.YpDetailService;
import nd.sdp.cloudoffice.yellowpages.widget.RoundProgress;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.cloudoffice.yellowpages.widget.VerticalSwipeRefreshLayout;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * @des 全部成员列表
 */
public class CompanyMemberListAcitivity extends BaseRxActivity {
    /**
     * Set in onCreate before initView, so getView can inflate rows with it.
     */
    private LayoutInflater inflater;
    /**
     * The only data source for MemberAdapter; requestData clears and refills it in place and never
     * reassigns it.
     */
    private List<CompanyMember> mMemberList = new ArrayList<>();
    MemberAdapter mAdapter;
    private SimpleHeader mHeader;
    private ListView mLvMemberList;
    RelativeLayout mNoDataView;
    /**
     * Read from the COMPANY_ID extra and sent to getMemberList; it is null if the activity was
     * launched without that extra.
     */
    private String corpId;
    VerticalSwipeRefreshLayout swipeRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.yellowpages_annual_list_activity);
        corpId = getIntent().getStringExtra("COMPANY_ID");
        inflater = LayoutInflater.from(this);
        // initView must run first, because initEvent and requestData use the header, refresh
        // layout and adapter that it finds or creates.
        initView();
        initEvent();
        requestData();
    }

    private void initEvent() {
        mHeader.setCenterText(R.string.yellowpages_yellow_page_enterprise_main_member);
        // The back icon closes the activity unless it is already finishing.
        mHeader.bindLeftView(R.drawable.yellowpages_ic_back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CompanyMemberListAcitivity.this != null && !CompanyMemberListAcitivity.this.isFinishing()) {
                    CompanyMemberListAcitivity.this.finish();
                }
            }
        });
        swipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction){
                    case TOP:
                        requestData();
                        break;
                    case BOTTOM:
                        break;
                }
            }
        });
    }

    private void initView() {
        mLvMemberList = (ListView) findViewById(R.id.lv_annual_list);
        mHeader = (SimpleHeader) findViewById(R.id.header);
        mNoDataView = (RelativeLayout) findViewById(R.id.empty_view);
        swipeRefreshView = (VerticalSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // Uses the same refresh colours as YellowPagesCollectorActivity.
        swipeRefreshView.setColorSchemeResources(YellowPagesCollectorActivity.SWIPY_COLOR_SCHEME);
        swipeRefreshView.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Assigns mAdapter in the same expression so the callbacks in requestData can notify it.
        mLvMemberList.setAdapter(this.mAdapter = new MemberAdapter());
    }

    private void requestData() {
        // When offline it shows a toast and stops the spinner so a pull refresh does not keep
        // spinning; no dialog has been opened yet, so there is nothing to dismiss.
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, getResources().getString(R.string.yellowpages_network_error), Toast.LENGTH_SHORT).show();
            swipeRefreshView.setRefreshing(false);
            return;
        }
        // Held as final so both callbacks can dismiss it; each outcome dismisses it and stops the
        // refresh spinner.
        final Dialog loading = RoundProgress.show(CompanyMemberListAcitivity.this);
        request(YpDetailService.getMemberList(corpId), new ResultResponse<List<CompanyMember>>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                loading.dismiss();
                swipeRefreshView.setRefreshing(false);
                // With a null errorMessage no toast is shown, but the dialog and spinner have
                // already been cleared.
                if (errorMessage != null) {
                    Toast.makeText(CompanyMemberListAcitivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(List<CompanyMember> response) {
                loading.dismiss();
                swipeRefreshView.setRefreshing(false);
                // Clearing first means a null or empty response leaves an empty list, for example
                // 5 old rows and an empty reply give a count of 0 and the empty view appears.
                mMemberList.clear();
                if (response != null && response.size() > 0) {
                    mMemberList.addAll(response);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMemberList.size();
        }

        @Override
        public CompanyMember getItem(int position) {
            // A position at or past the end gives null, and getView then leaves the row's text
            // unset.
            return mMemberList.size() > position ? mMemberList.get        (position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call from the group-header layout.
            View parentView = inflater.inflate(R.layout.yellowpages_pinned_group_layout,null);
            TextView tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
            ImageView ivEx = (ImageView) parentView.findViewById(R.id.iv_ex);
            View bg = parentView.findViewById(R.id.view_selected);
            TextView tvContent = (TextView) parentView.findViewById(R.id.tv_content);
            View line = parentView.findViewById(R.id.view_divider);
            // Gives the group-header layout a white background and hides its expand icon and
            // divider, so it reads as a plain title-and-content row.
            bg.setBackgroundColor(getResources().getColor(android.R.color.white));
            ivEx.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            CompanyMember member = getItem(position);
            if (member != null){
                tvTitle.setText(member.getsName());
                tvContent.setText(member.getsJobTitle());
            }
            return parentView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Runs after the base notify, so isEmpty reflects the new count and the empty view
            // shows only when there are no members.
            mNoDataView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param context
     * @param id
     * @work 跳转到 主要成员列表
     */
    public static void start(Context context, String id) {
        // With an empty or null id, or a null context, it logs and returns without starting the
        // activity.
        if (TextUtils.isEmpty(id) || context == null) {
            Log.i("cxy", "id 或context 无效");
            return;
        }
        Intent intent = new Intent(context, CompanyMemberListAcitivity.class);
        intent.putExtra("COMPANY_ID", id);
        context.startActivity(intent);
    }

}
