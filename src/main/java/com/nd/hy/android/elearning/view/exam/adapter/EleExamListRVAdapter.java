/*
 * Shows a list of exams in a RecyclerView, with one blank spacer row after the last exam. Each
 * exam row shows a title, duration text, hour details and a coloured status label chosen from the
 * user's status code. Tapping a row logs an analytics event, then needs a valid login and the
 * adapter's clickable flag before it opens the online or offline exam screen for that exam.
 * Callers supply the data with setExamInfos and can block opening with setClickable.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.exam.EleOfflineExamActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.exam.widget.EleExamHourDetailView;

import java.util.ArrayList;
import java.util.List;

public class EleExamListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Exams shown at positions 0 to size-1; if set to null, only the spacer row is shown.
     */
    private List<EleExamInfo> examInfos = new ArrayList<>();
    /**
     * Kept as a FragmentActivity because the click handler takes its support fragment manager for
     * the login check and starts activities from it.
     */
    private FragmentActivity context;
    private boolean clickable=true;//判断是否需要弹出提示框
    private String clickMessage="";//弹出提示框的message

    public EleExamListRVAdapter(FragmentActivity context) {
        this.context = context;
    }

    /**
     * Replaces the list without refreshing; the caller has to notify the adapter for the
     * RecyclerView to show the change.
     */
    public void setExamInfos(List<EleExamInfo> data) {
        examInfos = data;
    }

    /**
     * 控制item的点击事件
     * @param clickable
     * @param message
     */
    public void setClickable(boolean clickable,String message){
        // When false, tapping a row shows message as a toast instead of opening the exam; the
        // login check still runs first.
        this.clickable=clickable;
        this.clickMessage=message;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is the spacer and 1 is an exam row, matching getItemViewType; any other type
        // throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptySpaceViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ele_list_item_exam_info_new, parent, false);
            holder = new ExamInfoViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    /**
     * 绑定数据集
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer holders have nothing to bind, and exam holders only sit at positions below the
        // list size, so get(position) stays in range.
        if (holder instanceof ExamInfoViewHolder) {
            ExamInfoViewHolder itemViewHolder = (ExamInfoViewHolder) holder;
            EleExamInfo examInfo = examInfos.get(position);
            itemViewHolder.bindData(examInfo);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the spacer: three exams give a count of 4, and a null list gives 1.
        return examInfos == null ? 1 : examInfos.size() + 1;
    }

    /**
     * 动态控制列表项
     */
    @Override
    public int getItemViewType(int position) {
        if (isEmptySpacePosition(position)) {
            return 0;
        }
        return 1;
    }

    private boolean isEmptySpacePosition(int position) {
        // The spacer sits at index size, just after the last exam; with 3 exams, position 3 is the
        // spacer and 0 to 2 are exams.
        return examInfos == null ? position == 0 : position == examInfos.size();
    }

    /**
     * 表项ViewHolder
     */
    class ExamInfoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView endTimeView;
        TextView statusView;
        EleExamHourDetailView hourDetailView;
        ViewGroup itemLayout;
        public String examId = "";

        public ExamInfoViewHolder(View itemView) {
            super(itemView);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.exam_list_item);
            titleView = (TextView) itemView.findViewById(R.id.list_txt_title);
            endTimeView = (TextView) itemView.findViewById(R.id.list_txt_end_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_exam_status);
            hourDetailView = (EleExamHourDetailView) itemView.findViewById(R.id.view_exam_hour_detail);
        }

        public void bindData(EleExamInfo examInfo) {
            // A new listener is set on every bind so a recycled row opens the exam it now shows,
            // not the one it held before.
            itemLayout.setOnClickListener(new ExamClickListener(examInfo));
            examId = examInfo.getTargetExamId() + "";
            titleView.setText(examInfo.getTitle());
            endTimeView.setText(examInfo.examDuration());
            // Hidden first so a recycled row whose status code is outside 0 to 3 does not keep the
            // previous row's label; INVISIBLE keeps its space in the layout.
            statusView.setVisibility(View.INVISIBLE);
            hourDetailView.populateHoursView(examInfo);

            // Codes 0 and 1 share the failed colour but have different texts, 2 uses ele_color_14,
            // and 3 uses the wait colour.
            switch (examInfo.getUserStatus()) {
                case 0: {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getResources().getString(R.string.ele_exam_list_item_un_join));
                    statusView.setTextColor(context.getResources().getColor(R.color.exam_list_item_failed));
                    break;
                }
                case 1:
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getResources().getString(R.string.my_exam_info_failed));
                    statusView.setTextColor(context.getResources().getColor(R.color.exam_list_item_failed));
                    break;
                case 2:
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getResources().getString(R.string.ele_exam_list_item_passed));
                    statusView.setTextColor(context.getResources().getColor(R.color.ele_color_14));
                    break;
                case 3:
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getResources().getString(R.string.my_exam_info_waiting));
                    statusView.setTextColor(context.getResources().getColor(R.color.exam_list_item_wait));
                    break;
            }
        }
    }

    /**
     * 底部占位ViewHolder
     */
    class EmptySpaceViewHolder extends RecyclerView.ViewHolder {

        public EmptySpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ExamClickListener implements View.OnClickListener {
        public EleExamInfo examInfo;

        public ExamClickListener(EleExamInfo examInfo) {
            this.examInfo = examInfo;
        }

        @Override
        public void onClick(View v) {

            // The event is logged on every tap, even when the login check or the clickable flag
            // then stops the tap.
            UmengAnalyticsUtils.eventExamList(context);
            // A false result from the login check ends the tap without opening anything.
            if (!LoginValidateUtil.loginValidate(context.getSupportFragmentManager())) {
                return;
            }

            if(!clickable){
                ToastUtil.toast(clickMessage);
                return;
            }

            // The exam goes in as a Serializable extra under exam_info_obj; type 0 opens the
            // online screen, 1 the offline one, and any other type does nothing.
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            switch (examInfo.getExamType()) {
                case 0:
                    bundle.putSerializable("exam_info_obj", examInfo);
                    intent.setClass(context, EleOnlineExamActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                case 1:
                    bundle.putSerializable("exam_info_obj", examInfo);
                    intent.setClass(context, EleOfflineExamActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
            }
        }
    }


}
