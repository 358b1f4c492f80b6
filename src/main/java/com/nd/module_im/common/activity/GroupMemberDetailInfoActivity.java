/*
 * Shows a group member's ID and role in read-only fields, loading the member's extra info on a
 * background task. onCreate reads the member and a role value from the intent extras, binds the
 * views with no extra info yet, then starts LoadMemberExtraTask. On success, onPostExecute binds
 * the views again, filling the role text and the "uri" value, and attaches the header button
 * listeners. A progress dialog covers the load and is dismissed afterwards, or in onDestroy if the
 * screen goes away first.
 */
package com.nd.module_im.common.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Map;

import nd.sdp.android.im.core.ImAccount;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 查看组员详细信息
 */
public class GroupMemberDetailInfoActivity extends BaseActivity {

	private ProgressDialog progressDialog;
	
	private GroupMember member;
	
	private Map<String, Object> extraInfo;

	private GroupMemberRole memberRole;
	
	private TextView titleView;
	
	private Button leftButton;

	private Button rightButton;

	private EditText idEdit;

	private EditText roleEdit;

	private boolean loaded;
	
	private boolean canEditCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// 获取群组成员和当前用户的角色
		if (bundle != null && bundle.containsKey("extra_group_member") && bundle.containsKey("extra_current_user_role")) {
			// Both extras are required; if either is missing, no layout is inflated, no load
			// starts and the screen stays blank.
			member = (GroupMember)bundle.get("extra_group_member");
			memberRole = GroupMemberRole.getGroupMemberRoleByValue(bundle.getInt("extra_current_user_role"));

			setContentView(R.layout.im_chat_activity_group_member_detail_info);

			if (member == null) {
				Toast.makeText(
						AppFactory.instance().getApplicationContext(),
						getResources().getString(
								R.string.im_chat_get_group_member_info_failed),
						Toast.LENGTH_SHORT).show();

				finish();
			}

			// 绑定视图
			bindViews();

			// 加载扩展信息
			loadExtraInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.header_text_title);
		titleView.setText(R.string.im_chat_group_member_info);
		leftButton = (Button) findViewById(R.id.header_btn_left);
		leftButton.setVisibility(View.VISIBLE);
		
		rightButton = (Button) findViewById(R.id.header_btn_right);
		rightButton.setText(R.string.im_chat_modify);
		rightButton.setVisibility(View.GONE);

		idEdit = (EditText) findViewById(R.id.my_contact_et_ID);
		roleEdit = (EditText) findViewById(R.id.my_contact_et_role);
		
		// On the first call, from onCreate, extraInfo is still null, so the fields stay empty
		// until the task has loaded it.
		if (extraInfo != null) {
			// The role label is chosen from memberRole, which comes from the
			// extra_current_user_role value, mapped to owner, administrator or member text.
			if (memberRole == GroupMemberRole.GroupMemberRoleOwner) {
				roleEdit.setText(getString(R.string.im_chat_group_owner));
			} else if (memberRole == GroupMemberRole.GroupMemberRoleAdmin) {
				roleEdit.setText(getString(R.string.im_chat_group_administrator));
			} else {
				roleEdit.setText(getString(R.string.im_chat_group_member));
			}
			idEdit.setText((String)this.extraInfo.get("uri"));
		}
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}

	/**
	 * 加载扩展信息的任务
	 */
	private void loadExtraInfo() {
		LoadMemberExtraTask task = new LoadMemberExtraTask();
		task.execute();
	}

	/**
	 * 加载群组成员扩展信息的任务
	 * 
	 */
	class LoadMemberExtraTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// The dialog is not indeterminate and can be cancelled by the user; cancelling it does
			// not stop the task.
			progressDialog = ProgressDialog.show(
					GroupMemberDetailInfoActivity.this,
					getResources().getString(R.string.im_chat_get_group_member_extra_info),
					getResources().getString(R.string.im_chat_geting_group_member_extra_info), false, true);
		}

		/**
		 * Runs off the UI thread and writes the shared loaded, canEditCard and extraInfo fields,
		 * which onPostExecute and bindViews read afterwards.
		 */
		protected Boolean doInBackground(Void... params) {
			loaded = false;
			canEditCard = false; // 是否允许管理员管理名片
			try {
				// Any exception while fetching extra info leaves loaded false, which makes
				// onPostExecute close the screen.
				extraInfo = member.getExtraInfo();

				Log.d("GroupMemberDetailInfo", "是否允许管理员修改名片: " + canEditCard);

				loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loaded;
		}

		protected void onPostExecute(Boolean result) {
			if (result) {
				// 绑定视图
				bindViews();
					
				// 绑定事件监听器
				bindListeners();
				
				idEdit.setEnabled(false);
				roleEdit.setEnabled(false);

				// canEditCard is never set true in this class, so the modify button appears only
				// when the member's uri equals the signed-in account's uri.
				if (canEditCard || member.getUri().equals(ImAccount.getUri())) {
					rightButton.setVisibility(View.VISIBLE);
				} else {
					roleEdit.setEnabled(false);
				}
			} else {
				// 退出该界面
				finish();
			}

			// Runs on both outcomes, after finish() has been requested on failure.
			progressDialog.dismiss();
		}
	}
}
