/*
 * Caches the views of one team-member row, looked up once when the holder is created so an adapter
 * can bind data to them without searching the view tree again. The fields fall into a shared
 * avatar and operator name, two team-member layouts whose ids name the with-members and no-members
 * cases, a title, count and hint text, and four fixed teammate slots, each an avatar, a name and a
 * wrapping layout. The holder only finds and stores views; it sets no content and keeps no other
 * state.
 */
package com.nd.cloudoffice.business.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 团队成员ViewHolder
 */
public class TeamMemberHolder extends RecyclerView.ViewHolder  {

	// 公用
	public ImageView avatarImage;// 头像
	public TextView operatorName;// 操作者姓名

	// 团队成员
	public LinearLayout haveTeamMemLayout;// 已添加团队成员的layout
	public LinearLayout noTeamMemLayout;// 没有团队成员的layout

	public TextView teamMemTitleText;// 团队成员title
	public TextView teamMemNumberText;// 添加成员数
	public TextView teamMemHintText;// 团队成员添加的提示

	/**
	 * Slots are fixed at four; a holder has no view for a fifth teammate.
	 */
	public ImageView firstTeammateImage;// 第一个成员头像
	public TextView firstTeammateNameText;// 第一个成员姓名
	public ImageView secondTeammateImage;// 第二个成员头像
	public TextView secondTeammateNameText;// 第二个成员姓名
	public ImageView thirdTeammateImage;// 第三个成员头像
	public TextView thirdTeammateNameText;// 第三个成员姓名
	public ImageView fourthTeammateImage;// 第四个成员头像
	public TextView fourthTeammateNameText;// 第四个成员姓名

	public LinearLayout firstTeammateLayout;// 第一个成员的layout
	public LinearLayout secondTeammateLayout;// 第二个成员的layout
	public LinearLayout thirdTeammateLayout;// 第三个成员的layout
	public LinearLayout fourthTeammateLayout;// 第四个成员的layout

	/**
	 * Each cast assumes the inflated row holds that id with that widget type; a wrong type throws
	 * ClassCastException here, and a missing id leaves the field null until it is first used.
	 */
	public TeamMemberHolder(View convertView) {
		super(convertView);
		avatarImage = (ImageView) convertView
				.findViewById(R.id.iv_team_mem_avatar);
		operatorName = (TextView) convertView
				.findViewById(R.id.tv_team_mem_operator_name);

		haveTeamMemLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_have_team_mem);
		noTeamMemLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_no_team_mem);
		teamMemTitleText = (TextView) convertView
				.findViewById(R.id.tv_team_mem_title);
		teamMemNumberText = (TextView) convertView
				.findViewById(R.id.tv_team_mem_num);
		teamMemHintText = (TextView) convertView
				.findViewById(R.id.tv_team_mem_hint);
		firstTeammateImage = (ImageView) convertView
				.findViewById(R.id.iv_first_teammate_avatar);
		firstTeammateNameText = (TextView) convertView
				.findViewById(R.id.tv_first_teammate_name);
		secondTeammateImage = (ImageView) convertView
				.findViewById(R.id.iv_second_teammate_avatar);
		secondTeammateNameText = (TextView) convertView
				.findViewById(R.id.tv_second_teammate_name);
		thirdTeammateImage = (ImageView) convertView
				.findViewById(R.id.iv_third_teammate_avatar);
		thirdTeammateNameText = (TextView) convertView
				.findViewById(R.id.tv_third_teammate_name);
		fourthTeammateImage = (ImageView) convertView
				.findViewById(R.id.iv_fourth_teammate_avatar);
		fourthTeammateNameText = (TextView) convertView
				.findViewById(R.id.tv_fourth_teammate_name);
		firstTeammateLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_first_teammate);
		secondTeammateLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_second_teammate);
		thirdTeammateLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_third_teammate);
		fourthTeammateLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_fourth_teammate);
		// Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
		// compile-time reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
