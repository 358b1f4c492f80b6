/*
 * Shows one paged list of contracts, chosen by a list type string passed in the arguments, with
 * sort and filter header buttons and pull-to-refresh at both ends. Pulls and filter events set
 * mRefreshState and mPageIndex, then call getContractList. That method picks the service request
 * for the list type and, on success, either replaces or extends mContractList before the inner
 * adapter redraws. Filter values from the last filter event are kept in fields and reused by later
 * pulls. Bus events carry a list type tag, and each handler acts only when that tag equals this
 * fragment's type.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractListInfo;
import nd.sdp.cloudoffice.hr.contract.model.ContractResult;
import nd.sdp.cloudoffice.hr.contract.model.FilterInfo;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.widget.CommonNoDataView;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;

public class ContractListFragment extends BaseRxFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * mRefreshState holds one of these two values; it decides whether a response replaces the list
     * (PULL_DOWN) or is appended to it (PULL_UP).
     */
    private static final int PULL_DOWN = 0;
    private static final int PULL_UP = 1;
    /**
     * Bundle key under which getInstance stores the list type and onCreate reads it back.
     */
    private static String LIST_TYPE = "list_type";
    private int mRefreshState;
    TextView mTvSort;
    TextView mTvFilter;
    PullToRefreshListView mListView;
    FrameLayout mflContainer;
    ContractListAdaper mAdapter;
    List<ContractListInfo> mContractList;
    View mEmptyView;

    String mListType;

    int mPageIndex = 1; // 起始页为1
    int mPageSize = 10; // 每页十条数据
    /**
     * Filter values sent with each request; 0 and null are the defaults until a
     * refreshContractList event sets them, and they stay in place across later pulls.
     */
    int mType = 0;
    int mContractStatus = 0;
    long mDepId = 0;
    String mTimeBegin = null;
    String mTimeEnd = null;
    String mOrderBy = null;

    View mFooterView;

    public ContractListFragment(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Factory that puts the list type in the arguments; creating the fragment any other way leaves
     * onCreate with no arguments to read.
     */
    public static ContractListFragment getInstance(String listType){
        ContractListFragment listFragment = new ContractListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LIST_TYPE, listType);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Recolors the filter button for the tab named by tag. Selecting the filter calls
     * changeTitleRank with false so the sort button shows as unselected; that call does not come
     * back here, because only the selected branch makes the cross call, so the two handlers never
     * loop.
     */
    @ReceiveEvents("changeFilterTitle")
    void changeTitleFilter(boolean selected, String tag){
        if (mListType.equals(tag)){
            if (selected){
                //已筛选
                mTvFilter.setTextColor(getResources().getColor(R.color.contract_font_blue_v2));
                mTvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_filter_pressed, 0, 0, 0);

                changeTitleRank(false, mListType);
            }else{
                //未筛选
                mTvFilter.setTextColor(getResources().getColor(R.color.contract_font_1));
                mTvFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_filter, 0, 0, 0);
            }
        }
    }

    /**
     * Mirror of changeTitleFilter: selecting the sort resets the filter button, and the call with
     * false stops there.
     */
    @ReceiveEvents("changeRankTitle")
    void changeTitleRank(boolean selected, String tag){
        if (mListType.equals(tag)){
            if (selected){
                //已排序
                mTvSort.setTextColor(getResources().getColor(R.color.contract_font_blue_v2));
                mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contract_ic_up_pressed, 0);

                changeTitleFilter(false, mListType);
            }else{
                //未排序
                mTvSort.setTextColor(getResources().getColor(R.color.contract_font_1));
                mTvSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contract_ic_down, 0);
            }
        }
    }

    /**
     * Sends one page request for the given list type. Null params keep the stored filter, as pulls
     * do; non-null params overwrite every filter field, and a missing key falls back to 0 or null,
     * so a map holding only "orderBy" clears the time range, type, department and status.
     */
    void getContractList(String listType, Map<String, Object> params){
        if (params != null){
            mTimeBegin = params.get("timeBegin") == null ? null : (String)params.get("timeBegin");
            mTimeEnd = params.get("timeEnd") == null ? null : (String)params.get("timeEnd");
            // These casts unbox, so "type" and "contractStatus" must hold Integer values and
            // "depId" a Long; any other boxed type, such as an Integer under "depId", throws
            // ClassCastException.
            mType = params.get("type") == null ? 0 : (int)params.get("type");
            mDepId = params.get("depId") == null ? 0 : (long)params.get("depId");
            mContractStatus = params.get("contractStatus") == null ? 0 : (int)params.get("contractStatus");
            mOrderBy = params.get("orderBy") == null ? null : (String)params.get("orderBy");
        }

        // Each list type calls a different service with a different subset of the filters, and any
        // other list type sends no request at all.
        if ("signed".equals(listType)){
            //已签合同
            request(ContractService.getSignedContracts(mPageIndex, mPageSize, mDepId, mTimeBegin, mTimeEnd, mType, mOrderBy), new ResultResponse<ContractResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onError(ErrorMessage message) {
                    // The page was already advanced in onPullUpToRefresh, so stepping back makes
                    // the next pull-up ask for the same page again; a failed request for page 3
                    // leaves mPageIndex at 2.
                    if (mRefreshState == PULL_UP) mPageIndex--;
                    mListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ContractResult result) {
                    // A pull-down swaps in the first page's rows as the new list object; the
                    // adapter reads mContractList on every call, so it sees the new list without
                    // being recreated.
                    if (mRefreshState == PULL_DOWN){
                        mContractList = result.getRows();
                    }else{
                        mContractList.addAll(result.getRows());
                    }

                    // The footer shows once every row has loaded: with a total of 23 and pages of
                    // 10, it stays hidden after pages 1 and 2 (10 and 20 rows) and shows after
                    // page 3 brings the count to 23.
                    if (result.getTotal() <= mContractList.size()){
                        mFooterView.setVisibility(View.VISIBLE);
                    }else{
                        mFooterView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            });
        }else if("not_signed".equals(listType)){
            //未签合同
            request(ContractService.getPreSignContracts(mPageIndex, mPageSize, mDepId, mTimeBegin, mTimeEnd, mOrderBy), new ResultResponse<ContractResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onError(ErrorMessage message) {
                    if (mRefreshState == PULL_UP) mPageIndex--;
                    mListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ContractResult result) {
                    if (mRefreshState == PULL_DOWN){
                        mContractList = result.getRows();
                    }else{
                        mContractList.addAll(result.getRows());
                    }

                    if (result.getTotal() <= mContractList.size()){
                        mFooterView.setVisibility(View.VISIBLE);
                    }else{
                        mFooterView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            });
        }else if("next_sign".equals(listType)){
            //续订合同
            request(ContractService.getRenewalContracts(mPageIndex, mPageSize, mDepId, mContractStatus, mType, mOrderBy), new ResultResponse<ContractResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onError(ErrorMessage message) {
                    if (mRefreshState == PULL_UP) mPageIndex--;
                    mListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ContractResult result) {
                    if (mRefreshState == PULL_DOWN){
                        mContractList = result.getRows();
                    }else{
                        mContractList.addAll(result.getRows());
                    }

                    if (result.getTotal() <= mContractList.size()){
                        mFooterView.setVisibility(View.VISIBLE);
                    }else{
                        mFooterView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            });
        }else if("stopped".equals(listType)){
            //已终止合同
            request(ContractService.getTerminatedContracts(mPageIndex, mPageSize, mDepId, mTimeBegin, mTimeEnd, mType, mOrderBy), new ResultResponse<ContractResult>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onError(ErrorMessage message) {
                    if (mRefreshState == PULL_UP) mPageIndex--;
                    mListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ContractResult result) {
                    if (mRefreshState == PULL_DOWN){
                        mContractList = result.getRows();
                    }else{
                        mContractList.addAll(result.getRows());
                    }

                    if (result.getTotal() <= mContractList.size()){
                        mFooterView.setVisibility(View.VISIBLE);
                    }else{
                        mFooterView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sort){
            //排序
            EventBus.post("showFilterFragment", new FilterInfo(ContractRankFragment.TAG, mListType));
        }else if (view.getId() == R.id.tv_filter){
            //筛选
            EventBus.post("showFilterFragment", new FilterInfo(ContractFilterFragment.TAG, mListType));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListType = getArguments().getString(LIST_TYPE);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so the
        // tag-filtered handlers receive events for as long as the fragment exists.
        EventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contract_fragment_contract_list, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_contract_list);
        mflContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        mAdapter = new ContractListAdaper();
        mTvFilter = (TextView) view.findViewById(R.id.tv_filter);
        mTvSort = (TextView) view.findViewById(R.id.tv_sort);
        // State is reset each time the view is built: an empty list, page 1 and pull-down mode.
        mContractList = new ArrayList<>();
        mPageIndex = 1;
        mRefreshState = PULL_DOWN;

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.contract_list_footer, null);
        mEmptyView = new CommonNoDataView(getActivity());

        // BOTH enables pull-down refresh and pull-up loading; the footer goes on the inner
        // ListView, reached through getRefreshableView.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);

        mTvFilter.setOnClickListener(this);
        mTvSort.setOnClickListener(this);

        // mRefreshState is PULL_DOWN here, so the first result replaces the list.
        getContractList(mListType, null);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        mRefreshState = PULL_DOWN;
        // Restarting from page 1 in PULL_DOWN mode makes the response replace the list, while the
        // stored filter fields are kept because params is null.
        mPageIndex = 1;
        getContractList(mListType, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //底部加载更多
        mRefreshState = PULL_UP;
        // The page number advances before the request is sent, and onError undoes the step if the
        // request fails.
        mPageIndex++;
        getContractList(mListType, null);
    }

    /**
     * Applies new filter or sort values from the panel, only for the matching list type, and
     * reloads from page 1 in replace mode; a null info is ignored.
     */
    @ReceiveEvents("refreshContractList")
    void refreshList(FilterInfo filterInfo){
        if (filterInfo != null){
            if (mListType.equals(filterInfo.getListType())){
                Map<String, Object> params = filterInfo.getParams();

                mRefreshState = PULL_DOWN;
                mPageIndex = 1;
                getContractList(mListType, params);
            }
        }
    }

    /**
     * Keeps the row view so that a recycled row can reuse it through the view tag.
     */
    class ViewHolder{
        ContractListItemView itemView;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class ContractListAdaper extends BaseAdapter{

        ContractListAdaper() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            return mContractList == null ? 0 : mContractList.size();
        }

        @Override
        public Object getItem(int i) {
            return mContractList == null ? null : mContractList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view is built only when the list passes no recycled one; otherwise the
            // holder comes back from the tag, and either way the item view is refilled with the
            // row at position i.
            if (view == null){
                holder = new ViewHolder();
                holder.itemView = new ContractListItemView(getContext());
                view = holder.itemView;
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            ContractListInfo listInfo = (ContractListInfo)getItem(i);
            holder.itemView.setData(listInfo, mListType);

            return view;
        }
    }
}
