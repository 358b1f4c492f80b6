/*
 * Shows a company's details in an expandable list with a pinned group header, in one of two modes
 * picked by the launching intent: business registration data looked up by a company id, or annual
 * report data looked up by a numeric report id. onCreate reads the extras, and initState fills the
 * group titles and picks the matching inner factory; then the views, adapter and listeners are set
 * up and the first request runs. Both factories read the same two activity lists: mGroupList for
 * headers and mGroupChildList for children indexed by group position. The request callbacks clear
 * and refill the child list, then post Handler messages that expand the filled groups half a
 * second later.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanyAnnualBaseInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyExtraInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyICBaseInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyIcInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyIcStackHolder;
import nd.sdp.cloudoffice.yellowpages.service.YpDetailService;
import nd.sdp.cloudoffice.yellowpages.util.CommonUtil;
import nd.sdp.cloudoffice.yellowpages.widget.PinnedHeaderExpandableListView;
import nd.sdp.cloudoffice.yellowpages.widget.RoundProgress;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * 企业信息界面
 */

public class CompanyInfoActivity extends BaseRxActivity implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Extra keys written by the two static start methods and read back in onCreate.
     */
    public static final String COMPANY_ID = "COMPANY_ID";  //企业主键

    public static final String ANNUAL_ID = "ANNUAL_ID";  //年报主键

    public static final String TITLE = "title";

    public static final String TYPE_OPEN_STATE = "type";  //开放状态

    /**
     * TYPE_BUSSINISS and TYPE_ANNUAL are the values stored under TYPE_OPEN_STATE; they drive the
     * switch in initState and the branch in requestData.
     */
    public static final String TYPE_BUSSINISS = "business";   //工商信息

    public static final String TYPE_ANNUAL = "annual";        //企业年报信息

    private ImageView mIvScrollTop;

    private SimpleHeader mHeader;

    private PinnedHeaderExpandableListView mLvInfo;

    /**
     * Group header rows; each mode adds seven titled entries plus an eighth with an empty title.
     */
    private List<CompanyExtraInfo> mGroupList = new ArrayList<>();

    /**
     * Child rows, indexed by group position; only the first position (annual) or the first two
     * (business) are ever filled, so later groups have no entry here at all.
     */
    private List<List<ICompanyInfoDate>> mGroupChildList = new ArrayList<>();

    /**
     * Opening mode taken from the intent in onCreate, which falls back to TYPE_ANNUAL when the
     * extra is missing or empty.
     */
    private String mState = "";

    private String mTitle = "";

    private String mCompanyId = "";

    private CompanyInfoAdapter mAdapter;

    /**
     * Chosen in initState and handed to the adapter, so initState has to run before initAdapter.
     */
    private CompanyInfoFactory mFactory;

    /**
     * inflater and mRes are used by both factories' getChildView and are assigned in onCreate
     * before the adapter is attached.
     */
    private LayoutInflater inflater;

    private Resources mRes;

    private SwipyRefreshLayout swipeRefreshView;

    /**
     * Annual report id from ANNUAL_ID; it is 0 when the launch intent carried no such extra.
     */
    private long mAnnualId;

    /**
     * Fills the header list and picks the factory for mState; a value matching neither constant
     * adds no groups and leaves mFactory null.
     */
    private void initState () {
        Resources res = getResources ();
        switch (mState) {
            case TYPE_ANNUAL:
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_basic_info), ""));  //基本信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_web), ""));  //网络传播状况
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_power_info), ""));  //股权转让信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_investment), ""));  //对外投资信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_resource), ""));  //网站或网店信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_ensure), ""));  //对外提供担保信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_change), ""));  //股东（发起人）及出资信息(变更)

                // This empty-titled entry makes an eighth group; no child list is ever added at
                // its index, so it reports zero children.
                mGroupList.add(new CompanyExtraInfo("",""));
                mFactory = new AnualFactory ();
                break;
            case TYPE_BUSSINISS:
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_regist), ""));  //登记备案信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_power), ""));  //股权出质登记信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_change_histroy), ""));  //变更历史
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_branch), ""));  //分支机构信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_confirm), ""));  //行政确认信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_pledge), ""));  //动产抵押登记信息
                mGroupList.add (new CompanyExtraInfo (res.getString (R.string.yellowpages_str_punish), ""));  //行政处罚信息
                mGroupList.add(new CompanyExtraInfo("",""));

                mFactory = new BusinessFactory ();
                break;
        }
    }

    private void initView () {
        mHeader = (SimpleHeader) findViewById (R.id.header);

        mIvScrollTop = (ImageView) findViewById (R.id.iv_scroll_to_top);
        mLvInfo = (PinnedHeaderExpandableListView) findViewById (R.id.lv_company_info);
        swipeRefreshView = (SwipyRefreshLayout) findViewById (R.id.swipe_refresh_widget);
        // The refresh spinner colours come from YellowPagesCollectorActivity.SWIPY_COLOR_SCHEME.
        swipeRefreshView.setColorSchemeResources (YellowPagesCollectorActivity.SWIPY_COLOR_SCHEME);
    }

    private void initAdapter () {
        // Relies on mFactory already set by initState; the adapter takes its groups and children
        // from that factory.
        mAdapter = new CompanyInfoAdapter (this);
        mAdapter.setContentFactory (mFactory);
        mLvInfo.setAdapter (mAdapter);
    }

    private void initEvent () {
        mHeader.setCenterText (mTitle);
        mHeader.bindLeftView (R.drawable.yellowpages_ic_back, "", new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The isFinishing check skips finish() when the activity is already closing, for
                // example after a second quick tap.
                if (CompanyInfoActivity.this != null && !CompanyInfoActivity.this.isFinishing ()) {
                    CompanyInfoActivity.this.finish ();
                }
            }
        });
        mLvInfo.setOnScrollListener (new AbsListView.OnScrollListener () {
            @Override
            public void onScrollStateChanged (AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll-to-top button is hidden only while the first list row is the top
                // visible one; scrolling down even one row shows it.
                if (firstVisibleItem == 0) {
                    mIvScrollTop.setVisibility (View.GONE);
                } else {
                    mIvScrollTop.setVisibility (View.VISIBLE);
                }
            }
        });

        mIvScrollTop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Jumps back to row 0, which brings onScroll back to firstVisibleItem 0 and hides
                // the button again.
                mLvInfo.setSelection (0);
            }
        });
        // This activity supplies and refills the pinned header through getPinnedHeader and
        // updatePinnedHeader.
        mLvInfo.setOnHeaderUpdateListener (this);

        swipeRefreshView.setOnRefreshListener (new SwipyRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh (SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads the data; other directions fall through the
                // switch and do nothing.
                switch (direction) {
                    case TOP:
                        requestData ();
                        break;
                }
            }
        });
    }

    /**
     * 请求工商信息数据
     */
    private void requestBussinessData () {
        // Without a network, shows a toast and stops the spinner; no dialog is shown and no
        // request is made.
        if (!NetworkUtil.hasNetwork (this)) {
            Toast.makeText (this, getResources ().getString (R.string.yellowpages_network_error), Toast.LENGTH_SHORT).show ();
            swipeRefreshView.setRefreshing (false);
        } else {

            // The progress dialog is dismissed in both the error and the success callback.
            final Dialog loading = RoundProgress.show (this);

            request (YpDetailService.getCompanyIcInfo (mCompanyId), new ResultResponse<CompanyIcInfo> () {
                @Override
                public void onError (ErrorMessage errorMessage) {
                    loading.dismiss ();
                    swipeRefreshView.setRefreshing (false);
                    if (errorMessage != null) {
                        Toast.makeText (CompanyInfoActivity.this, errorMessage.getMsg (), Toast.LENGTH_SHORT).show ();
                    }
                }

                @Override
                public void onSuccess (CompanyIcInfo companyIcInfo) {
                    loading.dismiss ();
                    // A null body is replaced by an empty object so both child groups are still
                    // built and the rows show empty defaults.
                    if (companyIcInfo == null) {
                        companyIcInfo = new CompanyIcInfo ();
                    }
                    List<ICompanyInfoDate> regInfos = new ArrayList<> ();   //工商登记信息
                    // Group 0 holds the registration record, which may be null; getChildView then
                    // falls back to an empty CompanyICBaseInfo.
                    regInfos.add (companyIcInfo.regInfo);

                    List<ICompanyInfoDate> holderInfo = new ArrayList<>();   //股东人信息
                    // Group 1 wraps the shareholder text in a CompanyIcStackHolder, the type
                    // BusinessFactory checks for at that position.
                    holderInfo.add (new CompanyIcStackHolder (companyIcInfo.shareHolderInfo));

                    // Clearing first makes a pull-to-refresh replace the children; appending would
                    // leave the old lists at positions 0 and 1 and push the new ones to 2 and 3.
                    mGroupChildList.clear ();
                    mGroupChildList.add (regInfos);
                    mGroupChildList.add (holderInfo);
                    mAdapter.notifyDataSetChanged ();
                    swipeRefreshView.setRefreshing (false);

                    // Each message's what value is the group position to expand; both go out with
                    // the same 500 ms delay after the adapter is notified.
                    mHander.sendEmptyMessageDelayed(1,500);  //利用Handler展开第二组
                    mHander.sendEmptyMessageDelayed(0,500);  //利用Handler展开第一组
                }
            });
        }
    }

    /**
     * Expands, with animation, the group whose position arrives as msg.what; only the two success
     * callbacks post to it.
     */
    Handler mHander = new Handler (){
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage (msg);
            mLvInfo.expandGroup (msg.what,true);
        }
    };

    /**
     * 请求年报信息数据
     */
    private void requestAnnualInfo () {
        // Same pattern as the business request: without a network, only a toast appears and the
        // spinner stops.
        if (!NetworkUtil.hasNetwork (this)) {
            Toast.makeText (this, getResources ().getString (R.string.yellowpages_network_error), Toast.LENGTH_SHORT).show ();
            swipeRefreshView.setRefreshing (false);
        } else {

            final Dialog loading = RoundProgress.show (this);

            // The report is fetched by mAnnualId, which is 0 if the launch intent lacked
            // ANNUAL_ID.
            request (YpDetailService.getCompanyAnnualInfo (mAnnualId), new ResultResponse<CompanyAnnualBaseInfo> () {
                @Override
                public void onError (ErrorMessage errorMessage) {
                    loading.dismiss ();
                    if (errorMessage != null) {
                        Toast.makeText (CompanyInfoActivity.this, errorMessage.getMsg (), Toast.LENGTH_SHORT).show ();
                    }
                    swipeRefreshView.setRefreshing (false);
                }

                @Override
                public void onSuccess (CompanyAnnualBaseInfo companyAnnualBaseInfo) {
                    loading.dismiss ();
                    if (companyAnnualBaseInfo == null) {
                        // A null body becomes an empty report so group 0 still gets a child and
                        // renders defaults.
                        companyAnnualBaseInfo = new CompanyAnnualBaseInfo ();
                    }
                    List<ICompanyInfoDate> bases = new ArrayList<> ();   //年报信息
                    // Only group 0 gets a child in annual mode; groups 1 to 7 report zero
                    // children.
                    bases.add (companyAnnualBaseInfo);

                    // Clearing keeps exactly one child list at position 0 across refreshes.
                    mGroupChildList.clear ();
                    mGroupChildList.add (bases);
                    mAdapter.notifyDataSetChanged ();

                    swipeRefreshView.setRefreshing (false);
                    // Expands group 0, the only group that has content in this mode.
                    mHander.sendEmptyMessageDelayed(0,500);
                }
            });
        }
    }

    /**
     * 根据页面选中状态请求数据
     */
    private void requestData() {
        // Any state other than TYPE_BUSSINISS loads the annual report; after onCreate's fallback
        // this covers the annual mode.
        if(mState.equals (TYPE_BUSSINISS)){
            requestBussinessData ();
        } else {
            requestAnnualInfo ();
        }
    }

    /**
     * Public accessors for the adapter, the scroll-to-top button and the current factory.
     */
    public CompanyInfoAdapter getmAdapter () {
        return mAdapter;
    }

    public ImageView getmIvScrollTop () {
        return mIvScrollTop;
    }

    public CompanyInfoFactory getmFactory () {
        return mFactory;
    }

    /**
     * 获取工商信息数据
     */
    class BusinessFactory implements CompanyInfoFactory {

        /**
         * Hands the adapter the activity's shared lists directly, so refills in the request
         * callbacks are seen without re-setting anything.
         */
        @Override
        public List<List<ICompanyInfoDate>> getChildList () {
            return mGroupChildList;
        }

        @Override
        public List<CompanyExtraInfo> getGroupList () {
            return mGroupList;
        }

        @Override
        public int getChildrenCount (int groupPosition) {
            // Returns 0 when no child list exists at the position. For example, business mode has
            // 8 groups but only 2 child lists, so groups 2 to 7 count 0, and before the first
            // response every group counts 0.
            return (mGroupChildList != null && mGroupChildList.size () > groupPosition && mGroupChildList.get (groupPosition) != null) ?
                    mGroupChildList.get (groupPosition).size () :
                    0;
        }

        @Override
        public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Each call inflates a new layout and ignores convertView: group 0 gets the
            // registration layout, group 1 the shareholder layout, and any other position returns
            // null.
            View view = null;
            // This get runs before any position check, so it relies on a child list existing at
            // groupPosition.
            List<ICompanyInfoDate> list = mGroupChildList.get (groupPosition);
            if (groupPosition == 0) {

                view = inflater.inflate (R.layout.yellowspages_bussiness_regist_info_layout, null);

                CompanyICBaseInfo baseInfo;
                // instanceof is also false for a null element, so a missing regInfo renders as an
                // empty record instead of failing.
                if (list != null && list.size () > 0 && list.get (0) instanceof CompanyICBaseInfo) {
                    baseInfo = (CompanyICBaseInfo) list.get (0);
                } else {
                    baseInfo = new CompanyICBaseInfo ();
                }
                // Coordinates and address are captured as finals when the row is bound, for use by
                // the address click listener.
                final String lon = baseInfo.getsLon ();
                final String lat = baseInfo.getsLat ();
                final String add =  baseInfo.getsAddr ();
                TextView tvTitle = (TextView) view.findViewById (R.id.tv_ceo_name);
                tvTitle.setText (baseInfo.getsCorpRep ());

                tvTitle = (TextView) view.findViewById (R.id.tv_money_count);       //注册资本
                tvTitle.setText (baseInfo.getICRegCapital (CompanyInfoActivity.this));

                tvTitle = (TextView) view.findViewById (R.id.tv_establish_time);    //成立时间
                tvTitle.setText (CommonUtil.formatTimestampToDate (baseInfo.getDate ()));

                tvTitle = (TextView) view.findViewById (R.id.tv_state_detail);      //经营状态
                // A negative status shows the no-data text, 1 shows the working text, and any
                // other value, such as 0 or 2, shows the not-working text.
                tvTitle.setText (baseInfo.getlBizStatus () < 0 ? mRes.getString (R.string.yellowpages_company_no_data)
                        : mRes.getString (baseInfo.getlBizStatus () == 1 ? R.string.yellowpages_working
                        : R.string.yellowpages_unworking));

                tvTitle = (TextView) view.findViewById (R.id.tv_type);              //企业类型
                // A negative lCorpType means no data. A corp type of 1 selects
                // the proprietary-limited text; any other value selects the generic type.
                tvTitle.setText (baseInfo.getlCorpType () >= 0 ? mRes.getString (baseInfo.getlCorpType () == 1 ? R.string.yellowpages_type_proprietary_limited : R.string.yellowpages_type_other) : mRes.getString (R.string.yellowpages_company_no_data));

                tvTitle = (TextView) view.findViewById (R.id.tv_honor_code);        //统一信用代码
                tvTitle.setText (baseInfo.getsCreditCode ());

                tvTitle = (TextView) view.findViewById (R.id.tv_deadline);          //营业期限
                // The term of operation appears only when both start and end are non-empty; each
                // is formatted as a date into the range template, otherwise the field is blank.
                tvTitle.setText (!TextUtils.isEmpty (baseInfo.getdTimeStart ()) && !TextUtils.isEmpty (baseInfo.getdTimeEnd ()) ? String.format (String.valueOf (mRes.getText (R.string.yellowpages_work_range_txt)), CommonUtil.formatTimestampToDate (baseInfo.getdTimeStart ()), CommonUtil.formatTimestampToDate (baseInfo.getdTimeEnd ())) : "");

                tvTitle = (TextView) view.findViewById (R.id.tv_get_license);       //发照日期
                tvTitle.setText (CommonUtil.formatTimestampToDate (baseInfo.getdTimeIssued ()));

                tvTitle = (TextView) view.findViewById (R.id.tv_reg_location);     //登记机关
                tvTitle.setText (baseInfo.getsRegGov ());

                final TextView addressView = (TextView) view.findViewById (R.id.tv_site);          //地址
                addressView.setText (add);

                tvTitle = (TextView) view.findViewById (R.id.tv_work_range);       //经营范围
                tvTitle.setText (baseInfo.getsBizRange ());

                // Tapping the address opens a location page built from the captured coordinates
                // and address.
                addressView.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View midView) {
                        // The URL fixes lbs_type at 2 and leaves lbs_location_name empty;
                        // longitude, latitude and the address detail fill the other positional
                        // slots.
                        String url = String.format ("cmp://com.nd.social.lbs/LatLngLocation?lbs_type=%1$s&longitude=%2$s&latitude=%3$s&lbs_location_name=%4$s&lbs_address_detail=%5$s", "2", lon, lat, "", add);
                        Log.i ("cxy","--跳转其他组件 url= "+ url);
                        // AppFactory resolves the cmp URL to another component's page and opens it
                        // from this activity.
                        AppFactory.instance ().goPage (CompanyInfoActivity.this, url);
                    }
                });
            }
            if (groupPosition == 1) {
                view = inflater.inflate (R.layout.yellowpages_shareholder_info_layout, null);

                CompanyIcStackHolder icStackHolder;
                // Same fallback as group 0: a missing or mistyped element becomes a holder with
                // empty text.
                if (list != null && list.size () > 0 && list.get (0) instanceof CompanyIcStackHolder) {
                    icStackHolder = (CompanyIcStackHolder) list.get (0);
                } else {
                    icStackHolder = new CompanyIcStackHolder ("");
                }

                TextView tvTitle = (TextView) view.findViewById (R.id.tv_shareholder_info);   //企业股东及出资信息
                tvTitle.setText (icStackHolder.getStackHolder ());
            }

            return view;
        }

    }

    /**
     * 获取年报信息数据
     */
    class AnualFactory implements CompanyInfoFactory {
        /**
         * Serves the same shared lists as BusinessFactory, with the same child count rule.
         */
        @Override
        public List<List<ICompanyInfoDate>> getChildList () {
            return mGroupChildList;
        }

        @Override
        public List<CompanyExtraInfo> getGroupList () {
            return mGroupList;
        }

        @Override
        public int getChildrenCount (int groupPosition) {
            // Returns 0 when there is no child list at the position, so in annual mode every group
            // except 0 has no children.
            return (mGroupChildList != null && mGroupChildList.size () > groupPosition && mGroupChildList.get (groupPosition) != null) ?
                    mGroupChildList.get (groupPosition).size () :
                    0;
        }

        @Override
        public View getChildView (final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Only group 0 produces a view; a fresh layout is inflated each time and every other
            // position returns null.
            View view = null;
            if (groupPosition == 0) {

                view = inflater.inflate (R.layout.yellowpages_anual_info_basic_info_layout, null);

                List<ICompanyInfoDate> list = mGroupChildList.get (groupPosition);
                CompanyAnnualBaseInfo baseInfo;
                // Falls back to an empty report when the child is missing, null or of another
                // type.
                if (list != null && list.size () > 0 && list.get (0) instanceof CompanyAnnualBaseInfo) {
                    baseInfo = (CompanyAnnualBaseInfo) list.get (0);
                } else {
                    baseInfo = new CompanyAnnualBaseInfo ();
                }
                final String lon = baseInfo.getsLon ();
                final String lat = baseInfo.getsLat ();
                final String add = baseInfo.getsAddr ();

                // Each row is an included layout with tv_title and tv_content; the title comes
                // from a string resource and the content from the report.
                final View registeView = view.findViewById (R.id.view_registe);     //注册号/统一信用代码
                TextView registeTitle = (TextView) registeView.findViewById (R.id.tv_title);
                TextView registeContent = (TextView) registeView.findViewById (R.id.tv_content);
                registeTitle.setText (R.string.yellowpages_registe_code);
                registeContent.setText (baseInfo.getsCreditCode ());

                final View stateView = view.findViewById (R.id.view_state);     //经营状态
                TextView stateTitle = (TextView) stateView.findViewById (R.id.tv_title);
                TextView stateContent = (TextView) stateView.findViewById (R.id.tv_content);
                stateTitle.setText (R.string.yellowpages_work_state);  //"经营状态"
                // Negative means no data, 1 picks the open-service text, and any other
                // non-negative value picks the closed-service text.
                stateContent.setText (baseInfo.getlBizStatus () >= 0 ? mRes.getString (baseInfo.getlBizStatus () == 1 ? R.string.yellowpages_open_serve : R.string.yellowpages_close_serve) : mRes.getString (R.string.yellowpages_company_no_data));

                final View memberView = view.findViewById (R.id.view_member_count);          //从业人数
                TextView menberTile = (TextView) memberView.findViewById (R.id.tv_title);
                TextView menberContent = (TextView) memberView.findViewById (R.id.tv_content);
                menberTile.setText (R.string.yellowpages_member_count);
                // The employee count is shown only when strictly positive, so 35 shows "35", while
                // 0 or a negative value shows the unveiled-count text.
                menberContent.setText (baseInfo.getlEmployee () > 0 ? baseInfo.getlEmployee () + "" : mRes.getString (R.string.yellowpages_unveiled_employee_count));

                final View powerView = view.findViewById (R.id.view_power_replace);     //有限责任公司股东持股变更信息
                TextView powerTitle = (TextView) powerView.findViewById (R.id.tv_title);
                TextView powerContent = (TextView) powerView.findViewById (R.id.tv_content);
                powerTitle.setText (R.string.yellowpages_power_change);
                // 1 shows yes, any other non-negative value shows no, and a negative value shows
                // no data.
                powerContent.setText (baseInfo.getlStockholderChg () >= 0 ? mRes.getString (baseInfo.getlStockholderChg () == 1 ? R.string.yellowpages_yes : R.string.yellowpages_not) : mRes.getString (R.string.yellowpages_company_no_data));

                final View investmentView = view.findViewById (R.id.view_investment);     //对外投资信息
                TextView investmentTitle = (TextView) investmentView.findViewById (R.id.tv_title);
                TextView investmentContent = (TextView) investmentView.findViewById (R.id.tv_content);
                investmentTitle.setText (R.string.yellowpages_purchase_change);
                // 1 picks yellowpages_unnone, any other non-negative value picks yellowpages_none,
                // and a negative value shows no data.
                investmentContent.setText (baseInfo.getlInterestChg () >= 0 ? mRes.getString (baseInfo.getlInterestChg () == 1 ? R.string.yellowpages_unnone : R.string.yellowpages_none) : mRes.getString (R.string.yellowpages_company_no_data));

                final View phoneView = view.findViewById (R.id.view_phone);         //联系电话
                TextView phoneTitle = (TextView) phoneView.findViewById (R.id.tv_title);
                TextView phoneContent = (TextView) phoneView.findViewById (R.id.tv_content);
                phoneTitle.setText (R.string.yellowpages_contact_phone);
                // Shows the name of the first phone entry only when the list is non-null and
                // non-empty and its first element is non-null; otherwise the field is blank. Later
                // entries are not shown.
                phoneContent.setText (!(baseInfo.getsTel () == null || baseInfo.getsTel ().size () <= 0) && baseInfo.getsTel ().get (0) != null ? baseInfo.getsTel ().get (0).getName () : "");

                final View emailView = view.findViewById (R.id.view_email);          //电子邮箱
                TextView emailTitle = (TextView) emailView.findViewById (R.id.tv_title);
                TextView emailContent = (TextView) emailView.findViewById (R.id.tv_content);
                emailTitle.setText (R.string.yellowpages_contact_email);
                // The email row applies the same first-entry rule as the phone row.
                emailContent.setText (!(baseInfo.getsEmail () == null || baseInfo.getsEmail ().size () <= 0) && baseInfo.getsEmail ().get (0) != null ? baseInfo.getsEmail ().get (0).getName () : "");

                View regionView = view.findViewById (R.id.view_rigion_code);  //邮政编码
                TextView regionTile = (TextView) regionView.findViewById (R.id.tv_title);
                // The postal code is formatted into this row's title view through the reg_code
                // template; its content view is left as inflated.
                regionTile.setText (String.format (String.valueOf (mRes.getText (R.string.yellowpages_reg_code)), baseInfo.getsPostCode ()));

                final TextView addressView = (TextView) view.findViewById (R.id.tv_address);      //地址
                addressView.setText (baseInfo.getsAddr ());

                // The tap opens the same location URL as the business address row, using the
                // values captured above.
                addressView.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View midView) {
                        String url = String.format ("cmp://com.nd.social.lbs/LatLngLocation?lbs_type=%1$s&longitude=%2$s&latitude=%3$s&lbs_location_name=%4$s&lbs_address_detail=%5$s", "2", lon, lat, "", add);
                        Log.i ("cxy","--跳转其他组件 url= "+ url);
                        AppFactory.instance ().goPage (CompanyInfoActivity.this, url);
                    }
                });
            }
            return view;
        }

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout is styled by it.
        setTheme (android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView (R.layout.yellowpages_company_info_layout);

        Intent intent = getIntent ();
        mState = intent.getStringExtra (TYPE_OPEN_STATE);
        mTitle = intent.getStringExtra (TITLE);
        mCompanyId = intent.getStringExtra (COMPANY_ID);
        mAnnualId = intent.getLongExtra (ANNUAL_ID,0L);

        // A missing or empty type opens annual mode.
        if(TextUtils.isEmpty (mState)){
            mState = TYPE_ANNUAL;
        }

        // inflater and mRes are set before initAdapter because the factories use them when
        // rendering children.
        inflater = LayoutInflater.from (this);
        mRes = getResources ();
        // Order matters: initState picks the factory used by initAdapter, and initView must find
        // the views before initAdapter and initEvent use them.
        initState ();
        initView ();
        initAdapter ();
        initEvent ();

        // The first load runs right away; later loads come from pulling down at the top.
        requestData ();
    }

    @Override
    public View getPinnedHeader () {
        // The pinned header is the adapter's group view, given full width and the
        // yellowpages_dip40 height.
        View headerView = mAdapter.getGroupView ();
        headerView.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, getResources ()
                .getDimensionPixelOffset (R.dimen.yellowpages_dip40)));
        return headerView;
    }

    @Override
    public void updatePinnedHeader (View headerView, int firstVisibleGroupPos) {
        // Refills the pinned header for the first visible group, passing that group's current
        // expanded state and true as the last argument.
        mAdapter.fillGroup (headerView, firstVisibleGroupPos, mLvInfo.isGroupExpanded (firstVisibleGroupPos), true);
    }

    /**
     * 年报信息
     * @param context 上下文
     * @param id 年报id
     * @param title 年报名称
     */
    public static void startAnnualInfo(Context context,long id,String title){
        // Only a null context is rejected; any id, 0 included, is passed on.
        if(null == context){
            Log.i ("cxy","id 或context 无效");
        } else {
            Intent intent = new Intent (context,CompanyInfoActivity.class);
            intent.putExtra (TITLE,title);
            intent.putExtra (ANNUAL_ID,id);
            // Marks the launch as annual mode, so onCreate loads by ANNUAL_ID and ignores
            // COMPANY_ID.
            intent.putExtra (TYPE_OPEN_STATE,TYPE_ANNUAL);
            context.startActivity (intent);
        }
    }

    /**
     * 工商信息
     * @param context 上下文
     * @param id 企业id
     * @param title 企业名称
     */
    public static void startBussinessInfo(Context context,String id,String title){
        // A null or empty company id or a null context is only logged, and nothing is launched.
        if(TextUtils.isEmpty (id) || null == context){
            Log.i ("cxy","id 或context 无效");
        } else {
            Intent intent = new Intent (context,CompanyInfoActivity.class);
            intent.putExtra (TITLE,title);
            intent.putExtra (COMPANY_ID,id);
            // Marks the launch as business mode, so onCreate's request goes through
            // requestBussinessData with COMPANY_ID.
            intent.putExtra (TYPE_OPEN_STATE,TYPE_BUSSINISS);
            context.startActivity (intent);
        }
    }
}
