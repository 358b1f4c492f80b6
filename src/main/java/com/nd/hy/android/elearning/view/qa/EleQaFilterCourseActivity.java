/*
 * Lists the courses that can be used as a QA filter, starting with an "all" entry, and reports the
 * chosen course as a sticky bus event before closing. readIntent reads the target id, channel type
 * and current course id, and seeds the list with the "all" item whose id is "0". loadCourses
 * appends the courses from the local database for the "train" and "job" channels, falling back to
 * a network request when no cached row or course list exists. For "other", the "all" item takes
 * the target id instead. The adapter marks the row whose id matches selectedCourseId, and a tap
 * posts that course and finishes.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 过滤条件选择课程
 */
public class EleQaFilterCourseActivity extends BaseEleActivity implements AdapterView.OnItemClickListener {

    private ImageView cancelIcon;

    private TextView centerTitle;

    private ListView courseList;

    private CourseAdapter courseAdapter;

    /**
     * Index 0 is always the "all" item added in readIntent; loaded courses are appended after it,
     * and clicks index into this list by row position.
     */
    private List<CoursesItem> courses = new ArrayList<>();

    /**
     * The intent value replaces this default in readIntent, so the "0" only matters if that line
     * is removed.
     */
    private String selectedCourseId = "0";

    private String selectedCourseTitle;

    private String targetId = "";

    private String channelType = "";

    /**
     * Read once when the activity object is constructed, and used as the first query argument for
     * both local lookups.
     */
    private String userId = BaseEleDataManager.getUserId();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_qa_filter_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: readIntent seeds the "all" item before initViews binds the adapter and
        // before loadCourses appends to the list.
        readIntent();
        initViews();
        loadCourses();
    }

    private void readIntent() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("target_id");
        channelType = intent.getStringExtra("channel_type");
        selectedCourseId = intent.getStringExtra("course_id");
        CoursesItem courseInfo = new CoursesItem();
        courseInfo.setItemId("0");
        courseInfo.setTitle(getString(R.string.ele_qa_filter_course_all));
        courses.add(courseInfo);
    }

    private void initViews() {
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        centerTitle = (TextView) findViewById(R.id.tv_center);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skips finish when the activity is already closing, for example after a row tap.
                if (isFinishing())
                    return;
                finish();
            }
        });
        courseList = (ListView) findViewCall(R.id.ele_qa_filter_course_list);
        courseAdapter = new CourseAdapter();
        courseList.setAdapter(courseAdapter);
        courseList.setOnItemClickListener(this);
    }

    private void loadCourses() {
        // Observable.just with no scheduler runs this body synchronously on the calling thread, so
        // the database queries happen right here. Errors reach the empty handler below and are
        // dropped.
        Observable.just("").subscribe(new Action1<String>() {
            @Override
            public void call(String string) {


                // Argument order must match the column order in each where clause: user_id first,
                // then train_id or item_id.
                String[] args = new String[]{userId, targetId};
                TrainInfo trainInfo;
                ProjectJobInfo jobInfo;

                // Any channel type other than the three handled leaves only the "all" item in the
                // list.
                switch (channelType) {
                    case "train":

                        // 查询本地数据库
                        String whereClause = SelectionUtil.getSelectionByColumns("user_id", "train_id");

                        trainInfo = new Select().from(TrainInfo.class)
                                .where(whereClause, (Object[]) args).executeSingle();
                        // A cached train row counts only if it also has a course list; otherwise
                        // the courses are fetched over the network.
                        if (trainInfo != null && trainInfo.getCourses() != null) {
                            courses.addAll(trainInfo.getCourses());
                        } else {
                            loadTrainCourses();
                        }
                        break;
                    case "job":
                        // 查询本地数据库
                        String conditions = SelectionUtil.getSelectionByColumns("user_id", "item_id");
                        jobInfo = new Select().from(ProjectJobInfo.class)
                                .where(conditions, (Object[]) args).executeSingle();

                        if (jobInfo != null && jobInfo.getCourses() != null) {
                            courses.addAll(jobInfo.getCourses());
                        } else {
                            loadJobCourses();
                        }
                        break;
                    case "other":
                        // For "other", the "all" row reports the target id instead of "0". Its
                        // check mark then shows only when the incoming course id equals the target
                        // id.
                        courses.get(0).setItemId(targetId);
                    break;
                }
                // This refresh covers the synchronous additions; the network paths call
                // notifyDataSetChanged themselves when their data arrives.
                courseAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    private void loadJobCourses() {
        // The trailing true is passed to the job service unchanged. Fetched courses are appended
        // after the "all" item.
        bind(getDataLayer().getJobService().getProjectJob(ElearningDataModule.PLATFORM.getProjectId(),
                targetId, true)).subscribe(new Action1<ProjectJobInfo>() {
            @Override
            public void call(ProjectJobInfo jobInfo) {
                if (jobInfo != null && jobInfo.getCourses() != null) {
                    courses.addAll(jobInfo.getCourses());
                    courseAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Shows the throwable's message in a snackbar; the list keeps only what it already
                // held.
                showSnackBar(throwable.getMessage());
            }
        });
    }

    private void loadTrainCourses() {
        bind(getDataLayer().getTrainService().getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(),
                targetId)).subscribe(new Action1<TrainInfo>() {
            @Override
            public void call(TrainInfo trainInfo) {
                // An answer that is null, or has no course list, leaves the list and display
                // unchanged.
                if (trainInfo != null && trainInfo.getCourses() != null) {
                    courses.addAll(trainInfo.getCourses());
                    courseAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the selection and refreshes, so the check mark moves to the tapped row before the
        // event is posted and the screen closes.
        selectedCourseId = courses.get(position).getItemId();
        selectedCourseTitle = courses.get(position).getTitle();
        courseAdapter.notifyDataSetChanged();
        finishWithCourse(courses.get(position));
    }


    private void finishWithCourse(CoursesItem coursesItem) {
        postCourseFilterEvent(coursesItem);
        finish();
    }

    private void postCourseFilterEvent(CoursesItem coursesItem) {

        // Posted as sticky under this key, which the receiving screen must also use.
        EventBus.postEventSticky("quiz_item_filter_course", coursesItem);
    }


    // ====================
    // Sub Class
    // ====================

    class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes the "all" entry, so it is at least 1 after readIntent.
            return courses.size();
        }

        @Override
        public Object getItem(int i) {
            // onItemClick reads courses by position directly, so the null returned here and the 0
            // item id below are not used there.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when no recycled view is given, and caches its two child views
            // in a ViewHolder stored as the tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.
                        ele_list_item_filter_course, null);
                TextView txtText = (TextView) view.findViewById(R.id.item_choise_course_text);
                ImageView imgSelected = (ImageView) view.findViewById(R.id.item_choise_course_img);
                view.setTag(new ViewHolder(txtText, imgSelected));
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.txtText.setText(courses.get(i).getTitle());

            // 选中标记是否显示
            boolean hasSetState = courses.get(i).getItemId().equals(selectedCourseId);
            // The check mark shows when the row id equals selectedCourseId by string equality. For
            // example, an incoming course id of "0" marks the "all" row.
            viewHolder.imgSelected.setVisibility(hasSetState ? View.VISIBLE : View.GONE);

            return view;
        }
    }

    /**
     * Holds the title and check-mark views of one row, so recycled rows skip repeated view
     * lookups.
     */
    class ViewHolder {
        public TextView txtText;
        public ImageView imgSelected;

        ViewHolder(TextView namespaceText, ImageView selected) {
            txtText = namespaceText;
            imgSelected = selected;
        }
    }

}
