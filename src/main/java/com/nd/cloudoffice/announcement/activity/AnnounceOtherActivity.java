/*
 * Edits the extra options of an announcement being composed (pin, comment, SMS and vote switches,
 * plus the vote title and items) directly in the shared static map
 * AnnounceAddActivity.otherSetData. onCreate builds the views, initData paints the switches and
 * vote rows from that map, and setOperEvent wires the listeners. Each switch tap flips its Boolean
 * in the map at once. Leaving through the back button or the back key runs saveTempData. It
 * validates the vote, stores a Vote under "vote", writes a summary into the static tvOther label
 * and resets AnnounceAddActivity.maxNum, the number given to the next new vote row.
 */
package com.nd.cloudoffice.announcement.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.entity.Vote;
import com.nd.cloudoffice.announcement.entity.VoteContent;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**发布公告其他配置页面*/
public class AnnounceOtherActivity extends ErpSkinActivity implements View.OnClickListener{
	private LinearLayout ivBack;
	private ImageView topSetting, commentSetting, smsSetting, voteSetting;
	private LinearLayout voteContainer, addVoteContent, voteContents;
	private EditText voteTitle;
	private ImageView deleteTitle;
	/**
	 * Static label assigned outside this class; saveTempData writes the joined summary of the
	 * enabled options into it.
	 */
	public static TextView tvOther;
	private LinearLayout topSet;
	private LinearLayout line;
	
	private void initView(){
		ivBack = (LinearLayout) findViewById(R.id.back);
		topSetting = (ImageView) findViewById(R.id.top_setting);
		commentSetting = (ImageView) findViewById(R.id.comment_setting);
		smsSetting = (ImageView) findViewById(R.id.sms_setting);
		voteSetting = (ImageView) findViewById(R.id.vote_setting);
		voteContainer = (LinearLayout) findViewById(R.id.vote_container);
		addVoteContent = (LinearLayout) findViewById(R.id.add_vote_content);
		voteContents = (LinearLayout) findViewById(R.id.vote_contents);
		voteTitle = (EditText) findViewById(R.id.vote_title);
		deleteTitle = (ImageView) findViewById(R.id.delete_title);
		topSet =  (LinearLayout) findViewById(R.id.topSet);
		line =  (LinearLayout) findViewById(R.id.line);
		
		 //若为科室人员且非管理员-->无置顶权限
		topSet.setVisibility(SysContext.isDeptor&&!SysContext.isAdmin? View.GONE:View.VISIBLE);
		// The divider under the pin row follows the same rule, so no stray separator is left when
		// the row is hidden.
		line.setVisibility(SysContext.isDeptor&& !SysContext.isAdmin? View.GONE:View.VISIBLE);
	}
	
	/**
	 * A missing or false Boolean counts as off for every switch. Vote rows are built even when
	 * voting is off, so turning the switch on later shows two empty rows. maxNum ends one past the
	 * last row number; for example, a saved vote with 3 items gives rows 1 to 3 and maxNum 4.
	 */
	private void initData(){
		@SuppressWarnings("unchecked")
		Map<String, Object> otherSetData = AnnounceAddActivity.otherSetData;
		Object top = otherSetData.get("topSetting");
		Object comment = otherSetData.get("commentSetting");
		Object sms = otherSetData.get("smsSetting");
		Object vote = otherSetData.get("voteSetting");
		topSetting.setImageResource(top == null||!((Boolean)top).booleanValue() ? R.drawable.announce_ico_close : R.drawable.announce_ico_open);
		commentSetting.setImageResource(comment == null||!((Boolean)comment).booleanValue() ? R.drawable.announce_ico_close :R.drawable.announce_ico_open);
		smsSetting.setImageResource(sms == null||!((Boolean)sms).booleanValue() ? R.drawable.announce_ico_close : R.drawable.announce_ico_open);
		boolean isVote = vote !=null && ((Boolean)vote).booleanValue();
		voteSetting.setImageResource(isVote ? R.drawable.announce_ico_open : R.drawable.announce_ico_close);
		voteContainer.setVisibility(isVote?View.VISIBLE:View.GONE);
		if(isVote){
			if(otherSetData.get("vote") != null){
				Vote v = (Vote) otherSetData.get("vote");
				voteTitle.setText(v.getTitle());
				voteTitle.setSelection(v.getTitle().length());
				List<VoteContent> contents = v.getContentList();
				if(contents!=null && contents.size() > 0){
					int contentNum = 1;
					for(VoteContent voteContent : contents){
						voteContents.addView(getVoteContentView(voteContent, contentNum++));
					}
					AnnounceAddActivity.maxNum = contentNum;
				}else{
					voteContents.addView(getVoteContentView(null, 1));
					voteContents.addView(getVoteContentView(null, 2));
					AnnounceAddActivity.maxNum = 3;
				}
			}else{
				voteContents.addView(getVoteContentView(null, 1));
				voteContents.addView(getVoteContentView(null, 2));
				AnnounceAddActivity.maxNum = 3;
			}
		}else{
			voteContents.addView(getVoteContentView(null, 1));
			voteContents.addView(getVoteContentView(null, 2));
			AnnounceAddActivity.maxNum = 3;
		}
	}
	
	/**
	 * Flips the Boolean stored under key and shows the matching open or closed icon. Precondition:
	 * the key must already hold a Boolean, because unboxing a missing value throws.
	 */
	@SuppressWarnings("unchecked")
	private void setImageResource(String key, ImageView iv){
		AnnounceAddActivity.otherSetData.put(key, !(Boolean)AnnounceAddActivity.otherSetData.get(key));
		iv.setImageResource((Boolean)AnnounceAddActivity.otherSetData.get(key)?
				R.drawable.announce_ico_open : R.drawable.announce_ico_close);
	}
	
	private void setOperEvent(){
		ivBack.setOnClickListener(this);
		topSetting.setOnClickListener(this);
		commentSetting.setOnClickListener(this);
		smsSetting.setOnClickListener(this);
		voteSetting.setOnClickListener(this);
		addVoteContent.setOnClickListener(this);
		
		limitWords(voteTitle);
		// Passing null as the view makes the clear button empty the title instead of deleting a
		// vote row.
		editTextEvent(voteTitle, deleteTitle, null);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back){
			saveTempData();
			return;
		}
		if(id == R.id.top_setting){
			setImageResource("topSetting", topSetting);
			return;
		}
		if(id == R.id.comment_setting){
			setImageResource("commentSetting", commentSetting);
			return;
		}
		if(id == R.id.sms_setting){
			setImageResource("smsSetting", smsSetting);
			return;
		}
		if(id == R.id.vote_setting){
			setImageResource("voteSetting", voteSetting);
			// The value is read back after the flip so the vote area follows the new setting.
			boolean vote = (Boolean)AnnounceAddActivity.otherSetData.get("voteSetting");
			voteContainer.setVisibility(vote?View.VISIBLE:View.GONE);
			return;
		}
		if(id == R.id.add_vote_content){
			// maxNum is the number for the next row; the post-increment labels the new row and
			// then advances it. For example, with rows 1 and 2 shown it is 3, the new row reads
			// "3." and maxNum becomes 4.
			voteContents.addView(getVoteContentView(null, AnnounceAddActivity.maxNum++));
			return;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_setting);
		initView();
		initData();
		setOperEvent();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// When the input method is active, only the state bits of softInputMode are replaced with
		// HIDDEN, so the keyboard does not open on entry while the adjust bits are kept.
		if (imm.isActive()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			getWindow().setSoftInputMode((lp.softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}
	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press saves. Returning true consumes it, so the page
		// closes only through saveTempData's finish and stays open when validation fails.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveTempData();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A validation failure shows a toast and returns before finish, keeping the user on the page.
	 * Any exception is swallowed and the page still closes.
	 */
	private void saveTempData(){
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> otherSetData = AnnounceAddActivity.otherSetData;
			boolean vote = (Boolean)otherSetData.get("voteSetting");
			if(vote){//若设置了投票，保存投票数据
				String voteT = voteTitle.getText().toString();
				if(!Utils.notEmpty(voteT)){//判断投票标题是否为空
					Toast.makeText(getApplicationContext(), "投票标题不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				// A vote needs a non-empty title and at least two non-empty items. Empty rows are
				// left out of the count; they are not rejected.
				int childCount = voteContents.getChildCount();
				int vcContent = 0;
				for(int i=0; i<childCount; i++){
					EditText ve = (EditText) voteContents.getChildAt(i).findViewById(R.id.vote_content);
					String vcStr = ve.getText().toString();
					if(Utils.notEmpty(vcStr)){
						vcContent++;
					}
				}
				if(vcContent < 2){
					Toast.makeText(getApplicationContext(), "请设置至少两个投票项或关闭投票开关！", Toast.LENGTH_LONG).show();
					return;
				}
				Vote v = new Vote();
				v.setTitle(voteTitle.getText().toString());
				List<VoteContent> contentList = new ArrayList<VoteContent>();
				for(int i=0; i<childCount; i++){
					VoteContent vc = new VoteContent();
					EditText ve = (EditText) voteContents.getChildAt(i).findViewById(R.id.vote_content);
					String vcStr = ve.getText().toString();
					if(Utils.notEmpty(vcStr)){//若此投票项不为空就添加进去
						vc.setEdit("add");
						vc.setContent(vcStr);
						// Numbers come from the row position, so empty rows leave gaps: rows "A",
						// "", "B" give items numbered 1 and 3.
						vc.setNum(i + 1);
						contentList.add(vc);
					}
				}
				v.setContentList(contentList);
				otherSetData.put("vote", v);
			}else{
				otherSetData.put("vote", null);
			}
			// Reset on leaving; initData sets it again on the next visit.
			AnnounceAddActivity.maxNum = 1;
			StringBuffer sb = new StringBuffer();
			String top = (Boolean)otherSetData.get("topSetting") ? "、置顶" : "";
			String comment = (Boolean)otherSetData.get("commentSetting") ? "、评论" : "";
			String sms = (Boolean)otherSetData.get("smsSetting") ? "、短信" : "";
			String vote2 = (Boolean)otherSetData.get("voteSetting") ? "、投票" : "";
			sb.append(top).append(comment).append(sms).append(vote2);
			// Each enabled option adds a leading separator, and substring(1) drops the first one.
			// For example, pin and SMS on give "置顶、短信", and with nothing enabled the label is
			// cleared.
			tvOther.setText(sb.length() > 0 ? sb.substring(1) : "");
		} catch (Exception e) {
		}
		finish();
	}
	
	/**
	 * Inflates one vote row, labels it with contentNum and fills in the text when a saved item is
	 * given. The row view itself goes to editTextEvent so that its clear button deletes this row.
	 */
	private View getVoteContentView(final VoteContent vote, int contentNum){
		View v = getLayoutInflater().inflate(R.layout.vote_content, null);
		final TextView num = (TextView) v.findViewById(R.id.num);
		final EditText voteContent = (EditText) v.findViewById(R.id.vote_content);
		ImageView deleteContent = (ImageView) v.findViewById(R.id.delete_content);
		editTextEvent(voteContent, deleteContent, v);//监听清除按钮
		if(vote != null){//若有已设置的投票项
			voteContent.setText(vote.getContent());
			voteContent.setSelection(vote.getContent().length());
			num.setText(contentNum + ".");
		}else{
			num.setText(contentNum + ".");		
		}
		return v;
	}

	/**
	 * 限制输入字符的长度，超过64时，自动截取前64个字符作为输入内容
	 * @param xeSearch 输入框
	 */
	private void limitWords(final EditText xeSearch){
		// Truncating inside onTextChanged calls setText, which fires the watcher again; that
		// second pass sees 64 characters and stops. The cursor is then moved to the end.
		xeSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					String data= xeSearch.getText().toString();
					if (data!=null&&data.length()>64) {
						String newStr = data.substring(0, 64);
						xeSearch.setText(newStr);
						xeSearch.setSelection(newStr.length());
					}
				} catch (Exception e) {
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * 投票标题和投票项输入的文本框的事件监听 
	 * 限制输入文本长度不超过32，并处理清空按钮的操作
	 * @param editText 输入框
	 * @param deleteStr 清空按钮
	 * @param view 投票项视图，为null时表示标题
	 */
	private void editTextEvent(final EditText editText, ImageView deleteStr, final View view){
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String data= editText.getText().toString();
				if (data!=null&&data.length()>32) {
					String newStr = data.substring(0, 32);
					editText.setText(newStr);
					editText.setSelection(newStr.length());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		// For the title, the button only empties the text. For a row, when exactly two rows remain
		// the row is emptied instead of removed, keeping the minimum of two. Otherwise the row is
		// removed, maxNum drops by one and the remaining rows are renumbered from 1; for example,
		// deleting row 2 of 4 relabels the rest as 1., 2., 3.
		deleteStr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view == null){//表示是对标题的操作
					editText.setText("");
				}else{//表示是对投票项的操作，在界面上移除投票项
					int voteContentNum = voteContents.getChildCount();
					if(voteContentNum == 2){//在只有两项投票项的情况下，不能删除
						editText.setText("");
					}
					else{
						voteContents.removeView(view);
						AnnounceAddActivity.maxNum--;
						//重新绘制投票项的序号
						for(int i=0; i<voteContentNum - 1; i++){
							// voteContentNum was read before removeView, so voteContentNum - 1 is
							// the new row count.
							TextView deleteStr = (TextView) voteContents.getChildAt(i).findViewById(R.id.num);
							deleteStr.setText((i+1) + ".");
						}
					}
				}
			}
		});
	}
}
