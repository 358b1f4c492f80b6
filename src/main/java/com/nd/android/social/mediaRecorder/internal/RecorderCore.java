/*
 * Drives one Android camera and a MediaRecorder through a preview, record and stop lifecycle,
 * tracked by recordStatus with four states. The hosting screen supplies a Callback for preview
 * setup and the recorder's preview surface, and a MediaRecordListener that receives start,
 * per-second progress, stop and error events. Recording is prepared and started on an AsyncTask
 * worker, which retries with another preview size when prepare or start fails. The result, the
 * one-second duration timer and the state change follow on the UI thread. The camera, the recorder
 * and the cached CamcorderProfile are shared fields: the camera is unlocked for the recorder while
 * recording and locked again before release, and setRecorderOption must be called before preview
 * or recording because most paths read option.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 录制的核心类
 */
public class RecorderCore implements RecorderCommand
{
	/** 录制状态：准备就绪 */
	public static final int RECORD_STATE_PREPARE = 0;
	/** 录制状态：预览中 */
	public static final int RECORD_STATE_PREVIEWING = 1;
	/** 录制状态：录制中 */
	public static final int RECORD_STATE_RECORDING = 2;
	/** 录制状态：已完成 */
	public static final int RECORD_STATE_RECORDED = 3;
	/** 预览回调 */
	private Callback callback;
	/** 上下文 */
	private Context context;
	/** 录制监听器 */
	private MediaRecordListener listener;
	/** 录制用摄像头对象 */
	private Camera camera;
	/**
	 * Cached output profile built by getCamcorderProfile; cleared by switchCamera and by a failed
	 * recording attempt so the next call rebuilds it for the current camera.
	 */
	private CamcorderProfile profile;
	/**
	 * Preview size picked from the camera's supported list in non-exact mode; reset to null
	 * whenever a camera is opened, since each camera reports its own sizes.
	 */
	private Camera.Size previewSize;
	/** 录制用摄像头类型，默认为后置 */
	private int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
	/** 录制用闪光灯是否开启 */
	private boolean flashEnabled = false;
	/** 录制参数 */
	private RecorderOption option;
	/** 录制状态（@link RecorderCore.RECORD_STATE_PREPARE） */
	private int recordStatus = RECORD_STATE_PREPARE;
	/**
	 * Requested flash mode; it reaches the camera only when flash is enabled and the back camera
	 * is in use, as checked in applyFlashMode.
	 */
	private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
	/** 录制定时器 */
	private ScheduledExecutorService timerExecutor;
	/** 录制异步任务 */
	private RecordStartTask recordTask;
	/** 媒体录制的 */
	private MediaRecorder mediaRecorder;
	/** 录制的视频路径 */
	private String videoFilePath;

	/**
	 * 768 * 1024 = 786432 bits per second, written into the profile only when the option is not in
	 * exact mode.
	 */
	private final int defaultBitRate = 768 * 1024;

	/** 录制时长，单位：秒 */
	private int recordDuration;

	/**
	 * Preview sizes that made prepare or start fail; they are removed from the candidates before a
	 * size is chosen. Entries are only added, so they persist for this instance.
	 */
	private List<Camera.Size> unsupportedSizes = new ArrayList<>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            mediaRecorder.setPreviewDisplay依赖的SurfaceHolder由主控器（Activity）提供 不能为空
	 */
	public RecorderCore(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
		// Both are used later without null checks, so a missing one is rejected here.
		if ((this.context == null) || (this.callback == null)) {
			throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
		}
	}

	/**
	 * 启动相机预览
	 * 
	 * @return 是否成功启动预览
	 */
	public boolean startCameraPreview() {
		// Opens the camera lazily for the current cameraType; the callback then gets a chance to
		// set display orientation before any parameters are applied.
		Camera camera = ensureCamera();
		if (!callback.onStartCameraPreview(option, ensureCamera(), isFontCamera())) {
			Log.e("RecorderCore", "startCameraPreview onStartCameraPreview false");
			return false;
		}
		try {
			// The preview size comes from the same cached profile that recording uses, so preview
			// and recorded frame match; any failure here returns false with the preview not
			// started.
			Camera.Parameters params = this.camera.getParameters();
			applyParameters(params);
			CamcorderProfile videoProfile = getCamcorderProfile();
			params.setPreviewSize(videoProfile.videoFrameWidth, videoProfile.videoFrameHeight);
			this.camera.setParameters(params);
		} catch (Exception e) {
			Log.e("RecorderCore", "startCameraPreview Camera.setParameters error");
			return false;
		}
		// Status becomes PREVIEWING only after the preview starts, which tells releaseCamera to
		// stop it later.
		camera.startPreview();
		recordStatus = RECORD_STATE_PREVIEWING;
		return true;
	}

	private void applyFlashMode(Camera.Parameters parameters, String mode) {
		// Flash is never set for the front camera, and not at all until setFlashModeEnable(true)
		// was called.
		if ((parameters != null) && flashEnabled && !isFontCamera()) {
			parameters.setFlashMode(mode);
		}
	}

	/**
	 * 开始录制
	 */
	public void startRecordMedia() {
		// A call while a start is still running is ignored; the work runs on the shared thread
		// pool so camera and recorder setup stay off the UI thread.
		if ((recordTask == null) || (recordTask.getStatus() != AsyncTask.Status.RUNNING)) {
			recordTask = new RecordStartTask();
			recordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	/**
	 * Prepares and starts the MediaRecorder in the background and reports the outcome on the UI
	 * thread. Code -14 marks a failed start(), next to the -10 to -13 codes from prepareRecorder.
	 */
	private class RecordStartTask extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... params) {
			boolean isOk = false;
			// Up to three attempts: repeat goes 3, 2, 1, 0, and another pass runs only while the
			// decremented value stays above zero.
			int repeat = 3;
			int code;
			do {
				code = prepareRecorder();
				if (code == 0) {
					try {
						mediaRecorder.start();
						isOk = true;
						break;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						code = -14;
						Log.e("RecorderCore", "MediaRecorder.start() IllegalStateException:" + e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						code = -14;
						Log.e("RecorderCore", "MediaRecorder.start() Exception :" + e.getMessage());
					}
				}
				// Only prepare (-13) and start (-14) failures are retried; a missing camera,
				// missing profile or parameter error (-10 to -12) ends the loop at once.
				if ((code == -13) || (code == -14)) {
					// 排除失败的预览尺寸后重试
					unsupportedSizes.add(previewSize);
					previewSize = null;
					profile = null;
					// prepareRecorder unlocked the camera for the recorder, so it is stopped and
					// locked back before release; the next attempt reopens it through ensureCamera
					// and picks a size without the failed one.
					if (camera != null) {
						// stop preview before making changes
						camera.stopPreview();
						camera.lock();
					}
					releaseCamera();
				} else {
					break;
				}
			} while (--repeat > 0);
			// After the last failed attempt the recorder is released, which also relocks the
			// camera if one is still open.
			if (!isOk) {
				releaseRecorder();
			}
			return isOk;
		}

		/**
		 * Runs on the UI thread; listener must have been set, as it is called without a null
		 * check.
		 */
		protected void onPostExecute(Boolean result) {
			if (!result) {
				listener.onError(videoFilePath, "prepareVideoRecorder error", null);
			} else {
				// The state switches to RECORDING and the timer starts only after start()
				// succeeded, so recordDuration counts from this moment.
				recordStatus = RECORD_STATE_RECORDING;
				startTimer();
				listener.onStart(videoFilePath);
			}
		}
	}

	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			// Fires when the limit from setMaxDuration (the option's maximum seconds times 1000
			// ms) is hit, and ends the recording through the normal stop path.
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				stopRecordMedia();
			}
		}
	};

	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			// Status drops to PREPARE before releaseCamera, so the camera is released without
			// calling stopPreview.
			recordStatus = RECORD_STATE_PREPARE;
			stopTimer();
			releaseRecorder();
			if (camera != null) {
				camera.lock();
			}
			releaseCamera();
			listener.onError(videoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
		}
	};

	/**
	 * 停止录制
	 */
	public void stopRecordMedia() {
		// The timer stops first so recordDuration is frozen before the too-short check below.
		stopTimer();
		boolean stopFailed = false;
		if (mediaRecorder != null) {
			// /< 先取消错误监听器，避免停止时触发onError
			mediaRecorder.setOnErrorListener(null);
			// stop() is only called while recording; a failing stop() is recorded in stopFailed
			// rather than thrown.
			if (recordStatus == RECORD_STATE_RECORDING) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("RecorderCore", "stopRecordMedia mMediaRecorder.stop() error");
					stopFailed = true;
				}
			}
		}
		boolean isTooShort = isRecordingTooShort();
		// 防呆，避免stop录制状态仍为录制中
		if ((recordStatus == RECORD_STATE_RECORDING) && !isTooShort && !stopFailed) {
			recordStatus = RECORD_STATE_RECORDED;
		} else {
			recordStatus = RECORD_STATE_PREPARE;
		}
		// With the status no longer PREVIEWING or RECORDING, releaseCamera releases the camera
		// without stopPreview.
		releaseRecorder();
		if (camera != null) {
			camera.lock();
		}
		releaseCamera();
		// 该状态回调需要在最后执行，因为需要读取录制完成的视频信息（分辩率，时长等等）
		if (stopFailed && !isTooShort) {
			listener.onError(videoFilePath, "MediaRecorder.stop() error", null);
			return;
		}
		listener.onStop(videoFilePath, isTooShort);
	}

	/**
	 * Restores the fields written by onSaveInstanceState under the same keys; flashEnabled, the
	 * option and the cached profile are not part of the saved state.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			cameraType = savedInstanceState.getInt("CameraType");
			flashMode = savedInstanceState.getString("FlashMode");
			recordStatus = savedInstanceState.getInt("RecordStatus");
			videoFilePath = savedInstanceState.getString("VideoFilePath");
			recordDuration = savedInstanceState.getInt("RecordDuration");
		}
	}

	/**
	 * 保存当前录制实例的状态 <br>
	 * 主要包含用于归档的状态字段和变量
	 * 
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putInt("CameraType", cameraType);
			outState.putString("FlashMode", flashMode);
			outState.putInt("RecordStatus", recordStatus);
			outState.putString("VideoFilePath", videoFilePath);
			outState.putInt("RecordDuration", recordDuration);
		}
	}

	/**
	 * 设置视频信息
	 * 
	 * @param videoInfo
	 */
	public void setVideoInfo(VideoInfo videoInfo) {
		// Marks an existing video as already recorded; option must already be set. Duration
		// arrives in milliseconds and is truncated to whole seconds, so 5999 becomes 5.
		if (videoInfo != null) {
			recordStatus = RECORD_STATE_RECORDED;
			videoFilePath = videoInfo.getVideoFilePath();
			recordDuration = videoInfo.getVideoDuration() / 1000;
			option.setVideoOutputPath(videoFilePath);
		}
	}

	/**
	 * 设置录制监听器
	 *
	 */
	public void setMediaRecordListener(MediaRecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 判断录制时间是否太短
	 * 
	 * @return 录制时长是否小于最短时长
	 */
	private boolean isRecordingTooShort() {
		// Strict comparison: a clip exactly as long as the minimum is accepted. Requires option to
		// be set.
		return recordDuration < option.getMinVideoDuration();
	}

	public boolean isFontCamera() {
		return cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/**
	 * Opens the camera of cameraType if none is open; still returns null when opening fails.
	 */
	private Camera ensureCamera() {
		if (camera == null) {
			openCamera(cameraType);
		}
		return camera;
	}

	/**
	 * <li>检查录制条件的合法性
	 * <li>做录制的初始化（设置摄像头状态，选择录制配置等）
	 * <li>配置完成后，做必要的准备（比如准备录制用的Surface）
	 * 
	 * @return 0：正常，负值错误码<br>
	 *         -10：{@link android.hardware.Camera}对象为空<br>
	 *         -11：video at max quality not supported<br>
	 *         -12：{@link android.hardware.Camera}配置失败<br>
	 *         -13：{@link MediaRecorder#prepare()}调用失败<br>
	 */
	private int prepareRecorder() {
		// An existing recorder is reset to its initial state so it can be configured again on a
		// retry.
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		} else {
			// reset MediaRecorder if already exist
			mediaRecorder.reset();
		}

		// Listeners are attached again on every prepare because stopRecordMedia clears the error
		// listener.
		mediaRecorder.setOnInfoListener(infoListener);
		mediaRecorder.setOnErrorListener(errorListener);
		Camera camera = ensureCamera();
		if (camera == null) {
			return -10;
		}
		CamcorderProfile profile = getCamcorderProfile();
		if (null == profile) {
			return -11;
		}

		// 拍摄视频通常需要设置连续自动聚焦
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
		applyParameters(parameters);
		if (parameters.isVideoStabilizationSupported()) {
			parameters.setVideoStabilization(true);
		}

		// The camera must be unlocked so MediaRecorder can take it over; a failure in
		// setParameters or cancelAutoFocus yields -12 before unlock is reached.
		try {
			camera.setParameters(parameters);
			camera.cancelAutoFocus();
			camera.unlock();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RecorderCore", "Camera.setParameters error");
			return -12;
		}

		// The order follows MediaRecorder's state rules: camera and sources before setProfile,
		// which sets output format and encoders, then duration, output file and orientation, with
		// prepare last.
		mediaRecorder.setCamera(camera);
		// 设置录制视频源为Camera(相机)
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// 设置录制用的音频源
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置录制视频输出的格式和编码
		mediaRecorder.setProfile(profile);
		// 设置录制的最大时长
		mediaRecorder.setMaxDuration(option.getMaxVideoDuration() * 1000);
		// 设置视频文件输出的路径
		videoFilePath = option.getVideoOutputPath(context);
		// videoFilePath is assigned on every attempt, so listeners get the path of the file
		// currently being prepared.
		mediaRecorder.setOutputFile(videoFilePath);

		// 调整摄像头的角度
		int degrees = (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK) ? 90 : 270;
		// Back camera output is tagged 90 degrees and front camera 270 degrees, as a playback
		// rotation hint rather than a rotation of the frames.
		mediaRecorder.setOrientationHint(degrees);
		try {
			// The callback must call setPreviewDisplay here; it runs on the RecordStartTask worker
			// thread, not the UI thread.
			callback.onSetPreviewDisplay(mediaRecorder);
			mediaRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("RecorderCore", "prepare error" + e.getMessage());
			return -13;
		}
		return 0;
	}

	private void applyParameters(Camera.Parameters parameters) {
		// Front camera parameters are left untouched; the back camera gets continuous-video focus
		// when supported, plus the flash mode.
		if (!isFontCamera()) {
			List<String> supportedFocusModes = parameters.getSupportedFocusModes();
			if ((supportedFocusModes != null) && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			applyFlashMode(parameters, flashMode);
		}
	}

	private CamcorderProfile getCamcorderProfile() {
		// Step 1: 初始化视频输出参数
		if (profile == null) {
			// Qualities are tried in order: 480P first, then LOW for option widths up to 720 or
			// HIGH above. The loop stops at the first profile obtained; a null or an exception
			// moves on, and null is returned if both fail.
			int[] profileQualities = new int[] {CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_HIGH};
			if (option.getVideoWidth() <= 720) {
				profileQualities[1] = CamcorderProfile.QUALITY_LOW;
			} else {
				profileQualities[1] = CamcorderProfile.QUALITY_HIGH;
			}
			int index = 0;
			do {
				try {
					profile = CamcorderProfile.get(profileQualities[index++]);
				} catch (Exception e) {
					profile = null;
					e.printStackTrace();
				}
			} while ((profile == null) && (index < profileQualities.length));
			if (profile == null) {
				return null;
			}

			// /< Step 2: 配置视频输出的参数
			if (option.isExactly()) {
				profile.videoFrameWidth = option.getVideoWidth();
				profile.videoFrameHeight = option.getVideoHeight();
				int bitrate = option.getVideoBitRate();
				// Exact mode: option bitrates above 192000 are used as given; otherwise the
				// profile's own bitrate is kept but capped, so 2000000 becomes 720000 while 500000
				// stays.
				if (bitrate > 192000) {
					// 自定义码率高于192000时直接使用
					profile.videoBitRate = bitrate;
				} else if (profile.videoBitRate > 720000) {
					// 码率过高时限制为720000
					profile.videoBitRate = 720000;
				}
			} else {
				// Non-exact mode sizes the frame from a supported preview size, chosen once per
				// opened camera after removing sizes that failed earlier.
				Camera camera = ensureCamera();
				if (camera == null) {
					return null;
				}
				if (previewSize == null) {
					Camera.Parameters parameters = camera.getParameters();
					List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
					if (!unsupportedSizes.isEmpty()) {
						for (Camera.Size unsupportedSize : unsupportedSizes) {
							if (mSupportedPreviewSizes.contains(unsupportedSize)) {
								mSupportedPreviewSizes.remove(unsupportedSize);
							}
						}
					}
					// 选择最佳视频输出分辩率。该方法以自定义宽高为系数，在
					// 系统支持的清晰度中选择，其中宽高比与自定义宽高比最
					// 接近者，再选择清晰度最接近者返回
					previewSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes, option.getVideoWidth(), option.getVideoHeight());
				}
				// If no size could be chosen the profile keeps its own frame size.
				if (null != previewSize) {
					profile.videoFrameWidth = previewSize.width;
					profile.videoFrameHeight = previewSize.height;
				}
			}

			// /< Step 3: 直接写入配置
			// 输出视频文件为MPEG_4
			profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			// 设置视频码率为768K
			if (!option.isExactly()) {
				// In non-exact mode the bitrate is always overwritten with defaultBitRate,
				// whatever the profile had.
				profile.videoBitRate = defaultBitRate;
			}
		}
		return profile;
	}

	private void startTimer() {
		// Any earlier timer is shut down so only one counter runs. Ticks start 1 s after recording
		// begins, so after 3.5 s recordDuration is 3; the listener is called on the timer thread,
		// not the UI thread.
		stopTimer();
		recordDuration = 0;
		// 每隔1s触发一次定时器，定时器任务更新录制时间
		timerExecutor = Executors.newSingleThreadScheduledExecutor();
		timerExecutor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				recordDuration++;
				// 更新录制的时间
				listener.onRecordingUpdate(videoFilePath, recordDuration);
			}
		}, 1, 1, TimeUnit.SECONDS); // 延时1秒后，每隔1秒更新时间
	}

	/**
	 * 停止录制定时器
	 */
	private void stopTimer() {
		// shutdown() stops later periodic runs; the field is cleared so the next start creates a
		// fresh executor.
		if ((timerExecutor != null) && !timerExecutor.isShutdown()) {
			timerExecutor.shutdown();
			timerExecutor = null;
		}
	}

	private boolean openCamera(int requireType) {
		// If no camera has the required facing, cameraId stays 0 and the first camera is opened,
		// with its info fetched below.
		int cameraId = 0;
		// 调用API获取当前设备的摄像头个数以及类型
		int numCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = null;
		// 循环获取，直到获取到指定的摄像头类型
		for (int i = 0; i < numCameras; ++i) {
			cameraInfo = new Camera.CameraInfo();
			// 调用API获取对应id的摄像头信息，包括方向，1：前置摄像头（正面），0：后置摄像头（反面）
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == requireType) {
				cameraId = i;
				break;
			}
			cameraInfo = null;
		}
		boolean resetRecordingState = false;
		try {
			// An open camera is released while its status is still set, so a running preview is
			// stopped; then the status drops to PREPARE.
			resetRecordingState = (camera != null);
			releaseCamera();
			if (resetRecordingState) {
				recordStatus = RECORD_STATE_PREPARE;
			}
			// 打开指定的摄像头，开始接收摄像头的数据流
			camera = Camera.open(cameraId);

			if (cameraInfo == null) {
				cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, cameraInfo);
			}
			// 调整图像、预览的方向
			CameraHelper.setCameraDisplayOrientation((Activity) context, cameraInfo, camera);
			// Preview sizes differ per camera, so the choice is redone for the new one.
			previewSize = null;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// The recorder is released before the camera because releasing the recorder relocks the
		// camera it was using.
		stopTimer();
		releaseRecorder();
		releaseCamera();
	}

	public boolean isRecording() {
		return recordStatus == RECORD_STATE_RECORDING;
	}

	public boolean isRecorded() {
		return recordStatus == RECORD_STATE_RECORDED;
	}

	public int getRecordDuration() {
		return recordDuration;
	}

	public String getVideoFilePath() {
		return videoFilePath;
	}

	public void setRecorderOption(RecorderOption recorderOption) {
		option = recorderOption;
	}

	/**
	 * 切换摄像头，调用该方法后摄像头的开启，停止，预览等都是被接受的
	 * 
	 * @return 是否切换并启动预览成功
	 */
	public boolean switchCamera() {
		// The other facing must exist before anything is touched, so a device with one camera
		// keeps its current camera and gets false.
		int type = cameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		boolean found = false;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
			Camera.getCameraInfo(i, info);
			if (info.facing == type) {
				found = true;
				break;
			}
		}
		if (!found) {
			return false;
		}
		// cameraType changes only after the new camera opened and before startCameraPreview, which
		// reads it for focus, flash and the callback; profile is cleared so sizes are recomputed
		// for the new camera.
		if (openCamera(type)) {
			profile = null;
			cameraType = type;
			// 后置摄像头强制恢复成flash off
			if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
			}
			return startCameraPreview();
		}
		return false;
	}

	public int getRecordStatus() {
		return recordStatus;
	}

	public String getFlashMode() {
		return flashMode;
	}

	/**
	 * 设置闪光灯
	 * 
	 * @param flashMode
	 */
	public void setFlashMode(String flashMode) {
		// The mode is stored even with no camera open and takes effect on the next preview or
		// prepare through applyParameters.
		this.flashMode = flashMode;
		if (camera != null) {
			try {
				Camera.Parameters p = camera.getParameters();
				applyFlashMode(p, this.flashMode);
				try {
					camera.setParameters(p);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("RecorderCore", "setFlashMode ERROR");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置闪光灯开启，默认为关闭
	 * 
	 */
	public void setFlashModeEnable(boolean enable) {
		// Only affects later applications of the flash mode; an open camera is not updated.
		flashEnabled = enable;
	}

	private void releaseRecorder() {
		// After release the camera is locked again so this process owns it for preview or release.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	/**
	 * 释放摄像头
	 */
	private void releaseCamera() {
		if (camera != null) {
			// stopPreview is only called when the status says a preview is running.
			if ((recordStatus == RECORD_STATE_PREVIEWING) || (recordStatus == RECORD_STATE_RECORDING)) {
				camera.stopPreview();
			}
			camera.release();
			camera = null;
		}
	}

	/**
	 * Returns {width, height} of the output profile, or null without option or profile; in
	 * non-exact mode this may open the camera as a side effect.
	 */
	public int[] getOptimalPreviewSize() {
		if (option != null) {
			CamcorderProfile videoProfile = getCamcorderProfile();
			if (videoProfile != null) {
				return new int[] {videoProfile.videoFrameWidth, videoProfile.videoFrameHeight};
			}
		}
		return null;
	}

	/**
	 * onStartCameraPreview runs on each preview start, and onSetPreviewDisplay runs from the
	 * background recording task.
	 */
	public interface Callback {
		/**
		 * <b>功能描述：</b>开始预览时的调用 <br>
		 * 此回调函数会在{@link Camera#setParameters(Camera.Parameters)}之前调用。
		 * 可以在其中使用{@link Camera#setDisplayOrientation(int)}设置Surface预览旋转角度，
		 * 在预览之前配置如何旋转预览surface视图或者其他预览前的状态。
		 * @param option 录制参数
		 * @param camera 当前的Camera
		 * @param fontCamera true前置；false后置
		 * @return true成功；false失败
		 */
		boolean onStartCameraPreview(RecorderOption option, Camera camera, boolean fontCamera);

		/**
		 * <b>功能描述：</b>准备录制时调用 <br>
		 * 为了确保录制准备能够正常运行，
		 * {@link MediaRecorder#setPreviewDisplay(android.view.Surface)}这个方法必须在此回调中被执行。
		 * 这个Surface一般情况下为view所拥有，可以通过{@link android.view.SurfaceView#getHolder()}
		 * 方法获取，然后通过{@link android.view.SurfaceHolder#getSurface()}方法获取Surface
		 * @param recorder 处于准备状态的{@link MediaRecorder}
		 */
		void onSetPreviewDisplay(MediaRecorder recorder);
	}
}
