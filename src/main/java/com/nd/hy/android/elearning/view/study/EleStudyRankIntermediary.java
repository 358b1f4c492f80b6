/*
 * Supplies the rows of a rank list to a header/footer RecyclerView adapter. It holds the records,
 * creates a single kind of view holder and fills each row. A row shows the student's name, a
 * study-time text formatted for valueType, a circular avatar loaded through Glide, and the rank
 * position. Positions up to 3 appear on a coloured badge and others as a plain number, and the
 * current user's name gets its own colour.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 排行列表项.
 * <p>
 * 本类同时兼任adapter与viewholder
 * </p>
 */
public class EleStudyRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleStudyRankIntermediary.ViewHolder> {

    /**
     * setRankList swaps in the caller's list itself, so a later addRankList appends into that same
     * caller-owned list.
     */
    private List<EleTrainRankRecord> rankRecords = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Changing it through setValueType affects only rows bound afterwards. Rows already on screen
     * keep their text until they are rebound.
     */
    private String valueType;

    public EleStudyRankIntermediary(Context context, String value_type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.valueType = value_type;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached when it is created.
        return new ViewHolder(inflater.inflate(R.layout.ele_study_rank_item, null));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankRecords.size();
    }

    @Override
    public EleTrainRankRecord getItem(int position) {
        return rankRecords.get(position);
    }

    public void setRankList(List<EleTrainRankRecord> rankList) {
        this.rankRecords = rankList;
    }

    public void addRankList(List<EleTrainRankRecord> rankList) {
        this.rankRecords.addAll(rankList);
    }

    @Override
    public void populateViewHolder(ViewHolder vh, int position) {
        final EleTrainRankRecord rankRecord = rankRecords.get(position);

        vh.nameView.setText(rankRecord.getStudentName());
        // The study length is turned into display text by RankBusinessRulesUtil according to the
        // current valueType.
        vh.studyTimeView.setText(RankBusinessRulesUtil.getLearningHourByType(context, valueType, rankRecord.getStudyLength()));

        // Glide crops the avatar to a circle and shows a placeholder until it loads.
        Glide.with(context).load(rankRecord.getAvatarURIStr()).bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.drawable.ele_person_image_empty)
                .crossFade()
                .into(vh.headView);

        bindPosition(vh, rankRecord.getRankPosition());
        setNameColor(vh.nameView, rankRecord.getStudentId());
    }

    /**
     * 当为当前用户时，名字使用另一种颜色.
     */
    private void setNameColor(TextView tv, String studentId) {
        // Compares the record's student id with BaseEleDataManager.getUserId(). Both branches set
        // a colour, so a recycled row never keeps the highlight from another user.
        if (studentId.equals(BaseEleDataManager.getUserId())) {
            tv.setTextColor(context.getResources().getColor(R.color.ele_color_14));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.ele_color_1));
        }
    }

    /**
     * 前三名与后面用户显示样式。
     */
    private void bindPosition(ViewHolder vh, int position) {
        String positionStr = String.valueOf(position);
        // For example, position 2 shows the badge with the second background, while position 15
        // hides the badge and shows "15" in the number view. Both visibilities are set every time
        // because holders are reused across rows.
        if (position <= 3) {
            vh.badgeView.setVisibility(View.VISIBLE);
            vh.numberView.setVisibility(View.GONE);

            vh.badgeView.setText(positionStr);
            switch (position) {
                case 1:
                    vh.badgeView.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                    break;
                case 2:
                    vh.badgeView.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                    break;
                case 3:
                    vh.badgeView.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                    break;
            }
        } else {
            vh.badgeView.setVisibility(View.GONE);
            vh.numberView.setVisibility(View.VISIBLE);

            vh.numberView.setText(positionStr);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView badgeView;
        private TextView numberView;
        private ImageView headView;
        private TextView nameView;
        private TextView studyTimeView;

        public ViewHolder(View itemView) {
            super(itemView);
            badgeView = (TextView) itemView.findViewById(R.id.ele_study_rank_position);
            numberView = (TextView) itemView.findViewById(R.id.ele_study_rank_position1);
            headView = (ImageView) itemView.findViewById(R.id.ele_study_rank_head);
            nameView = (TextView) itemView.findViewById(R.id.ele_study_rank_name);
            studyTimeView = (TextView) itemView.findViewById(R.id.ele_study_rank_study_time);

            // In right-to-left layouts the name and study time align right, and otherwise left.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                nameView.setGravity(Gravity.RIGHT);
                studyTimeView.setGravity(Gravity.RIGHT);
            } else {
                nameView.setGravity(Gravity.LEFT);
                studyTimeView.setGravity(Gravity.LEFT);
            }
        }


    }
}
