/*
 * Shows a user's ask message and, on the user's own page, lets them edit it along with their thank
 * message. The uid comes from the intent and falls back to the current user. Each field is first
 * filled from the copy kept in FlowerMsgSetDao and then from the server. The Shown callback stores
 * each server answer locally under its owner and type before showing it. Save sends both texts
 * through FlowerService.queryMessage, and each answer goes through Shown again.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.dao.FlowerMsgSetDao;
import com.nd.android.flower.R;
import com.nd.android.flower.error.ErrorMessages;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.util.FlowerToast;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The flower messages: what a user asks for with flowers (ask message) and the user's own thanks
 * for flowers received (thank message). The user's own page edits both; the last values read are
 * kept locally and shown first.
 */
public class FlowerThankDataActivity extends SocialBaseCompatActivity {

    /**
     * Type keys for the locally kept messages and for the Shown callbacks: 0 is the ask message, 1
     * the thank message.
     */
    static final int TYPE_ASK = 0;
    static final int TYPE_THANK = 1;

    private long uid;
    private long myUid;
    private EditText askEdit;
    private EditText thankEdit;
    private final FlowerMsgSetDao msgSetDao = new FlowerMsgSetDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_thank_activity);
        myUid = GlobalSetting.getCurrentUserUid();
        uid = getIntent().getLongExtra("uid", 0);
        // A missing or non-positive uid opens the current user's own page.
        if (uid <= 0) {
            uid = myUid;
        }
        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (TextUtils.isEmpty(title)) {
            toolbar.setTitle(R.string.flower_thank_title);
        } else {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        askEdit = (EditText) findViewById(R.id.flower_et_ask);
        thankEdit = (EditText) findViewById(R.id.flower_et_thank);
        Button saveButton = (Button) findViewById(R.id.flower_btn_save);
        // On someone else's page the ask message is read-only, and the thank field, its label and
        // the save button are hidden.
        boolean own = uid == myUid;
        askEdit.setEnabled(own);
        thankEdit.setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.flower_tv_thank_label).setVisibility(own ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(own ? View.VISIBLE : View.GONE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two separate requests, each with its own callback, so each successful one shows
                // its own saved toast.
                save("ask_set_type", askEdit, TYPE_ASK);
                save("thank_set_type", thankEdit, TYPE_THANK);
            }
        });

        // The cached value fills the field right away. The server answer, when it arrives,
        // overwrites it.
        show(askEdit, msgSetDao.getData(uid, TYPE_ASK));
        FlowerService.getAskMessage2(this, uid, new Shown(askEdit, uid, TYPE_ASK));
        // The thank message is only loaded on the user's own page, and always for the current
        // user.
        if (own) {
            show(thankEdit, msgSetDao.getData(myUid, TYPE_THANK));
            FlowerService.getThankMessage(this, new Shown(thankEdit, myUid, TYPE_THANK));
        }
    }

    /** The set operators take the text as their first value and the voice as their second. */
    private void save(String operator, EditText edit, int type) {
        // The text is trimmed and the voice value is empty. The Shown subclass keeps the usual
        // store-and-show step and adds a toast only when there was no error.
        FlowerService.queryMessage(this, operator, edit.getText().toString().trim(), "", new Shown(edit, myUid, type) {
            @Override
            public void onResult(FlowerMsgSet result, DaoException e) {
                super.onResult(result, e);
                if (e == null) {
                    FlowerToast.show(FlowerThankDataActivity.this, R.string.flower_message_saved);
                }
            }
        });
    }

    private static void show(EditText edit, FlowerMsgSet msgSet) {
        // Only a message of type 0 sets the text. A null record or another type leaves the field
        // as it was.
        if (msgSet != null && msgSet.getMsgType() == 0) {
            edit.setText(msgSet.getMsgText());
        }
    }

    /** Shows a message read from the server and keeps it locally; a failure shows the error. */
    private class Shown implements FlowerService.MsgCallback {
        private final EditText edit;
        /**
         * The uid the record is stored under. This may differ from the record's own uid field
         * until onResult sets it.
         */
        private final long owner;
        private final int type;

        Shown(EditText edit, long owner, int type) {
            this.edit = edit;
            this.owner = owner;
            this.type = type;
        }

        @Override
        public void onResult(FlowerMsgSet result, DaoException e) {
            // On failure, nothing is stored and the field keeps its current text.
            if (e != null) {
                FlowerToast.show(FlowerThankDataActivity.this, ErrorMessages.getErrorMessage(FlowerThankDataActivity.this, e));
                return;
            }
            if (result != null) {
                // The record is stamped with the owner and type, the same pair onCreate passes to
                // getData when it reads the cached value.
                result.setUid(owner);
                result.setType(type);
                msgSetDao.saveData(result);
                show(edit, result);
            }
        }
    }
}
