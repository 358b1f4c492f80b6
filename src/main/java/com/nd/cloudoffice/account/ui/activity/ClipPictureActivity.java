/*
 * Lets the user position and crop a picture before returning it. initData loads the bitmap from a
 * file path (camera) or a URI (gallery). Once the clip view has a size, fitBitmap rotates and
 * pre-scales the bitmap to fit. onTouch then drags or pinch-zooms the image by editing
 * imageMatrix. On confirm, the clip view cuts its area from a screenshot, the crop overwrites the
 * file at bitmapPath, and that path is returned in the BITMAP extra.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.cloudoffice.account.R;
import com.nd.cloudoffice.account.ui.ToastUtils;
import com.nd.cloudoffice.account.ui.view.ClipView;
import com.nd.cloudoffice.account.utils.AccountUtils;
import com.nd.cloudoffice.account.utils.CommonUtils;
import com.nd.cloudoffice.account.utils.UcActivityTitle;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 裁剪头像的Activity
 * <ul>
 * <strong>启动Activity时必须传入的外部参数</strong>
 * <li style="list-style-type:none">type:取完图片后回到当前Activity的方式,支持相机和相册两种，当type="camera"则代表从相机界面跳转回来，当type="gallery"则代表从相册界面跳转回来</li>
 * <li style="list-style-type:none">primary_bitmap_path:原始图片的本地目标路径</li>
 * <li style="list-style-type:none">primary_bitmap_uri:原始图片的本地URI</li>
 *
 * </ul>
 */
public class ClipPictureActivity extends FragmentActivity implements
		View.OnTouchListener {
	private Bitmap bitmap;
	private Uri bitmapUri;
	private String bitmapPath;
	private ImageView imageView;
	private ClipView clipView;
	private UcActivityTitle titleBar;
	private Activity activity;
	// 图片在屏幕上的矩阵
	private Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot of imageMatrix taken when a gesture starts. Each move rebuilds imageMatrix from
	 * this snapshot, so moves replace each other instead of adding up.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * 0 means idle, 1 means one-finger drag, 2 means pinch zoom. onTouch sets and reads it.
	 */
	private int touchMode = 0;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began, used as the divisor of the zoom scale.
	 */
	private float oldDistance = 1f;

	// 页面名称
	private String pageName = getClass().getSimpleName();

	/**
	 * Message code 1 runs fitBitmap again from the message queue, which gives layout a chance to
	 * finish before the clip view is measured again. Other codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				fitBitmap();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.co_account_activity_clip_picture);

		activity = this;

		initViews();
		// initViews must run first, because initData sets the image and, through bindListeners,
		// uses titleBar.
		initData();


        AccountUtils.init(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under pageName, the simple class name, between onResume
		// and onPause.
		AccountUtils.onEvent(this, "onPageStart", pageName);


        AccountUtils.onEvent(this, "onresume", null);
	}

	@Override
	public void onPause() {
		super.onPause();
		AccountUtils.onEvent(this, "onPageEnd", pageName);


        AccountUtils.onEvent(this, "onpause", null);
	}

	@Override
	protected void onDestroy() {
		// Wrapped in try/catch so that a failure while releasing fields never skips
		// super.onDestroy.
		try {
			activity = null;

			// Recycling frees the pixel memory at once. The isRecycled test keeps an already
			// recycled bitmap from being recycled again.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
			imageView = null;
			imageMatrix.reset();
			imageMatrix = null;
			savedMatrix.reset();
			savedMatrix = null;
			startPoint = null;
			midPoint = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_picture);

		titleBar = (UcActivityTitle) findViewById(R.id.clip_title);
	}

	private void initData() {
		Intent i = getIntent();
		if (i == null) {
			finish();
		} else {
			// The type extra picks the source. With any other value, or none, bitmap stays null
			// and the final check closes the screen.
			if ("camera".equals(i.getStringExtra("type"))) {
				// 从相机界面跳转过来
				bitmapPath = i.getStringExtra("primary_bitmap_path");
				bitmapUri = Uri.parse(i.getStringExtra("primary_bitmap_uri"));
				LogHandler.d("ClipPictureActivity", "from camera");
				LogHandler.d("ClipPictureActivity", "mBitmapPath = "
						+ bitmapPath);
				LogHandler.d("ClipPictureActivity", "mBitmapUri = "
						+ bitmapUri.toString());

				// Decodes straight from the file. A null decode closes the activity before any
				// listener is bound.
				if (!TextUtils.isEmpty(bitmapPath)) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(bitmapPath);
						bitmap = BitmapFactory
								.decodeStream(fis);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					if (bitmap == null) {
						finish();
						return;
					}
				}

				imageView.setImageBitmap(bitmap);
				imageView.postInvalidate();

				bindListeners();
				fitBitmap();
			} else if ("gallery".equals(i.getStringExtra("type"))) {
				// 从相册界面跳转过来
				bitmapPath = i.getStringExtra("primary_bitmap_path");
				bitmapUri = Uri.parse(i.getStringExtra("primary_bitmap_uri"));
				LogHandler.d("ClipPictureActivity", "from gallery");
				LogHandler.d("ClipPictureActivity", "mBitmapPath = "
						+ bitmapPath);
				LogHandler.d("ClipPictureActivity", "mBitmapUri = "
						+ bitmapUri.toString());

				// 根据URI加载图片
				if (bitmapUri != null) {
					// Reads the image by its URI. A null result closes the activity just below.
					bitmap = CommonUtils.loadBitmap(this, bitmapUri);
				}

				if (bitmap == null) {
					finish();
					return;
				}

				imageView.setImageBitmap(bitmap);
				imageView.postInvalidate();

				bindListeners();
				fitBitmap();
			}

			if (bitmap == null) {
				finish();
			}
		}
	}

	protected void bindListeners() {
		imageView.setOnTouchListener(this);
		imageView.requestFocus();

		// 页面监听
		titleBar.setTitleBtnCallback(titleClickListener);
	}

	/**
	 * 对要显示的图片进行处理，超出屏幕的部分缩小
	 */
	private void fitBitmap() {
		// clipView is looked up on the first call and kept for the later retries.
		if (clipView == null) {
			clipView = (ClipView) findViewById(R.id.clip_circle_view);
		}

		int mContentW = clipView.getWidth();
		int mContentH = clipView.getHeight();

		if (mContentW == 0 || clipView == null) {
			// 视图尚未完成布局，稍后重试
			Message msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		} else {
			int statusBarHeight = CommonUtils.getStatusBarHeight(this);

			// 调整clipView的显示参数
			clipView.initBg(CommonUtils.getScreenSize(this).x, CommonUtils
					.getScreenSize(this).y,
					titleBar.getMeasuredHeight(), statusBarHeight);

			// 获取图片的旋转角度
			Matrix matrix = new Matrix();
			int degree = CommonUtils.getRotationDegree(this, bitmapUri,
					bitmapPath);

			LogHandler.d("ClipPictureActivity", "degree = " + degree);

			// Rotating about the bitmap's centre keeps the picture in place. The fit below is
			// added to the same matrix, so createBitmap bakes both the rotation and the scale into
			// a new bitmap.
			matrix.postRotate(degree, bitmap.getWidth() / 2,
					bitmap.getHeight() / 2);

			// 提前计算适合的初始缩放和平移
			CommonUtils.fitMatrix(matrix, bitmap, mContentW,
					mContentH);

			try {
				// If this allocation throws OutOfMemoryError, bitmap keeps the unrotated original,
				// and that original is shown as is.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}

			imageView.setImageBitmap(bitmap);

			// 首次计算imageMatrix
			CommonUtils.fitMatrix(imageMatrix, bitmap,
					mContentW, mContentH);

			imageView.getImageMatrix().reset();
			imageView.setImageMatrix(imageMatrix);
			imageView.invalidate();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// handle touch events here
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Saves the matrix and touch point so each MOVE translates from the gesture's start.
			// For example, going down at (100,200) and moving to (130,180) shifts the image by
			// (30,-20) from the snapshot.
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. Moving the remaining finger does nothing until
			// a new ACTION_DOWN.
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = CommonUtils.spacing(event);
			// A pinch starts only when the fingers are more than 10 px apart, which keeps
			// oldDistance, the divisor of the scale, away from zero.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				CommonUtils.midPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// 是一个手指拖动
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y); // create the transformation in the matrix of
														// points
			} else if (touchMode == 2) {
				// pinch zooming
				Matrix mtx = new Matrix(imageMatrix);
				float newDist = CommonUtils.spacing(event);
				// The scale is relative to the spacing at pinch start and is applied to the
				// snapshot about the midpoint. Fingers going from 100 px to 150 px apart give a
				// scale of 1.5.
				if (newDist > 10f) {
					mtx.set(savedMatrix);
					float scale = newDist / oldDistance; // setting the scaling of the matrix...if scale > 1f 表示zoom in;
															// if scale < 1f 表示zoom out
					mtx.postScale(scale, scale, midPoint.x, midPoint.y);
				}

				float[] values = new float[9];
				mtx.getValues(values);
				// values[0] and values[4] are the x and y scale entries. A zoom is kept only while
				// both stay between 0.1 and 2; otherwise imageMatrix keeps its last accepted
				// value. For example, a snapshot at 1.5 scaled by 1.5 gives 2.25 and is rejected.
				if (!(values[0] > 2f) && !(values[4] > 2f)
						&& !(values[0] < 0.1f) && !(values[4] < 0.1f)) {
					imageMatrix = new Matrix(mtx);
				}
			}
			break;
		}

		view.setImageMatrix(imageMatrix);
		// Returning true consumes the event, so the later MOVE and UP events of the gesture keep
		// arriving here.
		return true; // indicate event was handled
	}

	/**
	 * 标题监听
	 */
	protected UcActivityTitle.TitleBtnCallback titleClickListener = new UcActivityTitle.TitleBtnCallback() {

		@Override
		public void onBtnClick(int alignType) {
			// alignType 257 cancels with RESULT_CANCELED. 258 crops and returns the result. Other
			// values are ignored.
			if (257 == alignType) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else if (258 == alignType) {
				// Without a network the crop is refused before any file is written.
				if (!CommonUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(
							ClipPictureActivity.this,
							getString(R.string.uc_component_network_unavailable),
							Toast.LENGTH_SHORT);
					return;
				}

				// The clip view cuts its area out of CommonUtils.takeScreenshot's result, not out
				// of bitmap.
				Bitmap finaBitmap = clipView.getClipBitmap(CommonUtils.takeScreenshot(ClipPictureActivity.this));
				// 保存裁减后的新图片
				try {
					// The crop replaces the file at bitmapPath. If saving fails, the screen stays
					// open and no result is set.
					CommonUtils.saveBitmap(finaBitmap, bitmapPath, 0);
				} catch (IOException e) {
					ToastUtils.show(ClipPictureActivity.this,
							getString(R.string.uc_component_network_unavailable),
							Toast.LENGTH_SHORT);
					e.printStackTrace();
					return;
				}

				Intent intent = new Intent();
				// Callers read the cropped file's path from the BITMAP extra.
				intent.putExtra("BITMAP", bitmapPath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};
}
