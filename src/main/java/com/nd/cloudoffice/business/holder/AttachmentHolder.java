/*
 * Caches the child views of one attachment item so binding code can reach them without looking
 * them up again. The lookups run once, in the constructor.
 */
package com.nd.cloudoffice.business.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

/**
 * 业务附件的ViewHolderView
 */
public class AttachmentHolder extends RecyclerView.ViewHolder {
    public ImageView avatarImage;//头像
    public TextView operatorName;//姓名

    /**
     * The have and no-attachment layouts are separate containers for the two states, each looked
     * up on its own.
     */
    public LinearLayout haveAttachmentLayout;//有附件
    public LinearLayout noAttachmentLayout;//无附件
    public TextView attachmentTitleText;//附件标题
    public TextView attachmentNumberText;//附件数量
    public TextView attachmentHintText;//无附件词
    /**
     * Two fixed attachment slots, each with a layout, a thumbnail and a description, with
     * dividerView between them.
     */
    public LinearLayout firstAttachmentLayout;//第一项附件布局
    public ImageView firstAttachmentImage;//第一张附件缩略图
    public TextView firstAttachmentDescriptionText;//第一张附件描述
    public View dividerView;//分割线
    public LinearLayout secondAttachmentLayout;//第二项附件布局
    public ImageView secondAttachmentImage;//第二张附件缩略图
    public TextView secondAttachmentDescriptionText;//第二张附件描述

    /**
     * Each id must exist in itemView. findViewById returns null for a missing id, and the cast
     * throws ClassCastException if a view has a different type.
     */
    public AttachmentHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_attachment_avatar);
        operatorName = (TextView) itemView.findViewById(R.id.tv_attachment_operator_name);
        haveAttachmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_have_attachment);
        noAttachmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_attachment);
        attachmentTitleText = (TextView) itemView.findViewById(R.id.tv_attachment_title);
        attachmentNumberText = (TextView) itemView.findViewById(R.id.tv_attachment_num);
        attachmentHintText = (TextView) itemView.findViewById(R.id.tv_attachment_hint);
        firstAttachmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_first_attachment);
        firstAttachmentImage = (ImageView) itemView.findViewById(R.id.iv_first_attachment_thumbnail);
        firstAttachmentDescriptionText = (TextView) itemView.findViewById(R.id.tv_first_attachment_description);
        dividerView = itemView.findViewById(R.id.view_divider);
        secondAttachmentLayout = (LinearLayout) itemView.findViewById(R.id.ll_second_attachment);
        secondAttachmentImage = (ImageView) itemView.findViewById(R.id.iv_second_attachment_thumbnail);
        secondAttachmentDescriptionText = (TextView) itemView.findViewById(R.id.tv_second_attachment_description);
    }
}
