/*
 * Records from the microphone through an MP3Recorder bound to the file at RecordPath, and plays
 * that file back through a single MediaPlayer. Each constructor calls initRecoderParam, which
 * fixes the path and creates the recorder, so startRecord and stopRecord always act on that file.
 * stopRecord stores the file's size in RecordLenth. playRecord reopens the same path. The
 * isRecording and isPlaying flags gate stop, pause and resume, and every outcome is reported
 * asynchronously as a message on the handler.
 */
package nd.erp.sdk.mp3;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nd.erp.android.app.NDLog;

/**
 * Records microphone audio to an MP3 file and plays it back. Results go to the handler as msg.what
 * codes: 5 means playback finished, -1 start or restart failed, -2 stop failed, -3 file creation
 * failed, -4 file not found, -5 data source failed.
 */
public class RecordHelper {
	private static final String TAG = "Repairs_RepairsBaseRecordHelper";

	/**
	 * Static, so each constructor call overwrites it for every instance, and the last one wins.
	 */
	private static int frequency = 32000; // 默认:32khz

	private static final boolean GENYMOTION_DEBUG = false;

	private int MaxMinute = 10; // 最大录音时间，单位:分钟

	private String ModuleName = "MenjinBad"; // 模块名称

	// 录音文件的存放路径,可以在 initRecoderParam() 中初始化，
	// 也可以直接由业务方传送进来
	private String RecordPath = "";

	// 录音文件的名字
	private String RecordFileName = "";

	// 录音文件的大小 长度
	private long RecordLenth = 0;

	// 录音对象
	private MP3Recorder mRecMicToMp3 = null;

	// 用于回放录音的媒体播放器
	private MediaPlayer player;

	private Handler myHandler;

	private boolean isPlaying = false; // 设置正在回放状态

	private boolean isRecording = false; // 设置正在录音状态




	public RecordHelper(String path, int frequency) {
		// Uses the literal text "null" as the module name and posts results to the main thread.
		this("null", path, new Handler(Looper.getMainLooper()), frequency);
	}

	public RecordHelper(String moduleName, Handler handler) {
		// A null path makes initRecoderParam pick a timestamped file in the external storage root.
		this(moduleName, null, handler, 32000);
	}

	public RecordHelper(String moduleName, String path, Handler handler) {
		this(moduleName, path, handler, 32000);
	}

	public RecordHelper(String moduleName, String path, Handler handler,
			int frequency) {
		if (handler == null) {
			// With a null handler, messages still arrive, on the UI thread's looper.
			handler = new Handler(Looper.getMainLooper());
		}
		RecordHelper.frequency = frequency;
		ModuleName = moduleName;
		this.initRecoderParam(path);
		myHandler = handler;
		player = new MediaPlayer();
		// The listener is set once and shared by all later playbacks, so each finished playback
		// posts code 5.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完成发送消息
				Message msg = new Message();
				msg.what = 5;
				myHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * 析构函数 清理资源
	 */
	@Override
	protected void finalize() throws Throwable {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}

		if (mRecMicToMp3 != null) {
			// Stop is only called while a recording is in progress, because the recorder is only
			// stopped after a successful start.
			if (isRecording) {
				mRecMicToMp3.stop();
			}
			mRecMicToMp3 = null;
		}

		super.finalize();
	}

	/**
	 * 删除录音文件
	 */
	public void deleteFile() {

		// Only the file is removed; the recorder stays bound to the same path, so a later
		// startRecord recreates it.
		File f = new File(RecordPath);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 获取当前录音的文件名
	 */
	public String getFileName() {
		return RecordFileName;
	}

	/**
	 * 获取当前录音文件的存储路径
	 */
	public String getFilePath() {
		return RecordPath;
	}

	/**
	 * 获取允许最大持续录音时间
	 */
	public int getMaxMinute() {
		return this.MaxMinute;
	}

	/**
	 * 获取模块名称
	 */
	public String getModuleName() {
		return this.ModuleName;
	}

	/**
	 * 获取最终录音长度
	 */
	public long getRecordLength() {
		return RecordLenth;
	}

	/**
	 * 如果没有传送录音文件路径，则在外部存储根目录下以当前时间命名录音文件
	 */
	public void initRecoderParam(String path) {

		String parent = "";
		String filename = "";

		//初始化参数
		if (path == null) {
			parent = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// hh is the 12-hour field, so a recording started at 14:05:09 gets a name ending in
			// _02-05-09.mp3.
			filename = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss")
					.format(new Date()) + ".mp3";
			RecordPath = parent + "/" + filename;
		} else {
			// For a bare file name, getParent returns null, and new File(null, name) resolves to
			// the same relative file as new File(name).
			File file = new File(path);
			parent = file.getParent();
			filename = file.getName();
			RecordPath = path;
		}

		//初始化录音对象
		mRecMicToMp3 = new MP3Recorder(new File(parent, filename));

	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public boolean isRecording() {
		return isRecording;
	}

	/**
	 * 暂停播放录音
	 */
	public void pausePlay() {
		isPlaying = false;
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * 播放录音
	 */
	public void playRecord() {

		// Set before the checks; the setup and prepare failures reset it through playFailed.
		isPlaying = true;

		File file = new File(RecordPath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			Message msg = new Message();
			msg.what = -4;
			myHandler.sendMessage(msg);
			e1.printStackTrace();
			return;
		}

		try {
			// reset returns the player to its idle state, which setDataSource requires after an
			// earlier playback or failure.
			player.reset();
			player.setDataSource(fis.getFD());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			playFailed();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			playFailed();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			playFailed();
			return;
		} finally {
			// The player does not need the stream once setDataSource has returned, so it is closed
			// on both success and failure.
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// prepare is synchronous, so start only runs after the data source has been fully
			// prepared.
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			playFailed();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			playFailed();
			return;
		}
		player.start();

	}

	private void playFailed() {
		isPlaying = false;
		Message msg = new Message();
		msg.what = -5;
		myHandler.sendMessage(msg);
	}

	/**
	 * 重新开始录音
	 */
	public void restartRecord() {
		// The current recording is stopped first, which also refreshes RecordLenth. Recording then
		// restarts on the same file without deleting or recreating it.
		stopRecord();
		try {
			mRecMicToMp3.start();
			isRecording = true;
		} catch (IOException e) {
			Message msg = new Message();
			msg.what = -1;
			myHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * 恢复播放录音
	 */
	public void resumePlay() {
		// Only acts when neither the flag nor the player shows playback. This covers a pause by
		// pausePlay.
		if (!isPlaying) {
			if (player != null && !player.isPlaying()) {
				player.start();
				isPlaying = true;
			}
		}
	}

	/**
	 * 设置最大允许录音时间
	 * 
	 * @param maxminute
	 */
	public void setMaxMinute(int maxminute) {
		this.MaxMinute = maxminute;
	}

	/**
	 * 设置模块名称
	 * 
	 * @param moduleName
	 */
	public void setModuleName(String moduleName) {
		this.ModuleName = moduleName;
	}

	/**
	 * 开始录音
	 */
	public void startRecord() {

		// An empty path makes the method log an error and return without touching the file or the
		// recorder.
		if (RecordPath.equals("")) {
			NDLog.e(TAG, "\u3010Method:startRecord\u3011\u5f55\u97f3\u7684\u8def\u5f84\u4e3a\u7a7a\uff0c\u8bf7\u5148\u521d\u59cb\u5316\u6a21\u5757\u53c2\u6570");
		} else {
			File file_record = new File(RecordPath);
			// Deleting and recreating gives the new recording an empty file. If creation fails,
			// code -3 is sent but the recorder is still started.
			if (file_record.exists()) {
				file_record.delete();
			}
			try {
				// 创建录音文件
				file_record.createNewFile();
			} catch (IOException e) {
				NDLog.e(TAG, "CreateNewFileError");
				// 创建文件失败，发送消息
				Message msg = new Message();
				msg.what = -3;
				myHandler.sendMessage(msg);
			}

			try {
				mRecMicToMp3.start();
				// The flag only becomes true after start returns without an exception, so
				// stopRecord never stops a recorder that failed to start.
				isRecording = true;
			} catch (IOException e) {
				Message msg = new Message();
				msg.what = -1;
				myHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止播放录音
	 */
	public void stopPlay() {
		// 停止播放
		isPlaying = false;
		// The player is only stopped and reset if it is actually playing, so stopping while paused
		// leaves it paused.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
		}
	}

	/**
	 * 停止录音
	 */
	public void stopRecord() {
		// Recording and playback share this method's flag reset, so stopping a recording also
		// clears the playing state.
		isPlaying = false;
		// 停止录音
		try {
			if (mRecMicToMp3 != null) {
				if (isRecording) {
					mRecMicToMp3.stop();
					isRecording = false;
				}
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = -2;
			myHandler.sendMessage(msg);
			e.printStackTrace();
		}
		File file = new File(RecordPath);
		// The size is read even if stop failed; if the file is missing, RecordLenth keeps its
		// previous value.
		if (file.exists()) {
			// 如果录音文件存在
			RecordLenth = file.length();
		}
	}

}
