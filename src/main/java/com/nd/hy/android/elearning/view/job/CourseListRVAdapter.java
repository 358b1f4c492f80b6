/*
 * Lists a job's courses in a RecyclerView and adds one blank footer row after the last course. The
 * activity supplies the course list, the job and the target id through setters, and must notify
 * the adapter itself afterwards. When the job shown is the user's current job, each row shows
 * study progress: a progress bar and an hours status line. For any other job, each row shows the
 * description and total hours instead. Tapping a row opens course study, but only after a target
 * id has been set.
 */
package com.nd.hy.android.elearning.view.job;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses two view types: 0 for the blank footer and 1 for a course row. getItemViewType,
 * onCreateViewHolder and getItemCount must stay in step on this mapping.
 */
public class CourseListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * May be replaced by null through setData; then the adapter shows only the footer row.
     */
    private List<CoursesItem> courses = new ArrayList<>();
    private Context context;
    /**
     * -1 means no target is set, and CourseClickListener ignores clicks until a real id arrives.
     */
    private int targetId = -1;
    private ProjectJobInfo jobInfo;

    public CourseListRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the list reference and never calls notifyDataSetChanged, so the list redraws only
     * when the caller notifies the adapter.
     */
    public void setData(List<CoursesItem> messages) {
        courses = messages;
    }

    public void setTargetId(Integer itemId){
        targetId = itemId;
    }

    public void setJobInfo(ProjectJobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 comes from isFooterPosition. Any value other than 0 or 1 throws, because
        // getItemViewType produces no other value.
        if(viewType == 0){ //列表末尾的空白占位布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptyViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_intro_course, parent, false);
            holder = new CourseViewHolder(view);
        } else{
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? 0 : 1;
    }

    private boolean isFooterPosition(int position) {
        // With n courses the footer sits at index n, one past the last course. A null list makes
        // every position the footer.
        return courses == null || position == courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders need no binding, and courses.get is reached only for course rows, whose
        // position is always below courses.size().
        if(holder instanceof CourseViewHolder){
            CourseViewHolder itemViewHolder = (CourseViewHolder) holder;
            CoursesItem coursesItem = courses.get(position);
            itemViewHolder.bindCourse(coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the course count for the footer. Three courses give 4 rows, and a
        // null list gives 1.
        return (courses  == null) ? 1 : courses.size() + 1;
    }


    class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder{

          ImageView logoView;
          TextView titleView;
          TextView descView;
          TextView totalHourView;
          TextView hourStatusView;
          ProgressBar progressBar;
          LinearLayout hourContainer;
          RelativeLayout containerLayout;

        /**
         * All progress and hour views start hidden, and bindCourse later shows one set of them
         * through setSelectedState.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_job_intro_course_container);
              logoView = (ImageView) itemView.findViewById(R.id.iv_job_logo);
              titleView = (TextView) itemView.findViewById(R.id.tv_job_title);
              hourContainer = (LinearLayout) itemView.findViewById(R.id.ll_course_total_hour);
              hourContainer.setVisibility(View.GONE);
              descView = (TextView) itemView.findViewById(R.id.tv_job_intro_course_desc);
              descView.setVisibility(View.GONE);
              totalHourView = (TextView) itemView.findViewById(R.id.tv_course_total_hour);
              hourStatusView = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);
              hourStatusView.setVisibility(View.GONE);
              progressBar = (ProgressBar) itemView.findViewById(R.id.pb_job_intro_course_progress);
              progressBar.setVisibility(View.GONE);

        }

        public void bindCourse(CoursesItem coursesItem){
            // A new listener is attached on each bind, so a recycled holder opens the course it
            // currently shows.
            containerLayout.setOnClickListener(new CourseClickListener(coursesItem));
            titleView.setText(coursesItem.getTitle());

            // Without job info or a job item id, only the click target, title and logo are
            // updated, and the hour views keep their current visibility.
            if(jobInfo != null && jobInfo.getItemId() != null){
                // Compares the shown job's numeric id with the current job's string id.
                // Integer.parseInt throws NumberFormatException if that string is not a number.
                if(jobInfo.getCurrentJob() != null && jobInfo.getCurrentJob().getItemId() != null && jobInfo.getItemId() == Integer.parseInt(jobInfo.getCurrentJob().getItemId())){
                    setSelectedState(true);
                    if(progressBar != null){
                        // Guards against dividing by zero when a course has no hours, leaving the
                        // bar at 0.
                        if(coursesItem.getTotalHour() == 0){
                            progressBar.setProgress(0);
                        }else {
                            // Percentage of hours done, truncated when cast: userHour 3 of
                            // totalHour 8 gives 300.0 / 8 = 37.5, and the bar shows 37 of 100.
                            double progress = (coursesItem.getUserHour() * 100.0) / (coursesItem.getTotalHour());
                            progressBar.setMax(100);
                            progressBar.setProgress((int) progress);
                        }
                    }
                    hourStatusView.setText(String.format(context.getString(R.string.ele_train_course_hour_status), String.valueOf(coursesItem.getUserHour()), String.valueOf(coursesItem.getTotalHour())));
                }else{
                    setSelectedState(false);
                    descView.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descView, 2));
                    TextUtil.setTextView(context, descView, coursesItem.getDescription());
                    totalHourView.setText(String.format(context.getString(R.string.ele_course_total_hour), String.valueOf(coursesItem.getTotalHour())));
                }
            }
            // The logo URL is first passed through ImageSizeUtil for the item size, and Glide
            // shows the default drawable while it loads.
            String imgUrl = ImageSizeUtil.getItemImageUrl(context, coursesItem.getLogoUrl());
            Glide.with(context).load(imgUrl).placeholder(R.drawable.ele_default_2)
                    .crossFade().into(logoView);
        }

        private void setSelectedState(boolean hasSelected){
            // The two states are mutually exclusive. Selected shows progress and status.
            // Unselected shows description and total hours.
            if(hasSelected){
                progressBar.setVisibility(View.VISIBLE);
                hourStatusView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
                hourContainer.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.GONE);
                hourStatusView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                hourContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    class CourseClickListener implements View.OnClickListener{
        public CoursesItem courseItem;

        public CourseClickListener(CoursesItem courseItem) {
            this.courseItem = courseItem;
        }

        @Override
        public void onClick(View v) {
            // The Activity cast requires the adapter's context to be an Activity when a course is
            // opened. The target id is passed as a string.
            if(targetId != -1 && courseItem != null){
                EleCourseStudyLauncher.goFromJob(((Activity) context), ElearningDataModule.PLATFORM.getProjectId(), "" + targetId, courseItem.convertPlatformCourse(), 0, jobInfo);
            }
        }
    }
}
