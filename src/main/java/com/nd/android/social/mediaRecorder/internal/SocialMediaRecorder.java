/*
 * Shows a camera preview in a TextureView and records video with microphone audio to a file
 * through MediaRecorder. The view's own surface texture callbacks store the texture and tell the
 * listener it is ready. startCameraPreview then opens the camera and starts the preview.
 * startRecord prepares and starts the recorder on a background task, and stopRecord, which also
 * runs when the maximum duration is reached, frees the recorder and the camera. The shared
 * recordStatus moves between prepare, previewing, recording and recorded, while a one-second timer
 * counts recordTime and reports it. Frame size, bitrate and file format come from one cached
 * CamcorderProfile built from the RecorderOption.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The constructor registers the view as its own surface texture listener. The listener passed to
 * setMediaRecordListener is called without null checks, so it must be set before the texture
 * becomes available.
 */
public class SocialMediaRecorder  extends TextureView implements
		MediaRecorder.OnErrorListener , TextureView.SurfaceTextureListener {
	//录制时的状态
	/**
	 * 准备状态
	 */
	static public final int RECORD_STATE_PREPARE = 0;
	/**
	 * 预览状态
	 */
	static public final int RECORD_STATE_PREVIEWING = 1;
	/**
	 * 正在录制
	 */
	static public final int RECORD_STATE_RECORDING = 2;
	/**
	 * 已录制
	 */
	static public final int RECORD_STATE_RECORDED = 3;

	@SuppressWarnings("deprecation")
	private Camera camera;
	/**
	 * Set when the texture becomes available and cleared when it is destroyed; both the preview
	 * and the recorder's preview surface draw into it.
	 */
	private SurfaceTexture surfaceTexture;
	private int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
	private int recordStatus = RECORD_STATE_PREPARE;
	/**
	 * Elapsed recording in whole seconds, counted by the timer or taken from a video passed to
	 * setInfoByVideo.
	 */
	private int recordTime;
	private String videoFilePath;
	private ScheduledExecutorService scheduler;//录制定时器
	private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
	@SuppressWarnings("deprecation")
	private CamcorderProfile camcorderProfile;

	private MediaRecordListener listener;
	private RecordStartTask recordTask;
	/**
	 * Texture width, used as the shift that brings the mirrored front preview back into view.
	 */
	private int surfaceWidth;

	private RecorderOption recorderOption;

	private MediaRecorder mediaRecorder;

	private Surface previewSurface;

	public SocialMediaRecorder(Context context) {
		this(context, null);
	}

	public SocialMediaRecorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
		recorderOption = RecorderOption.getDefaultRecorderOption();
	}

	/**
	 * 开启预览
	 *
	 * @return boolean
	 */
	@SuppressWarnings("deprecation")
	public boolean startCameraPreview() {
		// Returns false until onSurfaceTextureAvailable has stored a texture.
		if(surfaceTexture==null) {
			return false;
		}
		if (camera == null) {
			if (!openCamera(cameraType)) {
				return false;
			}
		}
		if (recorderOption.isNeedVideoMirror()) {
			// Scaling x by -1 and then shifting by surfaceWidth maps x to surfaceWidth - x. With a
			// 1080-wide texture, x 0 lands at 1080 and x 1080 lands at 0. For the back camera the
			// matrix stays identity, which clears a mirror left over from the front camera.
			Matrix matrix = new Matrix();
			if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				matrix.setScale(-1, 1);
				matrix.postTranslate(surfaceWidth, 0);
			}
			setTransform(matrix);
		}
		try {
			camera.setPreviewTexture(surfaceTexture);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			Camera.Parameters param = camera.getParameters();
			param.setFlashMode(flashMode);
			CamcorderProfile profile = getCamcorderProfile();
			// The preview uses the same frame size that the recorder will later be given from this
			// profile.
			param.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
			camera.setParameters(param);
		} catch (Exception e) {
			Log.e("SocialMediaRecorder", "startCameraPreview Camera.setParameters error");
			return false;
		}
		camera.startPreview();
		recordStatus = RECORD_STATE_PREVIEWING;
		return true;
	}


	public void startRecord() {
		// A call made while the task is still running is ignored, so two recorders are never
		// started at once.
		if (recordTask == null
				|| recordTask.getStatus() != AsyncTask.Status.RUNNING) {
            recordTask = new RecordStartTask();
            recordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}

	public boolean isFontCamera() {
		return cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	public void setInfoByVideo(VideoInfo video) {
		if (video != null) {
			recordStatus = RECORD_STATE_RECORDED;
			videoFilePath = video.getVideoFilePath();
			// The duration arrives in milliseconds and is kept in whole seconds, so 4500 becomes
			// 4.
			recordTime = video.getVideoDuration() / 1000;
			recorderOption.setVideoOutputPath(videoFilePath);
		}
	}

	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			// Fires when the limit set with setMaxDuration is reached and ends the recording
			// through the same path as a user stop.
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				stopRecord();
			}
		}
	};

	/**
	 * 准备录制
	 * @return boolean
	 */
	@SuppressWarnings("deprecation")
	private boolean prepareVideoRecorder() {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		} else {
			// reset returns a reused recorder to its idle state so it can be configured again.
			mediaRecorder.reset();
		}
		mediaRecorder.setOnInfoListener(infoListener);
		// Step 0: OnErrorListener Callback
		mediaRecorder.setOnErrorListener(this);
		Camera cameraInstance = camera;
		// Step 1: Unlock and set camera to SocialMediaRecorder
		Camera.Parameters parameters = camera.getParameters();

		CamcorderProfile profile = getCamcorderProfile();
		parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
		parameters.setFlashMode(flashMode);
		if (parameters.isVideoStabilizationSupported()) {
			parameters.setVideoStabilization(true);
		}
		// Parameters are applied while this app still holds the camera; unlock then hands the
		// camera to the recorder. A failure at either step aborts the prepare.
		try {
			cameraInstance.setParameters(parameters);
			// dont use unlock with no recorder
			// Because unlock works when record
			cameraInstance.unlock();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SocialMediaRecorder", "Camera.setParameters error");
			return false;
		}
		mediaRecorder.setCamera(cameraInstance);

		// Step 2: Set Preview Display
		if (previewSurface != null) {
			previewSurface.release();
		}
		// A new Surface wraps the current texture on each prepare, and the previous one is
		// released first.
		previewSurface = new Surface(surfaceTexture);
		mediaRecorder.setPreviewDisplay(previewSurface);

		// Step 3: Set Audio and Video sources

		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		// Both sources are set before setProfile, because setProfile sets the output format and
		// encoders, which MediaRecorder accepts only after its sources.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// Step 4: Set Video Encoding Params
		mediaRecorder.setProfile(profile);
		// The option holds seconds and MediaRecorder takes milliseconds, so 15 becomes 15000.
		mediaRecorder.setMaxDuration(recorderOption.getMaxVideoDuration()*1000);
		videoFilePath = recorderOption.getVideoOutputPath(getContext());
		mediaRecorder.setOutputFile(videoFilePath);

		//后置摄像头旋转90度，前置摄像头旋转270度
		int recorderDegree=(cameraType==Camera.CameraInfo.CAMERA_FACING_BACK?90:270);
		mediaRecorder.setOrientationHint(recorderDegree);

		// Step 5: It is used for check if the configuration fits or not
		try {
			// Checks the whole configuration. An IOException returns false, and RecordStartTask
			// then releases the recorder.
			mediaRecorder.prepare();
		} catch (IOException exception) {
			exception.printStackTrace();
			return false;
		}
		return true;
	}

	public void stopRecord() {
		stopRecordTimer();
		mediaRecorder.setOnErrorListener(null);
		boolean stopFailed = false;
		try {
			// stop throws a RuntimeException when no valid data was recorded, for example right
			// after start; that case is treated as too short.
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			stopFailed = true;
		}
		boolean isTooShort = stopFailed || isTooShort();
		// Only a running recording that is long enough becomes RECORDED. With a minimum of 3
		// seconds, a recordTime of 2 falls back to PREPARE.
		if (recordStatus == RECORD_STATE_RECORDING && !isTooShort) {
			recordStatus = RECORD_STATE_RECORDED;
		} else {
			recordStatus = RECORD_STATE_PREPARE;
		}

		releaseRecorder();

		camera.lock();
		releaseCamera();

		// The path is reported even when the recording is too short, together with the flag.
		listener.onStop(videoFilePath, isTooShort);
	}

	private boolean isTooShort() {
		return recordTime < recorderOption.getMinVideoDuration();
	}

	/**
	 * Stops the timer, then the recorder, then the camera; this runs when the texture is
	 * destroyed.
	 */
	public void release() {
		stopRecordTimer();
		releaseRecorder();
		releaseCamera();
	}

	/**
	 * Besides freeing the recorder, this locks the camera back to the app, so it expects a camera
	 * to be open whenever a recorder exists.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			// Lock camera for later use i.e taking it back from SocialMediaRecorder
			camera.lock();
		}
		if (previewSurface != null) {
			previewSurface.release();
			previewSurface = null;
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// stopPreview is called only when the status says the preview is running.
			if(recordStatus == RECORD_STATE_PREVIEWING || recordStatus == RECORD_STATE_RECORDING) {
				camera.stopPreview();
			}
			camera.release();
			camera = null;
		}
	}

	@SuppressWarnings("deprecation")
	private CamcorderProfile getCamcorderProfile() {
		// Built once and cached until setRecorderOption clears it; onMeasure, preview start and
		// prepare all read this same instance.
		if (camcorderProfile == null) {
			camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
			if(recorderOption.isExactly()) {
				camcorderProfile.videoFrameWidth = recorderOption.getVideoWidth();
				camcorderProfile.videoFrameHeight = recorderOption.getVideoHeight();
				int videoBitRate = recorderOption.getVideoBitRate();
				// An option bitrate above 192000 is used as given. Otherwise the base profile's
				// rate is capped at 720000, so an option of 100000 with a base of 2000000 yields
				// 720000.
				if(videoBitRate > 192000) {
					camcorderProfile.videoBitRate = videoBitRate;
				} else if(camcorderProfile.videoBitRate > 720000) {
					camcorderProfile.videoBitRate  = 720000;
				}
			} else {
				// This branch may open the camera itself, because the supported preview sizes come
				// from the open device.
				if (camera == null) {
					openCamera(cameraType);
				}
				Camera.Parameters param = camera.getParameters();
				List<Camera.Size> mSupportedPreviewSizes = param.getSupportedPreviewSizes();
				// Frame size becomes the size CameraHelper.getOptimalPreviewSize picks from the
				// device's sizes for the requested width and height.
				Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes, recorderOption.getVideoWidth(), recorderOption.getVideoHeight());
				camcorderProfile.videoFrameWidth = optimalSize.width;
				camcorderProfile.videoFrameHeight = optimalSize.height;
			}
			// Set to MPEG-4 in both branches, whatever the base profile holds.
			camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
		}
		return camcorderProfile;
	}

	public boolean isRecorded() {
		return recordStatus == RECORD_STATE_RECORDED;
	}

	public String getVideoFilePath() {
		return videoFilePath;
	}

	public int getRecordTime() {
		return recordTime;
	}

	public boolean isRecording() {
		return recordStatus == RECORD_STATE_RECORDING;
	}

	/**
	 * 设置闪光灯模式
	 *
	 * @param flashMode @see Camera.Parameters
	 */
	@SuppressWarnings("deprecation")

	public void setFlashMode(String flashMode) {
		this.flashMode = flashMode;
		// With no camera open, the mode is only stored, and it is applied at the next preview
		// start or prepare.
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(flashMode);
			camera.setParameters(p);
		}
	}

	public String getFlashMode() {
		return flashMode;
	}

	public boolean switchCamera() {
		int newCameraType = (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
		boolean found = false;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// This loop only checks that a camera with the other facing exists; openCamera looks up
		// its id again.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == newCameraType) {
				found = true;
				break;
			}
		}
		if (!found) {
			return false;
		}
		// openCamera releases the current camera and resets the state to PREPARE, so the preview
		// is started again afterwards.
		if (openCamera(newCameraType)) {
			cameraType = newCameraType;
			// Facing 0 is CAMERA_FACING_BACK, so the flash is turned off when switching to the
			// back camera, or when the new camera does not support the current flash mode.
			List<String> flashModes = camera.getParameters().getSupportedFlashModes();
			if(cameraType == 0 || flashModes == null || !flashModes.contains(flashMode)) {
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
			}
			return startCameraPreview();
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private boolean openCamera(int cameraType) {
		// If no camera has the requested facing, id 0 is opened and its info is read after
		// opening.
		int cameraId = 0;
		Camera.CameraInfo info = null;
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == cameraType) {
				cameraId = i;
				break;
			}
			info = null;
		}
		try {
			// The held camera is released before Camera.open; the state is reset only if a camera
			// was actually open.
			boolean resetState = camera!=null;
			releaseCamera();
			if(resetState) {
				recordStatus = RECORD_STATE_PREPARE;
			}
			camera = Camera.open(cameraId);
			if(info==null) {
				info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
			}
			// The context is cast to Activity; any other context throws here, and the exception is
			// caught so the method returns false.
			CameraHelper.setCameraDisplayOrientation((Activity)getContext(),info,camera);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 每秒钟刷新下时间
	 */
	private void startRecordTimer() {
		stopRecordTimer();
		recordTime = 0;
		// A new single-thread scheduler is made for each recording. Its first tick comes after one
		// second, so recordTime counts completed seconds. onRecordingUpdate runs on that thread,
		// not the UI thread.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				recordTime++;
				listener.onRecordingUpdate(videoFilePath, recordTime);
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	private void stopRecordTimer() {
		if (scheduler != null && !scheduler.isShutdown()) {
			// The scheduler is dropped after shutdown, so startRecordTimer always builds a new
			// one.
			scheduler.shutdown();
			scheduler = null;
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if(mr!=null) {
			try {
				// reset may itself throw when the recorder has failed, so such a failure is only
				// logged.
				mr.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopRecordTimer();
		recordStatus = RECORD_STATE_PREPARE;
		listener.onError(videoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
	}

	public void setMediaRecordListener(MediaRecordListener mediaRecordListener) {
		this.listener = mediaRecordListener;
	}

	public void setRecorderOption(RecorderOption recorderOption) {
		if(recorderOption!=null) {
			this.recorderOption = recorderOption;
			// Clearing the cached profile makes the next getCamcorderProfile use the new option's
			// size and bitrate.
			camcorderProfile = null;
			invalidate();
		}
	}

	@SuppressWarnings("deprecation")
	private class RecordStartTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Runs on a pool thread, so prepare and start do not block the UI. On any failure the
		 * recorder is released here, before the result is returned.
		 */
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			// initialize video camera
			if (prepareVideoRecorder()) {
				try {
					mediaRecorder.start();
					result = true;
				} catch (IllegalStateException exception) {
					exception.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(!result) {
				releaseRecorder();
			}
			return result;
		}

		/**
		 * Runs on the UI thread. Status, timer and onStart change only after start has succeeded.
		 */
		protected void onPostExecute(Boolean success) {
			if (!success) {
				listener.onError(videoFilePath, "prepareVideoRecorder error", null);
			} else {
				recordStatus = RECORD_STATE_RECORDING;
				startRecordTimer();
				listener.onStart(videoFilePath);
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		surfaceWidth = width;
		surfaceTexture = surface;
		// From this point on, startCameraPreview can succeed.
		listener.onPrepared();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		surfaceTexture = surface;
		surfaceWidth = width;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false leaves releasing the SurfaceTexture to the app rather than to the view.
		release();
		surfaceTexture = null;
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Only plain values are saved; the camera and recorder are not, so the preview has to be
	 * started again after a restore.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("CameraType", cameraType);
		outState.putString("FlashMode", flashMode);
		outState.putInt("RecordStatus", recordStatus);
		outState.putString("VideoFilePath", videoFilePath);
		outState.putInt("RecordTime", recordTime);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			cameraType = savedInstanceState.getInt("CameraType");
			flashMode = savedInstanceState.getString("FlashMode");
			recordStatus = savedInstanceState.getInt("RecordStatus");
			videoFilePath = savedInstanceState.getString("VideoFilePath");
			recordTime = savedInstanceState.getInt("RecordTime");
		}
	}

	public int getRecordStatus() {
		return recordStatus;
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(recorderOption!=null) {
			setMeasuredDimension(
					getDefaultSize(0, widthMeasureSpec),
					getDefaultSize(0, heightMeasureSpec));
			final int width = getMeasuredHeight();
			// The measured height is the base and is scaled by the frame's height over its width.
			// For a measured height of 1280 and a 640x480 frame, this gives 960. The specs are
			// then swapped, so the view ends up 960 wide and 1280 tall.
			final int height = width * getCamcorderProfile().videoFrameHeight / getCamcorderProfile().videoFrameWidth;
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
