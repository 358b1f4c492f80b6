/*
 * Supplies rows for the history RecyclerView through the header/footer adapter's intermediary
 * interface. It holds the session list, reports the count and items, inflates one row layout and
 * binds each session into it. Each row shows the session's start and end time, the user's highest
 * score with a unit label and a color set by pass state, and the submit time. A tap forwards the
 * row's user record to the OnItemClick callback supplied by the fragment. The list starts empty
 * and is refilled in place by clearData and addData.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;
import com.nd.ele.android.exp.period.R;

import java.util.ArrayList;
import java.util.List;

class OfflineHistoryIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<OfflineHistoryIntermediary.SimpleViewHolder> {

    /**
     * Begins as an empty list. Only setData can swap in another reference, including null, which
     * getItem and getItemCount treat as no data.
     */
    private List<PeriodicExamSessionInfo> mData;
    private OnItemClick mOnItemClick;
    private Context      mContext;


    OfflineHistoryIntermediary(Context context, OnItemClick onItemClick) {
        super();
        this.mData = new ArrayList<>();
        this.mContext = context;
        this.mOnItemClick = onItemClick;
    }


    List<PeriodicExamSessionInfo> getData() {
        return mData;
    }

    void setData(List<PeriodicExamSessionInfo> list) {
        mData = list;
    }

    void addData(List<PeriodicExamSessionInfo> data) {
        // Copies the elements, so later changes to the caller's list do not reach the rows.
        mData.addAll(data);
    }

    void clearData() {
        mData.clear();
    }

    @Override
    public PeriodicExamSessionInfo getItem(int i) {
        // The index must be below getItemCount.
        return getData() == null ? null : getData().get(i);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every row uses the same type, so getViewHolder ignores its type argument.
        return 0;
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches the row itself.
     */
    @Override
    public SimpleViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        //添加自定义Item
        return new SimpleViewHolder(LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.ele_exp_ped_item_history, viewGroup, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder simpleViewHolder, int i) {
        PeriodicExamSessionInfo periodicExamSessionInfo = getItem(i);
        // A null entry is skipped and its holder is not rebound.
        if (periodicExamSessionInfo != null) {
            populateView(simpleViewHolder, periodicExamSessionInfo);
        }
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mMainContainer;
        private TextView       mTvExamTime;
        private TextView       mTvSubmitTime;
        private TextView       mTvResult;
        private TextView       mTvResultUnit;

        SimpleViewHolder(View v) {
            super(v);
            mMainContainer = (RelativeLayout) v.findViewById(R.id.rl_main_container);
            mTvExamTime = (TextView) v.findViewById(R.id.tv_cost_time);
            mTvSubmitTime = (TextView) v.findViewById(R.id.tv_submit_time);
            mTvResult = (TextView) v.findViewById(R.id.tv_result);
            mTvResultUnit = (TextView) v.findViewById(R.id.tv_result_unit);
        }
    }

    /**
     * Each text is set only when its source object is present. The fields that are skipped are
     * cleared, so a reused holder shows no earlier text.
     */
    private void populateView(SimpleViewHolder simpleViewHolder, final PeriodicExamSessionInfo data) {
        if (data != null) {

            PeriodicExamSession periodicExamSession = data.getPeriodicExamSession();
            if (periodicExamSession != null) {
                // The format string receives the start and end times as its two arguments, each
                // rendered by TimeUtils.dateToYMDhhmmString.
                simpleViewHolder.mTvExamTime.setText(String.format(mContext.getString(R.string.ele_exp_ped_history_exam_time),
                        TimeUtils.dateToYMDhhmmString(periodicExamSession.getStartTime()),
                        TimeUtils.dateToYMDhhmmString(periodicExamSession.getEndTime())));
            } else {
                simpleViewHolder.mTvExamTime.setText("");
            }

            final PeriodicExamSessionUser periodicExamSessionUser = data.getPeriodicExamSessionUser();
            // Score, unit and submit time are shown together only when the user record exists;
            // otherwise all three are blanked.
            if (periodicExamSessionUser != null) {
                showScore(simpleViewHolder, data.getPeriodicExamSessionUser());
                simpleViewHolder.mTvSubmitTime.setText(TimeUtils.isoToDateString(periodicExamSessionUser.getCreateTime()));
            } else {
                simpleViewHolder.mTvResult.setText("");
                simpleViewHolder.mTvResultUnit.setText("");
                simpleViewHolder.mTvSubmitTime.setText("");
            }

            // The listener is replaced on every bind and captures this row's user record, which
            // may be null; the fragment handles the null case.
            simpleViewHolder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(periodicExamSessionUser);
                    }
                }
            });
        }
    }

    private void showScore(SimpleViewHolder simpleViewHolder, PeriodicExamSessionUser periodicExamSessionUser) {
        if (periodicExamSessionUser != null) {
            // Formats the highest score through NumberUtil.decimalFormatScore with 2 as its second
            // argument.
            final String score = NumberUtil.decimalFormatScore(periodicExamSessionUser.getHighestScore(), 2);
            final String units = mContext.getString(R.string.ele_exp_ped_score_unit);
            simpleViewHolder.mTvResult.setText(score);
            simpleViewHolder.mTvResultUnit.setText(units);
            // Passed sessions get ele_exp_color20, failed ones ele_exp_color16.
            simpleViewHolder.mTvResult.setTextColor(
                    mContext.getResources().getColor(periodicExamSessionUser.isPassed() ?
                            R.color.ele_exp_color20 : R.color.ele_exp_color16));
        }
    }

    /**
     * Receives the tapped row's user record, or null when the session has none.
     */
    public interface OnItemClick {
        void onClick(PeriodicExamSessionUser periodicExamSessionUser);
    }

}
