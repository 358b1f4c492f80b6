/*
 * Records voice clips through ExtAudioRecorder and plays them back through a single shared
 * MediaPlayer, reporting progress to an optional RecordListener. startRecorder starts a
 * once-a-second tick on recordTimeCountHandler that counts seconds up to the five-minute limit.
 * stopRecorder cancels the ticks, reports the elapsed count unless the recording is cancelled, and
 * releases the recorder. Playback, duration lookup and the playability check all reset the same
 * player, so each one interrupts the others. After destroyRecorder nulls the player, only the
 * null-guarded methods may be called.
 */
package com.nd.erp.esop.common;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.nd.erp.esop.widget.ExtAudioRecorder;

import java.io.File;
import java.io.IOException;

public class RecordHelper implements MediaRecorder.OnErrorListener {
	private ExtAudioRecorder extAudioRecorder;
	
	public interface RecordListener {
		public void onRecordSeconds(int seconds);

		public void onRecordFinished(int seconds);
		
		public void recordTimePassedLimit(int limit);
		
		public void onPlayFinished();
	}

	private RecordListener mRecordListener;

	private MediaPlayer mediaPlayer = new MediaPlayer();

	public void setmRecordListener(RecordListener l) {
		mRecordListener = l;
	}

	private int curSeconds = 0;

	// 录音最长时间，5分钟
	private int maxRecordSeconds = 5 * 60;

	/**
	 * The first tick fires as soon as startRecorder posts it, so curSeconds is 1 at the start and
	 * 300 about five minutes later. At 300 with a listener set, the count is reset,
	 * recordTimePassedLimit(300) is called and no further tick is posted. Without a listener the
	 * count keeps climbing.
	 */
	private Handler recordTimeCountHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			curSeconds++;
			if (mRecordListener != null) {
				mRecordListener.onRecordSeconds(curSeconds);
			}

			if (curSeconds >= maxRecordSeconds) {
				if (mRecordListener != null) {
					curSeconds = 0;
					mRecordListener.recordTimePassedLimit(maxRecordSeconds);
				} else {
					this.sendEmptyMessageDelayed(0, 1000);
				}
			} else {
				this.sendEmptyMessageDelayed(0, 1000);
			}
		}

	};
	
	public CharSequence getPlayTimeStr(String filepath) {
		CharSequence timeStr = "";
		// Reuses the shared player, which stops any playback. Example: 125000 ms gives 125 s,
		// minute 2 and second 5, formatted as 02:05; minutes past 99 simply grow wider.
		int duration = getPlayMillSeconds(filepath);
		duration = duration / 1000;
		int minute = duration / 60;
		int second = duration % 60;
		timeStr = minute < 10 ? "0" + minute : "" + minute;
		timeStr += ":";
		timeStr += second < 10 ? "0" + second : second + "";
		return timeStr;
	}
	
	/**
	 * 播放录音
	 * 
	 * @param recordFile
	 */
	public void playRecorder(String recordFile) {
		if (mediaPlayer != null){
		    // Completion and every failure below both end in onPlayFinished, so the listener
		    // cannot tell a failed start from a finished clip.
		    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					
					if (mRecordListener != null) {
						mRecordListener.onPlayFinished();
					}
				}
			});
			try {
				// stop and reset return the player to its idle state, so a new source can be set
				// even while one is playing.
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(recordFile);
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				notifyPlayFailed();
			} catch (SecurityException e) {
				e.printStackTrace();
				notifyPlayFailed();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				notifyPlayFailed();
			} catch (IOException e) {
				e.printStackTrace();
				notifyPlayFailed();
			}
		}
	}

	private void notifyPlayFailed() {
		if (mRecordListener != null) {
			mRecordListener.onPlayFinished();
		}
	}
	
	public void stopPlayRecorder() {
		if (mediaPlayer != null){
			mediaPlayer.stop();
		}
	}


	/**
	 * 返回播放时间
	 * 
	 * @param recordFile
	 * @return 毫秒
	 */
	public int getPlayMillSeconds(String recordFile) {
		try {
			// Preparation errors are only printed, and the duration is read from whatever state
			// the player is left in.
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(recordFile);

			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mediaPlayer.getDuration();
	}

	public void startRecorder(String filepath) {
		// Pending ticks are cleared first so that a restart does not run two counters.
		recordTimeCountHandler.removeMessages(0);
		recordTimeCountHandler.sendEmptyMessage(0);
		extAudioRecorder = ExtAudioRecorder.getInstanse(false);
		recordChat(extAudioRecorder, filepath);
	}

	public void stopRecorder(boolean isCancel) {
		// A cancelled recording skips onRecordFinished; in either case the count returns to zero
		// and ticking stops.
		if (mRecordListener != null && !isCancel) {
			mRecordListener.onRecordFinished(curSeconds);
		}
		curSeconds = 0;
		recordTimeCountHandler.removeMessages(0);
		if (extAudioRecorder != null) {
			extAudioRecorder.stop();
			extAudioRecorder.release();
		}
	}

	public void destroyRecorder() {
		if (extAudioRecorder != null) {

			extAudioRecorder.stop();
			extAudioRecorder.release();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** 开始录音 */
	public static File recordChat(ExtAudioRecorder aacRecoder, String audioChatPath) {
		File audioFile = new File(audioChatPath);
		aacRecoder.setOutputFile(audioChatPath);
		aacRecoder.prepare();
		aacRecoder.start();
		return audioFile;
	}

	/** 停止录音 */
	public void stopRecord(ExtAudioRecorder arr) {
		arr.stop();
		arr.release();
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// Resets the failing recorder. An IllegalStateException is expected on some devices after
		// stop and is ignored, as is any other error.
		if (mr != null) {
			try {
				mr.reset();
			} catch (IllegalStateException e) {

				/**
				 * 部分录音机在调用了stop后 状态会异常。可忽略。
				 */
			} catch (Exception e) {

			}
		}
	}

	private void deleteFile(File f) {
		// Deletes a plain file, or each file beneath a directory by recursion; a path that does
		// not exist is ignored.
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				File[] child = f.listFiles();
				if (child != null) {
					for (int i = 0; i < child.length; i++)
						deleteFile(child[i]);
				}
			}
		}
	}

	public void deleteFile(String path) {
		deleteFile(new File(path));
	}
	
	/**
	 * 判断文件是否能播放
	 * @param recordFile
	 * @return
	 */
	
	public boolean isFileCanPlay(String recordFile){
		// Becomes true only when the file can be set and prepared; any of the caught failures
		// leaves it false.
		boolean isCan = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(recordFile);
			mediaPlayer.prepare();
			isCan = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isCan;
	}
	
	public boolean isPlaying(){
		if(mediaPlayer!=null){
			return mediaPlayer.isPlaying();
		}
		return false;
	}

}
