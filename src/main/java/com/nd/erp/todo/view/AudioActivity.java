/*
 * Records audio to an MP3 file on external storage, lets the user play it back, and returns the
 * file path to the calling screen. flag == 1 marks recording and isPlaying marks playback. Each
 * session starts a myThread that posts one tick per second through myHandler, and handleMessage
 * advances the shared minute and second counters on the main thread. When a recording ends, its
 * thread saves the counters as playMinite/playSecond; playback ticks stop the timer once the
 * counters reach that length. onCreate must run before any button so that the output path and
 * RecordHelper exist.
 */
package com.nd.erp.todo.view;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.erp.todo.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nd.erp.android.handler.ExceptionHandler;
import nd.erp.sdk.mp3.RecordHelper;

import rx.functions.Action1;

public class AudioActivity extends ErpSkinActivity implements Handler.Callback {
    private static final int REQUEST_PREMISS_RECORD = 1;

    private static int frequency = 32000;
    private RecordHelper mRecMicToMp3;

    private Button btn_Start;
    private Button btn_Stop;
    private Button btn_Play;
    private Button select;
    private Button restart;
    private Thread timeThread;
    private TextView showText;
    private LinearLayout selectLayout;
    private TextView message;
    private MediaPlayer player;

    /**
     * Output file path, fixed in onCreate; getPath returns it unchanged once it is non-empty.
     */
    private String curPath = "";
    /**
     * Elapsed-time counters shared by recording and playback; each new session resets them to
     * 0:00.
     */
    private int currentSecond = 0;
    private int currentMinite = 0;
    /**
     * Length of the last recording, written by the timer thread after recording stops and compared
     * against on each playback tick.
     */
    private int playSecond = 0;
    private int playMinite = 0;
    /**
     * 1 while recording, 0 otherwise; the timer thread's first loop, onKeyUp and onDestroy all
     * read it.
     */
    private int flag = 0;
    /**
     * Keeps the timer thread's playback loop running; cleared by the stop label, by a matching
     * tick, or by restart.
     */
    private boolean isPlaying = false;

    /**
     * 当前操作获取的Handler
     */
    private Handler myHandler;

    /**
     * 返回并携带 录音路径 数据
     */
    private View.OnClickListener btnReturn_Onclick = new View.OnClickListener() {

        public void onClick(View v) {
            Intent intent = new Intent(AudioActivity.this, AddToDo.class);
            if (curPath.equals("")) {
                setResult(RESULT_CANCELED, intent);
            } else {
                // The path goes back under "filePath" with RESULT_OK.
                intent.putExtra("filePath", curPath);
                setResult(RESULT_OK, intent);
            }

            finish();
        }

    };

    /**
     * 开始录音
     */
    private View.OnClickListener btnStart_Onclick = new View.OnClickListener() {

        public void onClick(View v) {

            // Both permissions are requested together, and recording starts only when the emitted
            // value is true.
            RxPermissions.getInstance(getApplication()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        doRecord();
                    } else {
                        GlobalToast.showToast(getApplication(), R.string.co_base_permission_rejected, Toast.LENGTH_SHORT);
                    }
                }
            });


        }

    };

    /**
     * 停止录音
     */
    private View.OnClickListener btnStop_Onclick = new View.OnClickListener() {
        public void onClick(View v) {
            // Ignored while the counter still reads 0:00, so a stop within the first second does
            // nothing.
            if (!(currentSecond == 0 && currentMinite == 0)) {
                // Clearing flag ends the timer thread's recording loop, which then stores the
                // recorded length.
                flag = 0;
                stopClick();
                stopRecording();
                showMessage("完成录音");
            }
        }
    };

    /**
     * 重新开始录音
     */
    private View.OnClickListener btnRestart_Onclick = new View.OnClickListener() {
        public void onClick(View v) {
            // Reuses the recorder and path from onCreate. The counter resets and a new timer
            // thread starts with flag 1; isPlaying is false, so that thread skips its playback
            // loop.
            mRecMicToMp3.startRecord();

            currentMinite = 0;
            currentSecond = 0;
            showCurTime(currentMinite, currentSecond);

            isPlaying = false;
            flag = 1;
            timeThread = new Thread(new myThread());
            timeThread.start();

            startClick();

            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }

            showMessage("开始录音");
        }
    };

    /**
     * 播放
     */
    private View.OnClickListener btnPlay_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The button label doubles as state: the play label starts playback, any other label
            // pauses.
            if (((Button) v).getText().equals("播放")) {
                showMessage("正在播放");

                isPlaying = true;
                currentMinite = 0;
                currentSecond = 0;
                showCurTime(currentMinite, currentSecond);

                // Any earlier player is released before a fresh one is built, so only one
                // MediaPlayer is held.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                // Completion only resets the label and message; isPlaying is cleared by the
                // matching tick in handleMessage.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        btn_Play.setText("播放");
                        showMessage("已停止");
                    }
                });
                // Errors from setDataSource and prepare are only logged, and start is still called
                // afterwards.
                try {
                    player.setDataSource(curPath);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    player.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.start();
                btn_Play.setText("停止");

                // flag is 0 here, so the new thread skips the recording loop and runs only the
                // playback loop. Because it did not start while recording, it leaves the saved
                // length alone.
                timeThread = new Thread(new myThread());
                timeThread.start();
            } else {
                btn_Play.setText("播放");
                // Clearing isPlaying ends the playback loop. The player is paused, not stopped.
                isPlaying = false;
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
                showMessage("已停止");
            }
        }
    };

    /**
     * Each run has two counting phases. While flag is 1 it posts what=1 about once a second (10 ×
     * 100 ms). After that, while isPlaying is true, it posts what=2 at the same rate. When both
     * phases end, a thread that started while recording saves the elapsed time as the playback length.
     */
    private class myThread implements Runnable {
        public void run() {
            boolean recording = flag == 1;
            int flag1 = 0;
            // An interrupt during sleep re-sets the interrupt flag, so the loop exits at its next
            // check.
            while (!Thread.currentThread().isInterrupted() && flag == 1) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                flag1++;
                if (flag1 == 10) {
                    Message message = new Message();
                    message.what = 1;
                    myHandler.sendMessage(message);
                    flag1 = 0;
                }
            }

            int flag2 = 0;
            while (!Thread.currentThread().isInterrupted() && isPlaying) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                flag2++;
                if (flag2 == 10) {
                    Message message1 = new Message();
                    message1.what = 2;
                    myHandler.sendMessage(message1);
                    flag2 = 0;
                }
            }

            // Captured before the loops, because flag is already 0 by the time this runs.
            if (recording) {
                playMinite = currentMinite;
                playSecond = currentSecond;
            }
        }
    }

    /**
     * 生成录音文件地址
     */
    private String getPath() {
        // Once a path exists, it is returned as is, so every recording in this activity goes to
        // one file.
        if (!curPath.equals("")) {
            return curPath;
        }
        // hh is a 12-hour field with no AM/PM marker, so two times twelve hours apart format to
        // the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");
        String filename = sdf.format(new Date()) + ".mp3";

        String Path = Environment.getExternalStorageDirectory().getPath() + "/ERPMobile/voice/";
        File file = new File(Path);
        // Creates the voice directory if needed and deletes any file already at the new name.
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(Path + filename);
        if (file.exists()) {
            file.delete();
        }
        return file.getPath();
    }

    /**
     * 显示当前时间
     *
     * @param min 分
     * @param s   秒
     */
    private void showCurTime(int min, int s) {
        // Pads each part to two digits: 3 and 7 give "03:07", while 12 stays "12".
        String time = (String.valueOf(min).length() == 1 ? ("0" + String.valueOf(min)) : String.valueOf(min)) + ":"
                + (String.valueOf(s).length() == 1 ? ("0" + String.valueOf(s)) : String.valueOf(s));
        showText.setText(time);
    }

    /**
     * 显示消息
     *
     * @param mes 消息
     */
    private void showMessage(String mes) {
        message.setText(mes);
    }

    /**
     * 开始录音 改变开始与停止按钮可用性
     */
    private void startClick() {
        btn_Start.setEnabled(false);
        btn_Play.setEnabled(false);
        btn_Stop.setEnabled(true);
        selectLayout.setVisibility(LinearLayout.INVISIBLE);
    }

    /**
     * 停止 改变开始与停止按钮可用性
     */
    private void stopClick() {
        // Start stays disabled; a new recording can begin only through the restart listener.
        btn_Start.setEnabled(false);
        btn_Play.setEnabled(true);
        btn_Stop.setEnabled(false);
        selectLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        mRecMicToMp3.stopRecord();
    }

    void doRecord() {
        mRecMicToMp3.startRecord();
        startClick();


        // flag is set before the thread starts, so the thread's first check sees recording and
        // saves the length when it ends.
        flag = 1;
        timeThread = new Thread(new myThread());
        timeThread.start();

        showMessage("开始录音");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so it is in place during the rest of setup.
        new ExceptionHandler(AudioActivity.this).registerHandler();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erp_todo_selectaudio);

        btn_Start = (Button) findViewById(R.id.btn_start);
        btn_Stop = (Button) findViewById(R.id.btn_stop);
        btn_Play = (Button) findViewById(R.id.btn_play);
        select = (Button) findViewById(R.id.btn_select);
        restart = (Button) findViewById(R.id.btn_restart);
        selectLayout = (LinearLayout) findViewById(R.id.lay_select);
        showText = (TextView) findViewById(R.id.txv_time);
        message = (TextView) findViewById(R.id.txv_message);

        // Created on the main thread, so ticks posted from the timer threads reach handleMessage
        // on the UI thread.
        myHandler = new AudioHandler(this);

        // The path and the recorder are created once and shared by the first recording and every
        // restart.
        curPath = getPath();
        mRecMicToMp3 = new RecordHelper(curPath, frequency);

        btn_Play.setOnClickListener(btnPlay_OnClick);
        restart.setOnClickListener(btnRestart_Onclick);
        btn_Start.setOnClickListener(btnStart_Onclick);
        btn_Stop.setOnClickListener(btnStop_Onclick);
        select.setOnClickListener(btnReturn_Onclick);
    }

    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (mRecMicToMp3 != null) {
            // Clearing flag also ends any running timer thread's recording loop.
            if (flag == 1) {
                flag = 0;
                mRecMicToMp3.stopRecord();
            }
            mRecMicToMp3 = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is refused while recording. Otherwise playback stops, the recorded file is deleted
        // and the result is RESULT_CANCELED. Every key-up is reported as consumed, back or not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (flag == 1) {
                Toast.makeText(this, getResources().getString(R.string.erp_todo_recording_no_back),
                        Toast.LENGTH_SHORT).show();

            } else {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                }
                if (!curPath.equals("")) {
                    File file = new File(curPath);
                    if (file.isFile()) {
                        file.delete();
                    }

                }
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                currentSecond++;
                // Seconds roll over at 60. Recording stops automatically once minutes exceed 10: a
                // tick at 10:59 gives 11:00, and the recorder stops and the warning is shown.
                if (currentSecond > 59) {
                    currentSecond = 0;
                    currentMinite++;
                }
                if (currentMinite > 10) {
                    flag = 0;
                    stopClick();
                    stopRecording();
                    Toast.makeText(AudioActivity.this, "对不起，您录音时间不能超过十分钟", Toast.LENGTH_LONG).show();
                }
                showCurTime(currentMinite, currentSecond);
                break;
            case 2:
                currentSecond++;
                if (currentSecond > 59) {
                    currentSecond = 0;
                    currentMinite++;
                }
                // Playback ends when the counter reaches the saved length. For a 0:05 recording
                // the fifth tick matches, clears isPlaying and shows 00:05.
                if (currentSecond == playSecond && currentMinite == playMinite) {

                    isPlaying = false;
                    stopClick();
                    showCurTime(playMinite, playSecond);

                } else {
                    showCurTime(currentMinite, currentSecond);

                }
                break;
        }

        return true;
    }

    /**
     * Passes every message to the Callback it is given, which is this activity, so the ticks run
     * handleMessage.
     */
    private static class AudioHandler extends Handler{
        public AudioHandler(Callback callback) {
            super(callback);
        }
    }
}
