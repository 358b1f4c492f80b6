/*
 * Binds a list of exams to RecyclerView rows for a header/footer-capable adapter, which calls back
 * into this intermediary for the count, view types, holders and binding. Each position becomes
 * either a placeholder row, when the exam's id is the ITEM_IS_EMPTY literal, or a regular exam
 * row. getItemViewType and populateViewHolder apply the same test, so the holder cast in binding
 * matches the layout inflated for that position. Regular rows show the title, a time and label
 * chosen by status, and the examinee count, and they open the exam preparation screen for that
 * exam on click. Data arrives wholesale through setmDataList, and every callback reads that list
 * directly.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;

import java.util.ArrayList;
import java.util.List;

public class ExamCenterListIntermediary implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {

    /**
     * View type ids returned by getItemViewType and switched on in getViewHolder; they only need
     * to stay distinct from each other.
     */
    private static final int VIEW_TYPE_EMPTY_TEXT = 1;
    private static final int VIEW_TYPE_LIST_ITEM = 2;

    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 before any data is set.
     */
    private List<ExamList.Exam> exams = new ArrayList<>();
    private Context context;

    public ExamCenterListIntermediary(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up on the next bind; a
     * null list would make getItemCount throw a NullPointerException.
     */
    public void setmDataList(List<ExamList.Exam> dataList) {
        this.exams = dataList;
    }


    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; a view
     * type other than the two constants leaves the returned holder null.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_EMPTY_TEXT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hyeec_include_empty_view, viewGroup, false);
                holder = new ViewHolderOfEmptyView(view);
                break;
            case VIEW_TYPE_LIST_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hyeec_list_item_paper_list, viewGroup, false);
                holder = new ViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The id is compared with == against the literal, that is by reference. A placeholder row
        // only gets a 120dp top margin, which pushes its empty message down; the cast matches
        // because getItemViewType gave this position the empty type.
        if (exams.get(position).getExamId() == "ITEM_IS_EMPTY") {
            ViewHolderOfEmptyView holderOfEmptyView = (ViewHolderOfEmptyView) viewHolder;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holderOfEmptyView.llEmptyViewContainer.getLayoutParams();
            mlp.topMargin = DimensUtils.dip2px(context, 120);
            holderOfEmptyView.llEmptyViewContainer.setLayoutParams(mlp);
        } else {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final ExamList.Exam exam = exams.get(position);
            holder.examName.setText(exam.getTitle());
            int status = exam.getStatus();
            // Statuses 60 and 70 show the end time and 50 shows the begin time; each branch picks
            // its own label string and color resource.
            if (status == 60) {

                // The visibility of the time and divider and the count's margin are set first,
                // based on whether the time string is null, before the time text is filled.
                updateExamTimeViews(exam.getEndTime(), holder.timeText, holder.divider, holder.examineeCountText);
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix),
                        TimeUtil.dateToString(DateUtil.format(exam.getEndTime()), "yyyy-MM-dd HH:mm")));
                holder.statusText.setText(context.getString(R.string.hyeec_exam_list_status_doing));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color14));
            } else if (status == 50) {

                updateExamTimeViews(exam.getBeginTime(), holder.timeText, holder.divider, holder.examineeCountText);
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_begin_time_prefix),
                        TimeUtil.dateToString(DateUtil.format(exam.getBeginTime()), "yyyy-MM-dd HH:mm")));
                holder.statusText.setText(context.getString(R.string.hyeec_exam_list_status_be_about_to_begin));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
            } else if (status == 70) {

                updateExamTimeViews(exam.getEndTime(), holder.timeText, holder.divider, holder.examineeCountText);
                holder.timeText.setText(String.format(context.getString(R.string.hyeec_exam_end_time_prefix),
                        TimeUtil.dateToString(DateUtil.format(exam.getEndTime()), "yyyy-MM-dd HH:mm")));
                holder.statusText.setText(context.getString(R.string.hyeec_exam_list_status_has_completed));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.hyeec_color4));
            }

            holder.examineeCountText.setText(String.valueOf(exam.getExamineeCount()));

            // A new listener is set on every bind, so a recycled row opens the exam that is bound
            // to it now; exam is final so the anonymous class can capture it.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamPrepareActivity.launch(context, exam.getExamId());
                }
            });
        }
    }

    /**
     * With no time, the time text and divider are hidden and the count moves in to a 10dp left
     * margin; with a time, both are shown and the margin is 14dp, converted to pixels by
     * DimensUtils.dip2px.
     */
    @SuppressWarnings("ResourceAsColor")
    private void updateExamTimeViews(String examTimeOfBeginOrEnd, TextView tvExamTime, View vDivider, TextView tvExamineeCount) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvExamineeCount.getLayoutParams();
        if (examTimeOfBeginOrEnd == null) {
            mlp.leftMargin = DimensUtils.dip2px(context, 10);
            tvExamTime.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            mlp.leftMargin = DimensUtils.dip2px(context, 14);
            tvExamTime.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }
        tvExamineeCount.setLayoutParams(mlp);
    }

    /**
     * Must use the same test as populateViewHolder, or a holder of one class would be cast to the
     * other.
     */
    @Override
    public int getItemViewType(int position) {
        return exams.get(position).getExamId() == "ITEM_IS_EMPTY" ? VIEW_TYPE_EMPTY_TEXT : VIEW_TYPE_LIST_ITEM;
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams.get(position);
    }

    /**
     * Holder for the placeholder row; only its container is kept, so its top margin can be
     * changed.
     */
    public static class ViewHolderOfEmptyView extends RecyclerView.ViewHolder {

        public LinearLayout llEmptyViewContainer;

        public ViewHolderOfEmptyView(View itemView) {
            super(itemView);

            llEmptyViewContainer = (LinearLayout) itemView.findViewById(R.id.ll_empty_view_container);
        }
    }

    /**
     * Holder for a regular exam row; its private fields are still readable from the outer class
     * because the holder is nested in it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemRoot;

        private TextView examName;///考试名称
        private TextView statusText;///考试状态
        private TextView timeText;///考试开始/结束时间
        private TextView examineeCountText;///在考人数
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemRoot = (LinearLayout) itemView.findViewById(R.id.ll_paper_list_item_root);

            this.examName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_exam_status);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_exam_time);
            this.examineeCountText = (TextView) itemView.findViewById(R.id.tv_examinee_count);
            this.divider = itemView.findViewById(R.id.v_divider);
        }
    }
}
