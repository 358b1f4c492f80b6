/*
 * Offers call, copy and add-to-contacts actions for a phone number found in a message, drawn in
 * blue with no underline. getItems and getListners return their entries in the same order (call,
 * copy, add), and the base dialog pairs them by index. Each listener works on the number text
 * stored by the base class.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;

/**
 * 手机号点击效果
 *
 */
public class MsgNumClick_Phone extends AbstractMsgNumClick {

    /***
     * 构造方法
     *
     * @param context
     * @param num
     */
    public MsgNumClick_Phone(Context context, String num) {
        super(context, num);
    }

    @Override
    public void setTextStyle(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(false);
    }

    @Override
    public String getTitle(String num) {
        return num;
    }

    @Override
    public String[] getItems() {
        // 拨打电话，复制，添加到通讯录
        String[] items = new String[]{
                context.getResources().getString(R.string.im_chat_like_phone_call_text),
                context.getResources().getString(R.string.im_chat_copy),
                context.getResources().getString(R.string.im_chat_like_phone_add_text)};
        return items;
    }

    @Override
    public OnClickListener[] getListners() {

        // Listeners are created anew on every call. Their order in the returned array, not the
        // order in which they are declared, decides which row each one serves.
        OnClickListener addContactListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addContact();
            }
        };
        OnClickListener copyListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the older android.text.ClipboardManager, whose setText puts plain text on
                // the system clipboard.
                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
            }
        };
        OnClickListener callListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CommonUtils.callPhoneNumber(context, text);
            }
        };
        OnClickListener[] listeners = new OnClickListener[]{
                callListener,
                copyListener,
                addContactListener};
        return listeners;
    }

    /****
     * 添加手机号到手机联系人列表
     */
    private void addContact() {
        // ACTION_INSERT with the contact directory type asks the system to open a new-contact
        // screen, and the phone extra fills in the number; startActivity is called on the stored
        // context as it is.
        Intent it = new Intent(Intent.ACTION_INSERT);
        it.setType("vnd.android.cursor.dir/contact");
        it.putExtra("phone", text);
        context.startActivity(it);
    }
}
