/*
 * Image helpers built on Universal Image Loader and the content service. An image id is turned
 * into a sized download URL by CsManager and shown with one shared option set. That set caches in
 * memory and on disk and shows the default prize picture while loading, on failure and for an
 * empty address. Avatars are handed to the avatar manager by user id.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.lottery.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public final class LotteryImageLoader {

	/**
	 * Built once by buildDefaultOptions and then shared by every display call.
	 */
	private static DisplayImageOptions defaultOptions = null; 

	/**
	 * Pixel sizes whose toString is the bare number, so SIZE_240 prints as 240.
	 */
	public static enum ImageSize {
		SIZE_80 {
			public int getValue() {
				return 80;
			}			
		}, 
		
		SIZE_120 {
			public int getValue() {
				return 120;
			}			
		}, 		

		SIZE_160 {
			public int getValue() {
				return 160;
			}
		}, 
		
		SIZE_240 {
			public int getValue() {
				return 240;
			}			
		},
  
		SIZE_320 {
			public int getValue() {
				return 320;
			}	
		},
		
		SIZE_480 {
			public int getValue() {
				return 480;
			}			
		}, 
		
		SIZE_640 {
			public int getValue() {
				return 640;
			}			
		},
		
		SIZE_960 {
			public int getValue() {
				return 960;
			}	
		};
		
		ImageSize() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public abstract int getValue();
		
		public String toString() {
			return String.valueOf(getValue());
		}
       
	}
	
	/**
	 * 取得默认图片配置对象
	 */
	private static DisplayImageOptions buildDefaultOptions(Context context) {
		// Built on first use only; later calls return the same object.
		if(defaultOptions == null) {
			// 创建配置过得DisplayImageOption对象
			defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.lot_default_prize_photo)
				.showImageOnFail(R.drawable.lot_default_prize_photo)
				.showImageForEmptyUri(R.drawable.lot_default_prize_photo)
				.build();
		}
		
		return defaultOptions;
	}
	
	/**
	 * 通过CS的下载地址，配置请求头
	 */
	public static HashMap<String, String> createRangeParams() {
		// Returns a new map on each call with one entry: the key range mapped to an empty string.
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("range", "");
		
		return extra;		
	}
	
	public static void displayAvatar(Context context, ImageView view, long uid) {
		ContentServiceAvatarManager.displayAvatar(uid, view);
	}
	
	
	/**
	 * 通过CS的下载地址，获取相应大小的图片
	 * 
	 * @param context
	 * @param view 
	 * @param imageId 
	 */
	public static void displayImage2(Context context, ImageView view, String imageId) {		
		
		// Always asks CsManager for the 160 size.
		displayImageWithSize(context, view, imageId, CsManager.CS_FILE_SIZE.SIZE_160);
	}
	
	/**
	 * 通过CS的下载地址，获取相应大小的图片
	 * 
	 * @param context
	 * @param view 
	 * @param imageId 
	 * @param size
	 */
	public static void displayImageWithSize(Context context, ImageView view, String imageId, CsManager.CS_FILE_SIZE size) {		
		// CsManager picks the download URL for this image id at the given size, and the view then
		// shows it with the shared default options.
		String url = CsManager.getDownCsUrlByRangeDen(imageId, size);
	   
		ImageLoader.getInstance().displayImage(url, view, buildDefaultOptions(context));
	}	
	
}
