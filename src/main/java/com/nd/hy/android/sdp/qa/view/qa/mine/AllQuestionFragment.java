/*
 * One Q&A centre tab. A swipe-to-refresh layout wraps a child QaListFragment that lists questions
 * of one scope for the target. Subclasses only change the scope (3 for answered, 6 for followed)
 * and reuse withTarget. The list fragment reports back through OnRefreshListener to read and drive
 * the refresh spinner.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

/** The Q&A centre's tab of all questions of the target (scope 1). */
public class AllQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        QaListFragment.OnRefreshListener {
    /**
     * Restored from the "target_id" argument that withTarget sets.
     */
    @Restore("target_id")
    String targetId;
    private SwipeRefreshLayout refreshLayout;
    private QaListFragment listFragment;

    public static AllQuestionFragment newInstance(String targetId) {
        return withTarget(new AllQuestionFragment(), targetId);
    }

    /**
     * Generic, so each subclass gets back its own type with the same argument.
     */
    static <F extends AllQuestionFragment> F withTarget(F fragment, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The question scope the tab lists. */
    protected int getQuestionType() {
        // Sent both when the list is created and on every refresh, so one override changes both.
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_question_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // getView() is used directly, so this runs only after the view exists.
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        refreshLayout.setOnRefreshListener(this);
        // After recreation the child fragment manager already holds the list, and reusing it
        // avoids a second copy.
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            // The last two arguments are null and true, passed as they stand.
            listFragment = QaListFragment.newInstance(targetId, getQuestionType(), null, true);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        }
        // Set on every creation, since a reused list fragment would otherwise hold a callback to
        // the old parent.
        listFragment.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the same scope, with both other filters null.
        listFragment.refreshData(getQuestionType(), null, null);
    }

    @Override
    public boolean isRefreshing() {
        // Lets the list fragment avoid starting a second load while the spinner is already
        // showing.
        return refreshLayout.isRefreshing();
    }

    @Override
    public void setRefresh(boolean refresh) {
        // The list fragment calls this to stop the spinner when loading ends.
        refreshLayout.setRefreshing(refresh);
    }
}
