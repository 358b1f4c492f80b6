/*
 * Holds image-loader display options for CRM company and personal avatars and a helper that shows
 * a person's avatar from string ids. Each option set uses one drawable for loading, empty URL and
 * failure, with memory and disk caching on.
 */
package com.nd.cloudoffice.crm.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtils
{
	/*CRM 客户图片加载器配置*/
	public static DisplayImageOptions companyImageOption = new DisplayImageOptions.Builder()
			.showStubImage( R.drawable.crm_company_default_avatar )  					//正在加载的时候的图片
			.showImageForEmptyUri( R.drawable.crm_company_default_avatar ) 			    //当URL为空时显示的图片
			.showImageOnFail(R.drawable.crm_company_default_avatar)						//加载图片失败显示的图片
			.cacheInMemory()															//是否采用内存缓存
			.cacheOnDisc()															    //是否采用外存缓存
			.build();
	
	/*CRM 个人图片加载器配置*/
	public static DisplayImageOptions personalImageOption = new DisplayImageOptions.Builder()
			.showStubImage( R.drawable.crm_personal_default_avatar )  					//正在加载的时候的图片
			.showImageForEmptyUri( R.drawable.crm_personal_default_avatar ) 			    //当URL为空时显示的图片
			.showImageOnFail(R.drawable.crm_personal_default_avatar)						//加载图片失败显示的图片
			.cacheInMemory()															//是否采用内存缓存
			.cacheOnDisc()															    //是否采用外存缓存
			.build();
	
	public ImageUtils()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static void displayAvatar(Context context, ImageView imageView, String pId, String ucDid){
		// Both ids go through Long.parseLong, so null or non-numeric strings throw
		// NumberFormatException before any lookup; the looked-up uc id is what ImagesLoader
		// displays.
		long ucId = PeopleDao.getUcIdByPId(Long.parseLong(pId),Long.parseLong(ucDid));
		ImagesLoader.getInstance(context).displayAvatar(ucId, imageView);
	}
	
	public static  DisplayImageOptions getDisplayImageOptions(int errRes){
		// Builds a new options object on each call, with the shared sets' settings but errRes for
		// all three placeholders; callers reusing one drawable can keep the result.
		DisplayImageOptions optimgs = new DisplayImageOptions.Builder()
		.showStubImage(errRes)  					//正在加载的时候的图片
		.showImageForEmptyUri(errRes) 			    //当URL为空时显示的图片
		.showImageOnFail(errRes)						//加载图片失败显示的图片
		.cacheInMemory()															//是否采用内存缓存
		.cacheOnDisc()															    //是否采用外存缓存
		.build();
		return optimgs;
	}
	
}
