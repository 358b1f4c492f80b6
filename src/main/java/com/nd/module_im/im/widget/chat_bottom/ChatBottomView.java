package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.im.adapter.ChatBottomMenuAdapter;

import java.util.List;

import rx.functions.Action1;

/** The chat's input: the text box, the send button, and the "+" panel of functions. */
public class ChatBottomView extends LinearLayout {

    /** What the input asks of the chat. */
    public interface Callback {
        void onSendText(String text);

        void onPictureTaken(Uri picture);
    }

    private EditText mInput;
    private GridView mMenu;
    private Callback mCallback;

    public ChatBottomView(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_bottom_view, this, true);
        mInput = (EditText) findViewById(R.id.et_chat_input);
        mMenu = (GridView) findViewById(R.id.gv_chat_menu);
        Button send = (Button) findViewById(R.id.btn_chat_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString();
                if (!TextUtils.isEmpty(text.trim()) && mCallback != null) {
                    mCallback.onSendText(text);
                    mInput.setText("");
                }
            }
        });
        findViewById(R.id.btn_chat_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public EditText getInput() {
        return mInput;
    }

    /** The functions of the "+" panel; a tap runs one and closes the panel. */
    public void setMenus(final List<IBottomFunction> functions) {
        mMenu.setAdapter(new ChatBottomMenuAdapter(getContext(), functions));
        mMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < functions.size()) {
                    mMenu.setVisibility(GONE);
                    functions.get(position).onClick(getContext());
                }
            }
        });
    }

    /** What the camera function does with the picture taken: it is sent. */
    public Action1<Uri> getCameraAction() {
        return new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                if (mCallback != null) {
                    mCallback.onPictureTaken(uri);
                }
            }
        };
    }
}
