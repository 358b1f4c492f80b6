/*
 * Lets the user get an image either from the in-app album list or by taking a photo with the
 * camera app. Both routes return through the calling activity's onActivityResult with the same
 * request code. The constructor prepares the image directory. display() stores the activity and
 * request code that the dialog listener later reads, so display must run before any action is
 * chosen. After a camera capture, getPhotoPath gives the file the camera was told to write.
 */
package com.nd.cloud.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.cloud.base.BaseConstant;
import com.nd.cloud.base.R;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.Action3Dialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PickImagesUtil {

	private Activity activity;
	private int requestCode;

	private File photoFile;
	private String imageDir;
	/**
	 * Produces names made of year-through-millisecond digits followed by a literal .jpg, so photos
	 * taken in different milliseconds get different files.
	 */
	private static final SimpleDateFormat photoNameFormat = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS'.jpg'", Locale.getDefault());

	/**
	 * If creating the directory throws, the error is only printed and imageDir stays null.
	 */
	public PickImagesUtil() {
		try
		{
			//生成图片的存放路径
			File imageDirFile = new File(BaseConstant.APP_IMAGES_DIR);
			if (!imageDirFile.exists()) {
				imageDirFile.mkdirs();
			}
			imageDir = imageDirFile.getAbsolutePath();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void display(Activity act, int reqCode) {
		this.activity = act;
		this.requestCode = reqCode;
		Action3Dialog dlg = new Action3Dialog(act,
                act.getString(R.string.co_base_text_pick_images),
                act.getString(R.string.co_base_text_take_photo), actionListener);
		dlg.show();
	}

	Action3Dialog.OnActionListener actionListener = new Action3Dialog.OnActionListener() {

		@Override
		public void onAction(int tag) {

			// Tag 1 opens the album list and tag 2 starts the camera; any other tag does nothing.
			if (tag == 1) {
				// 从图片文件中获取
				Intent intent = new Intent(activity, CoChoiceAlbumListActivity.class);
				activity.startActivityForResult(intent, requestCode);

			} else if (tag == 2) {
				// 拍照
				photoFile = new File(imageDir, photoNameFormat.format(Calendar
                        .getInstance().getTime()));
				try {
					if (!photoFile.exists()) {
						photoFile.createNewFile();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT asks the camera app to write the full image into photoFile rather
				// than returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				activity.startActivityForResult(intent, requestCode);

			}
		}
	};
	
	/**
	 * Returns null until the camera action has been chosen once. A later album pick does not reset
	 * photoFile, so the previous photo path is still returned.
	 */
	public String getPhotoPath() {
		return photoFile == null ? null : photoFile.getAbsolutePath(); 
	}
}
