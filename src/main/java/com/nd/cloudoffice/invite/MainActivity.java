/*
 * Presents the ways to invite people: sharing an invite link through WeChat or QQ, a QR code
 * screen, a contact-based screen, a manual screen and a settings screen. onCreate registers the
 * WeChat and QQ SDKs and writes the app icon to a file that QQ shares as its image. It then calls
 * inviteMethod(0) to fetch the link into targetUrl before any click, and later share requests
 * reuse that cached URL. onResume picks the visible panel: admins see the content and the settings
 * entry at once, while others wait for a background permission check whose mode depends on
 * mNeedRecheck, which onPause sets. Share results return through onResp for WeChat and
 * QQShareListener for QQ.
 */
package com.nd.cloudoffice.invite;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.common.Constants;
import com.nd.cloudoffice.invite.common.Util;
import com.nd.cloudoffice.invite.entity.BaseResponse;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.cloudoffice.invite.utils.ThreadManager;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class MainActivity extends UmengBaseSkinActivity implements View.OnClickListener, IWXAPIEventHandler{

	/**
	 * WeChat API handle, created and registered in initThird; onNewIntent and doShareToWX use it,
	 * so initThird must run before them.
	 */
	private IWXAPI api;
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String shareImgPath;
	private Tencent mTencent;
	private LinearLayout lly_loading;
	private TextView mTvSet;
	private LinearLayout lly_hint;
	private FrameLayout lly_content;
	private boolean isAdmin;
	/**
	 * Set by onPause so that the permission check from the next onResume runs in recheck mode,
	 * which only warns instead of redrawing the panels; every check resets it to false.
	 */
	private boolean mNeedRecheck = false;
	/**
	 * Result callback for shareToQQ; it is only invoked because onActivityResult forwards results
	 * to mTencent.
	 */
	IUiListener QQShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			ToastHelper.displayToastShort(MainActivity.this, getResources().getString(R.string.invite_share_cancel));
		}

		@Override
		public void onComplete(Object o) {
			ToastHelper.displayToastShort(MainActivity.this, getResources().getString(R.string.invite_share_success));
		}

		@Override
		public void onError(UiError e) {
			// Error code -6 gets the dedicated invite_share_no_qq text; every other error gets the
			// generic share error text.
			if (e.errorCode == -6) {
				ToastHelper.displayToastShort(MainActivity.this, getResources().getString(R.string.invite_share_no_qq));
			}else {
				ToastHelper.displayToastShort(MainActivity.this, getResources().getString(R.string.invite_share_error));
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudinvite_main);
		initThird();
		initUI();
		initData();//保存图片并获取图片地址
		// Plat 0 matches no dispatch branch, so this only prefetches and caches targetUrl (or
		// shows a toast when offline or when the server rejects the request), and later clicks
		// skip the network round trip.
		inviteMethod(0);
	}
	@Override
	protected void onResume() {
		// mTvSet is made visible only in this admin branch; non-admins never see the settings
		// entry.
		if (CloudPersonInfoBz.isIsAdmin()) {
			lly_loading.setVisibility(View.GONE);
			lly_hint.setVisibility(View.GONE);
			lly_content.setVisibility(View.VISIBLE);
			mTvSet.setVisibility(View.VISIBLE);
		}else {
			// The first check after onCreate runs in full mode because mNeedRecheck starts false;
			// checks after a pause run in recheck mode.
			GetAllowInvation();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		mNeedRecheck = true;
		super.onPause();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent reflects the latest one, then lets the WeChat
		// SDK dispatch it to onReq or onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	private void initThird(){
		api = WXAPIFactory.createWXAPI(getApplicationContext(), Constants.APP_ID,
				false);
		api.registerApp(Constants.APP_ID);
		// Lets the WeChat SDK deliver any request or response carried by the launching intent to
		// this activity.
		api.handleIntent(this.getIntent(), this);
		mTencent = Tencent.createInstance(Constants.TENCENT_APP_ID, MainActivity.this.getApplicationContext());
	}

	private void initData(){
		// shareImgPath must name the file that saveImage writes, because doShareToQQ passes it as
		// the local image; if the file is still missing after the first save, one more save is
		// attempted.
		saveImage();
		shareImgPath = Constants.filePath+"appLogo.png";
		File img_file = new File(shareImgPath);
		if(!img_file.exists()){
			saveImage();
		}
	}
	private void saveImage(){
		try{
			// The cast requires a BitmapDrawable; any other drawable type throws
			// ClassCastException, which is caught and printed, and no image is written.
			Util.saveBitmap("appLogo", ((BitmapDrawable) getAppIcon() ).getBitmap());
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * Starts from the bundled logo and replaces it with the installed application's icon; if the
	 * package lookup throws, the bundled logo is returned.
	 */
	public Drawable getAppIcon(){
		Drawable mIcon =  getResources().getDrawable(R.drawable.cloudinvite_ico_logo);
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			if (info != null) {
				mIcon = pm.getApplicationIcon(info.applicationInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mIcon;
	}

	private void initUI(){
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.fl_f2f).setOnClickListener(this);
		findViewById(R.id.fl_wx).setOnClickListener(this);
		findViewById(R.id.fl_qm).setOnClickListener(this);
		findViewById(R.id.fl_txl).setOnClickListener(this);
		findViewById(R.id.fl_add).setOnClickListener(this);
		lly_loading = (LinearLayout) findViewById(R.id.lly_loading);
		lly_hint = (LinearLayout) findViewById(R.id.lly_hint);
		lly_content = (FrameLayout) findViewById(R.id.lly_content);
		mTvSet = (TextView) findViewById(R.id.tv_set);
		mTvSet.setOnClickListener(this);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to the QQ SDK, which is how QQShareListener receives the share
		// outcome.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	private String targetUrl;
	/**
	 * plat 1 opens the QR code screen, 2 shares to WeChat, 3 shares to QQ, and 0 only fetches.
	 * With no cached URL it first checks connectivity, then fetches on the thread pool. A code of
	 * 1 caches the data as targetUrl before dispatching, and any other code shows the server
	 * message. A null result, caused by an exception, shows nothing. Once the URL is cached,
	 * dispatch happens at once on the calling thread.
	 */
	private void inviteMethod(final int plat){
		if(Helper.isEmpty(targetUrl)){
			if(!BaseHelper.hasInternet(MainActivity.this)){
				ToastHelper.displayToastShort(MainActivity.this, "当前网络不可用");
				return;
			}
			NDApp.threadPool.submit(new Runnable() {
				public void run() {
					ResponseEn result = null;
					try {
						result = BzInvite.mWGetInviteInfo();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if(result != null){
						if(1 == result.getCode()){
							// Cached for the life of the activity, so later calls take the else
							// branch without fetching again.
							targetUrl = result.getData().toString();
							if(plat==1){//二维码邀请
								final Intent intent = new Intent(getApplication(),QRCodeActivity.class);
								intent.putExtra("url",targetUrl);
								startActivity(intent);
							}else if(plat == 2){
								// This block runs on a pool thread, so the share calls, which use
								// views and the SDKs, are posted to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										doShareToWX(0);
									}
								});
							}else if(plat==3){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										doShareToQQ();
									}
								});
							}
						}else{
							final String finalMsg = result.getMessage();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastHelper.displayToastShort(MainActivity.this,finalMsg);
								}
							});
						}
					}
				}
			});
		}else{
			if(plat==1){//二维码邀请
				final Intent intent = new Intent(getApplication(),QRCodeActivity.class);
				intent.putExtra("url",targetUrl);
				startActivity(intent);
			}else if(plat == 2){
				doShareToWX(0);
			}else if(plat==3){
				doShareToQQ();
			}
		}
	}

	@Override
	public void onClick(View v) {
		ProjectHelper.disableViewDoubleClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.fl_f2f) {// 面对面
			inviteMethod(1);
		} else if (id == R.id.fl_wx) {// 微信
			inviteMethod(2);
		} else if (id == R.id.fl_qm) {// QQ

			inviteMethod(3);
		} else if (id == R.id.fl_txl) {
			startActivity(new Intent(getApplication(), ContactsActivity.class));
		} else if (id == R.id.fl_add) {
			startActivity(new Intent(getApplication(), ManuallyActivity.class));



		}else if (id == R.id.tv_set) {
			startActivity(new Intent(getApplication(), InviteSetActivity.class));

		}
	}
	@Override
	public void onReq(BaseReq arg0) {
		// No request types are handled; the method exists to satisfy IWXAPIEventHandler.
		switch (arg0.getType()) {
		default:
			break;
		}
	}
	@Override
	public void onResp(BaseResp arg0) {
		// Maps WeChat's error code to a string resource that Toast.makeText accepts by id; for
		// example, ERR_USER_CANCEL shows invite_send_cancel, and unlisted codes fall through to
		// invite_send_unknown.
		int result = 0;
		switch (arg0.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.invite_send_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.invite_send_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.invite_send_deny;
			break;
		default:
			result =  R.string.invite_send_unknown;
			break;
		}
		Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
	}

	private String buildTransaction(final String type) {
		// Gives each request a distinct transaction id: the type followed by the millisecond
		// clock, or the clock value alone when the type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void doShareToQQ() {
		// Builds the QQ share bundle on the main thread; targetUrl must already be cached, and
		// shareImgPath is the icon file written in initData.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (mTencent != null) {
					try  
					{  
						Bundle params = new Bundle();
						params.putString("title",getResources().getString(R.string.invite_lb_invite));
						params.putString("imageLocalUrl",shareImgPath);
						params.putString("targetUrl",targetUrl);
						params.putString("summary",getResources().getString(R.string.invite_lb_invite_in));
						params.putString("appName",getResources().getString(R.string.app_name));


						mTencent.shareToQQ(MainActivity.this, params, QQShareListener);

					} 
					catch (Exception e)  
					{  
						e.printStackTrace();
					}  
				}
			}
		});
	}

	/**
	 * flag becomes req.scene, and the only caller passes 0. If WeChat is not installed, only a
	 * toast is shown; otherwise a webpage message with targetUrl, the invite texts and an icon
	 * thumbnail is sent, and the result arrives later in onResp.
	 */
	private void doShareToWX(int flag) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(MainActivity.this, getResources().getString(R.string.invite_share_no_wechat), Toast.LENGTH_SHORT).show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = targetUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getResources().getString(R.string.invite_lb_invite);
			msg.description = getResources().getString(R.string.invite_lb_invite_in);
			try {
				Bitmap bmp =  ((BitmapDrawable) getAppIcon()).getBitmap();
				// The icon is scaled to a fixed 150x150 before it is converted to the thumbnail
				// bytes.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				msg.thumbData =Util.bmpToByteArray(thumbBmp , true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = flag;
				api.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Asks the server whether inviting is allowed. In full mode (mNeedRecheck false), the loader
	 * is hidden, and content is shown only when the code is 1 and the data is true; otherwise the
	 * hint is shown, and a failed request also toasts a network error. In recheck mode, the panels
	 * are left untouched, and a closing dialog appears only when permission was revoked while
	 * content is visible.
	 */
	private void GetAllowInvation() {
		NDApp.threadPool.submit(new Runnable() {
			public void run() {
				final BaseResponse baseResponse = BzInvite.GetAllowInvation();
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The flag is read when the response arrives rather than at submit, so a
						// pause during the request switches this result to recheck mode.
						if (!mNeedRecheck) {					
							if (baseResponse != null && baseResponse.getCode() == 1) {
								lly_loading.setVisibility(View.GONE);
								if (baseResponse.isData()) {
									lly_hint.setVisibility(View.GONE);
									lly_content.setVisibility(View.VISIBLE);
								}else {
									lly_hint.setVisibility(View.VISIBLE);
									lly_content.setVisibility(View.GONE);
								}
							}else {
								lly_loading.setVisibility(View.GONE);
								lly_hint.setVisibility(View.VISIBLE);
								lly_content.setVisibility(View.GONE);
								ToastHelper.displayToastShort(MainActivity.this, "网络请求异常");
							}
						}else {
							if (baseResponse != null && baseResponse.getCode() == 1) {
								if (!baseResponse.isData()) {
									if (lly_content.getVisibility() == View.VISIBLE) {
										showSingleBtnDialog("管理员已关闭该权限");
									}
								}
							}
						}
						mNeedRecheck = false;
					}
				});
			}
		});
	}
	/**
	 * The dialog has no negative button, and confirming dismisses it and finishes the activity, so
	 * the user cannot stay on the screen after permission is removed.
	 */
	private void showSingleBtnDialog(String str) {
		final BaseDialog.Builder builder = new BaseDialog.Builder(this);
		final BaseDialog singleBtnDialog = builder.create();
		builder.setMessage(str);
		builder.setNegativeBtnEnabled(false);
		builder.setPositiveButton("确定", 0);
		builder.setPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				singleBtnDialog.dismiss();
				MainActivity.this.finish();
			}
		});
		singleBtnDialog.show();
	}
}
