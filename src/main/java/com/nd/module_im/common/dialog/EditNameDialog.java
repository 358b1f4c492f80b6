/*
 * Lets the user edit a name and closes itself. Cancel sets mEditedName to null and dismisses. OK
 * trims the input and either stores it and dismisses, or, when empty input is not allowed and the
 * text is blank, shows a toast and keeps the dialog open. Views exist only after onCreate, so the
 * setters that touch the title or input need the dialog created or shown first.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;

/**
 * 编辑名称对话框
 */
public class EditNameDialog  extends Dialog implements View.OnClickListener {

	private EditText nameInput;
	private TextView okButton;
	private TextView cancelButton;

	private Context context;

	private TextView titleView;

	public String mEditedName;

	/**
	 * False by default, so a blank or whitespace-only name is rejected unless setInputEmpty(true)
	 * is called.
	 */
	private boolean emptyInputAllowed =false;

	/**
	 * Zero means no custom message, and the OK handler then falls back to the built-in empty-name
	 * string.
	 */
	private int emptyHintRes = 0;


	public EditNameDialog(Context context) {
		super(context);
		this.context = context;
	}

	public EditNameDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setStringResInEmptyHint(int mStringResInEmptyHint){
		emptyHintRes = mStringResInEmptyHint;
	}

	public void setInputEmpty(boolean bEmpty){
		emptyInputAllowed =bEmpty;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_add_name_dialog);
		
		initViews();
		initExtras();
		setListeners();
	}


	private void initViews() {
		nameInput = (EditText) findViewById(R.id.et_friend_group_name);
		okButton = (TextView) findViewById(R.id.tv_dialog_ok);
		cancelButton = (TextView) findViewById(R.id.tv_dialog_cancle);
		titleView = (TextView)findViewById(R.id.tv_dialog_title);
 	}

	public void initTitleAndValue(String titleName, String titleValue, String nameValue) {
		titleView.setText(titleName);
		if (TextUtils.isEmpty(nameValue)) {
			nameInput.setHint(titleValue);
		} else {
			nameInput.setText(nameValue);
			nameInput.setSelection(nameInput.getText().length());
			// The hint is set here as well, so it shows again if the user clears the prefilled
			// name.
			nameInput.setHint(titleValue);
		}
	}

	public void setDefaultName(String sDefault){
		nameInput.setText(sDefault);
	}

	public void setMaxLength(int length){
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}


	private void initExtras() {

		
	}

	private void setListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_cancle) {
			mEditedName = null;
			dismiss();
		} else if(v.getId() == R.id.tv_dialog_ok) {
			String newName = nameInput.getText().toString().trim();
			// Example: input "  " trims to "". With emptyInputAllowed false, the toast shows, the
			// dialog stays open and mEditedName keeps its previous value.
			if (!emptyInputAllowed && TextUtils.isEmpty(newName)) {
				if (emptyHintRes == 0 ){
					Toast.makeText(context, context.getString(R.string.im_chat_friend_group_name_is_null), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getString(emptyHintRes), Toast.LENGTH_SHORT).show();
				}
			} else {
				mEditedName = newName;
				dismiss();
			}
		}
	}
}
