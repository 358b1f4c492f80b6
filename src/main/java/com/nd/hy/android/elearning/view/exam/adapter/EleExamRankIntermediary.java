/*
 * Binds exam ranking records to rows for a header/footer RecyclerView adapter, which asks this
 * class for counts, items, holders and binding through the intermediary interface. Each row shows
 * a name, score, time spent, a circular avatar and a rank, where ranks 1 to 3 get a badge and
 * higher ranks plain text. The current user's name is drawn in a highlight colour. setRankList
 * replaces the records and addRankList appends to them.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.exam.utils.EleExamBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Desc : 排行榜适配器
 */
public class EleExamRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleExamRankIntermediary.ViewHolder> {
    /**
     * Starts empty so counts and appends work before any data is set; it must not be null, since
     * getItemCount reads its size.
     */
    private List<EleExamRankRecord> rankRecords = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public EleExamRankIntermediary(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public EleExamRankIntermediary.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.ele_list_item_exam_rank, null));
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every position uses the same holder layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankRecords.size();
    }

    @Override
    public EleExamRankRecord getItem(int position) {
        return rankRecords.get(position);
    }
    /**
     * 设置排行榜数据
     *
     * @param rankList
     */
    public void setRankList(List<EleExamRankRecord> rankList) {
        // Keeps the given list itself, so later addRankList calls append into that same list.
        rankRecords = rankList;
    }

    public void addRankList(List<EleExamRankRecord> rankList) {
        // Adds after the existing records; the rank shown comes from each record's own position
        // field, not from its index here.
        rankRecords.addAll(rankList);
    }

    @Override
    public void populateViewHolder(EleExamRankIntermediary.ViewHolder viewHolder, int position) {
        EleExamRankRecord item = rankRecords.get(position);
        viewHolder.nameView.setText(item.getUserName());
        viewHolder.scoreView.setText(ViewUtil.getFloatString(item.getScore()));
        viewHolder.costTimeView.setText(EleExamBusinessRulesUtil.getColonSeparatedCostTime(context, item.getCostSecond()));
        // With a logo URL, Glide loads it cropped to a circle and shows the default avatar until
        // it arrives.
        if (!TextUtils.isEmpty(item.getUserLogo())) {
            Glide.with(context).load(item.getUserLogo()).bitmapTransform(
                    new CropCircleTransformation(context)).placeholder(R.drawable.ele_icon_default_user_avatar).crossFade().into(viewHolder.avatarView);
        } else {
            // Clearing cancels any load still running for this recycled view, so an earlier avatar
            // cannot land on top of the default.
            Glide.clear(viewHolder.avatarView);
            viewHolder.avatarView.setImageResource(R.drawable.ele_icon_default_user_avatar);
        }
        setPositionBadge(viewHolder, item.getPosition());
        setNameColor(viewHolder.nameView, item.getUserId());
    }

    private void setNameColor(TextView tv, String studentId) {
        // equals is called on the record's id, so each record needs a non-null user id; a match
        // with the logged-in user's id gets ele_color_14, and others get ele_color_1.
        if (studentId.equals(BaseEleDataManager.getUserId())) {
            tv.setTextColor(context.getResources().getColor(R.color.ele_color_14));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.ele_color_1));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rankPositionView;
        private TextView rankNumberView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView scoreView;
        private TextView costTimeView;

        public ViewHolder(View itemView) {
            super(itemView);
            rankPositionView = (TextView) itemView.findViewById(R.id.ele_study_rank_position);
            rankNumberView = (TextView) itemView.findViewById(R.id.ele_study_rank_position1);
            avatarView = (ImageView) itemView.findViewById(R.id.ele_study_rank_head);
            nameView = (TextView) itemView.findViewById(R.id.ele_study_rank_name);
            scoreView = (TextView) itemView.findViewById(R.id.ele_exam_rank_score);
            costTimeView = (TextView) itemView.findViewById(R.id.ele_exam_rank_cost_time);
        }
    }
    /**
     * 设置排名数
     */
    private void setPositionBadge(ViewHolder vh, int position) {
        // Ranks 1 to 3 show the badge view with its own background and hide the number view: rank
        // 2 shows "2" on the second background, while rank 5 hides the badge and shows "5" in the
        // number view. Both views are set each time because holders are reused.
        if (position <= 3) {
            vh.rankPositionView.setVisibility(View.VISIBLE);
            vh.rankNumberView.setVisibility(View.GONE);
            vh.rankPositionView.setText(String.valueOf(position));
            switch (position) {
                case 1:
                    vh.rankPositionView.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                    break;
                case 2:
                    vh.rankPositionView.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                    break;
                case 3:
                    vh.rankPositionView.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                    break;
            }
        } else {
            vh.rankPositionView.setVisibility(View.GONE);
            vh.rankNumberView.setVisibility(View.VISIBLE);
            vh.rankNumberView.setText(String.valueOf(position));
        }
    }
}
