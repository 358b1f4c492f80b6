/*
 * Shows the exam list as a vertical list of titles that reloads on pull-to-refresh. afterCreate
 * wires the views and then starts the first load. loadExamList fetches from the exam service
 * through the base fragment's scheduler transform and hands the result to the adapter, clearing
 * the refresh spinner on both success and error. Each row keeps its exam id as the title view's
 * tag when it is bound, and a tap reads that tag back to open the prepare screen for that exam.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.extra.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;

import java.util.List;

import rx.functions.Action1;

public class ExamListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExamListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        refreshLayout = (SwipeRefreshLayout) findView(R.id.srl_container);
        recyclerView = (RecyclerView) findView(R.id.rv_exam);
        // Starts with a null list, so getItemCount reports 0 until the first load returns.
        adapter = new ExamListAdapter(null);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExamList();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.hyee_pull_refresh_color_1,
                R.color.hyee_pull_refresh_color_2);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The first load runs only after the refresh listener and adapter are in place, so both
        // the spinner and the result have views to act on.
        loadExamList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadExamList() {
        // The spinner is switched on here as well as by the swipe gesture, so the initial load
        // started from afterCreate also shows it.
        refreshLayout.setRefreshing(true);
        getExamDataLayer().getExamService().getExamList()
                .compose(this.<ExamList>transformSchedulers())
                .subscribe(new Action1<ExamList>() {
                               @Override
                               public void call(ExamList examList) {
                                   refreshLayout.setRefreshing(false);
                                   showExamList(examList);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the throwable's message is shown and the spinner
                                // stopped; the adapter keeps whatever list it already held.
                                showMessage(throwable.getMessage());
                                refreshLayout.setRefreshing(false);
                            }
                        });
    }


    private void showExamList(ExamList examList) {
        // A null result leaves the current rows unchanged. A non-null one replaces the whole list
        // and redraws every row; if its items are null, the list shows zero rows.
        if (examList != null) {
            adapter.setExamList(examList.getItems());
            adapter.notifyDataSetChanged();
        }
    }


    private class ExamItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public ExamItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is null until bindData stores an id, or when the bound item's id is
                    // null; such taps do nothing.
                    if (titleView.getTag() == null) return;
                    ExamPrepareActivity.launch(getActivity(), (String) titleView.getTag());
                }
            });
        }

        public void bindData(ExamInfo data) {
            titleView.setText(data.getTitle());
            // The click listener is created once per holder, so the id lives on the tag to make a
            // tap always use the row currently bound, even after the holder is recycled for
            // another position.
            titleView.setTag(data.getId());
        }
    }


    private class ExamListAdapter extends RecyclerView.Adapter<ExamItemHolder> {
        private List<ExamInfo> examList;

        public ExamListAdapter(List<ExamInfo> items) {
            examList = items;
        }

        public void setExamList(List<ExamInfo> items) {
            examList = items;
        }

        public List<ExamInfo> getExamList() {
            return examList;
        }

        public ExamInfo getItem(int position) {
            // Returns null when no list has been set; otherwise positions come from RecyclerView
            // within 0..getItemCount()-1.
            return getExamList() == null ? null : getExamList().get(position);
        }

        @Override
        public ExamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExamItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ExamItemHolder holder, int position) {
            holder.bindData(getItem(position));
        }

        @Override
        public int getItemCount() {
            return getExamList() == null ? 0 : getExamList().size();
        }
    }
}
