/*
 * Holds the views of the latest-communication row: a record count with an entry icon, then one
 * record's name, time, content and its meeting and contact counts, all inside a CardView. Each
 * view is found once by id when the holder is created, and an adapter then writes to the public
 * fields on every bind.
 */
package com.nd.cloudoffice.contractmanagement.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractTalkRecordHolder extends RecyclerView.ViewHolder {
    public ImageView talkRecordEnterImage;//最近沟通记录进入图标
    public TextView talkRecordNumText;//最近沟通记录数量
    public TextView talkRecordNameText;//沟通名称
    public TextView talkRecordTimeText;//沟通时间
    public TextView talkRecordContentText;//沟通内容
    public TextView talkRecordMeetNumText;//会议数量
    public TextView talkRecordContactNumText;//联系人数量
    public CardView talkRecordCardLayout;//最近沟通记录布局

    /**
     * The count fields such as talkRecordMeetNumText are TextViews, so callers must turn numbers
     * into strings first; passing an int to setText is read as a string resource id.
     */
    public ContractTalkRecordHolder(View itemView) {
        super(itemView);
        talkRecordNumText = (TextView) itemView.findViewById(R.id.tv_talk_record_num);
        talkRecordEnterImage = (ImageView) itemView.findViewById(R.id.iv_talk_record_enter);
        talkRecordNameText = (TextView) itemView.findViewById(R.id.tv_talk_record_name);
        talkRecordTimeText = (TextView) itemView.findViewById(R.id.tv_talk_record_time);
        talkRecordContentText = (TextView) itemView.findViewById(R.id.tv_talk_record_content);
        talkRecordMeetNumText = (TextView) itemView.findViewById(R.id.tv_talk_record_meet_num);
        talkRecordContactNumText = (TextView) itemView.findViewById(R.id.tv_talk_record_contact_num);
        talkRecordCardLayout = (CardView) itemView.findViewById(R.id.layout_talk_record_card);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
