/*
 * Shows the course tab of a train detail page, reading the train id from the launching activity's
 * intent. On resume, and only when the cached user id is missing or has changed, it restarts a
 * TrainInfo loader that reports back through onUpdate, and also requests the train info from the
 * train service. onUpdate feeds bindView, which filters the courses by enroll status and hands the
 * list, item id and TrainInfo to CourseListRVAdapter4Train, or else shows the empty view. An
 * event_train_info_update event stores the new TrainInfo and requests the train info again.
 */
package com.nd.hy.android.elearning.view.train;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 参训详情－课程列表
 */
public class EleTrainIntroCourseFragment extends BaseStudyTabFragment implements IUpdateListener<TrainInfo> {
    public static final String TAG = EleTrainIntroCourseFragment.class.getSimpleName();

    /**
     * Static, so every instance of this fragment restarts the same loader id on each user change.
     */
    private static final int LOADER_ID = genLoaderId();

    private RecyclerView recyclerView;
    private CourseListRVAdapter4Train adapter;
    private LinearLayoutManager layoutManager;
    private EmptyView emptyView;

    /** 选修课／必修课列表 */
    private List<CoursesItem> courses = new ArrayList<>();

    private ArrayList<BaseStudyTabFragment> tabFragments = new ArrayList<>();
    private TrainInfo trainInfo;

    /** 缓存的用户id */
    private String userId;

    @Restore("train_id")
    private String mTrainId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_job_intro_course;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadTrainId();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        String changeUserId = BaseEleDataManager.getUserId();
        // Reloading only on the first resume or after a user switch stops a return to this tab
        // from refetching. The loader's listener is this fragment, so its results arrive in
        // onUpdate.
        if(this.userId == null || !this.userId.equals(changeUserId)) {
            this.userId = changeUserId;
            getLoaderManager().restartLoader(LOADER_ID, null, EleLoaderFactory.createTrainInfoLoader(this.userId, mTrainId, this));
            loadTrainInfo();
        }
    }

    private void loadTrainId() {
        // Overwrites mTrainId from the activity intent each time the fragment is created.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
    }

    @ReceiveEvents(name = {"event_train_info_update"})
    private void onTrainInfoChanged(TrainInfo trainInfo) {
        // Only stored here; the list is redrawn when bindView runs again, as from onUpdate.
        this.trainInfo = trainInfo;
        loadTrainInfo();
    }

    private void loadTrainInfo() {
        bindLifecycle(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId)).subscribe(new Action1<TrainInfo>() {
            @Override
            public void call(TrainInfo trainInfo) {
                onTrainInfo(trainInfo);
            }

            public void onTrainInfo(TrainInfo job) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                // Appending an empty string turns a null message into the text null. The empty
                // view is hidden on failure.
                Log.e(TAG, throwable.getMessage() + "");
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    public void bindView(TrainInfo trainInfo){

        try{

            this.trainInfo = trainInfo;

            // Does nothing before initViews has created the adapter.
            if (adapter != null){
                if (trainInfo != null && trainInfo.getCourses() != null && trainInfo.getCourses().size() > 0 ){

                    emptyView.setVisibility(View.GONE);
                    this.courses = filterCourses(trainInfo);

                    // Filtering can leave nothing, for example enroll status 2 with no chosen
                    // courses. The adapter isn't updated then, so its earlier rows stay behind the
                    // empty view.
                    if (courses == null || courses.isEmpty()) {
                        emptyView.setTvHintText(R.string.ele_course_list_empty);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setData(courses);
                        // Unboxed into the adapter's int targetId, which must not be -1 for course
                        // clicks to open anything.
                        adapter.setTargetId(trainInfo.getItemId());
                        adapter.setTrainInfo(trainInfo);
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    emptyView.setTvHintText(R.string.ele_course_list_empty);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取课程列表
     */
    private List<CoursesItem> filterCourses(TrainInfo trainInfo) {
        // Statuses -1, 0, 1 and 4 list every course. Any other status, such as 2 or 3 where the
        // adapter shows progress, keeps only courses with userChooseStatus 1, so 2 chosen out of 5
        // gives two rows.
        if (trainInfo.getEnrollStatus() == -1
                || trainInfo.getEnrollStatus() == 0
                || trainInfo.getEnrollStatus() == 1
                || trainInfo.getEnrollStatus() == 4
                ) {
            return trainInfo.getCourses();

        } else {
            List<CoursesItem> newCourses = new ArrayList<>();
            for(CoursesItem coursesItem : trainInfo.getCourses()) {

                if(coursesItem.getUserChooseStatus() == 1){

                    newCourses.add(coursesItem);
                }
            }
            return newCourses;
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewCall(R.id.rv_job_intro_course_list);

        emptyView = (EmptyView)findViewCall(R.id.ele_job_intro_course_empty);
        emptyView.setLayoutGravity(14);
        emptyView.setLayoutMargin(0,70,0,0);

        adapter = new CourseListRVAdapter4Train(getActivity());
        // Binds a TrainInfo that arrived before the views existed.
        if (trainInfo != null){
            bindView(trainInfo);
        }

        // The adapter keeps its own reference, so resetting this field doesn't clear a list
        // already shown.
        courses = new ArrayList<>();


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_str_job_course_tab_title;
    }

    @Override
    public void onUpdate(TrainInfo trainInfo) {

        // Null updates are ignored, so the current list stays as it is.
        if (trainInfo != null) {
            try {
                bindView(trainInfo);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
