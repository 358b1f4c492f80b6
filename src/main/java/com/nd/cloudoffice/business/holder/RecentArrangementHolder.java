/*
 * Caches the views of one recent-arrangements item: four cards, plus three groups of five text
 * fields for customer care, visit plans and important meetings. Every field is public and is set
 * only once, in the constructor.
 */
package com.nd.cloudoffice.business.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

/**
 * 近期安排的ViewHolderView
 */
public class RecentArrangementHolder extends RecyclerView.ViewHolder {
    /**
     * Four separate CardViews. The no-arrangement card is a view of its own, distinct from the
     * three content cards.
     */
    public CardView customerCaringCard;//客情关怀卡片
    public CardView visitPlanCard;//拜访计划卡片
    public CardView importantMeetingCard;//重要会议卡片
    public CardView noRecentArrangementCard;//无近期安排卡片


    /**
     * Each content card has a title, a count, a date and two detail texts. Only the fourth text
     * differs per group: event, address or place.
     */
    public TextView customerCaringTitleText;//客情关怀标题
    public TextView customerCaringNumText;//客情关怀数量
    public TextView customerCaringDateText;//客情关怀日期
    public TextView customerCaringEventText;//客情关怀事件
    public TextView customerCaringManText;//客情关怀人物

    public TextView visitPlanTitleText;//拜访计划标题
    public TextView visitPlanNumText;//拜访计划数量
    public TextView visitPlanDateText;//拜访计划日期
    public TextView visitPlanAddressText;//拜访计划地址
    public TextView visitPlanManText;//拜访计划人物

    public TextView importantMeetingTitleText;//重要会议标题
    public TextView importantMeetingNumText;//重要会议数量
    public TextView importantMeetingDateText;//重要会议日期
    public TextView importantMeetingPlaceText;//重要会议地点
    public TextView importantMeetingMemberText;//重要会议成员

    /**
     * Every id must be present in itemView, or that field stays null. A view of a different type
     * makes the cast throw ClassCastException.
     */
    public RecentArrangementHolder(View itemView) {
        super(itemView);
        customerCaringCard = (CardView) itemView.findViewById(R.id.cv_customer_caring);
        visitPlanCard = (CardView) itemView.findViewById(R.id.cv_visit_plan);
        importantMeetingCard = (CardView) itemView.findViewById(R.id.cv_important_meeting);
        noRecentArrangementCard = (CardView) itemView.findViewById(R.id.cv_no_recent_arrangement);

        // Text lookups are grouped in the same order as the fields above: customer care, then
        // visit plan, then meeting.
        customerCaringTitleText = (TextView) itemView.findViewById(R.id.tv_cus_caring_title);
        customerCaringNumText = (TextView) itemView.findViewById(R.id.tv_cus_caring_num);
        customerCaringDateText = (TextView) itemView.findViewById(R.id.tv_cus_caring_date);
        customerCaringEventText = (TextView) itemView.findViewById(R.id.tv_cus_caring_event);
        customerCaringManText = (TextView) itemView.findViewById(R.id.tv_cus_caring_man);

        visitPlanTitleText = (TextView) itemView.findViewById(R.id.tv_visit_plan_title);
        visitPlanNumText = (TextView) itemView.findViewById(R.id.tv_visit_plan_num);
        visitPlanDateText = (TextView) itemView.findViewById(R.id.tv_visit_plan_date);
        visitPlanAddressText = (TextView) itemView.findViewById(R.id.tv_visit_plan_address);
        visitPlanManText = (TextView) itemView.findViewById(R.id.tv_visit_plan_man);

        importantMeetingTitleText = (TextView) itemView.findViewById(R.id.tv_important_meeting_title);
        importantMeetingNumText = (TextView) itemView.findViewById(R.id.tv_important_meeting_num);
        importantMeetingDateText = (TextView) itemView.findViewById(R.id.tv_important_meeting_date);
        importantMeetingPlaceText = (TextView) itemView.findViewById(R.id.tv_important_meeting_place);
        importantMeetingMemberText = (TextView) itemView.findViewById(R.id.tv_important_meeting_member);
    }
}
