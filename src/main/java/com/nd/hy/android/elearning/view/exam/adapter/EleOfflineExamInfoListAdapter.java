/*
 * Fills a ListView-style list of sub-subject scores, each row showing a title, a score and a
 * comment. getView inflates a row and its holder the first time and reuses both later through the
 * view's tag, then binds the item at that position.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleSubSubjectScore;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.List;

/**
 * desc: 离线考试子分数适配器
 */
public class EleOfflineExamInfoListAdapter extends AbsBaseAdapter<EleSubSubjectScore> {

    private Context context;

    public EleOfflineExamInfoListAdapter(Context context, List<EleSubSubjectScore> data) {
        super(data);
        this.context = context;
    }

    /**
     * Only passes the list on to the base adapter.
     */
    @Override
    public void setData(List<EleSubSubjectScore> data) {
        super.setData(data);
    }

    /**
     * 绑定子分数数据
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubScoreViewHolder viewHolder;
        // A new row gets a new holder; a recycled row gets back the holder that onBindView stored
        // as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ele_list_item_exam_sub_score, null);
            viewHolder = new SubScoreViewHolder(convertView);
        } else {
            viewHolder = (SubScoreViewHolder) convertView.getTag();
        }
        EleSubSubjectScore score = getItem(position);
        viewHolder.bindScore(score);
        return convertView;
    }

    /**
     * 子分数ViewHolder
     */
    class SubScoreViewHolder extends AbsViewHolder {
        TextView nameView;
        TextView scoreView;
        TextView commentView;

        public SubScoreViewHolder(View view) {
            super(view);
        }

        @Override
        public void populateView(Object data) {
            EleSubSubjectScore score = (EleSubSubjectScore) data;
            bindScore(score);
        }

        @Override
        public void onBindView(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_sub_exam_name);
            scoreView = (TextView) view.findViewById(R.id.tv_sub_exam_score);
            commentView = (TextView) view.findViewById(R.id.tv_sub_exam_comment);
            // The tag lets getView find this holder again when the row is reused.
            view.setTag(this);
        }

        public void bindScore(EleSubSubjectScore score) {
            nameView.setText(score.getTitle());
            scoreView.setText(score.getScore());
            commentView.setText(score.getComment());
        }
    }
}
