/*
 * A search page fragment that lists results from a presenter in a RecyclerView with endless
 * paging, and can show a bar naming the organization that scopes a person search. search(query)
 * resets the list and hands the query to the presenter. The presenter reports back through the
 * ISearchPresenter.View callbacks, which drive the progress bar, the empty text and paging. The
 * search type comes from the arguments bundle or saved state and handles row taps first; the host
 * activity gets the remaining taps through SearchCallback. The chosen organization is kept in
 * OrgSearchProvider and is cleared when the view is destroyed.
 */
package com.nd.module_im.search_v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.adapter.EndlessLoadingAdapter;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.widget.SimpleDividerItemDecoration;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.ISearchPresenter;
import com.nd.module_im.search_v2.presenter.impl.SearchPresenterImpl;
import com.nd.module_im.search_v2.provider.OrgSearchProvider;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;

import me.henrytao.recyclerview.EndlessAdapter;

/**
 * <p>Description：联系人选择,新搜索页</p>
 */

public class SearchFragment extends BaseIMFragment implements View.OnClickListener ,ISearchPresenter.View{

    /**
     * Bundle key for the serializable search type, used both in the arguments and in the saved
     * instance state.
     */
    protected static final String PARAM_SEARCH_TYPE = "searchtype";
    /**
     * Read by setupCurrentOrg, where a missing key counts as true, so only an explicit false hides
     * the organization bar.
     */
    protected static final String PARAM_SHOW_VORG = "show_vorg";//传参控制当前搜索等是否显示当前群组
    /**
     * Holds the raw result rows; endlessAdapter wraps it and adds the loading row at the end.
     */
    protected SearchResultAdapter mAdapter;

    private ISearchPresenter presenter;
    private ISearchType searchType;

    /**
     * Paging stays off until searchComplete or searchMoreComplete passes hasNext as true.
     */
    private EndlessLoadingAdapter endlessAdapter;
    private View progressBar;
    private RecyclerView resultList;
    private TextView emptyView;
    /**
     * Set to null when the organization bar is removed or its setup fails; initSearchHead takes
     * null as the signal to do nothing.
     */
    private TextView currentOrgView;
    private LinearLayoutManager layoutManager;
    private AppBarLayout appBarLayout;

    /**
     * Only attached in onViewCreated, so a listener given after the view exists is stored but
     * never added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public static SearchFragment newInstance(ISearchType searchType) {
        return newInstance(searchType, null);
    }

    /**
     * The type is added to the caller's bundle, or to a new one, so extras such as PARAM_SHOW_VORG
     * travel with it; the overridden setArguments then reads the type back.
     */
    public static SearchFragment newInstance(ISearchType searchType, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(PARAM_SEARCH_TYPE, searchType);

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Fills searchType as soon as arguments are set. A bundle without the key leaves
        // searchType null.
        Serializable type = args.getSerializable(PARAM_SEARCH_TYPE);
        searchType = (ISearchType) type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_chat_fragment_search_v2, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PARAM_SEARCH_TYPE, searchType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the saved type replaces the one read from the arguments, so the
        // presenter is built with the same type.
        if (savedInstanceState != null) {
            searchType = (ISearchType) savedInstanceState.getSerializable(PARAM_SEARCH_TYPE);
        }

        presenter = new SearchPresenterImpl(this, searchType);

        progressBar = view.findViewById(R.id.pb);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        resultList = (RecyclerView) view.findViewById(R.id.rvSearchResult);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_org);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new SimpleDividerItemDecoration(getResources()));

        currentOrgView = (TextView) view.findViewById(R.id.tvCurrentOrg);
        currentOrgView.setOnClickListener(this);

        mAdapter = new SearchResultAdapter();
        endlessAdapter = new EndlessLoadingAdapter(mAdapter);
        // Paging starts disabled; only a completed search with more pages turns it on.
        endlessAdapter.setEndlessEnabled(false);
        endlessAdapter.setEndlessThreshold(10);
        endlessAdapter.setOnEndlessListener(new EndlessAdapter.OnEndlessListener() {
            @Override
            public void onReachThreshold() {
                // Ignores the callback once the fragment is no longer added. Otherwise it asks for
                // the next page and shows the loading row until searchMoreComplete or searchError
                // hides it.
                if (isAdded()) {
                    presenter.searchMore();
                    endlessAdapter.showLoadingView();
                }
            }
        });

        if (scrollListener != null) {
            resultList.addOnScrollListener(scrollListener);
        }
        resultList.setAdapter(endlessAdapter);

        // Runs last because it may call presenter.getCurrOrg and may set currentOrgView to null.
        setupCurrentOrg();//当前群组信息展示
    }

    /**
     * Clears rows and paging before the presenter runs, so rows from the previous query never mix
     * with the new ones. An empty query hides the list, but the presenter still receives it.
     */
    public void search(String query) {
        EventAspect.triggerEvent("IM_choose_member","搜索");
        mAdapter.clearResults();
        resultList.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        endlessAdapter.hideLoadingView();
        endlessAdapter.setEndlessEnabled(false);
        presenter.search(query);
    }

    @Override
    public void addResultToView(SearchResult result) {
        // Results arrive one at a time and each one refreshes the list. The progress bar goes away
        // as soon as the first row appears.
        mAdapter.addResult(result);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void searchError(Throwable error) {
        // Turning paging off stops further page requests after a failure. The empty text shows
        // only if no rows were added before the error.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        endlessAdapter.setEndlessEnabled(false);
        endlessAdapter.hideLoadingView();
        progressBar.setVisibility(View.GONE);
        if (mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchComplete(boolean hasNext) {
        EventAspect.triggerEvent("IM_choose_member","搜索成功");
        // hasNext decides whether nearing the end of the list will request another page.
        endlessAdapter.setEndlessEnabled(hasNext);
        progressBar.setVisibility(View.GONE);
        endlessAdapter.hideLoadingView();
        endlessAdapter.onNext();
        // The empty text appears only when the finished search produced no rows at all.
        if (mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchMoreComplete(boolean hasNext) {
        // Unlike searchComplete, this has no empty check, since the first page already showed
        // rows.
        endlessAdapter.setEndlessEnabled(hasNext);
        endlessAdapter.hideLoadingView();
        endlessAdapter.onNext();
    }

    @Override
    public Context getContext() {
        // Gives the presenter the hosting activity as its context, which is null while the
        // fragment is detached.
        return getActivity();
    }

    @Override
    public void showProgress() {
        // Old rows and the empty text are cleared, so only the progress bar shows; addResultToView
        // or a completion callback hides it again.
        mAdapter.clearResults();
        endlessAdapter.hideLoadingView();
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        endlessAdapter.hideLoadingView();
    }

    @Override
    public void searchEmpty() {
        // Leaves a blank page with neither progress nor empty text, unlike a completed search with
        // zero rows, which shows the empty text.
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        mAdapter.clearResults();
        endlessAdapter.hideLoadingView();
        endlessAdapter.setEndlessEnabled(false);
    }

    @Override
    public void onGetCurrOrgSucs(Organization currentoOrg){
        // If no scope is set, the presenter's organization becomes the scope and is shown. If the
        // same id is already set, it is only shown. A different scope, such as one picked in the
        // selector, is kept and the label stays as it is.
        Organization curOrg = OrgSearchProvider.getSearchOrganization();
        //无特定限制，使用默认
        if(curOrg==null) {
            OrgSearchProvider.setSearchOrganization(currentoOrg);//在搜索中使用当前群组替换默认群组
            showCurrentOrg(currentoOrg);//显示当前群组
        }
        //限制在当前群组情况下使用当前群组
        else if(curOrg.getOrgId()==currentoOrg.getOrgId()){
            showCurrentOrg(currentoOrg);//显示当前群组
        }
    }

    public void initSearchHead(SearchView searchView) {
        // Returns early when the view is not yet created or the bar was removed, since
        // currentOrgView is null in both cases.
        if (currentOrgView == null) {
            return;
        }

        // The bar starts collapsed without animation. Focus then expands it with animation and
        // collapses it instantly on focus loss, because both flags take hasFocus.
        appBarLayout.setExpanded(false, false);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //searchview获得焦点时展开群组栏，失去焦点时收起
                appBarLayout.setExpanded(hasFocus, hasFocus);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Opens the organization picker with request code 257, the code onActivityResult matches
        // for its answer.
        VOrgTreeManager.getInstance().startSelVOrg(this,
                257, 0, null);
    }

    /**
     * Implemented by the host activity. It receives a tap only when the search type's onClick
     * returns false.
     */
    public interface SearchCallback {

        void onItemClick(View view, SearchResult result, Bundle getArguments);

    }

    /**
     * A marker with no methods; setupCurrentOrg tests the activity against it with instanceof.
     */
    public interface SwitchVOrgCallback{
        //activity实现本接口就在搜索中显示群组，否则不显示
    }

    /**
     * Subclass hook, called at the end of every bind with the row view and its result.
     */
    protected void afterBindViewHolder(View view, SearchResult result) {
    }

    /**
     * A subclass may supply another row layout, but it must contain ivImage, tvItemTitle and
     * tvItemSubTitle, or ResultViewHolder holds null views.
     */
    protected View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.common_list_item_vertical,
                parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the fragment is destroyed.
        presenter.onDestory();
    }

    private class SearchResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private ArrayList<SearchResult> results = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemViewHolder always returns a ResultViewHolder. The
            // view type is ignored, so every row uses one layout.
            bindItemViewHolder((ResultViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public SearchResultAdapter() {
        }

        public ResultViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflateItemView(parent);
            // The adapter is the click listener for all rows; onClick finds the row's result
            // through the tag set in bindItemViewHolder.
            view.setOnClickListener(this);
            return new ResultViewHolder(view);
        }

        public void bindItemViewHolder(ResultViewHolder holder, int position) {
            SearchResult result = results.get(position);
            // Each result fills the row views itself, so different kinds of result can render
            // differently in the same layout.
            result.setAvatar(holder.avatarView);
            result.setMainTitle(holder.titleView);
            result.setSubTitle(holder.subTitleView);
            // The tag is renewed on every bind, so a recycled row view always points at its
            // current result.
            holder.itemView.setTag(result);

            afterBindViewHolder(holder.itemView, result);
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        public void addResult(SearchResult result) {
            results.add(result);
            // Every add refreshes the whole list, so n results cause n full rebinds.
            notifyDataSetChanged();
        }

        public void clearResults() {
            results.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            SearchResult result = (SearchResult) view.getTag();
            Bundle bundle = SearchFragment.this.getArguments();
            // The search type handles the tap first, with the fragment's arguments. Only when it
            // returns false and the activity implements SearchCallback is the tap forwarded, with
            // the same bundle.
            boolean isClick2Close = searchType.onClick(view, result, bundle);
            if (!isClick2Close && getActivity() instanceof SearchCallback) {
                EventAspect.triggerEvent("IM_choose_member","列表选择");
                ((SearchCallback) getActivity()).onItemClick(view, result, bundle);
            }
        }
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView titleView;
        public TextView subTitleView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ivImage);
            titleView = (TextView) itemView.findViewById(R.id.tvItemTitle);
            subTitleView = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        }
    }

    /**
     * Shows the bar only when all of these hold: the config flag is on, the type is PersonType,
     * the activity implements SwitchVOrgCallback, and PARAM_SHOW_VORG is true or absent. For
     * example, show_vorg=false removes the bar even when the rest hold. On removal the appbar is
     * taken out of coorLayout and currentOrgView is nulled, so later calls skip it.
     */
    private void setupCurrentOrg(){
        //开启群组配置、人员搜索且宿主实现SwitchVOrgCallback时显示当前群组
        if(IMComConfig.getVOrgListVisible() && searchType instanceof  PersonType && (getActivity() instanceof SwitchVOrgCallback) &&
                ((getArguments().containsKey(PARAM_SHOW_VORG) && getArguments().getBoolean(PARAM_SHOW_VORG)) || !getArguments().containsKey(PARAM_SHOW_VORG))) {
            // The user's own organization is shown at once and its measured height becomes the
            // label's minimum height. Then the presenter is asked for the current organization,
            // which arrives in onGetCurrOrgSucs.
            try {
                CurrentUser user = UCManager.getInstance().getCurrentUser();
                User u = user.getUser();
                Organization currentOrg = (Organization) u.getOrganization();
                if (currentOrg != null) {
                    showCurrentOrg(currentOrg);//显示当前群组
                    int height = measureCurrentOrgHeight();
                    currentOrgView.setMinimumHeight(height);
                }
                presenter.getCurrOrg();
            } catch (DaoException e) {
                e.printStackTrace();
            }catch (Exception ex) {
                // Any failure other than DaoException drops the label reference, so initSearchHead
                // leaves the bar alone; the DaoException path keeps it.
                Logger.e("SearchFragment", ex.getLocalizedMessage());
                currentOrgView = null;
            }
        }
        //不显示时移除appbar
        else{
            ((ViewGroup)getView().findViewById(R.id.coorLayout)).removeView(appBarLayout);
            currentOrgView = null;
        }
    }

    private void showCurrentOrg(Organization currentOrg){
        // Fills a string resource with a hex color and the organization name, and renders the
        // result as HTML.
        int colorRes = ContextCompat.getColor(getContext(), R.color.chat_search_current_org_color);
        // Masking drops the alpha byte, and %06X pads to six digits. For example, 0xFF3399CC
        // becomes "#3399CC" and 0xFF0000FF becomes "#0000FF".
        String colorStr = String.format("#%06X", 0xFFFFFF & colorRes);
        currentOrgView.setText(Html.fromHtml(getString(R.string.im_chat_current_org, colorStr, CommonUtil.getOrgName(currentOrg))), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 257 with RESULT_OK is handled. The organization is read as a Serializable
        // extra; if that is missing or fails, it is rebuilt from the name and id extras. An id of
        // 0 or a missing id breaks out with no change and no new search. Otherwise the result
        // becomes the stored scope and presenter.research runs again.
        switch (requestCode) {
            case 257:
                if (resultCode == Activity.RESULT_OK) {
                    Organization currentOrg = null;

                    try {
                        currentOrg = (Organization) data.getSerializableExtra("SEL_VORG_RESULT_KEY_ORG");
                        showCurrentOrg(currentOrg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 未返回群组对象时，由群组名称和ID构造
                    if (currentOrg == null) {
                        String currentOrgName = data.getStringExtra("SEL_VORG_RESULT_KEY_ORG_NAME");
                        long currentOrgId = data.getLongExtra("SEL_VORG_RESULT_KEY_ORG_ID", 0);
                        if (currentOrgId == 0)
                            break;
                        currentOrg = new Organization();
                        currentOrg.setOrgId(currentOrgId);
                        currentOrg.setOrgName(currentOrgName);
                        showCurrentOrg(currentOrg);
                    }

                    OrgSearchProvider.setSearchOrganization(currentOrg);
                    presenter.research();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Clearing the static scope makes the next search page start from the default, and lets
        // onGetCurrOrgSucs adopt the presenter's organization again.
        super.onDestroyView();
        //从搜索页返回后重置缓存，使下次搜索默认
        OrgSearchProvider.setSearchOrganization(null);
    }

    private int measureCurrentOrgHeight() {
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT,
                View.MeasureSpec.AT_MOST);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        // Measures the label with an unspecified height to get its natural height before layout
        // has run.
        currentOrgView.measure(childWidthSpec, childHeightSpec);

        int height = currentOrgView.getMeasuredHeight();
        return height;
    }

    public void notifySelecteState(){
        // Lets the host rebind every row, which runs each result's setters and afterBindViewHolder
        // again.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called before onViewCreated for the listener to be attached.
     */
    public void setOnScrollListener( RecyclerView.OnScrollListener _listener){
        this.scrollListener = _listener;
    }
}
