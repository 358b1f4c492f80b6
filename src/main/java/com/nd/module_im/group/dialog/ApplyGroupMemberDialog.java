/*
 * A dialog with a title, one text field and OK and cancel buttons. Both buttons dismiss it.
 * Callers read the outcome afterwards: getFriendGroupName holds the trimmed input after OK, and
 * getCancelText is "onCancel" after cancel. Both stay null if neither button was pressed.
 */
package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

public class ApplyGroupMemberDialog extends Dialog implements View.OnClickListener{

	private EditText friendGroupNameView;
	private TextView okView;
	private TextView cancelView;
	private TextView titleView;
	private String friendGroupName;
	private String cancelText;

	public ApplyGroupMemberDialog(Context context) {
		super(context);
	}

	public ApplyGroupMemberDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after onCreate has run. initTitleAndValue must therefore be called
		// after the dialog has been created, for example once it is shown, or titleView is still
		// null.
		setContentView(R.layout.im_chat_add_friend_group_dialog);
		initViews();
		initData();
		bindListeners();
	}

	public String getFriendGroupName() {
		return friendGroupName;
	}

	public String getCancelText(){
		return cancelText;
	}

	private void initViews() {
		friendGroupNameView = (EditText) findViewById(R.id.et_friend_group_name);
		friendGroupNameView.setInputType(InputType.TYPE_CLASS_TEXT);
		InputFilter[] fArray = new InputFilter[1];
		// Input longer than 255 characters is cut off by the LengthFilter as the user types.
		int maxLength = 255;
		fArray[0]= new InputFilter.LengthFilter(maxLength);
		friendGroupNameView.setFilters(fArray);
		okView = (TextView) findViewById(R.id.tv_dialog_ok);
		cancelView = (TextView) findViewById(R.id.tv_dialog_cancle);
		titleView = (TextView) findViewById(R.id.tv_dialog_title);
	}
	/**
	 * The second value is set as the field's hint, not as its text.
	 */
	public void initTitleAndValue(String titleName, String titleValue) {
		titleView.setText(titleName);
		friendGroupNameView.setHint(titleValue);
	}

	private void initData() {

	}

	private void bindListeners() {
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_cancle) {
			cancelText = "onCancel";
			dismiss();
		} else if(v.getId() == R.id.tv_dialog_ok) {
			// Trimmed, so input made only of spaces gives an empty string, not null.
			String friendGroupName = friendGroupNameView.getText().toString().trim();
			dismiss();
			this.friendGroupName = friendGroupName;
		}
	}
}
