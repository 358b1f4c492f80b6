/*
 * Lists practice exercises and starts one when a row is tapped, in the way chosen by two toggle
 * labels above the list. One label flips listType between launching through MeasureProvider with a
 * MeasureConfig and launching directly through MeasureProblemProvider.responseExam. The other
 * flips measureType between EXERCISE and EXERCISE_BRUSH. Both choices are read only at tap time,
 * so changing them never reloads the list. Loading works through pull-to-refresh plus a first
 * fetch after the views are wired, and each row keeps its exercise id as the title view's tag.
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

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.extra.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.util.List;

import rx.functions.Action1;

public class ExerciseListFragment extends BaseFragment {

    /**
     * The two values listType can hold; the prepare toggle only ever assigns these, and the row
     * click switches on them to pick the launch path.
     */
    public static final int TYPE_HAS_PREPARE = 4;
    public static final int TYPE_NO_PREPARE = 5;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExerciseListAdapter adapter;
    /**
     * Response mode read when a row is tapped; it starts as EXERCISE, which matches the label text
     * set in afterCreate.
     */
    private MeasureType measureType = MeasureType.EXERCISE;
    private TextView modeChangeView;
    /**
     * Launch path read when a row is tapped; it starts as TYPE_HAS_PREPARE, which matches the
     * initial label text.
     */
    private int listType = TYPE_HAS_PREPARE;
    private TextView prepareModeView;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment__exercise_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        refreshLayout = (SwipeRefreshLayout) findView(R.id.srl_container);
        recyclerView = (RecyclerView) findView(R.id.rv_exam);
        adapter = new ExerciseListAdapter(null);

        prepareModeView = (TextView) findView(R.id.tv_mode_change_prepare);
        prepareModeView.setText("有准备页");
        prepareModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap swaps the type and updates the label to match. A value other than the
                // two constants would be left unchanged, but no code assigns one.
                switch (listType) {
                    case TYPE_HAS_PREPARE:
                        listType = TYPE_NO_PREPARE;
                        prepareModeView.setText("无准备页");
                        break;
                    case TYPE_NO_PREPARE:
                        listType = TYPE_HAS_PREPARE;
                        prepareModeView.setText("有准备页");
                        break;
                }
            }
        });

        modeChangeView = (TextView) findView(R.id.tv_mode_change);
        modeChangeView.setText("正常模式");
        modeChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only EXERCISE and EXERCISE_BRUSH are ever assigned here, so each tap toggles
                // between them; any other MeasureType would fall through with no change and no
                // label update.
                switch (measureType) {
                    case EXERCISE:
                        measureType = MeasureType.EXERCISE_BRUSH;
                        modeChangeView.setText("单题模式");
                        break;
                    case EXERCISE_BRUSH:
                        measureType = MeasureType.EXERCISE;
                        modeChangeView.setText("正常模式");
                        break;
                }
            }
        });

        // Pull-to-refresh repeats the same single fetch; the toggles are not reset by a reload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExerciseList();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.hyee_pull_refresh_color_1,
                R.color.hyee_pull_refresh_color_2);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        loadExerciseList();
    }


    private void loadExerciseList() {
        refreshLayout.setRefreshing(true);
        // Fetches one page with the fixed arguments 0 and 200. No call asks for a later page, so
        // each refresh replaces the list with that same page.
        getExamDataLayer().getExamService().getExerciseList(0, 200)
                .compose(this.<ExercisePageResult>transformSchedulers())
                .subscribe(new Action1<ExercisePageResult>() {
                               @Override
                               public void call(ExercisePageResult examList) {
                                   refreshLayout.setRefreshing(false);
                                   showExerciseList(examList);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the message is shown and the spinner stopped; rows
                                // already displayed stay as they were.
                                showMessage(throwable.getMessage());
                                refreshLayout.setRefreshing(false);
                            }
                        });
    }


    private void showExerciseList(ExercisePageResult data) {
        // A null result keeps the current rows. Otherwise the adapter's list is replaced wholesale
        // and every row is redrawn.
        if (data != null) {
            adapter.setExamList(data.getItems());
            adapter.notifyDataSetChanged();
        }
    }


    private class ExerciseItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public ExerciseItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No id has been bound (or the id is null), so there is nothing to launch.
                    if (titleView.getTag() == null) return;
                    switch (listType) {
                        case TYPE_HAS_PREPARE:
                            // Passes the fragment's current measureType, so the mode chosen at tap
                            // time goes into the config.
                            startMeasure(measureType);
                            break;
                        case TYPE_NO_PREPARE:
                            // Goes straight to the response screen without MeasureConfig and asks
                            // it to fetch prepare info itself. EXERCISE_BRUSH maps to BRUSH and
                            // any other measureType maps to NORMAL; for example, tapping after one
                            // mode toggle sends BRUSH.
                            MeasureProblemProvider.responseExam(getContext(), new MeasureProblemConfig.Builder()
                                    .setNeedGetPrepareInfo(true)
                                    .setExamId((String) titleView.getTag())
                                    .setMeasureModuleType(MeasureModuleType.EXERCISE)
                                    .setMeasureResponseType(measureType == MeasureType.EXERCISE_BRUSH
                                            ? MeasureResponseType.BRUSH : MeasureResponseType.NORMAL)
                                    .build());
                            break;
                    }
                }
            });
        }

        /**
         * The parameter shadows the fragment field of the same name; the only caller passes that
         * field.
         */
        private void startMeasure(MeasureType measureType) {
            MeasureConfig measureConfig = new MeasureConfig.Builder()
                    .setMeasureId((String) titleView.getTag())
                    .setMeasureType(measureType)
                    .build();
            MeasureProvider.startExercise(getContext(), measureConfig);
        }

        public void bindData(ExamInfo data) {
            titleView.setText(data.getTitle());
            // The listener created in the constructor reads this tag, so the id must be set on
            // every bind for recycled holders to launch the right exercise.
            titleView.setTag(data.getId());
        }
    }


    private class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseItemHolder> {
        private List<ExamInfo> examList;

        public ExerciseListAdapter(List<ExamInfo> items) {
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
            // within the range given by getItemCount.
            return getExamList() == null ? null : getExamList().get(position);
        }

        @Override
        public ExerciseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExerciseItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ExerciseItemHolder holder, int position) {
            holder.bindData(getItem(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so nothing is bound before the first successful load.
            return getExamList() == null ? 0 : getExamList().size();
        }
    }

}
