/*
 * Shows the current user's questions in a child QaListFragment under a pull-to-refresh layout,
 * with a radio group that filters by answer state. afterCreate binds the views first, then
 * attaches or reuses the list fragment, then wires the listeners, because the later steps use the
 * bound views. A swipe and a changed filter both call remoteData, which reloads the list with the
 * isAccepted filter. The list fragment in turn reads and drives the spinner through isRefreshing
 * and setRefresh.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

/**
 * 我的提问
 */
public class MyQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RadioGroup.OnCheckedChangeListener, QaListFragment.OnRefreshListener {
    private SwipeRefreshLayout mSrlQa;
    private RadioGroup mRgSort;
    private FrameLayout mFlList;
    @Restore("target_id")
    private String targetId;
    private QaListFragment listFragment;
    /**
     * Tri-state filter: null means all, false means unsolved, true means solved.
     */
    private Boolean isAccepted;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_my_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initFragment();
        initEvent();
    }

    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
        mRgSort.setOnCheckedChangeListener(this);

    }

    private void initFragment() {
        // Reuses a fragment the child manager already holds in the container, for example after
        // the host is recreated, so a second list is not built.
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            listFragment = QaListFragment.newInstance(targetId, 2, null, true);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_list, listFragment)
                .commit();
        // Registers this fragment so the list can read and set the swipe spinner state.
        listFragment.setRefreshListener(this);

    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        mRgSort = (RadioGroup) getView().findViewById(R.id.ele_qa_rg_mine_type);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mSrlQa.setColorSchemeResources(R.color.color14);

    }

    public static MyQuestionFragment newInstance(String targetId) {
        MyQuestionFragment newFragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public boolean isRefreshing() {
        return mSrlQa.isRefreshing();
    }

    @Override
    public void setRefresh(boolean refresh) {
        mSrlQa.setRefreshing(refresh);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each branch returns early when the chosen filter equals the current one, so checking the
        // same option again causes no reload; for example, checking all while isAccepted is
        // already null does nothing.
        if (checkedId == R.id.ele_qa_rb_all) {
            if (isAccepted == null) {
                return;
            }
            isAccepted = null;
        } else if (checkedId == R.id.ele_qa_rb_unslove) {
            // The null test comes first so the Boolean is never unboxed while null.
            if (isAccepted == null || isAccepted == true) {
                isAccepted = false;
            } else {
                return;
            }
        } else if (checkedId == R.id.ele_qa_rb_has_solved) {
            if (isAccepted == null || isAccepted == false) {
                isAccepted = true;
            } else {
                return;
            }
        } else {
            // Ids other than the three filter buttons are ignored.
            return;
        }
        remoteData();
    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    private void remoteData() {
        listFragment.refreshData(2, isAccepted, null);
    }
}
