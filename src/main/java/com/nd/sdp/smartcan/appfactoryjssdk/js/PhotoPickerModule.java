package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.nd.android.sdp.common.photopicker.js.PhotoPickerJsInterface;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPickerModule extends PhotoPickerJsInterface implements IJsModule {
	
	public static final String MODULE_NAME = "PhotoSelector,sdp.photoselector,sdp.photos";
	private static final String CONTENT_SCHEME = "content";

	public PhotoPickerModule() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}

	@JsMethod(sync = false)
	public void preview(INativeContext context, JSONObject jsonObject) {
		if (context == null || jsonObject == null) {
			if (context != null) {
				context.fail(JsSdkError.getStdErrMsg(
						-3, MODULE_NAME));
			}
			return;
		}
		
		// image_list must be a string holding a JSON array. A missing key yields an empty string,
		// which the JSONArray constructor rejects, ending in the "image_list is invalid" failure.
		String imageList = jsonObject.optString("image_list");
		ArrayList<PicInfo> picList = new ArrayList<PicInfo>();
		try {
			JSONArray jsonArray = new JSONArray(imageList);
			if (jsonArray == null) {
				context.fail(JsSdkError.getStdErrMsg(
						JsSdkError.getInstance().getMessage(-4), "image_list is null",
						MODULE_NAME));
				return;
			}
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				String url = jsonArray.getString(i);
				// Entries that do not resolve are dropped without error, so the list may be
				// shorter than image_list.
				PicInfo picInfo = changeUrl2Info(url);
				if (picInfo != null) {
					picList.add(picInfo);
				}
			}
		} catch (JSONException e1) {
			Logger.w(MODULE_NAME, e1.getMessage());
			context.fail(JsSdkError.getStdErrMsg(
					JsSdkError.getInstance().getMessage(-4), "image_list is invalid",
					MODULE_NAME));
			return;
		}
		if (picList.isEmpty()) {
			context.fail(JsSdkError.getStdErrMsg(
					JsSdkError.getInstance().getMessage(-4), "image_list is empty",
					MODULE_NAME));
			return;
		}
		
		int index = jsonObject.optInt("index", 0);
		// index is checked against the filtered list: with three entries of which one UUID is
		// unknown, the list holds two and index 2 is rejected.
		if (index < 0 || index >= picList.size()) {
			context.fail(JsSdkError.getStdErrMsg(
					JsSdkError.getInstance().getMessage(-4), "index < 0 or index >= image_list.length-1",
					MODULE_NAME));
			return;
		}
		
		Context ctx = context.getContext();
		if (ctx == null || !(ctx instanceof Activity)) {
			context.fail(JsSdkError.getStdErrMsg(
					JsSdkError.getInstance().getMessage(-4), "context.getContext() must be Activity", 
					MODULE_NAME));
			return;
		}
		// The image loader is initialised before the viewer starts, and success is sent once the
		// viewer has been launched.
		ImageLoaderIniter.INSTANCE.init();
		PhotoViewOptions options = new PhotoViewOptions.Builder().defaultPosition(index).build();
		PhotoViewPagerManager.startView((Activity) ctx, picList, options);
		context.success("");
	}
	
	/**
	 * Any value not starting with "http" in any letter case, which also covers https, is taken as
	 * a JsTempFileManager UUID; an unknown UUID returns null.
	 */
	private PicInfo changeUrl2Info(String url){
		if(url == null){
			return null;
		}
		//是uuid
		if(!url.toLowerCase().startsWith("http")){
			String path = JsTempFileManager.instance().getFilePathByUUid(url);
			if (path == null) {
				return null;
			}
			try {
				//可能是文件的uri,也可能是文件的绝对路径
				Uri uri = Uri.parse(path);
				path = getPathFromUri(uri);
			} catch(IllegalArgumentException | NullPointerException e) {
				//文件的绝对路径
			}
			// The file scheme is prefixed so the image loader reads the local file; the same URL
			// serves as both preview and full image.
			url = ImageDownloader.Scheme.FILE.wrap(path);
		}
		
		return PicInfo.newBuilder().previewUrl(url).url(url).build();
		
	}

	private String getPathFromUri(Uri uri) throws IllegalArgumentException, NullPointerException {
		if(uri != null){
			return uri.getPath();
		}else{
			return "";
		}
		
	}
	
}
