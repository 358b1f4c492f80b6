/*
 * Shows and edits one entry of a group's detail map, with subclasses supplying the map key through
 * field() and the screen title through titleRes(). onCreate reads the gid and editable extras,
 * builds a single EditText in code, fills it from the group cached on the device, and disables it
 * when editing is not allowed. Only an editable screen gets the save item. That item runs save(),
 * which sends the trimmed text through the SDK's modification observable on the io scheduler and
 * handles the reply on the main thread. The saving subscription is shared by save(), its error
 * callback and onDestroy.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.util.ErrorMessages;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows one text of a group (its introduction or notice); the owner may edit it and save it to
 * the group service.
 */
abstract class GroupTextActivity extends BaseIMCompatActivity {

    static final String KEY_GID = "gid";
    static final String KEY_EDITABLE = "editable";

    private long gid;
    private boolean editable;
    private EditText textView;
    private Subscription saving;

    /** The group field: "introduction" or "notice". */
    protected abstract String field();

    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing gid extra reads as 0, and a missing editable extra gives a read-only screen.
        gid = getIntent().getLongExtra(KEY_GID, 0);
        editable = getIntent().getBooleanExtra(KEY_EDITABLE, false);
        setTitle(titleRes());
        textView = new EditText(this);
        // 16 dp converted to pixels: at density 2.0 this is 32 px; the cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(android.view.Gravity.TOP);
        textView.setEnabled(editable);
        setContentView(textView);
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        // If the group is not cached on the device the field stays empty, and a null value for the
        // key shows as empty text rather than "null".
        if (group != null) {
            Object value = group.getGroupDetail().get(field());
            textView.setText(value == null ? "" : value.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editable) {
            menu.add(Menu.NONE, R.id.chat_menu_create, Menu.NONE, R.string.im_chat_save)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_create) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // saving doubles as an in-flight flag. It stays non-null while a request is pending and
        // after success, so repeated taps send nothing; only the error callback clears it.
        if (saving != null) {
            return;
        }
        String text = textView.getText().toString().trim();
        // trim() means an all-blank entry is sent as an empty string, which clears the group's
        // field.
        saving = _IMManager.instance.getMyGroups().getModificationObservable(gid, field(), TextUtils.isEmpty(text) ? "" : text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> detail) {
                        Toast.makeText(GroupTextActivity.this, R.string.im_chat_modify_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Clearing the flag lets the user tap save again after a failure.
                        saving = null;
                        Toast.makeText(GroupTextActivity.this,
                                ErrorMessages.getErrorMessage(e, R.string.im_chat_modify_failed), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a late reply from toasting or finishing a destroyed activity.
        if (saving != null) {
            saving.unsubscribe();
        }
        super.onDestroy();
    }
}
