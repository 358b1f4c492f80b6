/*
 * A single-line input dialog that leaves both button actions to the caller through
 * OnButtonListener. Its views exist only after onCreate, which runs when the dialog is first
 * created or shown. Because of that, initTitleAndValue, setDefaultName and setMaxLength must come
 * after that point. On OK the trimmed text is stored in mEditedName before the listener runs, and
 * on cancel it is set to null. The dialog never dismisses itself, so the listener must close it.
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

import com.nd.module_im.R;

/**
 * 自定义输入对话框，按钮事件交由外部处理
 */
public class CustomInputDialog extends Dialog implements View.OnClickListener {

    private EditText nameInput;
    private TextView okButton;
    private TextView cancelButton;

    private Context context;

    private TextView titleView;
    private OnButtonListener buttonListener;
    /**
     * Result of the last button press: the trimmed input after OK, null after cancel, and null
     * before any press.
     */
    public String mEditedName;

    public interface OnButtonListener{
        void onPostiveButton(CustomInputDialog dialog);
        void onNegativeButton(CustomInputDialog dialog);
    }


    public CustomInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Without a listener, clicks on both buttons are ignored and the dialog stays open.
     */
    public void setButtonListener(OnButtonListener mButtonListener){
        this.buttonListener = mButtonListener;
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
        // An empty current name shows the prompt as a hint only. Otherwise the name is filled in
        // and the cursor is moved to its end for editing.
        if (TextUtils.isEmpty(nameValue)) {
            nameInput.setHint(titleValue);
        } else {
            nameInput.setText(nameValue);
            nameInput.setSelection(nameInput.getText().length());
        }
    }

    public void setDefaultName(String sDefault){
        nameInput.setText(sDefault);
    }

    public void setMaxLength(int length){
        // Replaces any existing input filters with a single length cap.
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
        if(buttonListener !=null) {
            if (v.getId() == R.id.tv_dialog_cancle) {
                mEditedName = null;
                buttonListener.onNegativeButton(this);
            } else if(v.getId() == R.id.tv_dialog_ok) {
                mEditedName = nameInput.getText().toString().trim();
                buttonListener.onPostiveButton(this);
            }
        }
    }
}
