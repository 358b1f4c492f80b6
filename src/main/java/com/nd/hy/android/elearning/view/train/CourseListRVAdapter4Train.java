/*
 * Displays a train's course list in a RecyclerView, with one row per course plus one trailing
 * spacer row. The owner pushes the list, the train item id and the TrainInfo through the three
 * setters, then notifies the adapter. onCreateViewHolder and getItemViewType agree on type 0 for
 * the spacer and 1 for course rows. Each CourseViewHolder bind chooses between a study-progress
 * layout and a description layout from the train's enroll status, and loads the course logo with
 * Glide. It also attaches a click listener that opens the course through EleCourseStudyLauncher
 * using the shared targetId and trainInfo.
 */
package com.nd.hy.android.elearning.view.train;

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
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 选修课和必修课的相同显示Adapter
 */
public class CourseListRVAdapter4Train extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Course rows in display order. setData may replace the list with null, which getItemCount and
     * isEmptySpace treat as an empty list.
     */
    private List<CoursesItem> courses = new ArrayList<>();

    /**
     * -1 means no train item id has been set, and CourseItemClickListener ignores clicks while it
     * stays -1.
     */
    private int targetId = -1;
    private TrainInfo trainInfo;
    private Context context;

    public CourseListRVAdapter4Train(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference without notifying, so the caller calls
     * notifyDataSetChanged afterwards, as the fragment does.
     */
    public void setData(List<CoursesItem> messages) {
        this.courses = messages;
    }

    /**
     * The Integer is unboxed into the int field and later turned into a string when a course is
     * opened.
     */
    public void setTargetId(Integer itemId) {
        this.targetId = itemId;
    }

    public void setTrainInfo(TrainInfo trainInfo) {
        this.trainInfo = trainInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rvHolder = null;
        View view = null;
        // Type 0 is the trailing spacer and type 1 a course row; any other value, which
        // getItemViewType never returns, throws.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            rvHolder = new EmptySpaceViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_intro_course,
                    parent, false);
            rvHolder = new CourseViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType
                    + " + make sure your using types correctly");
        }
        return rvHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptySpace(position) ? 0 : 1;
    }

    /**
     * The spacer sits at the index just past the last course. With 3 courses, positions 0–2 are
     * courses and 3 is the spacer; with a null list, position 0 is the spacer.
     */
    private boolean isEmptySpace(int position) {
        return position == (null == courses ? 0 : courses.size());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer holders need no data, so only course rows are bound. Here position is always
        // below courses.size(), because the spacer takes the last index.
        if (holder instanceof CourseViewHolder) {
            CourseViewHolder itemViewHolder = (CourseViewHolder) holder;
            CoursesItem coursesItem = courses.get(position);
            itemViewHolder.bind(coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the spacer row.
        return null == courses ? 1 : courses.size() + 1;
    }

    class EmptySpaceViewHolder extends RecyclerView.ViewHolder {
        public EmptySpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        ImageView logo;
        TextView title;
        TextView descText;
        TextView totalHourText;

        ImageView requireLogo;

        LinearLayout totalHourLayout;

        // 学习进度条
        ProgressBar progressBar;

        // 学习进度百分比
        TextView statusText;

        public CourseViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.rl_job_intro_course_container);

            logo = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            requireLogo = (ImageView) itemView.findViewById(R.id.iv_job_logo_require);
            title = (TextView) itemView.findViewById(R.id.tv_job_title);

            totalHourLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_total_hour);
            // These optional parts start hidden, and setStudyMode shows one set of them once bind
            // knows the enroll status.
            totalHourLayout.setVisibility(View.GONE);

            descText = (TextView) itemView.findViewById(R.id.tv_job_intro_course_desc);
            descText.setVisibility(View.GONE);
            totalHourText = (TextView) itemView.findViewById(R.id.tv_course_total_hour);

            statusText = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);
            statusText.setVisibility(View.GONE);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_job_intro_course_progress);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Reassigns the listener, title, badge and logo on every call, because holders are
         * recycled between courses.
         */
        public void bind(final CoursesItem coursesItem) {
            //设置容器
            container.setOnClickListener(new CourseItemClickListener(coursesItem));
            // 设置标题
            title.setText(coursesItem.getTitle());
            //  设置是否是必修课
            if (coursesItem.getCourseType() == 0) {
                requireLogo.setVisibility(View.VISIBLE);
            } else {
                // Any other course type hides the badge, so a recycled row doesn't keep it.
                requireLogo.setVisibility(View.GONE);
            }

            // With no TrainInfo, neither mode is applied, so the row keeps the visibility left by
            // the constructor or by its previous bind.
            if (trainInfo != null) {
                // 仅在报名状态为 2 或 3 时展示学习进度
                if (trainInfo.getEnrollStatus() == 3 || trainInfo.getEnrollStatus() == 2) {
                    setStudyMode(true);

                    // 设置学习进度
                    if (progressBar != null) {
                        // 设置进度 setProgress(int)
                        if (coursesItem.getTotalHour() == 0D) {
                            // A total of zero hours would mean dividing by zero, so progress is
                            // set to 0 instead.
                            progressBar.setProgress(0);
                        } else {
                            // Percent of hours studied, truncated by the int cast: 3 of 4 hours
                            // gives 75, while 1.5 of 4 gives 37.5 and shows 37.
                            double process = 100 * coursesItem.getUserHour() / coursesItem.getTotalHour();
                            progressBar.setMax(100);
                            progressBar.setProgress((int) process);

                        }
                    }
                    // 学时进度详情
                    String period = String.format(context.getString(R.string.ele_course_item_period_progress),
                            coursesItem.getUserHour(), coursesItem.getTotalHour());
                    statusText.setText(period);
                } else {

                    // Any other enroll status shows the description and the total-hour text
                    // instead of the progress bar.
                    setStudyMode(false);
                    descText.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descText, 2));

                    //设置描述
                    TextUtil.setTextView(context, descText, coursesItem.getDescription());

                    //总学时
                    String totalPeriodDesc = String.format(context.getString(R.string.ele_course_item_period_total), coursesItem.getTotalHour());
                    totalHourText.setText(totalPeriodDesc);

                }
            }

            //设置logo url
            String imgUrl = coursesItem.getLogoUrl();

            // A null URL skips Glide and falls back to the default image.
            if (imgUrl != null) {
                String sizedImgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
                Glide.with(context)
                        .load(sizedImgUrl)
                        .placeholder(R.drawable.ele_default_2)
                        .crossFade().into(logo);
            } else {
                // Clearing cancels any Glide request still pending for this recycled ImageView, so
                // an earlier course's logo can't replace the default afterwards.
                Glide.clear(logo);
                logo.setImageResource(R.drawable.ele_default_2);
            }
        }

        /**
         * true shows the progress bar and hour status, false shows the description and total-hour
         * block; the two sets are never visible together.
         */
        private void setStudyMode(boolean b) {
            if (b) {
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.GONE);
                totalHourLayout.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                totalHourLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Keeps its own course so each row opens the course it was bound with, while targetId and
     * trainInfo are read from the adapter at click time.
     */
    class CourseItemClickListener implements View.OnClickListener {

        public CoursesItem course;

        public CourseItemClickListener(CoursesItem courseItem) {
            course = courseItem;
        }

        @Override
        public void onClick(View v) {
            // Nothing opens until setTargetId has supplied an id. The cast requires the adapter to
            // have been built with an Activity as its context.
            if (targetId != -1 && null != course) {
                EleCourseStudyLauncher.goFromTrain(
                        (Activity) context,
                        ElearningDataModule.PLATFORM.getProjectId(),
                        targetId + "",
                        course.convertPlatformCourse(),
                        0,
                        trainInfo
                );
            }
        }
    }
}
