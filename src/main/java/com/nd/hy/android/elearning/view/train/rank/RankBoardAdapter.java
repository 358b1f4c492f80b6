/*
 * Supplies the rank rows to RecyclerViewHeaderFooterAdapter. It creates a row holder for each
 * inflated view and fills each row from one record: rank number, circular avatar, name and
 * formatted study length. Data arrives through setData, which does not notify, so the caller must
 * refresh the wrapping adapter. The first three list positions get medal backgrounds, and the
 * current user's name is drawn in a different color.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RankBoardAdapter implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankBoardAdapter
        .ViewHolder> {

    private Context context;
    private List<EleTrainRankRecord> rankList;
    /**
     * Read once at construction; used to pick the name color for the current user's row.
     */
    private String currentUserId;
    /**
     * Stays null until setData is called, and is passed unchanged to the study-length formatter.
     */
    private String timeType;

    /**
     * Looks up the four row views once per inflated view, so rebinding a recycled row does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView rankPositionView;
        private final ImageView avatarView;
        private final TextView studentNameView;
        private final TextView studyLengthView;

        public ViewHolder(View view) {
            super(view);
            rankPositionView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_rank_tv);
            avatarView = (ImageView) view.findViewById(R.id.ele_train_rank_list_item_avatar_sdv);
            studentNameView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_student_name_tv);
            studyLengthView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_study_length_tv);
        }

        public TextView getRankPositionTextView() {
            return rankPositionView;
        }

        public ImageView getAvatarImageView() {
            return avatarView;
        }

        public TextView getStudentNameTextView() {
            return studentNameView;
        }

        public TextView getStudyLengthTextView() {
            return studyLengthView;
        }

    }

    public RankBoardAdapter(Context context) {
        this(context, new ArrayList<EleTrainRankRecord>());
    }

    public RankBoardAdapter(Context context, List<EleTrainRankRecord> rankList) {
        this.context = context;
        // The list is stored by reference, so the caller's later changes to it appear here without
        // another setData call.
        this.rankList = rankList;
        currentUserId = getCurrentUserId();
    }

    public void setData(List<EleTrainRankRecord> rankList, String timeType) {
        // Replaces the list and time type without notifying; the caller's notifyDataSetChanged on
        // the wrapper redraws the rows.
        this.rankList = rankList;
        this.timeType = timeType;
    }


    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_list_item_train_rank, parent, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    @Override
    public void populateViewHolder(ViewHolder vh, int position) {
        // position is used directly as an index into rankList.
        EleTrainRankRecord rankItem = rankList.get(position);

        String studentId = rankItem.getStudentId();
        // The displayed number is the record's own rankPosition, while the medal style below
        // depends only on list order.
        String rankPosition = String.valueOf(rankItem.getRankPosition());
        String avatarUrlStr = rankItem.getAvatarURIStr();
        String studentName = rankItem.getStudentName();
        rankItem.getStudyLength();
        String studyLengthDescStr = RankBusinessRulesUtil.getLearningHourByType(context, timeType, rankItem
                .getStudyLength());

        final TextView rankPositionTextView = vh.getRankPositionTextView();
        ImageView avatarSDV = vh.getAvatarImageView();
        TextView studentNameTextView = vh.getStudentNameTextView();
        TextView studyLengthTextView = vh.getStudyLengthTextView();

        rankPositionTextView.setText(rankPosition);
        setRankPositionStyle(rankPositionTextView, position);
        Glide.with(context)
                .load(avatarUrlStr)
                .placeholder(R.drawable.ele_default_3)
                .bitmapTransform((new CropCircleTransformation(context)))
                .crossFade()
                .into(avatarSDV);
        studentNameTextView.setText(studentName);
        setStudentNameColor(studentNameTextView, studentId);
        studyLengthTextView.setText(studyLengthDescStr);
    }


    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public EleTrainRankRecord getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type.
        return 0;
    }

    /**
     * List positions 0, 1 and 2 get white text on their medal backgrounds. Every other position
     * resets the color and clears the background with 0, so a recycled medal row does not keep its
     * medal.
     */
    private void setRankPositionStyle(TextView textView, int position) {
        switch (position){
            case 0:
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                break;
            case 1:
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                break;
            case 2:
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                break;
            default:
                textView.setTextColor(context.getResources().getColor(R.color.ele_color_14));
                textView.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Both branches set a color so a recycled row never keeps the highlight. A null studentId
     * throws NullPointerException from equals.
     */
    private void setStudentNameColor(TextView textView, String studentId) {
        if (studentId.equals(currentUserId)) {
            textView.setTextColor(context.getResources().getColor(R.color.ele_color_14));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.ele_color_1));
        }
    }

    private String getCurrentUserId() {
        return BaseEleDataManager.getUserId();
    }


}
