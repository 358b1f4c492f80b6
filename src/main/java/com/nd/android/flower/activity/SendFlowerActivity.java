/*
 * Sends flowers of one item type to the user given by flower_uid, with an optional message.
 * onCreate fills the receiver's name, today's remaining count and their ask message through
 * asynchronous FlowerService calls. send checks the typed count, disables the button and calls
 * sendFlowerWithMessage. The callback re-enables the button and passes the outcome to
 * FlowerSendHandler. Only when that reports success does the screen return the count as
 * "flower_count" with RESULT_OK.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.flower.R;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.util.FlowerSendHandler;
import com.nd.android.flower.util.FlowerToast;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Sends flowers to one user, with an optional message: shows the receiver, what they ask for and
 * how many flowers may still go to them today.
 */
public class SendFlowerActivity extends SocialBaseCompatActivity {

    private long uid;
    private int itemType;
    private TextView receiverText;
    private TextView askText;
    private TextView validCountText;
    private EditText countEdit;
    private EditText messageEdit;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_send_activity);
        Intent intent = getIntent();
        uid = intent.getLongExtra("flower_uid", 0);
        itemType = intent.getIntExtra("item_type", 0);
        String nickName = intent.getStringExtra("flower_nick_name");
        int count = intent.getIntExtra("flower_count", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.flower_send_flower);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receiverText = (TextView) findViewById(R.id.flower_tv_receiver);
        askText = (TextView) findViewById(R.id.flower_tv_ask_message);
        validCountText = (TextView) findViewById(R.id.flower_tv_valid_count);
        countEdit = (EditText) findViewById(R.id.flower_et_count);
        messageEdit = (EditText) findViewById(R.id.flower_et_message);
        sendButton = (Button) findViewById(R.id.flower_btn_send);
        // The count field starts at the flower_count extra, or at 1 when the extra is missing or
        // not positive.
        countEdit.setText(String.valueOf(count > 0 ? count : 1));

        // Without a receiver the screen closes at once. The return keeps any request from being
        // sent.
        if (uid <= 0) {
            FlowerToast.show(this, R.string.flower_no_receiver);
            finish();
            return;
        }
        // The uid stands in for the name until loadUserName returns a non-empty name.
        receiverText.setText(TextUtils.isEmpty(nickName) ? String.valueOf(uid) : nickName);
        if (TextUtils.isEmpty(nickName)) {
            FlowerService.loadUserName(uid, new FlowerService.UserNameCallback() {
                @Override
                public void onName(String name) {
                    if (!TextUtils.isEmpty(name)) {
                        receiverText.setText(name);
                    }
                }
            });
        }
        FlowerService.getValidCount(this, itemType, uid, new FlowerService.ValidCountCallback() {
            @Override
            public void onValidCount(FlowerValidCountInfo result, DaoException e) {
                // Errors are ignored here. Without a result, the valid-count text keeps its layout
                // value.
                if (result != null) {
                    validCountText.setText(getString(R.string.flower_valid_count, result.getValidCount()));
                }
            }
        });
        FlowerService.getAskMessage2(this, uid, new FlowerService.MsgCallback() {
            @Override
            public void onResult(FlowerMsgSet result, DaoException e) {
                // Same rule as the thank page: only a type 0 message replaces the ask text.
                if (result != null && result.getMsgType() == 0) {
                    askText.setText(result.getMsgText());
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        final int count;
        try {
            // Empty or non-numeric input ends up here and sends nothing.
            count = Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            FlowerToast.show(this, R.string.flower_count_invalid);
            return;
        }
        // Zero and negative counts are rejected like unparsable ones.
        if (count <= 0) {
            FlowerToast.show(this, R.string.flower_count_invalid);
            return;
        }
        // Disabled while the request is open so a second tap cannot send again. The callback
        // re-enables it whatever the outcome.
        sendButton.setEnabled(false);
        final FlowerSendHandler handler = new FlowerSendHandler(this);
        FlowerService.sendFlowerWithMessage(this, itemType, uid, count, messageEdit.getText().toString().trim(),
                new FlowerService.SendResultCallback() {
                    @Override
                    public void onSendResult(FlowerService.SendResult result, DaoException e) {
                        sendButton.setEnabled(true);
                        // The handler returns true only with no exception, a non-null result and a
                        // status of 0 or more. On success it also lowers the flowers left, records
                        // today's send and marks the task row. false picks the send-success text
                        // rather than the return one.
                        if (handler.handleSendResult(result, count, e, uid, false)) {
                            Intent data = new Intent();
                            // Hands the sent count back to the caller.
                            data.putExtra("flower_count", count);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    }
                });
    }
}
