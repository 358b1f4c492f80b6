/*
 * Shows a screen where the user types a user id and invites that user into the group passed in the
 * launching intent's "extra_group" extra. onCreate stores the group, then sets the layout and
 * wires both buttons. The OK button starts InviteTask, which shows a progress dialog, calls the
 * group's addGroupMember on a background thread and turns the result map into one toast message.
 * The task reads the activity's group and progressDialog fields.
 */
package com.nd.module_im.common.dialog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.ModuleResources;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;

public class InviteFriendActivity extends BaseActivity{

	private Group group;
	
	private ProgressDialog progressDialog;
	
	private EditText friendIdInput;
	private TextView cancelButton;
	private TextView okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// Without this extra no layout is set and the view fields stay null, so the screen stays
		// blank.
		if (bundle != null && bundle.containsKey("extra_group")) {
			group = (Group) bundle.get("extra_group");
			
			setContentView(ModuleResources.LayoutIds.im_chat_activity_invite_friend);
			initViews();
			setListeners();
		}
	}

	private void initViews() {
		friendIdInput = (EditText) findViewById(ModuleResources.ViewIds.et_friend_id);
		cancelButton = (TextView) findViewById(ModuleResources.ViewIds.tv_dialog_cancel);
		okButton = (TextView) findViewById(ModuleResources.ViewIds.tv_dialog_ok);
	}
	
	private void setListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InviteFriendActivity.this.finish();
			}
		});
		
		// An input that is empty after trimming only shows a hint toast; any other text starts a
		// new task.
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String friendIdString = friendIdInput.getText().toString().trim();
					if (TextUtils.isEmpty(friendIdString)) {
						Toast.makeText(InviteFriendActivity.this,
								getResources().getString(ModuleResources.StringIds.im_chat_please_type_friend_id),
								Toast.LENGTH_SHORT).show();
						
					} else if(TextUtils.isEmpty(friendIdString)) {
						Toast.makeText(InviteFriendActivity.this,
								getResources().getString(ModuleResources.StringIds.im_chat_please_type_friend_id),
								Toast.LENGTH_SHORT).show();
						
					} else {
						InviteTask inviteTask = new InviteTask();
						// The group id travels as a string and is parsed back in inviteFriend,
						// with params[0] the group id and params[1] the friend id.
						inviteTask.execute(String.valueOf(group.getGid()), friendIdString);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	class InviteTask extends AsyncTask<String, Void, String>{
		
		private long groupId;
		private String friendId;
		
		@Override
		protected void onPreExecute() {
			// Arguments are context, title, message, indeterminate=false and cancelable=true, so
			// back can close the dialog while the call runs.
			progressDialog = ProgressDialog.show(InviteFriendActivity.this,
					getResources().getString(ModuleResources.StringIds.im_chat_invite_friend),
					getResources().getString(ModuleResources.StringIds.im_chat_inviting_friend),
					false, true);
		}

		@Override
		protected String doInBackground(String... arg0) {
			return inviteFriend(arg0);
		}
		
		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}
		
		/**
		 * Runs on the background thread and builds the toast text: invite-friend text + successful
		 * text + "，" + a status text, or invite-friend text + failed text if the call throws.
		 */
		protected String inviteFriend(String... params){
			try {
				groupId = Long.parseLong(params[0]);
			}  catch (NumberFormatException e) {
				e.printStackTrace();
				// A group id that does not parse returns at once, before the activity is finished
				// or the group is called.
				return getResources().getString(ModuleResources.StringIds.im_chat_invite_friend)
						+ getResources().getString(ModuleResources.StringIds.im_chat_failed);
			}
			
			friendId = params[1];
			
			Log.d("InviteFriendActivity", "群ID：" + groupId +"，好友ID：" + friendId);
			
			// Holds the status text for the invited id and stays empty when no result list
			// contains it, so the toast then ends with "，".
			String addMembersFailed = "";
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(getResources().getString(ModuleResources.StringIds.im_chat_invite_friend));
			
			try {
				Map<GroupJoinResult, List<String>> addGroupResult = group.addGroupMember(new String[]{ friendId });
				List<String> resultSuccess = addGroupResult.get(GroupJoinResult.GroupJoinAccepted);
				List<String> resultFailed = addGroupResult.get(GroupJoinResult.GroupJoinRejected);
				List<String> resultPending = addGroupResult.get(GroupJoinResult.GroupJoinPendingApprove);
						
				// Accepted is checked first, then rejected, then pending, so an id found in
				// several lists takes the first match.
				if (resultSuccess != null && resultSuccess.contains(friendId)) {
					addMembersFailed = getResources().getString(ModuleResources.StringIds.im_chat_friend_joined_group_successfully);
				} else if (resultFailed != null && resultFailed.contains(friendId)) {
					addMembersFailed = getResources().getString(ModuleResources.StringIds.im_chat_bug_friend_rejected_invitation);
				} else if (resultPending != null && resultPending.contains(friendId)) {
					addMembersFailed = getResources().getString(ModuleResources.StringIds.im_chat_waiting_for_his_approval);
				}
				
				stringBuilder.append(getResources().getString(ModuleResources.StringIds.im_chat_successful));
				stringBuilder.append("，");
				stringBuilder.append(addMembersFailed);
			} catch (Exception e) {
				e.printStackTrace();
				stringBuilder.append(getResources().getString(ModuleResources.StringIds.im_chat_failed));
			} finally {
				// Runs after success or failure, so the activity finishes once the call returns,
				// before the toast appears.
				InviteFriendActivity.this.finish();
			}
			
			return stringBuilder.toString();
		}
		
		protected void showResult(String result) {
			// Runs on the main thread through onPostExecute and closes the dialog created in
			// onPreExecute.
			progressDialog.dismiss();
			Toast.makeText(InviteFriendActivity.this, result, Toast.LENGTH_SHORT).show();
		}
	}

}
