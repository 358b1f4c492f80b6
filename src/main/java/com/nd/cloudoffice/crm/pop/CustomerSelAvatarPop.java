/*
 * Offers two ways to get a new avatar image: picking one from the album list screen or taking a
 * photo with the camera. Each choice calls startActivityForResult on the owning Activity with a
 * request code from CrmConfig, so that Activity's onActivityResult receives the outcome, and the
 * popup dismisses itself right after launching. For the camera, the target file path is first
 * written to the shared static CrmConfig.mPhotoStorePath, which is where a result handler can find
 * the captured image afterwards.
 */
package com.nd.cloudoffice.crm.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class CustomerSelAvatarPop extends PopupWindow implements android.view.View.OnClickListener {
	
	/**
	 * Held as an Activity rather than a Context because startActivityForResult is only available
	 * on an Activity, and it routes the result back to that screen.
	 */
	private Activity activity;
	private View rootView;
	private TextView tvAlbum, tvPhotograph, tvCancel;

	public CustomerSelAvatarPop(Activity activity) {
		super(activity);
		this.activity = activity;
		rootView = View.inflate(activity, R.layout.layout_pop_select_avatar, null);
		
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		// A non-null background drawable is what lets a PopupWindow react to outside touches and
		// the back key by dismissing.
		setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		initComponent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		tvAlbum = (TextView) rootView.findViewById(R.id.tv_album);
		tvPhotograph = (TextView) rootView.findViewById(R.id.tv_photograph);
		tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
	}
	
	private void initComponent() {
		tvAlbum.setOnClickListener(this);
		tvPhotograph.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_cancel) {//取消
			dismiss();
		} else if (vId == R.id.rlyt_all) {
			dismiss();
		} else if (vId == R.id.tv_album) {//相册
			Intent intent = new Intent(activity.getApplication(), CoChoiceAlbumListActivity.class);
			intent.putExtra("multiple_choice", false);
			activity.startActivityForResult(intent, CrmConfig.TYPE_ALBUM);
			dismiss();
		} else if (vId == R.id.tv_photograph) {//拍照
			// The file name is the current time in milliseconds, so two photos taken in different
			// milliseconds never share a file; with times 123456 the path becomes imgPath +
			// "/123456.jpg" on Android.
			long times = System.currentTimeMillis();//毫秒
			Intent use = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			CrmConfig.mPhotoStorePath = CrmConfig.imgPath + File.separator + times + ".jpg";
			// EXTRA_OUTPUT asks the camera app to write the full-size image to this file instead
			// of returning only a thumbnail in the result Intent.
			use.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CrmConfig.mPhotoStorePath)));
			activity.startActivityForResult(use, CrmConfig.TYPE_PHOTOGRAPH);
			dismiss();
		}
	}
	
	/**
	 * Gravity 0 with offsets 0,0 places the popup at the window's top-left; with MATCH_PARENT size
	 * it covers the window, and targetView only supplies the window token.
	 */
	public void show(View targetView) {
		showAtLocation(targetView, 0, 0, 0);
	}
}
