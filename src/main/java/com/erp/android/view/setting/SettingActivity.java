/*
 * Lets the user choose an alert sound, either through the system ringtone picker or from a list of
 * audio files in external media storage, and shows the chosen file's name in a text view. Each
 * choice is saved as a URI string under KEY_ALERT_URI for the current user through
 * BzUserKeyPairConfig, with the write submitted to NDApp's thread pool. onBaseCreate sets the
 * layout, then finds the controls, then wires them, and that order is required because
 * initUIControls uses the fields that findUIControls fills. One MediaPlayer field plays previews
 * in the music dialog and is shared by all of that dialog's handlers until onDestroy releases it.
 */
package com.erp.android.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.R;
import com.erp.android.common.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.ToastHelper;

public class SettingActivity extends BaseActivity {
    /**
     * Key under which the chosen sound's URI string is saved, and under which initUIControls reads
     * it back to fill the label.
     */
    public static final String KEY_ALERT_URI = "alertVoice";
    private ImageView imgBack;
    /**
     * Request code given to the ringtone picker, matched in onActivityResult to recognise its
     * result.
     */
    private static final int Result_Alarm = 123;
    private String curAlertVoice = "";
    /**
     * Preview player. It is replaced on each music selection and set to null in onDestroy, and it
     * can also become null when MediaPlayer.create fails, so every dialog handler checks it first.
     */
    private MediaPlayer myMediaPlayer = new MediaPlayer();
    private RelativeLayout ringTypeItem;
    private TextView txvRemindFile;
    /**
     * Shows a two-item chooser: index 0 opens the system ringtone picker and index 1 opens the
     * list of stored music.
     */
    private View.OnClickListener onRingTypeItemClick = new View.OnClickListener() {
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
            final CharSequence[] items = { "铃声", "音乐" };

            builder.setTitle("请选择类型");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    switch (item) {
                    case 0:
                        alarmClick();
                        break;
                    case 1:
                        musicClick();
                        break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    /**
     * Starts the system ringtone picker with the default alarm entry shown and the silent entry
     * hidden, preselecting the URI in curAlertVoice; the result returns through onActivityResult
     * under Result_Alarm.
     */
    private void alarmClick() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 4);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        if (curAlertVoice != null) {
            Uri ringUri = Uri.parse(curAlertVoice);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringUri);
        } else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        startActivityForResult(intent, Result_Alarm);
    }

    private View.OnClickListener btnBackHomeClick = new View.OnClickListener() {
        public void onClick(View v) {
            SettingActivity.this.finish();
        }
    };

    private void findUIControls() {
        this.txvRemindFile = (TextView) this.findViewById(R.id.txv_remind_file);
        this.ringTypeItem = (RelativeLayout) this.findViewById(R.id.ring_type_item);
        imgBack = (ImageView) this.findViewById(R.id.setting_TitleBar_leftBtn);
    }

    private String getRealPath(Uri contentUri) {
        String result = null;
        if (contentUri == null || contentUri.getScheme() == null)
            return result;
        if (contentUri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index =

                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA); // DATA
                                                                                   // 这个宏，内部其实就是标准的string
                result = cursor.getString(column_index);
                if (!result.startsWith("/mnt")) {
                    result = "/mnt" + result;
                }
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null)
                cursor.close();
            return result;
        }

        if (contentUri.getScheme().compareTo("file") == 0) {
            String str = contentUri.toString();
            result = str.toString().replace("file://", "");

            if (!result.startsWith("/mnt")) {
                result = "/mnt" + result;
                return result;
            }
        }

        return result;
    }

    /**
     * Fills the label from the stored setting. The system default alarm URI gets a fixed label;
     * any other value is resolved to a path and trimmed to its part after the last "/", e.g.
     * "/mnt/sdcard/ring.mp3" shows "ring.mp3". If the path cannot be resolved the label is left
     * blank, and with no stored entry the label shows a red not-set message.
     */
    private void initUIControls() {
        this.ringTypeItem.setOnClickListener(onRingTypeItemClick);
        EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig
                .getUserKeyPairConfigForCurrentUser(KEY_ALERT_URI);
        if (enUserKeyPairConfig != null) {
            String fileName = "";
            String alertVoice = enUserKeyPairConfig.getValue();
            if (alertVoice.equals("content://settings/system/alarm_alert")) {
                fileName = "默认的手机铃声";
            } else {
                String realPath = getRealPath(Uri.parse(alertVoice));
                if (realPath != null) {
                    int lastIndex = realPath.lastIndexOf("/");
                    fileName = realPath.substring(lastIndex + 1, realPath.length());
                }
            }
            this.txvRemindFile.setText(fileName);
        } else {
            this.txvRemindFile.setText("暂时未设置铃声文件");
            this.txvRemindFile.setTextColor(this.getResources().getColor(R.color.color_red));
        }
        this.imgBack.setOnClickListener(btnBackHomeClick);
    }

    /**
     * Lists external audio files in the media store's default sort order and shows them in a
     * single-choice dialog with nothing preselected (-1). Tapping an entry previews it, confirm
     * saves it, and cancel or any key only stops playback.
     */
    private void musicClick() {
        final List<String> uriList = new ArrayList<String>();
        Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            cursor.moveToFirst();
            CharSequence[] items = new CharSequence[cursor.getCount()];
            // Titles and DATA paths are filled at the same index, so the position the dialog
            // reports maps straight to its file path in uriList.
            for (int i = 0; i < cursor.getCount(); i++) {
                items[i] = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                uriList.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                cursor.moveToNext();
            }
            // The cursor is closed before the dialog opens, because both lists already hold copies
            // of the rows.
            cursor.close();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择");

            // Each tap stops any running preview, releases the old player and creates a new one
            // from the file path, then plays it from the start and records the choice in
            // curAlertVoice.
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    int position = item;
                    if (myMediaPlayer == null) {
                        ToastHelper.displayToastWithQuickClose(SettingActivity.this, "选择的铃声不存在，请重新选择");
                    }
                    if (null != myMediaPlayer && myMediaPlayer.isPlaying()) {
                        try {
                            myMediaPlayer.stop();
                            myMediaPlayer.reset();
                        } catch (Exception ex) {
                        }
                    }
                    if ((uriList.get(position)).trim().equals("")) {
                        curAlertVoice = "";
                    } else {
                        try {
                            if (myMediaPlayer != null) {
                                myMediaPlayer.release();
                            }
                            // MediaPlayer.create returns null when it cannot prepare the file.
                            // seekTo then throws, and the catch leaves myMediaPlayer null and
                            // curAlertVoice unchanged.
                            myMediaPlayer = MediaPlayer.create(SettingActivity.this, Uri
                                    .fromFile(new File(uriList.get(position))));
                            myMediaPlayer.seekTo(0);
                            myMediaPlayer.start();
                            curAlertVoice = "file://" + uriList.get(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Any key event in the dialog stops the preview. Returning false lets the dialog still
            // handle the key itself, so Back still dismisses it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (myMediaPlayer != null) {
                        if (myMediaPlayer.isPlaying()) {
                            myMediaPlayer.stop();
                            myMediaPlayer.reset();
                        }
                    } else {
                        Toast.makeText(SettingActivity.this, "音乐文件不存在", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (myMediaPlayer == null) {
                        Toast.makeText(SettingActivity.this, "音乐文件不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        if (myMediaPlayer.isPlaying()) {
                            myMediaPlayer.stop();
                            myMediaPlayer.reset();
                        }
                        String fileName = "默认铃声";
                        int lastIndexOf = curAlertVoice.lastIndexOf("/");
                        if (lastIndexOf != -1) {
                            fileName = curAlertVoice.substring(lastIndexOf + 1, curAlertVoice
                                    .length());
                        }
                        txvRemindFile.setText(fileName);
                        HashMap<String, String> taskKVMap = new HashMap<String, String>();
                        // The task reads curAlertVoice when it runs on the pool thread, not when
                        // it is submitted.
                        AsyncRunner alertTimeUpdateTask = new AsyncRunner(taskKVMap) {
                            @Override
                            public void run() {
                                EnUserKeyPairConfig enUserKeyPairConfig = new EnUserKeyPairConfig();
                                enUserKeyPairConfig.setKeyName(KEY_ALERT_URI);
                                enUserKeyPairConfig.setValue(curAlertVoice);
                                enUserKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance()
                                        .getUserCode());
                                BzUserKeyPairConfig.setEnUserKeyPairConfig(enUserKeyPairConfig);
                            }
                        };
                        NDApp.threadPool.submit(alertTimeUpdateTask);
                    }
                }
            });

            // Cancel only stops playback; curAlertVoice keeps whatever the last tap set.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (myMediaPlayer != null && myMediaPlayer.isPlaying()) {
                        myMediaPlayer.stop();
                        myMediaPlayer.reset();
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Handles only RESULT_OK results, and super is called only on that path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
            case Result_Alarm:
                Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                String fileName = "";
                // The system default alarm URI gets a fixed label instead of a resolved path.
                if (pickedUri.toString().equals("content://settings/system/alarm_alert")) {
                    fileName = "默认的手机铃声";
                } else {
                    // Otherwise the label is the last path segment of the resolved file path.
                    String realPath = getRealPath(pickedUri);
                    int lastIndex = realPath.lastIndexOf("/");
                    fileName = realPath.substring(lastIndex + 1, realPath.length());
                }
                this.txvRemindFile.setText(fileName);
                // A final copy lets the background task capture the URI. The saved value is the
                // picked URI string, not the resolved path.
                final Uri uri = pickedUri;
                HashMap<String, String> taskKVMap = new HashMap<String, String>();
                AsyncRunner alertTimeUpdateTask = new AsyncRunner(taskKVMap) {
                    @Override
                    public void run() {
                        EnUserKeyPairConfig enUserKeyPairConfig = new EnUserKeyPairConfig();
                        enUserKeyPairConfig.setKeyName(KEY_ALERT_URI);
                        enUserKeyPairConfig.setValue(uri.toString());
                        enUserKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance()
                                .getUserCode());
                        BzUserKeyPairConfig.setEnUserKeyPairConfig(enUserKeyPairConfig);

                    }
                };
                NDApp.threadPool.submit(alertTimeUpdateTask);
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.erp_main_activity_setting_main);

        FrameLayout viewflowContainer = (FrameLayout) findViewById(R.id.viewflow);
        viewflowContainer.addView(new SettingView(this));

        // Controls must be found before initUIControls uses them.
        findUIControls();
        initUIControls();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after release makes the dialog handlers' null checks skip the player.
        if (myMediaPlayer != null) {
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * On releasing Back, sets RESULT_OK for the calling activity before finishing, then still
     * passes the event to the superclass.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_OK);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
