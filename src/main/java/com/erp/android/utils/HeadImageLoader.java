/*
 * Loads user avatars into ImageViews through the shared Universal Image Loader, initialising it
 * with placeholder options on first use. Numeric uids resolve to a URL through UCManager and
 * display at once. User codes need a company id from the ERP server. Requests that arrive before
 * it is known are queued as Runnables in sLoadHeads while a pool task fetches it, and loadHeads
 * then posts them to the main thread. A shared listener fades each image URI in only the first
 * time it appears.
 */
package com.erp.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.library.R;
import nd.erp.sdk.ErpUserConfig;

public class HeadImageLoader {

	/**
	 * Assigned by init in the same step that initialises the loader.
	 */
	public static DisplayImageOptions mFaceDisplayOptions = null;

	public static ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();

	public HeadImageLoader() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * init must run before displayImage because the display options are built there. An
	 * OutOfMemoryError while loading is caught and logged so a failing avatar does not propagate
	 * to the caller.
	 */
	public static void displayHead(long uid , int defaultResId , ImageView mViewHead){
		Context context = mViewHead.getContext();
		init(context);
		String url = getHeadImageUri(uid);
		
		try{
			ImageLoader.getInstance().displayImage(
					url,
					mViewHead ,
					mFaceDisplayOptions,
					mAnimateFirstListener
					);
		}
    	catch(OutOfMemoryError e){
    		e.printStackTrace();
    	}
	}
	
	/**
	 * This flag is true while a company id fetch runs. getAndSet in AsyncLoadCompanyInfo makes any
	 * second task return at once instead of sending a duplicate request.
	 */
	private static AtomicBoolean sLoading = new AtomicBoolean(false); 
	
	/**
	 * An empty value is what routes user-code requests into the queue. It stays empty until a
	 * fetch succeeds.
	 */
	private static String sCompanyId = "";
	/**
	 * Pending avatar requests, guarded by synchronizing on the list itself both when adding and
	 * when draining.
	 */
	private static final List<Runnable> sLoadHeads = new ArrayList<Runnable>();
	
	/**
	 * Every call made while the id is unknown submits a fetch task, but sLoading lets only one of
	 * them do the request.
	 */
	public static void displayHead(final String userCode , final int defaultResId , final ImageView mViewHead){
		
		if(TextUtils.isEmpty(sCompanyId)) {
			NDApp.threadPool.submit(new AsyncLoadCompanyInfo());
			// Queue the request until the company id has been loaded
			synchronized (sLoadHeads) {
				sLoadHeads.add(new Runnable(){
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
	
					@Override
					public void run() {
						HeadImageLoader.doDisplayHead(userCode, defaultResId, mViewHead);
					}
					
				});
			}
			// A fetch may have finished before the request was queued, so drain the queue here too
			if(!TextUtils.isEmpty(sCompanyId)) {
				loadHeads();
			}
		}else{
			doDisplayHead(userCode, defaultResId, mViewHead);
		}
		
		
	}

	public static void displayImage(long uid , int defaultResId , ImageView mViewHead){
		displayHead(uid, defaultResId, mViewHead);
	}

	public static void displayImage(String url , ImageView imageView){
		init(imageView.getContext());
		ImageLoader.getInstance().displayImage(url, imageView);
	}
	
	/**
	 * Each request is posted to the main looper so ImageView work happens on the UI thread, even
	 * when this runs on a pool thread. Clearing under the same lock means a concurrently added
	 * request is either drained now or left for the caller's recheck.
	 */
	static void loadHeads() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		synchronized (sLoadHeads) {
			for(Runnable r : sLoadHeads) {
				mainHandler.post(r);
			}
			sLoadHeads.clear();
		}
	}

	private static class AsyncLoadCompanyInfo implements Runnable {
		private AsyncLoadCompanyInfo() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			// Returns early when another fetch is in flight. The finally block resets the flag
			// even after a failure, so a later displayHead call can retry.
			if(sLoading.getAndSet(true)) return;
			try {
				// The URL is erpUrl plus the fixed path plus the UC organization id. comId from
				// the JSON reply becomes the company id. If anything throws, sCompanyId keeps its
				// old value and the queue stays untouched.
				String postUrl = String.format("%s%s%s",SysContext.erpUrl(),"/ServiceHost/CompanyInfo/json/GetCompanyIdByOrgId?orgId=",String.valueOf(ErpUserConfig.getInstance().getUcOrganizationId()));
				sCompanyId = BizJSONRequest.sendForJSONObject(postUrl, null).getString("comId");
				loadHeads();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				sLoading.set(false);
			}
			
		}
	}
	
	public static void doDisplayHead(String userCode , int defaultResId , ImageView mViewHead){
		Context context = mViewHead.getContext();
		init(context);
		String url = getHeadImageUri(userCode);
		try{
			ImageLoader.getInstance().displayImage(
					url,
					mViewHead ,
					mFaceDisplayOptions,
					mAnimateFirstListener
					);
		}
    	catch(OutOfMemoryError e){
    		e.printStackTrace();
    	}
	}
	
	private static String getCompanyId() {
		return sCompanyId;
	}
	/**
	 * With erpUrl E, company id 12 and user code 345, the result is E/avatar/Peo/12/345_2.jpg.
	 */
	private static String getHeadImageUri(String userCode){
		return String.format("%s/avatar/Peo/%s/%s_2.jpg"
				,SysContext.erpUrl()
				,getCompanyId() , userCode
				);
		
	}
	
	private static String getHeadImageUri(long uid){
		return UCManager.getInstance().getAvatarWithUid(uid, null, 80);
	}
	
	public static void init(Context context) {
		
		// Initialisation happens once per process. Later calls skip this block, so their Context
		// is not used.
		if(!ImageLoader.getInstance().isInited()){
			mFaceDisplayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.erp_library_face_default)
			.showImageForEmptyUri(R.drawable.erp_library_face_default)
			.showImageOnFail(R.drawable.erp_library_face_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
			
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
			.build();

			ImageLoader.getInstance().init(config);
		}
		
	}
	
	
	private static class AnimateFirstDisplayListener extends
		SimpleImageLoadingListener {
		
		/**
		 * Holds each URI that has already faded in. The listener is static, so this list is shared
		 * by every ImageView shown through it.
		 */
		final List<String> mDisplayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		private AnimateFirstDisplayListener() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean isFirstDisplay = !mDisplayedImages.contains(imageUri);
				if (isFirstDisplay) {
					// The 500 ms fade plays only on the first load of a URI. A repeat display,
					// such as a rebound list row, shows at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					mDisplayedImages.add(imageUri);
				}
			}
		}
	}
}
