/*
 * Caches the child views of one contacts item, so binding code can fill in the operator and up to
 * three contact entries without more lookups. Every field is public and is set only once, in the
 * constructor.
 */
package com.nd.cloudoffice.business.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

/**
 * 往来人的ViewHolderView
 */
public class ContactsHolder extends RecyclerView.ViewHolder {
    public ImageView avatarImage;//头像
    public TextView operatorName;//姓名

    /**
     * Separate containers for the with-contacts and no-contacts states, each looked up on its own.
     */
    public LinearLayout haveContactLayout;//有联系人
    public LinearLayout noContactLayout;//无联系人
    public TextView contactTitleText;//联系人标题
    public TextView contactNumberText;//联系人数量
    public TextView contactHintText;//联系人提示
    /**
     * Three fixed contact slots. Each has an avatar, a name, a position and its own layout, so
     * each slot can be filled or left blank on its own.
     */
    public ImageView firstContactImage;//第一个联系人头像
    public TextView firstContactNameText;//第一个联系人姓名
    public TextView firstContactPositionText;//第一个联系人职位
    public LinearLayout firstContactLayout;//第一个联系人布局
    public ImageView secondContactImage;//第二个联系人头像
    public TextView secondContactNameText;//第二个联系人姓名
    public TextView secondContactPositionText;//第二个联系人职位
    public LinearLayout secondContactLayout;//第二个联系人布局
    public ImageView thirdContactImage;//第三个联系人头像
    public TextView thirdContactNameText;//第三个联系人姓名
    public TextView thirdContactPositionText;//第三个联系人职位
    public LinearLayout thirdContactLayout;//第三个联系人布局

    /**
     * Each id must be present in itemView. A missing id leaves that field null, and a view of a
     * different type makes the cast throw ClassCastException. The slot layouts are looked up last,
     * but order does not matter because each lookup is independent.
     */
    public ContactsHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_contact_avatar);
        operatorName = (TextView) itemView.findViewById(R.id.tv_contact_operator_name);
        haveContactLayout = (LinearLayout) itemView.findViewById(R.id.ll_have_contact);
        noContactLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_contact);
        contactTitleText = (TextView) itemView.findViewById(R.id.tv_contact_title);
        contactNumberText = (TextView) itemView.findViewById(R.id.tv_contact_num);
        contactHintText = (TextView) itemView.findViewById(R.id.tv_contact_hint);
        firstContactImage = (ImageView) itemView.findViewById(R.id.iv_first_contact_avatar);
        firstContactNameText = (TextView) itemView.findViewById(R.id.tv_first_contact_name);
        firstContactPositionText = (TextView) itemView.findViewById(R.id.tv_first_contact_position);
        secondContactImage = (ImageView) itemView.findViewById(R.id.iv_second_contact_avatar);
        secondContactNameText = (TextView) itemView.findViewById(R.id.tv_second_contact_name);
        secondContactPositionText = (TextView) itemView.findViewById(R.id.tv_second_contact_position);
        thirdContactImage = (ImageView) itemView.findViewById(R.id.iv_third_contact_avatar);
        thirdContactNameText = (TextView) itemView.findViewById(R.id.tv_third_contact_name);
        thirdContactPositionText = (TextView) itemView.findViewById(R.id.tv_third_contact_position);
        firstContactLayout = (LinearLayout) itemView.findViewById(R.id.ll_first_contact);
        secondContactLayout = (LinearLayout) itemView.findViewById(R.id.ll_second_contact);
        thirdContactLayout = (LinearLayout) itemView.findViewById(R.id.ll_third_contact);
    }
}
