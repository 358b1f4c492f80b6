/*
 * Caches the child views of one progress-record item so binding code can reach them without
 * looking them up again. Every field is public and is set only once, in the constructor.
 */
package com.nd.cloudoffice.business.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

/**
 * 进展记录的ViewHolderView
 */
public class TalkRecordHolder extends RecyclerView.ViewHolder {
    public ImageView avatarImage;//头像
    public TextView operatorName;//姓名

    /**
     * Separate containers for the with-record and no-record states, each looked up on its own.
     */
    public LinearLayout haveRecordLayout;//有记录
    public LinearLayout noRecordLayout;//无记录
    public TextView recordTitleText;//记录标题
    public TextView recordNumberText;//记录数量
    public TextView recordHintText;//记录提示词
    public TextView recordDescriptionText;//记录描述
    /**
     * Three fixed thumbnail slots inside pictureListLayout.
     */
    public ImageView firstImage;//第一张缩略图
    public ImageView secondImage;//第二张缩略图
    public ImageView thirdImage;//第三张缩略图
    public LinearLayout pictureListLayout;//图片列表布局
    /**
     * A date, plus three separate count fields for comments, meetings and contacts.
     */
    public TextView recordDateText;//记录日期
    public TextView recordCommentNumText;//记录评论数
    public TextView meetNumberText;//会面数
    public TextView contactNumberText;//联系数

    /**
     * Each id must exist in itemView. A missing id leaves that field null, and a view of the wrong
     * type makes the cast throw ClassCastException.
     */
    public TalkRecordHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_talk_record_avatar);
        operatorName = (TextView) itemView.findViewById(R.id.tv_talk_record_operator_name);
        haveRecordLayout = (LinearLayout) itemView.findViewById(R.id.ll_have_talk_record);
        noRecordLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_talk_record);
        recordTitleText = (TextView) itemView.findViewById(R.id.tv_talk_record_title);
        recordNumberText = (TextView) itemView.findViewById(R.id.tv_talk_record_num);
        recordHintText = (TextView) itemView.findViewById(R.id.tv_talk_record_hint);
        recordDescriptionText = (TextView) itemView.findViewById(R.id.tv_record_description);
        firstImage = (ImageView) itemView.findViewById(R.id.iv_first_thumbnail);
        secondImage = (ImageView) itemView.findViewById(R.id.iv_second_thumbnail);
        thirdImage = (ImageView) itemView.findViewById(R.id.iv_third_thumbnail);
        pictureListLayout = (LinearLayout) itemView.findViewById(R.id.layout_picture_list);
        recordDateText = (TextView) itemView.findViewById(R.id.tv_record_date);
        recordCommentNumText = (TextView) itemView.findViewById(R.id.tv_record_comment_num);
        meetNumberText = (TextView) itemView.findViewById(R.id.tv_record_meet_num);
        contactNumberText = (TextView) itemView.findViewById(R.id.tv_record_contact_num);

    }
}
