/*
 * Builds the notification settings in code as four switches in a padded column. Each switch is set
 * from CommonConfig and writes back to it on every change. The first switch governs the others:
 * turning notification off hides the sound, vibration and light switches. showDetails applies the
 * same rule when the screen opens.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.CommonConfig;

/**
 * The new-message settings (page new_msg_notify_setting): notify at all, with sound, with
 * vibration, with the light; kept per account.
 */
public class ComCfgActivity extends BaseIMCompatActivity {

    private SwitchCompat notifySwitch;
    private SwitchCompat soundSwitch;
    private SwitchCompat vibrateSwitch;
    private SwitchCompat lightSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_new_msg_notify_setting);
        // Converts 16 dp to pixels: at a density of 2.0 the padding is 32 px on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        final CommonConfig config = CommonConfig.getInstance();
        // Each initial state is set in add before any listener is attached, so opening the screen
        // writes nothing back to the config.
        notifySwitch = add(root, R.string.im_chat_new_msg_notify, config.getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE);
        soundSwitch = add(root, R.string.im_chat_new_msg_sound, config.getSilent() == CommonConfig.NOTICE_SOUND);
        vibrateSwitch = add(root, R.string.im_chat_new_msg_vibrate, config.getVibrate() == CommonConfig.NOTICE_VIBRATE);
        lightSwitch = add(root, R.string.im_chat_new_msg_light, config.getLedRemind() == 1);
        setContentView(root);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                // Besides storing the choice, this shows or hides the detail switches; their own
                // stored values stay as they are.
                config.setNewMsgNotify(checked ? CommonConfig.NOTICE_NEW_MESSAGE : CommonConfig.DO_NOT_NOTICE_NEW_MESSAGE);
                showDetails(checked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                config.setSilent(checked ? 1 : 0);
            }
        });
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                config.setVibrate(checked ? 1 : 0);
            }
        });
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                config.setLedremind(checked ? 1 : 0);
            }
        });
        // The listeners react only to changes, so the starting visibility of the detail switches
        // has to be set by this explicit call.
        showDetails(notifySwitch.isChecked());
    }

    private void showDetails(boolean notify) {
        int v = notify ? android.view.View.VISIBLE : android.view.View.GONE;
        soundSwitch.setVisibility(v);
        vibrateSwitch.setVisibility(v);
        lightSwitch.setVisibility(v);
    }

    /**
     * Makes a full-width switch with its label and initial state and appends it to root, so the
     * order of the calls sets the order on screen.
     */
    private SwitchCompat add(LinearLayout root, int label, boolean checked) {
        SwitchCompat s = new SwitchCompat(this);
        s.setText(label);
        s.setChecked(checked);
        root.addView(s, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return s;
    }
}
