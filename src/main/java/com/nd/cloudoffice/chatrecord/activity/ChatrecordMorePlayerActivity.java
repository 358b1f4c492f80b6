/*
 * Lets the user check any number of member tags from a list passed in through the intent, and
 * hands the checked tags back when the back button is pressed. The tag with id -100 acts as an
 * "all members" option and is expected at index 0. Checking it unchecks every other tag. Checking
 * any other tag unchecks it. The Tag objects in mPlayersTagList carry the check state, and the tag
 * view is rebuilt from them after every click.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloudoffice.chatrecord.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：筛选更多成员界面
 */
public class ChatrecordMorePlayerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Full tag list from the caller; index 0 is read as the "all members" tag.
	 */
	private ArrayList<Tag> mPlayersTagList = new ArrayList<Tag>();
	private Context mContext;
	private ImageView mBack;
	private TextView mTitleView;
	/**
	 * Tags currently selected; it starts as the caller's previous selection and is sent back on
	 * exit.
	 */
	private List<Tag> mSelectPlayersTags = new ArrayList<Tag>();
	private NDTagListView mTagView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatrecord_more_player_activity);
		mContext = this;
		
		intentInit();
		viewInit();
		evenInit();
	}
	
	private void intentInit() {
		mPlayersTagList = (ArrayList<Tag>) getIntent().getSerializableExtra("playerTags");
		mSelectPlayersTags = (List<Tag>) getIntent().getSerializableExtra("selectPlayerTags");
	}
	
	private void viewInit() {
		mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText(getResources().getString(R.string.chatrecord_more_player_title));
		mTagView = (NDTagListView) findViewById(R.id.players_tagview);
		mTagView.setTagViewTextColorRes(R.color.chatrecord_filter_tag_color); // 设置tagview字体颜色
		// The tag view is redrawn from the same list after every click, so any change to a Tag's
		// checked flag shows up on the next redraw.
		mTagView.setTags(mPlayersTagList,true);
		mTagView.setSignleCheckMode(false);
		mTagView.setDeleteMode(false);
	}
	
	private void evenInit() {
		mTagView.setOnTagClickListener(onPlayersTagClickListener);
		mBack.setOnClickListener(this);
	}
	
	private NDTagListView.OnTagClickListener onPlayersTagClickListener = new NDTagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView view, Tag position) {
			if (position.getId()!=-100) {  //如果点击非‘全部成员’，则联动取消‘全部成员’按钮选中状态
				// Only the "all members" tag's checked state is cleared here; the selection list
				// is emptied so the tag clicked next is the only entry.
				if (mPlayersTagList.get(0).isChecked()) {
					mPlayersTagList.get(0).setChecked(false);
					mSelectPlayersTags.clear();
				}
			}else {
				if (position.isChecked()) {  //如果点击的是‘全部成员’，则循环取消所有成员选中状态并对选中列表清空
					// Starts at 1 to skip the "all members" tag itself.
					for (int i = 1; i < mPlayersTagList.size(); i++) {
						mPlayersTagList.get(i).setChecked(false);
						mSelectPlayersTags.clear();
					}
				}
			}
			// Whichever branch ran above, the clicked tag's own checked flag decides whether it
			// joins the selection or leaves it.
			if (position.isChecked()) {  //选中Tag所在角色
				mSelectPlayersTags.add(position);
			}else {
				removeTag(position);  //取消选中Tag所在角色
			}
			mTagView.setTags(mPlayersTagList,true);			
		}
		
	};
	
	
	/**
	 * Matches tags by id, not by reference, so a tag that arrived from the caller's earlier
	 * selection is still found.
	 */
	private void removeTag(Tag departTag) {
		Iterator<Tag> iterator = mSelectPlayersTags.iterator();
		while (iterator.hasNext()) {
			Tag tag = iterator.next();
			if (tag.getId() == departTag.getId()) {
				iterator.remove();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.title_bar_iv_back) {
			Intent in = new Intent(ChatrecordMorePlayerActivity.this,ChatrecordMainActivity.class);
			in.putExtra("selectPlayer",(Serializable)mSelectPlayersTags);
			// The selection is returned with RESULT_CANCELED; the receiving screen reads it from
			// the "selectPlayer" extra.
			setResult(RESULT_CANCELED,in);
			finish();
		}
	}

}
