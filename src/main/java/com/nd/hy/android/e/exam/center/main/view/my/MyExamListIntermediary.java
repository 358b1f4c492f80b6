/*
 * Binds each user exam in a list to one row of a RecyclerView, as the row-building half of a
 * header/footer adapter that asks it for holders, item counts and items. populateViewHolder reads
 * the exam's status, and for status 60 also its last status, to pick the status label, its color,
 * and whether the time line shows the begin or the end time. It then fills the pass line from the
 * best status and best score, and the duration line from a value in seconds. Finally it collapses
 * the middle row when both are blank and makes the row open the exam's prepare screen. The list
 * starts empty and is replaced wholesale by setDataList.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * des:获取我参与的考试的列表的recyclerview绑定器
 */
public class MyExamListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {

    private Context context;
    private List<MyExamList.UserExam> dataList;
    private LayoutInflater inflater;

    /**
     * Codes compared against getStatus(), getLastStatus() and getBestStatus() in
     * populateViewHolder; only their values matter, and several are reused across those three
     * fields.
     */
    private static int statusDisabled = 0;
    private static int statusReady = 4;
    private static int statusMarkedWithChance = 8;
    private static int statusSubmitted = 16;
    private static int statusJoining = 32;
    private static int statusWaiting = 50;
    private static int statusMarked = 60;
    private static int statusUnjoinedFinished = 70;
    private static int statusGraded = 96;
    private static int statusSubmitting = 101;
    private static int statusPreparing = 112;

    public MyExamListIntermediary(Context mContext) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        // Each holder looks up all of its child views once in its constructor, so binding never
        // searches the view tree.
        return new MyExamListIntermediary.ViewHolder(inflater.inflate(R.layout.hyeec_list_item_my_paper_list, null));
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders are recycled, so every view property set for one exam must be set again for the
        // next, or the old value stays on screen.
        ViewHolder holder = (ViewHolder) viewHolder;
        final MyExamList.UserExam userExam = dataList.get(position);
        holder.nameText.setText(userExam.getTitle());
        String examStatus = "";
        String examTime;
        // Formats the best score with at most one decimal and no trailing zero: 85.0 shows as "85"
        // and 72.46 as "72.5".
        final NumberFormat nf = new DecimalFormat("##.#");
        //第二行第一组文字内容的控制
        if (userExam.getStatus() == statusWaiting) {  //待开始（考试未开始）
            holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
            // For a not-yet-started exam the row shows the begin time, not the end time.
            examStatus = context.getString(R.string.hyeec_exam_best_status_waiting);
            //开始时间
            examTime = TimeUtil.dateToString(DateUtil.format(userExam.getBeginTime()), "yyyy-MM-dd HH:mm");
            holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_begin_time_prefix), examTime));
        } else if (userExam.getStatus() == statusUnjoinedFinished) {//错过（未参与）
            examStatus = context.getString(R.string.hyeec_exam_best_status_unjoinAndFinished);
            // Hides the time line when the exam has no end time. The line is then still formatted
            // below but not shown.
            updateEndTimeVisibility(userExam, holder.timeText);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
            examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
            holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
        } else if (userExam.getStatus() == statusMarked) { //已判分
            // Under status 60 the label depends on getLastStatus(). If the last status matches
            // none of the branches, examStatus stays empty and the status color and time text are
            // left as they were.
            if (userExam.getLastStatus() == statusMarkedWithChance) {  //有辅导，可再考（有辅导，再次参与时间未结束）
                examStatus = context.getString(R.string.hyeec_exam_best_status_marked_has_chance);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color14));
                //结束时间
                updateEndTimeVisibility(userExam, holder.timeText);
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
            } else if (userExam.getLastStatus() == statusSubmitted) {  //已提交，未判分
                examStatus = context.getString(R.string.hyeec_exam_best_status_submit);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
                //考试时间
                updateEndTimeVisibility(userExam, holder.timeText);
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
            } else if (userExam.getLastStatus() == statusJoining) {   //已判分，持续考试中（有辅导或者考试时间内）
                // Remaining attempts decide the label. With 3 chances and 2 attempts used, 3 - 2 =
                // 1 > 0 gives the joining label. With 3 used, 0 is not > 0, so the no-chance label
                // is used.
                if (userExam.getExamChance() - userExam.getExamTimes() > 0) {
                    examStatus = context.getString(R.string.hyeec_exam_best_status_joining);
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color14));
                } else {
                    examStatus = context.getString(R.string.hyeec_exam_best_status_marked_no_chance);
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
                }
                //还可以再次参加时间
                updateEndTimeVisibility(userExam, holder.timeText);
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
            } else if (userExam.getLastStatus() == statusPreparing) {  //已判分，界面准备中
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color14));
                examStatus = context.getString(R.string.hyeec_exam_best_status_prepare);
                //还可以再次参加时间
                updateEndTimeVisibility(userExam, holder.timeText);
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
            } else if (userExam.getLastStatus() == statusDisabled) {  //已判分，已禁止再考
                examStatus = context.getString(R.string.hyeec_exam_best_status_disable);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
                updateEndTimeVisibility(userExam, holder.timeText);
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
            } else if (userExam.getLastStatus() == statusSubmitting) { //已判分，提交中
                examStatus = context.getString(R.string.hyeec_exam_best_status_submit);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
                updateEndTimeVisibility(userExam, holder.timeText);
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix), examTime));
            } else if (userExam.getLastStatus() == statusReady) { //准备完成
                examStatus = context.getString(R.string.hyeec_exam_best_status_ready);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color14));
                //开始时间
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getBeginTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_begin_time_prefix), examTime));
            } else if (userExam.getLastStatus() == -1) {   //已判分，未开始其他考试（待开始或准备完成）
                examStatus = context.getString(R.string.hyeec_exam_best_status_ready);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color14));
                //开始时间
                examTime = TimeUtil.dateToString(DateUtil.format(userExam.getBeginTime()), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_begin_time_prefix), examTime));
            }
        }

        //第三行文字的显示
        //bestStatus = statusJoining 进行中； bestStatus = statusGraded 判卷
        if (userExam.getBestStatus() == statusJoining || userExam.getBestStatus() == statusGraded) {
            // A best pass status of 0 means not passed. Any other value is treated as passed, with
            // its own text and color.
            if (userExam.getBestPassStatus() == 0) { //未通过
                holder.passedText.setText(String.format(context.getString(R.string.hyeec_exam_has_not_passed), nf.format(userExam.getBestScores())));
                holder.passedText.setTextColor(context.getResources().getColor(R.color.hyeec_color16));
            } else {                               //通过
                holder.passedText.setText(String.format(context.getString(R.string.hyeec_exam_has_passed), nf.format(userExam.getBestScores())));
                holder.passedText.setTextColor(context.getResources().getColor(R.color.hyeec_color20));
            }
        } else {
            holder.passedText.setText("");
        }

        //duration单位 秒
        holder.durationText.setText(String.format(context.getString(R.string.hyeec_exam_duration), userExam.getDuration() / 60));

        //中部布局的隐藏
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.passedText.getLayoutParams();
        // With no duration the pass text moves to the left edge. Otherwise it sits 26dp to the
        // right of the duration text. The margin is set in both branches because recycled holders
        // keep the last value.
        if (userExam.getDuration() == 0) {
            holder.durationText.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
        } else {
            holder.durationText.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = DimensUtils.dip2px(context, 26);
        }


        // Runs after both the pass text and the duration visibility are set, because it reads both
        // of them.
        if (holder.durationText.getVisibility() == View.GONE && holder.passedText.getText().toString().isEmpty()) {
            holder.middleLayout.setVisibility(View.GONE);
        } else {
            holder.middleLayout.setVisibility(View.VISIBLE);
        }

        // The edited margin object is passed back to setLayoutParams so the new left margin is
        // applied on the next layout.
        holder.passedText.setLayoutParams(layoutParams);
        holder.statusText.setText(examStatus);

        // A new listener is set on each bind and captures this row's exam, so a tap opens the
        // prepare screen with that exam's id.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamPrepareActivity.launch(context, userExam.getExamId());
            }

        });

    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // The count follows whatever list was last given to setDataList. It is zero until then.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up here.
     */
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }


    /**
     * Shows the time line only when the exam has an end time.
     */
    private void updateEndTimeVisibility(MyExamList.UserExam userExam, TextView tvTime) {
        if (userExam.getEndTime() == null) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRoot;
        private TextView nameText;      //考试名称
        private TextView statusText;    //考试当前状态
        private TextView passedText;    //该考试是否通过
        private TextView durationText;  //考时
        private TextView timeText;      //考试时间
        private RelativeLayout middleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.ll_paper_list_item_root);
            nameText = itemView.findViewById(R.id.tv_exam_name);
            statusText = itemView.findViewById(R.id.tv_exam_status);
            durationText = itemView.findViewById(R.id.tv_exam_duration);
            passedText = itemView.findViewById(R.id.tv_exam_is_passed);
            timeText = itemView.findViewById(R.id.tv_exam_time);
            middleLayout = itemView.findViewById(R.id.rl_exam_list_middle);
        }
    }

}
