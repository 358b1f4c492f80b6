/*
 * Supplies the task rows to a header/footer RecyclerView adapter. getItemViewType returns each
 * task's task type, getViewHolder picks a layout from that type, and populateViewHolder binds the
 * row according to the holder class it received. Types 1 to 3 use the running-task layout with a
 * progress bar, and type 4 uses the ended-task layout with a pass or fail icon. Any other type
 * gets a hidden running-task row. Both binders fill in the title, deadline, required or elective
 * label, category label and frequency from StudyTaskInfo and its TaskDetailInfo. They then tag the
 * row with its task for the shared click listener.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskListInterMediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {


    /**
     * One flag per task position. resetDataLoaded keeps the flags of positions that still exist
     * when the list changes size.
     */
    private boolean[] loadedFlags;
    private FragmentActivity activity;
    /**
     * Starts as an empty list so that counts work before setData. setData may set it to null,
     * which getItemCount treats as zero rows.
     */
    private List<StudyTaskInfo> taskInfos;
    /**
     * Shared by every row. The handler finds its task through the root view's tag, which both
     * binders set.
     */
    private View.OnClickListener itemClickListener;


    public TaskListInterMediary(FragmentActivity activity, View.OnClickListener onItemClickListener) {
        this.activity = activity;
        taskInfos = new ArrayList<>();
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show in rebound rows. A
     * null list yields a zero-length flag array.
     */
    public void setData(List<StudyTaskInfo> studyTaskInfos) {
        this.taskInfos = studyTaskInfos;
        resetDataLoaded(taskInfos == null ? 0 : taskInfos.size());
    }


    /**
     * Copies the old flags into a new array of the given size, up to the shorter of the two
     * lengths. Old length 5 and size 3 keeps flags 0 to 2. Old length 2 and size 4 keeps flags 0
     * and 1, and positions 2 and 3 start false. On the first call there is nothing to copy, so all
     * flags are false.
     */
    protected void resetDataLoaded(int size) {
        boolean[] newFlags = new boolean[size];
        if (loadedFlags == null) {
            loadedFlags = newFlags;
        } else {
            if (loadedFlags.length <= size) {
                for (int i = 0; i < loadedFlags.length; i++) {
                    newFlags[i] = loadedFlags[i];
                }
            } else if (loadedFlags.length > size) {
                for (int i = 0; i < size; i++) {
                    newFlags[i] = loadedFlags[i];
                }
            }

            loadedFlags = newFlags;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // The type here is the task type returned by getItemViewType, so task types 1, 2 and 3
        // share the running-task layout.
        if (type == WEEKYTASK || type == LEARNINGTASK || type == TODAYTASK) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ele_f_list_item_week_task, viewGroup, false);
            holder = new SimpleViewHolderForWeekTask(v);
        } else if (type == ENDTASK) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ele_f_list_item_task_over, viewGroup, false);
            holder = new SimpleViewHolderForOverTask(v);
        } else {
            // Unknown types still get a week-task holder, so populateViewHolder binds it like any
            // other row. The row itself is hidden with GONE.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ele_f_list_item_week_task, viewGroup, false);
            v.setVisibility(View.GONE);
            holder = new SimpleViewHolderForWeekTask(v);
        }

        return holder;
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, not by view type, so the hidden rows created for unknown
        // types also go through bindWeekTaskHolder.
        if (viewHolder instanceof SimpleViewHolderForWeekTask) {
            bindWeekTaskHolder((SimpleViewHolderForWeekTask) viewHolder, position);
        } else if (viewHolder instanceof SimpleViewHolderForOverTask) {
            bindOverTaskHolder((SimpleViewHolderForOverTask) viewHolder, position);
        }
    }


    /**
     * Fills an ended-task row. When the task or its detail is null nothing is written, so a
     * recycled row keeps the text, tag and listener from its previous bind.
     */
    private void bindOverTaskHolder(SimpleViewHolderForOverTask holder, int position) {
        StudyTaskInfo studyTaskInfo = taskInfos.get(position);
        if (studyTaskInfo != null) {
            TaskDetailInfo taskDetailInfo = studyTaskInfo.getTaskDetailInfo();
            if (taskDetailInfo != null) {
                if (StringUtil.isBlank(taskDetailInfo.getTitle())) {
                    holder.taskName.setText("");
                } else {
                    holder.taskName.setText("" + taskDetailInfo.getTitle().trim());
                }


                // A type 1 entry shows the deadline, labels, result icon and frequency. Any other
                // type hides the detail block and the icon and shows only the finished course
                // count.
                if (studyTaskInfo.getType() == 1) {//任务的话
                    holder.container.setVisibility(View.VISIBLE);
                    // A blank end time hides the time line. Otherwise it is trimmed, formatted to
                    // year-month-day-hour-minute and put into the ended-time string.
                    if (StringUtil.isBlank(taskDetailInfo.getTimeLimitEnd())) {
                        holder.taskTime.setText("");
                        holder.taskTime.setVisibility(View.GONE);
                    } else {
                        holder.taskTime.setVisibility(View.VISIBLE);
                        String message = String.format(activity.getString(R.string.ele_f_task_over_time), TimeFormat.formatToYmdhm(taskDetailInfo.getTimeLimitEnd().trim()));
                        holder.taskTime.setText(message);
                    }

                    if (taskDetailInfo.getRequireType() == 1) {//必修课
                        holder.requireType.setVisibility(View.VISIBLE);
                        holder.requireType.setText(activity.getString(R.string.ele_f_required_course));
                    } else if (taskDetailInfo.getRequireType() == 2) {//选修课
                        holder.requireType.setVisibility(View.VISIBLE);
                        holder.requireType.setText(activity.getString(R.string.ele_f_elective_course));
                    } else {
                        holder.requireType.setVisibility(View.GONE);
                    }

                    holder.resultIcon.setVisibility(View.VISIBLE);
                    // isFinish equal to 1 shows the passed icon and the finished text. Any other
                    // value shows the failed icon and the ended text.
                    if (studyTaskInfo.getIsFinish() == 1) {
                        holder.resultIcon.setImageResource(R.drawable.elearning_task_icon_passed);
                        holder.taskCourseTime.setText(activity.getString(R.string.ele_f_learn_finish));
                    } else {
                        holder.resultIcon.setImageResource(R.drawable.elearning_task_icon_failed);
                        holder.taskCourseTime.setText(activity.getString(R.string.ele_f_task_has_ended));
                    }

                    // The detail's task type 1, 2 or 3 picks the common, project or promotion
                    // label. Other values hide the label.
                    if (taskDetailInfo.getTaskType() == 1) {
                        holder.taskType.setVisibility(View.VISIBLE);
                        holder.taskType.setText(activity.getString(R.string.ele_f_common_tasks));
                    } else if (taskDetailInfo.getTaskType() == 2) {
                        holder.taskType.setVisibility(View.VISIBLE);
                        holder.taskType.setText(activity.getString(R.string.ele_f_project_tasks));
                    } else if (taskDetailInfo.getTaskType() == 3) {
                        holder.taskType.setVisibility(View.VISIBLE);
                        holder.taskType.setText(activity.getString(R.string.ele_f_promotion_task));
                    } else {
                        holder.taskType.setVisibility(View.GONE);
                    }
                    // The frequency line depends on the StudyTaskInfo task type, not the detail's.
                    // It appears only for task types 3 and 4, and then only when studyFreq is 2
                    // (daily) or 3 (weekly).
                    if (studyTaskInfo.getTaskType() == 3 || studyTaskInfo.getTaskType() == 4) {//推荐任务，推广任务
                        if (taskDetailInfo.getStudyFreq() == 2) {
                            holder.studyFreq.setText(activity.getString(R.string.ele_f_task_daily_frequency));
                            holder.studyFreq.setVisibility(View.VISIBLE);
                        } else if (taskDetailInfo.getStudyFreq() == 3) {
                            holder.studyFreq.setText(activity.getString(R.string.ele_f_task_weekly_frequency));
                            holder.studyFreq.setVisibility(View.VISIBLE);
                        } else {
                            holder.studyFreq.setVisibility(View.GONE);
                        }
                    } else { //其他任务
                        holder.studyFreq.setVisibility(View.GONE);
                    }

                } else {
                    holder.container.setVisibility(View.GONE);
                    // The course count is turned into a string before formatting, because the
                    // format string takes a text argument here.
                    String message = String.format(activity.getString(R.string.ele_f_finish_optional_course), "" + taskDetailInfo.getCourseCount());
                    holder.taskTime.setText(message);
                    holder.taskTime.setVisibility(View.VISIBLE);
                    holder.resultIcon.setVisibility(View.GONE);
                }
                // Listener and tag are set on every bound row, so a recycled row always points at
                // its current task.
                holder.rootLayout.setOnClickListener(itemClickListener);
                holder.rootLayout.setTag(studyTaskInfo);
            }

        }
    }

    /**
     * Fills a running-task row like the ended row. It adds a progress bar and a
     * studied-of-required text in place of the result icon.
     */
    private void bindWeekTaskHolder(SimpleViewHolderForWeekTask holder, int position) {
        StudyTaskInfo studyTaskInfo = taskInfos.get(position);
        if (studyTaskInfo != null) {
            TaskDetailInfo taskDetailInfo = studyTaskInfo.getTaskDetailInfo();
            if (taskDetailInfo != null) {
                if (StringUtil.isBlank(taskDetailInfo.getTitle())) {
                    holder.taskName.setText("");
                } else {
                    holder.taskName.setText("" + taskDetailInfo.getTitle().trim());
                }
                // A type 1 entry shows the progress bar and the detail block. Other types hide
                // both in the last branch below.
                if (studyTaskInfo.getType() == 1) {//任务的话
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.container.setVisibility(View.VISIBLE);

                    if (StringUtil.isBlank(taskDetailInfo.getTimeLimitEnd())) {
                        holder.taskTime.setVisibility(View.GONE);
                        holder.taskTime.setText("");
                    } else {
                        holder.taskTime.setVisibility(View.VISIBLE);
                        String message = String.format(activity.getString(R.string.ele_f_task_last_time), TimeFormat.formatToYmdhm(taskDetailInfo.getTimeLimitEnd().trim()));
                        holder.taskTime.setText(message);
                    }

                    if (taskDetailInfo.getRequireType() == 1) {//必修课
                        holder.requireType.setVisibility(View.VISIBLE);
                        holder.requireType.setText(activity.getString(R.string.ele_f_required_course));
                    } else if (taskDetailInfo.getRequireType() == 2) {//选修课
                        holder.requireType.setVisibility(View.VISIBLE);
                        holder.requireType.setText(activity.getString(R.string.ele_f_elective_course));
                    } else {
                        holder.requireType.setVisibility(View.GONE);
                    }

                    if (taskDetailInfo.getTaskType() == 1) {
                        holder.taskType.setVisibility(View.VISIBLE);
                        holder.taskType.setText(activity.getString(R.string.ele_f_common_tasks));
                    } else if (taskDetailInfo.getTaskType() == 2) {
                        holder.taskType.setVisibility(View.VISIBLE);
                        holder.taskType.setText(activity.getString(R.string.ele_f_project_tasks));
                    } else if (taskDetailInfo.getTaskType() == 3) {
                        holder.taskType.setVisibility(View.VISIBLE);
                        holder.taskType.setText(activity.getString(R.string.ele_f_promotion_task));
                    } else {
                        holder.taskType.setVisibility(View.GONE);
                    }
                    String learnCourseTime;
                    // Task types 1 and 2 measure progress as duration * 100 / required minutes, so
                    // 30 and 60 give 50. The text divides both numbers by 60 with integer
                    // division, so 150 and 120 read "2/2".
                    if (studyTaskInfo.getTaskType() == 1 || studyTaskInfo.getTaskType() == 2) {
                        if (taskDetailInfo.getEverytimeStudyMins() == 0) {//防止除数为0的崩溃
                            holder.progressBar.setProgress(0);
                        } else {
                            holder.progressBar.setProgress((studyTaskInfo.getDayOrWeekStudyDuration() * 100 / taskDetailInfo.getEverytimeStudyMins()));
                        }

                        learnCourseTime = String.format(activity.getString(R.string.ele_f_learn_course_minute), String.valueOf(studyTaskInfo.getDayOrWeekStudyDuration() / 60) + "/" + String.valueOf(taskDetailInfo.getEverytimeStudyMins() / 60));
                    } else {//推广任务和推荐任务
                        // Other task types take finishPercent as a fraction: 0.456 becomes 45.6
                        // and is cut to 45 by the int cast. The text shows the course hours as
                        // formatted by StringUtil.getFloatString2.
                        holder.progressBar.setProgress((int) (studyTaskInfo.getFinishPercent() * 100));
                        learnCourseTime = String.format(activity.getString(R.string.ele_f_learn_course_time), (StringUtil.getFloatString2(studyTaskInfo.getUserCourseHours()) + "/" + StringUtil.getFloatString2(taskDetailInfo.getTotalTaskHours())));
                    }
                    holder.courseTime.setText(learnCourseTime);
                    // Same frequency rule as the ended row: only task types 3 and 4 show it, for
                    // studyFreq 2 or 3.
                    if (studyTaskInfo.getTaskType() == 3 || studyTaskInfo.getTaskType() == 4) {//推荐任务，推广任务
                        if (taskDetailInfo.getStudyFreq() == 2) {
                            holder.studyFreq.setText(activity.getString(R.string.ele_f_task_daily_frequency));
                            holder.studyFreq.setVisibility(View.VISIBLE);
                        } else if (taskDetailInfo.getStudyFreq() == 3) {
                            holder.studyFreq.setText(activity.getString(R.string.ele_f_task_weekly_frequency));
                            holder.studyFreq.setVisibility(View.VISIBLE);
                        } else {
                            holder.studyFreq.setVisibility(View.GONE);
                        }
                    } else { //其他任务
                        holder.studyFreq.setVisibility(View.GONE);
                    }
                } else {
                    // Non-task entries hide the progress bar and the detail block and show the
                    // course count in the time line.
                    holder.progressBar.setVisibility(View.GONE);
                    holder.container.setVisibility(View.GONE);
                    String message = String.format(activity.getString(R.string.ele_f_learning_optional_course), taskDetailInfo.getCourseCount());
                    holder.taskTime.setText(message);
                    holder.taskTime.setVisibility(View.VISIBLE);
                }
                holder.rootLayout.setOnClickListener(itemClickListener);
                holder.rootLayout.setTag(studyTaskInfo);
            }
        }


    }

    @Override
    public int getItemViewType(int position) {
        // The task type itself serves as the view type, so getViewHolder receives the values 1 to
        // 4 defined below.
        return taskInfos.get(position).getTaskType();
    }

    @Override
    public int getItemCount() {
        // Counts only the tasks. Any header or footer rows belong to the wrapping adapter.
        return taskInfos == null ? 0 : taskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null. The binders read rows from taskInfos by position instead.
        return null;
    }


    /**
     * Caches the ended-row views, each looked up once by id. container is the detail block that is
     * hidden for non-task entries.
     */
    public static class SimpleViewHolderForOverTask extends RecyclerView.ViewHolder {
        TextView taskName;
        TextView taskTime;
        TextView taskCourseTime;
        TextView taskType;
        TextView requireType;
        ImageView resultIcon;
        RelativeLayout rootLayout;
        LinearLayout container;
        TextView studyFreq;

        public SimpleViewHolderForOverTask(View itemView) {
            super(itemView);
            taskName = (TextView) itemView.findViewById(R.id.tv_task_name);
            taskTime = (TextView) itemView.findViewById(R.id.tv_task_time);
            taskCourseTime = (TextView) itemView.findViewById(R.id.tv_task_coure_time);
            taskType = (TextView) itemView.findViewById(R.id.tv_task_type);
            requireType = (TextView) itemView.findViewById(R.id.tv_require_type);
            resultIcon = (ImageView) itemView.findViewById(R.id.iv_coure_result);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            container = (LinearLayout) itemView.findViewById(R.id.ll);
            studyFreq = (TextView) itemView.findViewById(R.id.tv_study_freq);

        }

    }

    /**
     * Caches the name, info and entry views of a today-task row, each looked up once by id.
     */
    public static class SimpleViewHolderForTodayTask extends RecyclerView.ViewHolder {
        TextView taskName;
        TextView taskInfo;
        TextView intoView;
        RelativeLayout rootLayout;

        public SimpleViewHolderForTodayTask(View itemView) {
            super(itemView);
            taskName = (TextView) itemView.findViewById(R.id.tv_task_name);
            taskInfo = (TextView) itemView.findViewById(R.id.tv_task_info);
            intoView = (TextView) itemView.findViewById(R.id.tv_into);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_root);
        }

    }


    /**
     * Caches the running-row views, including the progress bar and the entry view. container is
     * hidden together with the bar for non-task entries.
     */
    public static class SimpleViewHolderForWeekTask extends RecyclerView.ViewHolder {
        TextView taskName;
        TextView taskTime;
        ProgressBar progressBar;
        TextView courseTime;
        TextView taskType;
        TextView requireType;
        TextView intoView;
        RelativeLayout rootLayout;
        LinearLayout container;
        TextView studyFreq;


        public SimpleViewHolderForWeekTask(View itemView) {
            super(itemView);
            taskName = (TextView) itemView.findViewById(R.id.tv_task_name);
            taskTime = (TextView) itemView.findViewById(R.id.tv_task_time);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            courseTime = (TextView) itemView.findViewById(R.id.tv_task_coure_time);
            taskType = (TextView) itemView.findViewById(R.id.tv_task_type);
            requireType = (TextView) itemView.findViewById(R.id.tv_require_type);
            intoView = (TextView) itemView.findViewById(R.id.tv_into);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_root);
            container = (LinearLayout) itemView.findViewById(R.id.ll);
            studyFreq = (TextView) itemView.findViewById(R.id.tv_study_freq);
        }


    }

    /**
     * View-type codes that getViewHolder compares against the value of StudyTaskInfo.getTaskType.
     */
    public static final int WEEKYTASK = 2;
    public static final int LEARNINGTASK = 3;
    public static final int ENDTASK = 4;
    public static final int TODAYTASK = 1;

}
