/*
 * Feeds the exam score list shown by RecyclerViewHeaderFooterAdapter. It holds UserExam records,
 * inflates one row layout and binds a score area, the time taken, the start time and a tap
 * handler. The fragment replaces the records with setHistoryList or extends them with
 * addHistoryList, then notifies the adapter itself. Which score area a row shows depends on the
 * attempt's sub type, paper question type and status, and every binding resets the views because
 * holders are recycled.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试成绩列表中介者
 */

public class ExamScoreListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ExamScoreListIntermediary.ViewHolder> {

    /**
     * Starts as an empty list. setHistoryList swaps in the caller's list object, so later
     * addHistoryList calls append to that object, which must therefore support addAll.
     */
    private List<UserExam> historyList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private OnRecyclerViewItemClickListener<UserExam> itemClickListener;
    private ExamDetail examDetail;

    /**
     * The ExamDetail must be non-null before rows are bound. It supplies the duration cap, the
     * passing score and the flag that allows analysis.
     */
    public ExamScoreListIntermediary(Context context, ExamDetail detail) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.examDetail = detail;
    }

    public void setHistoryList(List<UserExam> list) {
        this.historyList = list;
    }

    public void addHistoryList(List<UserExam> list) {
        this.historyList.addAll(list);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserExam> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // inside the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.hyee_list_item_exam_result_history, null));
    }

    @Override
    public void populateViewHolder(final ViewHolder holder, final int position) {
        final UserExam userExam = historyList.get(position);

        // When userExamData is null nothing is bound, so a recycled holder keeps the previous
        // row's text, visibility and click listener.
        UserExamData userExamData = userExam.getUserExamData();
        if (userExamData != null) {
            // 每次都需要重新设置显示状态，因为有回收机制
            if (userExamData.getSubType() == 1) {
                holder.finalScoreContainer.setVisibility(View.GONE);
                holder.noFinalScoreContainer.setVisibility(View.GONE);
            } else if (userExamData.getPaperQuestionType() == 0) {
                // 主观卷
                holder.finalScoreContainer.setVisibility(View.GONE);
                holder.noFinalScoreContainer.setVisibility(View.VISIBLE);
                holder.objectScoreText.setVisibility(View.GONE);
                holder.subjectScoreText.setText(R.string.hyee_exam_status_wait_for_mark);
            } else if (userExamData.getPaperQuestionType() == 1) {
                // 客观卷
                bindFinalScore(holder, userExamData);
            } else if (userExamData.getPaperQuestionType() == 3) {
                // 综合卷
                if (userExam.getStatus() == 32
                        || userExam.getStatus() == 96) {
                    bindFinalScore(holder, userExamData);
                } else if (userExam.getStatus() == 16
                        || userExam.getStatus() == 80) {
                    holder.finalScoreContainer.setVisibility(View.GONE);
                    holder.noFinalScoreContainer.setVisibility(View.VISIBLE);
                    holder.objectScoreText.setVisibility(View.VISIBLE);
                    // Shows the objective part with an enlarged, coloured number next to a message
                    // that the subjective score is missing.
                    holder.objectScoreText.setText(buildScoreText(userExamData.getObjectScore(), R.string.hyee_history_obj_score));
                    holder.subjectScoreText.setText(R.string.hyee_history_no_sub_score);
                }
            } else {
                if (userExam.getStatus() == 32
                        || userExam.getStatus() == 96) {
                    bindFinalScore(holder, userExamData);
                } else if (userExam.getStatus() == 16
                        || userExam.getStatus() == 80) {
                    holder.finalScoreContainer.setVisibility(View.GONE);
                    holder.noFinalScoreContainer.setVisibility(View.VISIBLE);
                    holder.objectScoreText.setVisibility(View.GONE);
                    holder.subjectScoreText.setText(R.string.hyee_history_no_sub_score);
                }
            }

            // The difference between the parsed submit and start times is divided by 1000 and
            // treated in the same unit as the exam duration. For example, a difference of
            // 5,400,000 gives 5400; with a duration of 3600 the displayed time is capped at 3600.
            // There is no cap when the duration is 0 or negative.
            long costTime = (DateUtil.formatLong(userExamData.getSubmitTime()) - DateUtil.formatLong(userExamData.getStartTime())) / 1000;

            if (examDetail.getDuration() > 0 && costTime > examDetail.getDuration()) {
                costTime = examDetail.getDuration();
            }

            // 每次都需要重新设置显示状态，因为有回收机制
            holder.costTimeText.setText(String.format(context.getString(R.string.hyee_history_cost_time), ExamBusinessUtil.formatRemainTime(context, costTime)));
            holder.doneTimeText.setText(TimeUtil.isoToDateString(userExamData.getStartTime()));
            // Rows can be tapped only for sub type 1 or when the exam allows analysis. Otherwise
            // the listener is cleared and the arrow hidden, which is needed because a recycled
            // holder would keep the old listener.
            if ((userExamData.getSubType() == 1) || examDetail.isAnalysisAllowed()) {
                holder.mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured when the row was bound is passed on together with
                        // the attempt.
                        itemClickListener.onItemClick(position, userExam);
                    }
                });
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                holder.mainContainer.setOnClickListener(null);
                holder.arrowImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The final score is the objective score plus the subjective score, formatted to one decimal
     * place. For example, 40 + 20 = 60 against a passing score of 60 gets hyee_color_20 because
     * the comparison is >=, while 59.5 gets hyee_color_16.
     */
    private void bindFinalScore(ViewHolder holder, UserExamData userExamData) {
        holder.finalScoreContainer.setVisibility(View.VISIBLE);
        holder.noFinalScoreContainer.setVisibility(View.GONE);
        float finalScore = userExamData.getObjectScore() + userExamData.getSubjectScore();
        holder.scoreText.setText(NumberUtil.decimalFormatScore(finalScore, 1));
        if (finalScore >= examDetail.getPassingScore()) {
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.hyee_color_20));
        } else {
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.hyee_color_16));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so getViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.historyList.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView scoreText;
        private TextView costTimeText;
        private TextView doneTimeText;
        private TextView objectScoreText;
        private TextView subjectScoreText;
        private LinearLayout finalScoreContainer;
        private LinearLayout noFinalScoreContainer;
        private RelativeLayout mainContainer;
        private ImageView arrowImage;

        public ViewHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            costTimeText = (TextView) itemView.findViewById(R.id.tv_cost_time);
            doneTimeText = (TextView) itemView.findViewById(R.id.tv_done_time);
            objectScoreText = (TextView) itemView.findViewById(R.id.tv_object_score);
            subjectScoreText = (TextView) itemView.findViewById(R.id.tv_subject_score);
            finalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_final_score_container);
            noFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_no_final_score_container);
            mainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
        }
    }

    /**
     * Builds the label from resId, then appends the score formatted to one decimal place, drawn at
     * twice the relative size in hyee_color_1, and finally the score unit string.
     */
    private SpannableStringBuilder buildScoreText(float score, int resId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(context.getString(resId));
        SpannableString scoreText = new SpannableString(NumberUtil.decimalFormatScore(score, 1));
        scoreText.setSpan(new RelativeSizeSpan(2f), 0, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.hyee_color_1)), 0, scoreText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(scoreText);
        ssb.append(context.getString(R.string.hyee_score_unit));
        return ssb;
    }
}
