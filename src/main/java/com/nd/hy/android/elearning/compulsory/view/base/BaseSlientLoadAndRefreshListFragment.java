/*
 * Shows a list whose rows come from a local loader, while the server request only reports the
 * total count of items. afterCreate runs setPageSize, initView, showLoading, initLocalData and
 * remoteData in that order, because the view setup must exist before any state is shown. Loader
 * results arrive in onUpdate and become the adapter's rows. The empty or network-error tip appears
 * only once both the loader (loadFinished) and the request (reqFinished) are done and the loader's
 * list is empty. Scrolling near the end requests the next page, and a "no more" marker row is
 * appended once every counted item is in the list.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 静默加载刷新控件，网络请求在此根 Fragment 进行，子类Fragment 只负责UI显示 item显示的BaseData 对象自己封装
 */
public abstract class BaseSlientLoadAndRefreshListFragment<T, V> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, IUpdateListener<List<V>> {

    /**
     * 是否启用滚动加载 默认启用
     */
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /**
     * 是否启用下拉刷新 默认启用
     */
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public final String TAG = this.getClass().getSimpleName();

    protected RecyclerView mRecyclerView;

    protected CommonRcvAdapter<T> mAdapter;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The loader's last list, sorted by the subclass; the empty tip checks this list, not the
     * adapter's rows.
     */
    protected List<V> mDataList = new ArrayList<V>();

    /**
     * The adapter's rows: any rows kept from earlier updates, then the rows of the latest loader
     * list, then the optional "no more" marker.
     */
    protected List<T> mDataBaseList = new ArrayList<T>();

    /**
     * The rows made from the latest loader list; onUpdate removes them from mDataBaseList before
     * adding the new ones.
     */
    protected List<T> mDataBaseContentList = new ArrayList<T>();

    /**
     * The server's total count; it drives both the load-more test and the "no more" marker.
     */
    protected int totalCount;

    /**
     * 无更多数据的压位 子类需要设置数据
     */
    public T dataHasNoMoreBase;

    /**
     * Zero-based page number; onRefresh resets it, loadMore advances it and rolls it back on
     * failure.
     */
    protected int mPageIndex = 0;
    protected int mPageSize = 50;
    /**
     * 请求结束标志位,用于判断无连接情况展示逻辑
     */
    protected boolean loadFinished = false;
    protected boolean reqFinished = false;
    /**
     * Failures since the last remoteData; while above zero, the empty tip shows the network error
     * even when called with false.
     */
    protected int mReqConError = 0;
    //EmptyTip控件
    protected ProgressBar mPbEmptyLoader;
    protected TextView mTvEmpty;
    protected TextView mTvRetry,mTvEmptyJump;
    protected ImageView mIvStatus;
    protected RelativeLayout mVgEmptyContainer;

    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_load_and_refresh_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setPageSize();
        initView();
        showLoading();
        initLocalData();
        remoteData();
    }

    /**
     * 子类重写此方法可以重新定义一页显示的内容大小, 每次请求多少数据
     */
    protected void setPageSize() {
    }

    /**
     * 获取服务器数据
     */
    protected void remoteData() {
        // Both are reset first so the empty tip waits for this request and forgets earlier
        // failures.
        reqFinished = false;
        mReqConError = 0;
        Observable<Integer> totalObservale = getRequestObservable(mPageIndex, mPageSize);
        // With a null observable nothing is requested and reqFinished stays false, so showEmptyTip
        // shows nothing.
        if (totalObservale != null) {
            bindLifecycle(totalObservale).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer count) {
                            reqFinished = true;
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // A null count leaves totalCount as it was.
                            if (count != null) {
                                totalCount = count;
                                // A count of 0 shows the empty tip only if the loader has also
                                // finished with an empty list.
                                if (totalCount <= 0) showEmptyTip(false);
                            }
                        }
                    }
                    , new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            reqFinished = true;
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mReqConError++;
                            showEmptyTip(true);
                        }
                    });
        }
    }

    /**
     * 返回空数据时显示的图片ID
     */
    protected int getEmptyDrawableId() {
        return R.drawable.general_not_icon_elearning;
    }

    /**
     * 返回空数据时显示的文字
     */
    protected int getEmptyStringId() {
        return R.string.ele_f_no_info;
    }

    /**
     * 空页面跳转显示文字
     */
    protected int getEmptyJumpStringId() {
        return R.string.ele_f_start_right_now;
    }

    protected void initView() {
        // These ids must exist in the layout; showLoading and showEmptyTip use these views without
        // null checks for most of them.
        mRecyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.swipe_refresh);
        mPbEmptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        mTvEmpty = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        mTvEmptyJump = (TextView)getViewWithoutButterKnife(R.id.tv_empty_jump);
        mTvRetry = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        mIvStatus = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        mVgEmptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);

        // The marker is made here, before any onUpdate, so the removal and identity checks against
        // it work.
        dataHasNoMoreBase = genNoMoreBaseData();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(isEnableRefresh());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // 初始化滑动至底部时的加载更多
        if (isEnableLoadMore()) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int scrollState;
                int lastVisiblePosition;
                int itemCount;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                    if (isEnableLoadMore() && newState == RecyclerView.SCROLL_STATE_IDLE) {// 列表已经停止滚动了
                        // 停止滚动后判断是否需要在末尾添加无更多数据的条目
                        addHasMoreWhenNeeded();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Example with 50 per page and a total of 120: 50 rows shown and page 0 gives
                    // 1*50 <= 120, so page 1 loads. Then 100 rows and page 1 gives 2*50 <= 120, so
                    // page 2 loads. At page 2, 3*50 > 120, so loading stops.
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    itemCount = mAdapter.getItemCount();
                    //lastVisiblePosition >= itemCount - 4 表示剩下4个item自动加载
                    //dy>0 表示向下滑动 dy < 0 表示向上滑动 只有在向下滑动并且确实加载出来的内容不够才触发 加载更多
                    if (lastVisiblePosition >= itemCount - 4
                            && itemCount - 4 >= 0 && dy > 0
                            && totalCount > itemCount
                            && (mPageIndex + 1) * mPageSize <= totalCount
                            && loadingMore == false
                            ) {
                        loadMore();
                    }
                }
            });
        }

        // The list is cleared before the adapter is made, so the adapter starts with no rows.
        mDataBaseList.clear();
        mAdapter = getAdapter(mDataBaseList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Set while a page request is in flight, so further scrolling does not start a second request.
     */
    private boolean loadingMore;

    private void showLoadMoreItem() {
        loadingMore = true;
    }

    private void onLoadMoreFinished() {
        loadingMore = false;
    }


    private void loadMore() {
        showLoadMoreItem();
        // The index moves forward before the request; the error handler moves it back, so the next
        // scroll asks for the same page again.
        mPageIndex += 1;
        Observable<Integer> totalObservale = getRequestObservable(mPageIndex, mPageSize);
        bindLifecycle(totalObservale).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        onLoadMoreFinished();
                        if (count != null) {
                            totalCount = count;
                            if (totalCount <= 0) showEmptyTip(false);
                        }
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadMoreFinished();
                        // The check keeps the index from going below 0.
                        if (mPageIndex > 0) mPageIndex -= 1;
                        mReqConError++;
                        showEmptyTip(true);
                    }
                });
    }


    /**
     * 判断是否显示空数据页面
     * @param isNetError 是否是网络错误
     */
    protected void showEmptyTip(boolean isNetError) {
        // A failure while rows are already shown changes nothing here, because the list must be
        // empty for the tip to appear.
        if (loadFinished && reqFinished &&
                mVgEmptyContainer != null && mPbEmptyLoader != null
                && mTvEmpty != null && mRecyclerView != null
                && (mDataList == null || mDataList.size() == 0)) {
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            // Network case: tapping the text, the retry label or the icon goes through onClick to
            // showLoading and remoteData.
            if(isNetError || mReqConError > 0 ){
                showMessage(getResources().getString(R.string.ele_f_no_connection));
                SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_network_error_1));
                SpannableString errorString = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
                // The second part of the message is drawn at 0.8 size in color4 and appended after
                // the first part.
                errorString.setSpan(new RelativeSizeSpan(0.8f), 0, errorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                errorString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, errorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(errorString);
                mTvEmpty.setText(builder);

                mTvEmpty.setOnClickListener(this);
                mTvEmptyJump.setOnClickListener(null);
                mTvEmptyJump.setVisibility(View.GONE);
                mTvRetry.setVisibility(View.VISIBLE);
                mTvRetry.setOnClickListener(this);
                mIvStatus.setOnClickListener(this);
                mIvStatus.setImageResource(R.drawable.general_not_icon_network);
            }else{
                mTvEmpty.setText(getResources().getString(getEmptyStringId()));
                mTvEmpty.setOnClickListener(null);
                mTvEmptyJump.setVisibility(enableEmptyJump()?View.VISIBLE:View.GONE);
                mTvEmptyJump.setText(getResources().getString(getEmptyJumpStringId()));
                mTvEmptyJump.setOnClickListener(this);
                mTvRetry.setVisibility(View.GONE);
                mTvRetry.setOnClickListener(null);
                mIvStatus.setOnClickListener(null);
                mIvStatus.setImageResource(getEmptyDrawableId());
            }
        }
    }

    /**
     * 是否开启空数据页面的按钮
     */
    protected boolean enableEmptyJump(){
        return false;
    }

    protected void hideLoadingShowData() {
        mVgEmptyContainer.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the container back into its loading state; this is used at start and before each retry.
     */
    protected void showLoading() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mTvRetry.setVisibility(View.GONE);
        mIvStatus.setVisibility(View.GONE);
        mTvEmptyJump.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Only the page index and the request restart; totalCount and the loader's rows stay until
        // new results arrive.
        mPageIndex = 0;
        remoteData();
    }


    /**
     * [子类内可引用]获取数据请求的Observable,结果为数据总数
     *
     * @param pageIndex 页码
     * @param pageSize  每页数量
     * @return Observable<Integer>
     */
    protected abstract Observable<Integer> getRequestObservable(int pageIndex, int pageSize);


    protected void initLocalData() {
        loadFinished = false;
        mDataList.clear();
        // With null callbacks no loader runs and loadFinished stays false, so the empty tip never
        // appears.
        LoaderManager.LoaderCallbacks mLoaderCallbacks = genLoader();
        if (mLoaderCallbacks != null) {
            // restartLoader drops any earlier loader with this id, so each call gives fresh
            // results through onUpdate.
            getLoaderManager().restartLoader(getStaticLoaderId(), null, mLoaderCallbacks);
        }
    }

    /**
     * 本地数据加载的 Loader
     */
    protected abstract LoaderManager.LoaderCallbacks genLoader();

    protected abstract int getStaticLoaderId();

    /**
     * 根据子类的业务，自定义消息的排序行为
     *
     * @param datas
     */
    protected abstract void sortDataList(List<V> datas);

    protected abstract T genBaseData(V data);

    @Override
    public void onUpdate(List<V> datas) {
        // A null list is ignored and loadFinished is left unchanged.
        if (datas != null) {
            loadFinished = true;
            sortDataList(datas);
            mDataList = datas;
            // remove ContentList 之前的留在列表内容不动
            mDataBaseList.removeAll(mDataBaseContentList);
            // Removing the marker lets it be re-added at the end after the new content, if it
            // still applies.
            mDataBaseList.remove(dataHasNoMoreBase);
            // 重新赋值提供给列表内容
            mDataBaseContentList.clear();
            for (V data : mDataList) {
                T dataBase = genBaseData(data);
                mDataBaseContentList.add(dataBase);
            }
            // New content goes after the kept rows; the same list object is handed back to the
            // adapter.
            mDataBaseList.addAll(mDataBaseContentList);
            mAdapter.updateData(mDataBaseList);

            if (mDataList == null || mDataList.size() == 0) {
                showEmptyTip(false);
            } else {
                hideLoadingShowData();
                // The marker check runs after the data is shown, so the row views it measures
                // exist.
                if (isEnableLoadMore()) {
                    addHasMoreWhenNeeded();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three views of the network tip retry the same way.
        if (id == R.id.tv_empty || id == R.id.tv_retry || id == R.id.iv_status) {
            showLoading();
            remoteData();
        } else if (id == R.id.tv_empty_jump) {
            goEmptyJump();
        }
    }

    /**
     * 跳转到空数据页面时执行的操作
     */
    protected void goEmptyJump(){

    }

    protected abstract T genNoMoreBaseData();

    protected abstract CommonRcvAdapter<T> getAdapter(List<T> dataSet);

    protected void addHasMoreWhenNeeded() {
        // This needs more than 3 child views on screen; shorter lists never get the marker.
        if (mRecyclerView != null && mDataBaseList != null && mDataBaseList.size() != 0 && mRecyclerView.getChildCount() > 3) {
            // The marker is added only when the list overflows the screen: either the last child
            // reaches past the bottom, or the first visible row is not row 0.
            if (mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1) == null
                    || mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1).getBottom() > mRecyclerView.getHeight() // 当前列表底部超出
                    || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0// 不在最前面
                    ) {

                // Example: with a total of 120, the marker is added once 120 content rows are
                // held, and not at 100.
                if (mDataBaseContentList.size() == totalCount) { // 已取到的数据等于totalCount 认为没有更多数据
                    // Compares by identity with the marker, so it is never added twice in a row.
                    if (mDataBaseList.get(mDataBaseList.size() - 1) != dataHasNoMoreBase) {// 最后一个不是无更多数据标志时才添加
                        mDataBaseList.add(dataHasNoMoreBase);
                        mAdapter.updateData(mDataBaseList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
