/*
 * Shows a paged, pull-to-refresh list of companies loaded from CompanyService through one
 * CompanySearchParam that builds up search criteria over time. Pulling down, or calling initData,
 * clears the list and requests page 0. Pulling up increments mPageIndex before requesting the next
 * page. If there is no network, the page comes back empty or the call fails, the index is stepped
 * back so the next pull-up asks for the same page again. "search_company_list" bus events from the
 * same activity class merge their non-null fields into the parameters and reload.
 * YellowPageAdapter reads mCompanyInfoList directly and highlights keyword tokens in the name and
 * representative fields.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfo;
import nd.sdp.cloudoffice.yellowpages.model.CompanyInfoDetail;
import nd.sdp.cloudoffice.yellowpages.model.CompanyList;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.cloudoffice.yellowpages.model.ProductorName;
import nd.sdp.cloudoffice.yellowpages.service.CompanyService;
import nd.sdp.cloudoffice.yellowpages.util.KeywordUtil;
import nd.sdp.cloudoffice.hr.contract.widget.CommonNoDataView;
import nd.sdp.cloudoffice.yellowpages.widget.FlowLayout;
import nd.sdp.cloudoffice.yellowpages.widget.RoundProgress;
import nd.sdp.cloudoffice.yellowpages.widget.YellowPageTagAdapter;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * @功能：公司黄页列表Fragment
 */
public class YellowPageListFragment extends BaseRxFragment {

    /**
     * Lives as long as the fragment. searchCompanyList overwrites only fields that arrive
     * non-null, so earlier filters stay in force until they are replaced.
     */
    private CompanySearchParam mCompanySearchParam = new CompanySearchParam();
    private CommonNoDataView mNoDataView;
    /**
     * 公司列表
     */
    private PullToRefreshListView mLvYellowPageList;
    private TextView mTvTotal;
    /**
     * 列表数据适配器
     */
    private YellowPageAdapter mYellowPageAdapter;


    /**
     * 公司列表数据
     */
    private List<CompanyInfoDetail> mCompanyInfoList;


    public final static String TAG = YellowPageListFragment.class.getSimpleName();
    private String mFlag;

    /* 分页参数*/
    int mPageIndex = 0;
    int mPageSize = 10;

    public PullToRefreshListView getmLvYellowPageList() {
        return mLvYellowPageList;
    }

    public YellowPageAdapter getmYellowPageAdapter() {
        return mYellowPageAdapter;
    }

    public static YellowPageListFragment getInstance() {
        YellowPageListFragment fragment = new YellowPageListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compared with the flag of each incoming search event so that only events from the same
        // activity class are handled.
        mFlag = getActivity().getClass().getSimpleName();
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yellowpages_fragment_list, null);
        mLvYellowPageList = (PullToRefreshListView) view.findViewById(R.id.lv_yellowpage_list);
        mTvTotal = (TextView) view.findViewById(R.id.tv_company_total);

        // BOTH turns on pull-down (reload) and pull-up (next page).
        mLvYellowPageList.setMode(PullToRefreshBase.Mode.BOTH);
        mCompanyInfoList = new ArrayList<>();
        mYellowPageAdapter = new YellowPageAdapter(getActivity());
        mLvYellowPageList.setAdapter(mYellowPageAdapter);

        mNoDataView = new CommonNoDataView(getActivity());
        mNoDataView.setNoDataText(getText(R.string.yellowpages_no_data));
        mLvYellowPageList.setEmptyView(mNoDataView);

        mLvYellowPageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request and rolled back by requestCompanyList on failure.
                // Example: at index 2 a pull-up sends page 3; if that fails the index returns to
                // 2.
                mPageIndex += 1;
                requestCompanyList();
            }
        });

        // Defaults are set before the first load so the first request carries them. Later search
        // events with non-null values override them.
        mCompanySearchParam.setSortType("0");
        //保存搜索的关键词记录
        mCompanySearchParam.setIsRecordHis("1");
        mCompanySearchParam.setPageSize(String.valueOf(mPageSize));
        // The first load starts as soon as the view exists.
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * 初始化公司列表数据
     */
    void initData() {
        // Clearing and resetting to 0 makes the page-0 response replace the rows instead of
        // appending to them.
        mCompanyInfoList.clear();
        mPageIndex = 0;
        mCompanySearchParam.setPageIndex(String.valueOf(mPageIndex));
        requestCompanyList();
    }

    /**
     * 获取最新的公司黄页的列表
     */
    void requestCompanyList() {
        // Without a network no request is sent. The refresh indicator is stopped and any pull-up
        // increment is undone.
        if (!NetworkUtil.hasNetwork(getActivity())) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.yellowpages_network_error),
                    Toast.LENGTH_SHORT).show();
            mLvYellowPageList.onRefreshComplete();
            //未发出请求，回退翻页
            if (mPageIndex > 0) {
                mPageIndex -= 1;
            }
        } else {
            // The loading dialog is dismissed in both onSuccess and onError.
            final Dialog loading = RoundProgress.show(getActivity());
            // Written just before every request so that a pull-up increment is included.
            mCompanySearchParam.setPageIndex(String.valueOf(mPageIndex));
            request(CompanyService.getCompanyList(mCompanySearchParam), new ResultResponse<CompanyList>() {
                @Override
                public void onSuccess(CompanyList result) {
                    loading.dismiss();
                    // A non-empty page is appended. The total label is built only when a keyword
                    // is set, as HTML that wraps result.getTotal() in a font tag colored #e23e2b.
                    if (result.getRow() != null && result.getRow().size() != 0) {
                        if (mCompanySearchParam.getKeyword() != null && !mCompanySearchParam.getKeyword().equals("")) {
                            String totalStr = "\u641c\u7d22\u5230:<font color=\"#e23e2b\">" + result.getTotal() + "</font>" + "\u4f01\u4e1a";
                            mTvTotal.setText(Html.fromHtml(totalStr));
                            mTvTotal.setVisibility(View.VISIBLE);
                        }

                        mCompanyInfoList.addAll(result.getRow());
                    } else {
                        // An empty page undoes the increment. Example: page 3 returns nothing, the
                        // index goes back to 2, and the next pull-up requests page 3 again.
                        if (mPageIndex > 0) {
                            mPageIndex -= 1;
                        }
                        //当搜索结果为0，把搜索到条数这一行提示隐藏。
                        mTvTotal.setVisibility(View.GONE);
                        // Adding an empty list leaves the rows unchanged.
                        mCompanyInfoList.addAll(new ArrayList<CompanyInfoDetail>());
                    }
                    mYellowPageAdapter.notifyDataSetChanged();
                    // Stops the pull indicator in both the empty and non-empty cases.
                    mLvYellowPageList.onRefreshComplete();
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    loading.dismiss();
                    mLvYellowPageList.onRefreshComplete();
                    // A failed call steps the page back just as an empty page does, but leaves the
                    // total label untouched.
                    if (mPageIndex > 0) {
                        mPageIndex -= 1;
                    }
                    // A null error message means no toast is shown.
                    if (errorMessage != null) {
                        Toast.makeText(getActivity(),
                                errorMessage.getMsg(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * YellowPageAdapter
     */
    public class YellowPageAdapter extends BaseAdapter {

        private Context context;

        public YellowPageAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports no rows until onCreateView has created the list.
            return mCompanyInfoList == null ? 0 : mCompanyInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCompanyInfoList == null ? null : mCompanyInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a row is inflated once, its child views are cached in
            // the tag, and recycled rows fetch them back from it.
            CompanyItemHolder holder = null;
            if (convertView == null) {
                holder = new CompanyItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.yellowpages_item_company, null);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
                holder.tvPersonName = (TextView) convertView.findViewById(R.id.tv_person_name);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvBusiness = (TextView) convertView.findViewById(R.id.tv_business);
                holder.tvIntro = (TextView)convertView.findViewById(R.id.tv_intro);
                holder.tagGroup = (FlowLayout)convertView.findViewById(R.id.tag_group);
                convertView.setTag(holder);
            } else {
                holder = (CompanyItemHolder) convertView.getTag();
            }

            //初始化
            holder.tvCompanyName.setText("");
            holder.tvPersonName.setText("");
            holder.tvMoney.setText(getActivity().getResources().getString(R.string.yellowpages_company_no_data));
            holder.tvDate.setText("");
            holder.tvBusiness.setText("");
            holder.tvIntro.setText("");
            //清除之前的商证标志
            holder.tvCompanyName.setCompoundDrawables(null, null, null, null);
            holder.tvCompanyName.setCompoundDrawablePadding(0);
            holder.tagGroup.removeAllViews();

            // A null item or null company info leaves the row blank after the reset.
            final CompanyInfoDetail item = (CompanyInfoDetail) getItem(position);
            if (item != null) {
                final CompanyInfo companyInfo = item.getCompanyInfo();
                if (companyInfo != null) {
                    /* 设置公司名称 */
                    holder.tvCompanyName.setText(KeywordUtil.matcherSearchTitle(
                            getActivity().getResources().getColor(R.color.yellowpages_font_keyword),
                            companyInfo.getsCorpName(),
                            getKeyWord(),
                            true));

                    holder.tvPersonName.setText(KeywordUtil.matcherSearchTitle(
                            getActivity().getResources().getColor(R.color.yellowpages_font_keyword),
                            companyInfo.getsCorpRep(), //法人
                            getKeyWord(),
                            true));

                    /* 设置注册资本*/
                    holder.tvMoney.setText(companyInfo.getlRegCapital(getActivity()));

                    /* 设置工商注册时间 */
                    holder.tvDate.setText(companyInfo.getdRegTime());

                    /* 设置生产经营范围*/
                    if (item.getCrmCorpExtra() != null){
                        List<ProductorName> productorNames = item.getCrmCorpExtra().getMainPro();
                        StringBuilder builder = new StringBuilder();
                        if (productorNames != null && productorNames.size() > 0) {
                            for (int i = 0; i < productorNames.size(); i++) {
                                String name = productorNames.get(i).getName();
                                if (!TextUtils.isEmpty(name)) {
                                    builder.append(name+";");
                                }
                            }
                            holder.tvBusiness.setText(builder.toString());
                        }

                        holder.tvIntro.setText(item.getCrmCorpExtra().getsIntro());
                        //标签
                        if (item.getCrmCorpExtra().getTags()!= null){
                            // Only non-empty tag names are kept. They are laid out on at most one
                            // line, with right and bottom margins of twice the dip5 dimension and
                            // tag padding taken from the dip7 and dip4 dimensions.
                            List<String> tagsList = new ArrayList<String>();
                            for (ProductorName p:item.getCrmCorpExtra().getTags()){
                                if (!TextUtils.isEmpty(p.getName())){
                                    tagsList.add(p.getName());
                                }
                            }
                            holder.tagGroup.setMaxLine(1);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int layoutMargin = (int) getActivity().getResources().getDimension(R.dimen.yellowpages_dip5);
                            layoutParams.leftMargin = 0;//left
                            layoutParams.rightMargin = layoutMargin * 2;//right
                            layoutParams.topMargin = 0;//top
                            layoutParams.bottomMargin = layoutMargin * 2;//bottom
                            int tagLeft = (int) getActivity().getResources().getDimension(R.dimen.yellowpages_dip7);
                            int tagBottom = (int) getActivity().getResources().getDimension(R.dimen.yellowpages_dip4);
                            YellowPageTagAdapter yellowPageTagAdapter = new YellowPageTagAdapter(
                                    getActivity(),
                                    tagsList,
                                    R.drawable.yellowpages_bg_tag_comment,
                                    layoutParams,
                                    tagLeft,
                                    tagBottom
                            );
                            holder.tagGroup.setAdapter(yellowPageTagAdapter);
                        }
                    }


                    /*是否是认证帐号：1：是*/
                    if(companyInfo.getlAuth() == 1){
                        Drawable drawable = getResources().getDrawable(R.drawable.yellowpages_ic_auth);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tvCompanyName.setCompoundDrawables(drawable, null, null, null);
                        holder.tvCompanyName.setCompoundDrawablePadding(10);
                    }

                    // The listener is reassigned on every bind, so a recycled row opens the detail
                    // page for the company it currently shows.
                    holder.llItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "companyInfo.comId = " + companyInfo.getCorpId());
                            YellowPageDetailActivity.start(getActivity(), companyInfo.getCorpId());
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls.
     */
    class CompanyItemHolder {
        LinearLayout llItem;
        TextView tvCompanyName;
        TextView tvPersonName;
        TextView tvMoney;
        TextView tvDate;
        TextView tvBusiness;
        TextView tvIntro;
        FlowLayout tagGroup;
    }

    /**
     * Splits the keyword on runs of whitespace. "foo  bar" gives ["foo","bar"], while a null or
     * empty keyword gives an empty array, so nothing is highlighted.
     */
    private String[] getKeyWord() {
        String arr[] = {};
        if (mCompanySearchParam.getKeyword() != null && !mCompanySearchParam.getKeyword().equals("")) {
            arr = mCompanySearchParam.getKeyword().split("\\s+");
        }
        return arr;
    }

    /**
     * 重新查询公司列表
     *
     * @param companySearchParam
     */
    @ReceiveEvents("search_company_list")
    protected void searchCompanyList(CompanySearchParam companySearchParam, String flag) {
        Log.d(TAG, companySearchParam.toString());
        Log.d(TAG, "mFlag=" + mFlag);
        Log.d(TAG, "flag=" + flag);
        // Search events from a different activity class are ignored.
        if (!flag.equals(mFlag))
            return;

        // Removes the stored sticky copy of this event once it has been accepted.
        EventBus.clearSticky("search_company_list");

        // Merge rule: a null field leaves the previous value in place. To drop a keyword, an empty
        // string must be sent, which also makes getKeyWord return no tokens.
        if (companySearchParam.getAuth() != null) {
            mCompanySearchParam.setAuth(companySearchParam.getAuth());
        }
        if (companySearchParam.getCapital() != null) {
            mCompanySearchParam.setCapital(companySearchParam.getCapital());
        }
        if (companySearchParam.getIndustryCode() != null) {
            mCompanySearchParam.setIndustryCode(companySearchParam.getIndustryCode());
        }
        if (companySearchParam.getKeyword() != null) {
            mCompanySearchParam.setKeyword(companySearchParam.getKeyword());
        }
        if (companySearchParam.getOrder() != null) {
            mCompanySearchParam.setOrder(companySearchParam.getOrder());
        }
        if (companySearchParam.getRegionCode() != null) {
            mCompanySearchParam.setRegionCode(companySearchParam.getRegionCode());
        }
        if (companySearchParam.getRegionName() != null) {
            mCompanySearchParam.setRegionName(companySearchParam.getRegionName());
        }

        if (companySearchParam.getSortType() != null) {
            mCompanySearchParam.setSortType(companySearchParam.getSortType());
        }

        if (companySearchParam.getIsRecordHis()!= null){
            mCompanySearchParam.setIsRecordHis(companySearchParam.getIsRecordHis());
        }

        // Every accepted search reloads from page 0 with the merged parameters.
        initData();
    }

}
