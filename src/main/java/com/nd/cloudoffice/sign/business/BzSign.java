/*
 * Wraps the sign-in and clock-in service calls and a few helpers for current-user data and avatar
 * images. Each request method builds an action path, fills its {name} tokens with String.replace,
 * prefixes it with a base URL from SysContext, sends it through BaseHelper.invoke and parses the
 * JSON reply with JSONHelper.getEn. Exceptions raised inside a request's try block are printed,
 * and the method then returns null, or false for mIsComAdmin. The image helpers share one static
 * ImageLoader, which imgLoad configures before any display call.
 */
package com.nd.cloudoffice.sign.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.erp.common.common.ImageLoadlerHelp;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.sign.R;
import com.nd.cloudoffice.sign.common.BaseHelper;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.entity.BaseSet;
import com.nd.cloudoffice.sign.entity.Customer;
import com.nd.cloudoffice.sign.entity.GetSign;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.sign.entity.SgnDevice;
import com.nd.cloudoffice.sign.entity.SignAddress;
import com.nd.cloudoffice.sign.entity.SignData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 向服务层发送请求的业务
 */
public class BzSign {
	static final String imageUrl = "http://files.example/Peo/000000_1.jpg";
	static final String id = "10009999";
	static final String name = "张三";
	
	/**
	 * Fallback value returned by getCompany when the user's organization is null or its lookup
	 * throws.
	 */
	public static String compangId;
	
	/**
	 * Same singleton that imgLoad initializes through ImageLoader.getInstance(), so configuring
	 * either one configures both.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	public BzSign() {
		// Boolean.FALSE unboxes to false, so the print never runs, yet the body still refers to
		// the Hack class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取服务层接口URL
	 * @param action 接口
	 * @return
	 */
	private static String getUrl(String action) {
		// The action string, including any query string, is appended unchanged to the SignApi base
		// URL.
		return SysContext.getServerURL("api/cloudoffice/SignApi/") + action;
	}

	/**
	 * 打卡与用户绑定对应关系
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mBindDevice(SgnDevice sgnDevice) {
		String action = "MBindDevice.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			// The device object is serialized to JSON and sent as a UTF-8 POST body, and the reply
			// is read as a ResponseEn.
			String res = BaseHelper.invoke(url, "POST", new StringEntity(JSONHelper.Object2Json(sgnDevice), "UTF-8"));
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取签到和打卡的设置信息
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mGetBaseSet() {
		String action = "MGetBaseSet.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "GET", null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 保存签到和打卡的设置信息
	 * @param baseSet
	 * @param lFlag 设置类型
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mSaveBaseSet(BaseSet baseSet, int lFlag) {
		// lFlag is concatenated straight into the query as lType, for example 2 gives
		// MSaveBaseSet.ashx?lType=2.
		String action = "MSaveBaseSet.ashx?lType=" + lFlag;
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "POST", new StringEntity(JSONHelper.Object2Json(baseSet), "UTF-8"));
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 添加打卡和签到的记录
	 * @param signData
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mAddRecoeds(SignData signData) {
		String action = "AddSignRecord.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "POST", new StringEntity(JSONHelper.Object2Json(signData), "UTF-8"));
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 保存目标地点
	 * @param signAddress
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mSaveSignAddress(SignAddress signAddress) {
		String action = "MSaveSignAddress.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "POST", new StringEntity(JSONHelper.Object2Json(signAddress), "UTF-8"));
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 删除签到地址
	 * @param mAddIds
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn MDeleteSignAddress(String mAddIds){
		String action = "MDeleteSignAddress.ashx?mAddIds={mAddIds}";
		// mAddIds is inserted without URL encoding, and a null value makes replace throw before
		// the try block is reached.
		action = action.replace("{mAddIds}", mAddIds);
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url,"GET",null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取最近的签到地址
	 * @param lat
	 * @param lng
	 * @param rows
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn MGetNearAddress(double lat, double lng, double rows) throws Exception {
		String action = "MGetNearAddress.ashx?lat={lat}&lng={lng}&lDistance={lDistance}";
		// Doubles concatenate in Java's default form, so rows 500 becomes lDistance=500.0 and lat
		// 39.9 becomes lat=39.9.
		action = action.replace("{lat}", lat+"").replace("{lng}", lng+"").replace("{lDistance}", rows+"");
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "GET", null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取签到地址
	 * @param sAddress
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn mGetSimilarAdderss(String sAddress) throws Exception {
		String action = "MGetSimilarAdderss.ashx?mComId=0&sAddress={sAddress}";
		// Only this address is URL-encoded as UTF-8, so spaces become + and non-ASCII characters
		// are percent-escaped. mComId is fixed at 0.
		action = action.replace("{sAddress}", URLEncoder.encode(sAddress, "UTF-8"));
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "GET", null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	
	/**
	 * 获取团队打卡和签到记录
	 * @param sDay
	 * @param bFirst
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn mGetRecords(String sDay, String bFirst) throws Exception {
		String action = "GetTeamRecords.ashx?mDepId={mDepId}&mDate={mDate}&bFirst={bFirst}";
		// mDepId is always 0. sDay and bFirst go in raw, and a null for either makes replace throw
		// before the request, outside the catch.
		action = action.replace("{mDepId}", String.valueOf(0)).replace("{mDate}", sDay).replace("{bFirst}", bFirst);
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			// This request uses POST with a null body, so every parameter travels in the query
			// string.
			String res = BaseHelper.invoke(url, "POST", null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取签到和打卡记录
	 * @param day
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn mGetSignList(String day, String personId) throws Exception {
		String action = "MGetSignList.ashx?mPersonId={mPersonId}&mDate={mDate}";
		// A null or empty personId is sent as 0. The date is inserted without encoding.
		if(personId == null || "".equals(personId))
			personId = "0";
		action = action.replace("{mPersonId}",personId).replace("{mDate}", day);
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "GET", null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取考勤统计
	 * @param startDate
	 * @param endDate
	 * @param personId 为空时传 0
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn mGetSignView(String startDate, String endDate, String personId) throws Exception {
		// Same rule as mGetSignList: a null or empty personId is sent as 0 before the dates are
		// substituted.
		if(personId == null || "".equals(personId))
			personId = "0";
		String action = "MGetSignView.ashx?mSDate={mSDate}&mEDate={mEDate}&mPersonId={mPersonId}";
		action = action.replace("{mSDate}", startDate).replace("{mEDate}",endDate).replace("{mPersonId}",personId);
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url,"GET",null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取附近的客户
	 * @param lLat
	 * @param lLng
	 * @param lDistance
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn MGetCustNearBy(double lLat,double lLng,int lDistance) throws Exception{
		String action = "MGetCustNearBy.ashx?lat={lat}&lng={lng}&lDistance={lDistance}&mPersonId=0";
		// lDistance is an int here, so 500 becomes lDistance=500, unlike the 500.0 that
		// MGetNearAddress produces. mPersonId is fixed at 0.
		action = action.replace("{lat}", lLat+"").replace("{lng}", lLng+"").replace("{lDistance}", lDistance+"");
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url,"GET",null);
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 保存客户信息
	 * @param customer
	 * @return
	 */
	public static ResponseEn MSaveCustomer(Customer customer){
		String action = "MSaveCustomer.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url,"POST",new StringEntity(JSONHelper.Object2Json(customer), "UTF-8"));
			en = JSONHelper.getEn(res, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 获取服务器时间
	 * @return 返回服务器当前时间
	 */
	public static Date mGetServerTime() {
		String action = "GetServerTime.ashx";
		String url = getUrl(action);
		Date en = null;
		try {
			String res = BaseHelper.invoke(url, "GET", null);
			// Unlike the other calls, the reply is parsed directly as a Date rather than wrapped
			// in a ResponseEn.
			en = JSONHelper.getEn(res, Date.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 当前用户绑定的打卡设备信息
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mGetDevice() {
		String action = "MGetDevice.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try{
			String res = BaseHelper.invoke(url, "GET", null);
			en =  JSONHelper.getEn(res, ResponseEn.class);
		}catch(Exception e){
			e.printStackTrace();
		 }
		return en;
	}
	
	/**
	 * 签到
	 * @param getSign
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mAddRecoeds(GetSign getSign) {
		// This overload takes a GetSign and posts to MAddRecoeds.ashx, while the SignData overload
		// posts to AddSignRecord.ashx. Java picks between them by the argument's static type.
		String action = "MAddRecoeds.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try{
			// The single record is wrapped in a one-element list, so the body is a JSON array, the
			// same shape mAddRecoedList sends to this endpoint.
			List<GetSign> data = new ArrayList<GetSign>();
			data.add(getSign);
			String res = BaseHelper.invoke(url, "POST", new StringEntity(JSONHelper.Object2Json(data), "UTF-8"));
			en =  JSONHelper.getEn(res, ResponseEn.class);
		}catch(Exception e){
			e.printStackTrace();
		 }
		return en;
	}

	/**
	 * 签到
	 * @param signDatas
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn mAddRecoedList(List<SignData> signDatas) {
		// This method posts the whole list as one JSON array. An empty list is sent as-is.
		String action = "MAddRecoeds.ashx";
		String url = getUrl(action);
		ResponseEn en = null;
		try {
			String res = BaseHelper.invoke(url, "POST", new StringEntity(JSONHelper.Object2Json(signDatas), "UTF-8"));
			en =  JSONHelper.getEn(res, ResponseEn.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return en;
	}
	
	/**
	 * 判断是否存在人脸识别人员
	 * @return 返回 ResponseEn
	 * @throws Exception
	 */
	public static ResponseEn  isFaceUserExistV2() throws Exception{
		String action = "IsFaceUserExistV2.ashx?mComId={mComId}&mPersonId={mPersonId}";
			// The company and person ids come from CloudPersonInfoBz and are substituted before
			// the try, so an exception thrown there propagates to the caller.
			action=action.replace("{mComId}", CloudPersonInfoBz.getComId())
					.replace("{mPersonId}", CloudPersonInfoBz.getPersonId());
		String url = getUrl(action);
		ResponseEn en = null;
		 try {
			 String res = BaseHelper.invoke(url, "POST",null);
			 en =  JSONHelper.getEn(res, ResponseEn.class);
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		return en; 
	}
	
	/**
	 * 获取当前用户是否是公司管理人员
	 */
	public static boolean mIsComAdmin(){
		String action = "CheckIsComAdmin.ashx?comId={comId}";
		action = action.replace("{comId}","0");
		// This call uses the CompanyApi base, not SignApi. The catch leaves en false, so a failed
		// request reads the same as a non-admin answer.
		String url = getSpyUrl(action);
		boolean en = false;
		try {
			String res = BaseHelper.invoke(url, "GET", null);
			en = JSONHelper.getEn(res, boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 删除当前用户的打卡设备绑定
	 * @return 返回 ResponseEn
	 */
	public static ResponseEn removeDevice() {
		// The person id is concatenated directly. A null id would produce the literal text null in
		// the query.
		String action = "RemoveDevice.ashx?mPersonId=" + CloudPersonInfoBz.getPersonId();
		String url = getUrl(action);
		ResponseEn en = null;
		 try {
			 String res = BaseHelper.invoke(url, "GET", null);
			 en =  JSONHelper.getEn(res, ResponseEn.class);
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		return en; 
	}
	
	private static String getOrgUrl(String action) {
		return SysContext.getServerURL("api/cloudoffice/OrganizationWithoutLoginApi/") + action;
	}
	private static String getSpyUrl(String action) {
		return SysContext.getServerURL("api/cloudoffice/CompanyApi/") + action;
	}
	/**
	 * 根据当前用户ID获取员工Id
	 */
	public static ResponseEn mGetPersonIdByUCID(){
		String action = "GetPersonIdByUCID.ashx?mUcId={mUcId}";
		 // getUserId returns an empty string when the user lookup fails, so the request is then
		 // sent with an empty mUcId.
		 action = action.replace("{mUcId}", getUserId());
		 // Resolves against the OrganizationWithoutLoginApi base rather than SignApi.
		 String url = getOrgUrl(action);
		 ResponseEn  en = null;
		try{
			String res = BaseHelper.invoke(url, "GET", null);
			en =  JSONHelper.getEn(res, ResponseEn.class);
		}catch(Exception e){
			e.printStackTrace();
		 }
		return en;
	}
	
	/**
	 * 图片缩放
	 * @param pathName 原图路径
	 * @param width 保存的图片宽
	 * @param height 保存的图片高
	 * @return
	 */
	public static Drawable resizeImage(String pathName, int width, int height){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight, and
        // its bitmap result is discarded.
        BitmapFactory.decodeFile(pathName, options);
        
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 1;// 设置压缩比率   
        
        if (srcWidth != 0 && srcHeight != 0 && width != 0 && height != 0) {   
            // Each ratio is truncated by integer division before averaging. For a 4000x3000 source
            // and an 800x600 target, (5 + 5) / 2 gives 5. A target larger than the source gives 0.
            int sampleSize = ((srcWidth / width) + (srcHeight / height)) / 2;   
            options.inSampleSize = sampleSize;   
        }   
        
        // The flag must be cleared before the second decode, or it would again return no pixels.
        options.inJustDecodeBounds = false;   
        
        return new BitmapDrawable( BitmapFactory.decodeFile(pathName, options) );   
    }
		
	/**
	 * 获取用户ID
	 * @return
	 */
	public static String getUserId(){
		String userId ="" ;
		try {
			// The uid is turned into text with String.valueOf. Any exception in the chain is
			// swallowed, leaving the empty default.
			userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUserInfo().getUid());
			if(TextUtils.isEmpty(userId)){
				userId ="";
			}
		} catch (Exception e) {
		}
		return userId;
	}
		
	
	/**
	 * 获取名称
	 * @return
	 */
	public static String getName(){
		// Falls back to the fixed default name when the lookup throws or returns an empty name.
		String name = "张三";
		try {
			name = UCManager.getInstance().getCurrentUser().getUserInfo().getUserName();
			if(TextUtils.isEmpty(name)){
				name ="张三";
			}
		} catch (Exception e) {
		}
		return name;
	}
	
	public static void displayHead(Context fragment, long uid, ImageView imageView) {
		// The shared loader must be configured before displayImage, so imgLoad runs first, and
		// init is then called again with a default configuration.
		imgLoad(fragment);
		imageLoader.init(ImageLoaderConfiguration.createDefault(fragment));
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sign_ico_user)
		.showImageOnFail(R.drawable.sign_ico_user).cacheInMemory().cacheOnDisc()
		.extraForDownloader(ImageLoadlerHelp.getImageHeader()).build();
		// Requests the avatar for uid at size 80. The user icon shows while loading and on
		// failure, and the downloader receives the extra header from ImageLoadlerHelp.
		imageLoader.displayImage(UCManager.getInstance().getAvatarWithUid(uid, null,80), imageView, options, null);
	}
	public static void displayHead(Context fragment, String id, ImageView imageView) {
		// Long.parseLong throws NumberFormatException for a null or non-numeric id, and it is not
		// caught here.
		displayHead(fragment, Long.parseLong(id), imageView);
	}
	
	public static void displayHeadUrl(Context fragment, String headUrl, ImageView imageView){
		imgLoad(fragment);
		imageLoader.init(ImageLoaderConfiguration.createDefault(fragment));
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sign_ico_user)
				.showImageOnFail(R.drawable.sign_ico_user).cacheInMemory().cacheOnDisc()
				.extraForDownloader(ImageLoadlerHelp.getImageHeader()).build();
		// Same options as the uid version, but the caller supplies the image URL directly.
		imageLoader.displayImage(headUrl, imageView, options, null);
	}
	
	public static void displayImage(Context fragment, String headUrl, ImageView imageView){
		imgLoad(fragment);
		imageLoader.init(ImageLoaderConfiguration.createDefault(fragment));
		// Uses the app-wide options from NDApp instead of building options here.
		imageLoader.displayImage(headUrl, imageView,NDApp.getImgLoaderOptions());
	}
	public static void displayImgUrl(Context fragment, String headUrl, ImageView imageView){
		imgLoad(fragment);
		// Unlike the head helpers, this one skips the second init, shows the empty icon as its
		// placeholder, and sends no extra downloader header.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sign_ico_empty)
				.showImageOnFail(R.drawable.sign_ico_empty).cacheInMemory().cacheOnDisc()
				.build();
		imageLoader.displayImage(headUrl, imageView, options);
	}
	
	public static String getCompany(){
		try {
			// getUserInfo(true) is called once for the null check and again for the id. The
			// organization id is returned as text.
			if(UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrganization() != null){
				return String.valueOf(UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrganization().getOrgId());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compangId;
	}
	/**
	 * 图片缓存
	 */
	public static void imgLoad(Context fragment){
		// Priority NORM_PRIORITY - 2 works out to 3. LIFO processing loads the most recently
		// queued image first, and disk cache files are named by MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(fragment)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	
	public static long getUid(String personId){
		long uid = 0;
		try {
			// Both the company id and personId are parsed as longs. A parse failure or a failed
			// lookup is printed and leaves the result at 0.
			uid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(personId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uid;
	}

}
