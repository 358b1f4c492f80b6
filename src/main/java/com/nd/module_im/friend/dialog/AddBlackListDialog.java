/*
 * A dialog that asks for a user id to put on the blacklist. onCreate inflates the layout, finds
 * the title, input and two button views, and makes the dialog their click handler. Cancel closes
 * the dialog. OK trims the input. Empty input leaves the dialog open with a toast; any other input
 * closes the dialog and stores the text in mBlackListUid for the caller to read.
 */
package com.nd.module_im.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;

import nd.sdp.android.im.core.utils.StringUtils;

public class AddBlackListDialog extends Dialog implements android.view.View.OnClickListener
{
    private Context context;
    private TextView  okView;
    private TextView   cancelView;
    private TextView titleView;
    private EditText nameEdit;
    /**
     * Null until OK is pressed with non-empty text; a later OK press overwrites it.
     */
    public  String mBlackListUid;

    public AddBlackListDialog(Context context)
    {
        super(context);
        this.context =  context;
    }
    public AddBlackListDialog(Context context,int theme)
    {
        super(context, theme);
        this.context =  context;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_chat_add_blacklist_dialog);
        initViews();
        initData();
        bindListeners();

    }
    
    /**
     * The ids belong to im_chat_add_blacklist_dialog, so this must run after setContentView or
     * every lookup returns null.
     */
    private void initViews()
    {
        nameEdit = (EditText)this.findViewById(R.id.et_blacklist_name);
        okView = (TextView)this.findViewById(R.id.tv_dialog_ok);
        cancelView =(TextView)this.findViewById(R.id.tv_dialog_cancle);
        titleView = (TextView)this.findViewById(R.id.tv_dialog_title);
    }

    /**
     *  初始化 标题和提示框的值
     * @param titleName
     * @param titleValue
     */
    public void initTitleAndValue(String titleName,String titleValue){
        // titleView and nameEdit stay null until onCreate has run, so calling this before the
        // dialog is created throws a NullPointerException.
        titleView.setText(titleName);
        nameEdit.setHint(titleValue);
    }

    private void initData()
    {


    }
    
    private void bindListeners()
    {
        okView.setOnClickListener(AddBlackListDialog.this);
        cancelView.setOnClickListener(AddBlackListDialog.this);
    }

    
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_dialog_cancle)
        {
            this.dismiss();
        }
        else if (v.getId() == R.id.tv_dialog_ok)
        {
            String strUid = nameEdit.getText().toString().trim();
            // The dialog stays open here so the user can type an id.
            if (TextUtils.isEmpty(strUid)){
                Toast.makeText(context, R.string.im_chat_friend_group_name_is_null, Toast.LENGTH_SHORT).show();
            }
            else {
                this.dismiss();
                // Input that is not numeric or is longer than 11 characters only gets a notice
                // toast; the dialog is already dismissed and the next line still stores the text,
                // so "abc" shows the notice and leaves mBlackListUid as "abc".
                if (!StringUtils.isNumeric(strUid) || strUid.length() > 11) {
                    Toast.makeText(context,R.string.im_chat_add_blacklist_notify, Toast.LENGTH_SHORT).show();
                }
                mBlackListUid = strUid;
            }
        }
    }
}
