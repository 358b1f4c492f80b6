/*
 * Shows a QR code for the user whose id arrives in the intent extra "uid", and lets the user save
 * or forward that code as a JPEG. initViews checks the id, fills in the title, name and avatar,
 * then asks another component to encode the code through a synchronous "qrcode_encode" event. The
 * resulting bitmap is kept in qrBitmap, which both menu actions write to a randomly named file in
 * the SD card cache directory through saveQrImage. onDestroy recycles the bitmap, so it is only
 * usable while the activity lives.
 */
package com.nd.android.meui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.meui.R;
import com.nd.android.meui.util.HeadImageLoader;
import com.nd.android.meui.util.MeUtils;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import utils.CommonSdCardUtils;

public class QrCodeShowActivity extends SocialBaseCompatActivity {
	private TextView nameText;
	private ImageView qrImageView;
	/**
	 * Set only when encoding succeeds; read by saveQrImage, and recycled and cleared in onDestroy.
	 */
	private Bitmap qrBitmap;
	private long userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		window.setBackgroundDrawable(null);
		setContentView(R.layout.me_qrcode_show);
		initViews();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		userId = getIntent().getLongExtra("uid", 0L);
		// getLongExtra returns the default 0 when "uid" is absent, so a missing id closes the
		// activity before anything is encoded.
		if (userId == 0) {
			Logger.e("QrCodeShowActivity", "mUId is 0");
			finish();
			return;
		}
		// Compares against the signed-in user's id to pick between the "my code" and "their code"
		// titles.
		if (userId == MeUtils.getUid()) {
			getSupportActionBar().setTitle(R.string.me_my_qrcode);
		} else {
			getSupportActionBar().setTitle(R.string.me_ta_qrcode);
		}
		nameText = (TextView) findViewById(R.id.group_name);
		User userInfo = User.getUserInfoFromCache(userId);
		if (userInfo != null) {
			nameText.setText(UserHelper.getUserDisplayName(userInfo));
		} else {
			// The raw id, for example "12345", stays on screen as a placeholder until the
			// background lookup below finishes.
			nameText.setText("" + userId);
			new AsyncTask<Void, Void, User>() {

				@Override
				protected User doInBackground(Void... params) {
					User user = null;
					try {
						// A DaoException is swallowed, so user stays null and onPostExecute falls
						// back to showing the id.
						user = UCManager.getInstance().getUserById(
								userId, "");
					} catch(DaoException e){
					}
					return user;
				}

				@Override
				protected void onPostExecute(User userInfo) {
					super.onPostExecute(userInfo);
					if(userInfo == null) {
						nameText.setText("" + userId);
					} else {
						nameText.setText(UserHelper.getUserDisplayName(userInfo));
					}
				}
				
			}.execute();
		}
		HeadImageLoader.displayAvatar(userId,
				(ImageView) findViewById(R.id.group_item_img_face));
		qrImageView = (ImageView) findViewById(R.id.qrshow_iv);
		// The encoded text is a fixed friend-link prefix followed by the numeric user id.
		boolean result = generateQrCode("http://im.qrcode.example/s/friend/" + userId);
		if (!result) {
			finish();
			Toast.makeText(QrCodeShowActivity.this,
					R.string.me_generate_qrcode_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.me_menu_qrcode_show, menu);
		setMenuIconFromSkin(menu.findItem(R.id.action_settings),
				R.drawable.general_top_icon_more);
		return true;
	}

	/**
	 * Sends the text and a pixel size taken from a dimension resource to whichever component
	 * handles "qrcode_encode", and reads only the first reply. It returns false when no reply
	 * comes back (null or empty array), otherwise the reply's "result" flag. The image is shown
	 * only on success.
	 */
	private boolean generateQrCode(String content) {
		MapScriptable<String, Object> param = new MapScriptable<String, Object>();
		param.put("content", content);
		param.put("size", getResources()
				.getDimensionPixelSize(R.dimen.me_group_qrcode_widthandheight));
		MapScriptable[] qrcodeEncodeContents = AppFactory.instance()
				.triggerEventSync(QrCodeShowActivity.this, "qrcode_encode",
						param);
		if (qrcodeEncodeContents != null && qrcodeEncodeContents.length > 0) {
			MapScriptable qrcodeEncodeContent = qrcodeEncodeContents[0];
			boolean isSuccess = (boolean) qrcodeEncodeContent.get("result");
			if (isSuccess) {
				qrBitmap = (Bitmap) qrcodeEncodeContent.get("image");
				qrImageView.setImageBitmap(qrBitmap);
			}
			return isSuccess;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	/**
	 * 获取文件MD5
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static String getFileEncryptString(File file) throws IOException {
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Logger.e("ContentService_Upload", "getFileEncryptString : No MD5 algorithm.");
			// A missing algorithm becomes an unchecked exception, so callers only have to handle
			// IOException.
			throw new RuntimeException("No MD5 algorithm.");
		}
		FileInputStream in = new FileInputStream(file);
		final int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		int len = 0;
		// read returns -1 at end of file, and only len bytes are hashed because the last chunk can
		// be short; a 2500-byte file is fed as 1024, 1024 and 452 bytes.
		while ((len = in.read(buffer, 0, bufferSize)) != -1) {
			messagedigest.update(buffer, 0, len);
		}

		in.close();
		return toHexString(messagedigest);
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String toHexString(MessageDigest digest) {
		StringBuilder rst = new StringBuilder();
		for (byte b : digest.digest()) {
			// Each byte becomes two lowercase hex digits, high nibble first, and the 0xf mask
			// drops sign extension: byte -1 gives "ff", byte 10 gives "0a", so an MD5 digest
			// yields 32 characters.
			rst.append(HEX_DIGITS[(b >> 4) & 0xf]).append(HEX_DIGITS[b & 0xf]);
		}
		return rst.toString();
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only ids other than the forward and save items report the event as unhandled.
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.chat_menu_qrcode_forward) {

			// Shows the forward item only when the IM component is installed; the forwarding steps
			// below run either way.
			if (AppFactory.instance().getComponent(
					"com.nd.social.im") != null) {
				item.setVisible(true);
			} else {
				item.setVisible(false);
			}

			// A random UUID name gives every forward its own file instead of overwriting an
			// earlier one.
			File imgFile = getSavePath(QrCodeShowActivity.this, UUID
					.randomUUID() + ".jpg");
			if (imgFile != null) {
				String bmpPath = imgFile.getAbsolutePath();
				boolean isSave = saveQrImage(bmpPath);
				if (isSave) {
					MapScriptable<String, Object> param = new MapScriptable<String, Object>();

					param.put("content_type", "IMAGE");
					try {
						// If hashing fails, the "md5" key is simply left out and the forward still
						// goes ahead.
						param.put("md5", getFileEncryptString(imgFile));
					} catch (IOException e) {
						e.printStackTrace();
					}
					param.put("local_path", bmpPath);
					param.put("filename", imgFile.getName());
					BitmapFactory.Options option = new BitmapFactory.Options();
					// With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and
					// does not load the pixels.
					option.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(bmpPath, option);
					param.put("size", imgFile.length());
					param.put("width", option.outWidth);
					param.put("height", option.outHeight);
					param.put("mime", "jpg");

					// Hands the saved image's path, size, dimensions and type to another module
					// through an asynchronous event.
					AppFactory.instance().triggerEvent(this,
							"forward_from_other_module", param);
				}

			}
		} else if (id == R.id.chat_menu_qrcode_save) {
			File imgFile = getSavePath(QrCodeShowActivity.this, UUID
					.randomUUID() + ".jpg");
			if (imgFile != null) {
				String bmpPath = imgFile.getAbsolutePath();
				boolean isSave = saveQrImage(bmpPath);
				if (isSave) {
					// The media scanner broadcast makes the new file visible to gallery apps.
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(imgFile);
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);
					Toast.makeText(
							QrCodeShowActivity.this,
							String.format(
									getString(R.string.me_down_success_path),
									bmpPath), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			handled = false;
		}

		return handled;
	}

	public File getSavePath(Context context, String fileName) {
		// The file name is appended by plain string joining, so the result depends on the cache
		// directory string ending with a separator.
		return new File(CommonSdCardUtils.getSDCardCacheDir(context) + fileName);

	}

	/**
	 * Returns true only after the file has been created and the bitmap compressed into it. It
	 * returns false, with a toast, when no SD card exists, and also when qrBitmap is null, when
	 * createNewFile fails, or when an IOException occurs.
	 */
	private boolean saveQrImage(String bmpPath) {
		boolean isSuccess = false;
		FileOutputStream fOut = null;
		try {
			if (!CommonSdCardUtils.isSdCardExist()) {
				Toast.makeText(
						QrCodeShowActivity.this,
						R.string.me_no_sdcard,
						Toast.LENGTH_SHORT).show();
			} else {
				if (qrBitmap != null) {
					File imgFile = new File(bmpPath);
					// createNewFile returns false for an existing file, so any old file is deleted
					// first.
					if (imgFile.exists()) {
						imgFile.delete();
					}
					boolean result;
					try {
						result = imgFile.createNewFile();
						if (!result) {
							return isSuccess;
						}
						fOut = new FileOutputStream(imgFile);
						// Quality 100 is the maximum JPEG quality.
						qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						isSuccess = true;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Flush and close run in finally, so the stream is released whether or not
						// compression threw.
						if(fOut != null) {
							try {
								fOut.flush();
								fOut.close();
							} catch (IOException e) {
								e.printStackTrace();
							}						
						}
					}
				}
			}
		} catch (Throwable e) {
			throw e;
		}
		return isSuccess;
	}
}
