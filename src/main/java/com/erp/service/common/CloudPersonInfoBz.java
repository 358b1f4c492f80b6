/*
 * Caches the signed-in user's company, department and account identifiers in the private
 * SharedPreferences file "fileKey", with static fields mirroring each stored value. reInitUserInfo
 * and reSetUserInfo run getPersonInfo on the io scheduler. That step reads the current UC user,
 * stores uid and oid, queries BzPost.GetUserRule with the user's uid list and parses the reply. A
 * non-null reply is written through setPersonInfo and pushed into a one-slot ReplaySubject.
 * addListener relays that value to listeners on the main thread. The getters read preferences
 * first and fall back to the static fields, and getComName and getUcOid can fall further back to
 * properties of the erp_mobile component.
 */
package com.erp.service.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.bz.BzPost;
import com.nd.cloud.base.http.AuthRequestDelegate;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import http.HTTPException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class CloudPersonInfoBz {
	/**
	 * Each setter writes these fields together with preferences, so the getters use them only as
	 * defaults when a key is missing from the file. DeptRules starts as null, while the others
	 * start as "".
	 */
	private static  String UcUid = "";
	private static  String UcOid = "";
	private static  String PersonId = "";
	private static  String ComId = "";
	private static  String DeptId = "";
	private static  String PersonName = "";
	private static  String ComName = "";
	private static  String DeptName = "";
	private static  boolean IsAdmin;
	private static  String DeptRules;
	/**
	 * True while a fetch started by reInitUserInfo is running or has returned a value. It is reset
	 * by clearPersonInfo and by a null fetch result.
	 */
	private static boolean isGetPersonInfo = false;
	private static final String FileKey = "fileKey";

	public CloudPersonInfoBz() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static Map<String, String> getCloudOfficeHeader()
	{
		Map<String, String> header = new HashMap<String, String>();
		// Both values may be empty strings when nothing has been stored yet and no component
		// property supplies them.
		header.put("Nd-CompanyOrgId", getUcOid());
		header.put("Nd-UcUid", getUcUid());
		return header;
	}


	public static Map<String, String> getCloudOfficeHeader(String appId,String appSecret)
	{
		Map<String, String> header = new HashMap<>();
		header.put("Nd-CompanyOrgId", getUcOid());
		header.put("Nd-UcUid", getUcUid());
		// The Authorization value is computed again by AuthRequestDelegate on every call, from the
		// given appId and appSecret.
		header.put("Authorization", new AuthRequestDelegate(appId,appSecret).getAuthHeader());
		return header;
	}

	public static String getComId() {
		// 从本地缓存中初始化企业ID
		SharedPreferences sp = AppFactory.instance().getApplicationContext().getSharedPreferences(FileKey, Context.MODE_PRIVATE); 
		return sp.getString("ComId", ComId);
	}
	
	public static String getComName() {
		String comName = AppFactory.instance().getApplicationContext().getSharedPreferences(FileKey, Context.MODE_PRIVATE)
				.getString("ComName", ComName);
		// When the stored name is null or empty, the component property Nd-CompanyName is used. If
		// that component is absent, the empty or null value is returned unchanged.
		if (TextUtils.isEmpty(comName)){
			if (AppFactory.instance().getComponent("com.nd.component.android.erp_mobile") != null){
				comName = AppFactory.instance().getComponent("com.nd.component.android.erp_mobile").getProperty("Nd-CompanyName", "");
			}
		}

		return comName;
	}

	public static String getDeptId() {
		// 从本地缓存中初始化部门ID

		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		return sp.getString("DeptId", DeptId);
	}
	
	public static String getDeptName() {
		// 从本地缓存中初始化部门名称
		SharedPreferences sp = AppFactory.instance().getApplicationContext().getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		return sp.getString("DeptName", DeptName);
	}
	
	public static  String getDeptRules() {
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		return sp.getString("DeptRules", DeptRules);
	}

	public static  String getHeadUrlByPersonId(String personId) {
		// String.replace substitutes every "{personId}" in the base URL, and it throws if personId
		// is null.
		return BzPost.headerBaseUrl.replace("{personId}", personId);
	}

	// 初始化异步加载图片工具类
	public static DisplayImageOptions getImgLoaderOptions(int defaultImgRes) {
		// The options are built once and rebuilt only when defaultImgRes differs from the resource
		// they were last built with.
		if (imgLoaderOptions == null || imgLoaderOptionsRes != defaultImgRes) {
			initImageLoaderOptions(defaultImgRes);
		}
		return imgLoaderOptions;
	}

	// 异步加载图片工具类设置参数
	private static DisplayImageOptions imgLoaderOptions;
	/**
	 * Resource id the current options were built with, compared against in getImgLoaderOptions.
	 */
	private static int imgLoaderOptionsRes;

	public static  String getPersonId() {
		// 从本地缓存中初始化人ID
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		return sp.getString("PersonId", PersonId);
	}
    public static  String getPersonName() {
        // 从本地缓存中初始化人名
        SharedPreferences sp = AppFactory.instance().getApplicationContext()
                .getSharedPreferences(FileKey, Context.MODE_PRIVATE);
        return sp.getString("PersonName", PersonName);
    }


	public static boolean isIsAdmin() {
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		// Defaults to the static IsAdmin, which is false until a setter runs.
		return sp.getBoolean("IsAdmin", IsAdmin);
	}

	public static  String getUcOid() {
		String ucOid = AppFactory.instance().getApplicationContext()
					.getSharedPreferences(FileKey, Context.MODE_PRIVATE)
							.getString("UcOid", UcOid);

		// Same fallback as getComName, using the component property Nd-CompanyOrgId.
		if (TextUtils.isEmpty(ucOid)){
			if (AppFactory.instance().getComponent("com.nd.component.android.erp_mobile") != null){
				ucOid = AppFactory.instance().getComponent("com.nd.component.android.erp_mobile").getProperty("Nd-CompanyOrgId", "");
			}
		}

		return ucOid;
	}

	public static  String getUcUid() {
		// Unlike getUcOid, there is no component fallback here; a missing value gives the static
		// UcUid.
		return AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE)
				.getString("UcUid", UcUid);
	}

	/**
	 * addListener calls both methods back to back with the same flag, which is true for a fetched
	 * value and false for null.
	 */
	public interface OnUserExternalInfoGetListener {
		void onUidAndOidGetted(boolean isSuccess);

		void onUserExternalInfoGetted(boolean isSuccess);
	}

	/**
	 * The subject is a ReplaySubject of size 1, so a listener added after the value was emitted
	 * still receives it. Callbacks run on the main thread, both with true for a fetched value and
	 * both with false when the fetch yielded nothing.
	 */
	private static void addListener(
			final OnUserExternalInfoGetListener onUserInfoRegetListener) {
		// 将OnUserExternalInfoGetListener的调用加在主线程里
		subject.asObservable().observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<JSONObject>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void call(JSONObject jsonObject) {
						// A null listener still subscribes, but nothing is called.
						if (onUserInfoRegetListener != null) {
							// 获取Uid与Oid成功返回true，失败返回false
							onUserInfoRegetListener.onUidAndOidGetted(jsonObject != null);
							// 获取OnUserExternalInfoGetListener成功返回true，失败返回false
							onUserInfoRegetListener
									.onUserExternalInfoGetted(jsonObject != null);
						}
					}
				});
	}

	/**
	 * 清空个人信息
	 */
	public static void clearPersonInfo() {
		// UcUid and UcOid are not cleared here. Resetting the flag makes the next reInitUserInfo
		// fetch again instead of replaying the old subject.
		setPersonId("");
		setComId("");
		setDeptId("");
		setPersonName("");
		setComName("");
		setDeptName("");
		setIsAdmin(false);
		setDeptRules("");
		isGetPersonInfo = false;
	}

	// 初始化异步加载图片工具类
	private static void initImageLoaderOptions(int defaultImgRes) {
		// 图片配置
		imgLoaderOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultImgRes)
				.showImageOnFail(defaultImgRes).showImageOnLoading(defaultImgRes)
				.cacheInMemory().cacheOnDisc().build();
		// Stored so getImgLoaderOptions rebuilds the options only when a different resource is
		// asked for.
		imgLoaderOptionsRes = defaultImgRes;
	}

	/**
	 * Holds the latest fetch result for replay. It is replaced at the start of each new fetch, and
	 * listeners already subscribed stay attached to the subject they subscribed to.
	 */
	private static ReplaySubject<JSONObject> subject;

	/**
	 * 重新获取用户信息
	 */
	public static void reInitUserInfo(final Context context,
			final OnUserExternalInfoGetListener onUserInfoRegetListener,
			boolean isSynchCloudOfficeInfo) {
		// The fetch starts only once until clearPersonInfo runs or a fetch yields nothing. Later
		// calls just subscribe to the existing subject and get its replayed value.
		if (!isGetPersonInfo) {
			// Set before the fetch starts, so a second call made while the first fetch is still
			// running only adds a listener.
			isGetPersonInfo = true;
			// Created before the fetch so that the addListener call below subscribes to this
			// subject and receives its result.
			subject = ReplaySubject.create(1);
			// No observeOn is used, so this callback also runs on the io thread, and the
			// preference commits in setPersonInfo happen there.
			getPersonInfo().subscribeOn(Schedulers.io()).subscribe(
					new Action1<JSONObject>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(JSONObject jsonObject) {
							if (jsonObject != null) {
								setPersonInfo(jsonObject);
								// UC回调是返回的LocalUid，需要调SetCurrentUser换成需要的Appid
								if (!jsonObject.getString("UcLocalUid").equals(
										jsonObject.getString("UcUid"))) {
									sendUCReLoginMsg(jsonObject, context);
								}
								subject.onNext(jsonObject);
							} else {
								subject.onNext(null);
								// Clearing the flag lets the next reInitUserInfo call retry the
								// fetch.
								isGetPersonInfo = false;
							}
						}
					});
		}
		addListener(onUserInfoRegetListener);
	}

	/**
	 * 重新获取用户信息
	 */
	public static void reSetUserInfo(final Context context,
			final OnUserExternalInfoGetListener onUserInfoRegetListener) {
		// Always starts a new fetch and never reads or changes isGetPersonInfo.
		subject = ReplaySubject.create(1);
		getPersonInfo().subscribeOn(Schedulers.io()).subscribe(
				new Action1<JSONObject>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void call(JSONObject jsonObject) {
						if (jsonObject != null) {
							setPersonInfo(jsonObject);
							// UC回调是返回的LocalUid，需要调SetCurrentUser换成需要的Appid
							if (!jsonObject.getString("UcLocalUid").equals(
									jsonObject.getString("UcUid"))) {
								sendUCReLoginMsg(jsonObject, context);
							}
							subject.onNext(jsonObject);
						} else {
							subject.onNext(null);
						}
					}
				});
		addListener(onUserInfoRegetListener);
	}

	/**
	 * UC调用重新登录通知
	 * 
	 * @param jsonObject
	 *            用户信息
	 * @param context
	 *            上下文
	 */
	private static void sendUCReLoginMsg(JSONObject jsonObject, Context context) {
		try {
			// The uid is set on the current user before the event fires. If parsing throws
			// NumberFormatException or the account call throws AccountException, the exception is
			// caught and printed and the event is not sent.
			UCManager.getInstance().getCurrentUser().getUserInfo()
					.setUid(Long.parseLong(jsonObject.getString("UcUid")));
			MapScriptable ms = new MapScriptable();
			ms.put("uid", Long.parseLong(jsonObject.getString("UcUid")));
			AppFactory.instance().triggerEvent(context,
					"uc_set_current_user", ms);
		} catch (AccountException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到当前需要的用户信息Observable
	 */
	private static Observable<JSONObject> getPersonInfo() {
		return Observable.create(new Observable.OnSubscribe<JSONObject>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super JSONObject> subscriber) {
				// Stays null when there is no current user or user info, when the request fails,
				// or when one of the caught exceptions occurs.
				JSONObject personInfoJson = null;
				try {


					CurrentUser currentUser = UCManager.getInstance()
							.getCurrentUser();
					if (currentUser != null) {
						User userInfo = currentUser.getUserInfo();
						if (userInfo != null) {
							// uid and oid are stored before the request, so they persist even when
							// reGetPersonInfo returns null. setPersonInfo later overwrites them
							// with the server's values.
							setUcUid(userInfo.getUid() + "");
							Organization org = userInfo.getOrganization();
							if (org != null) {
								CloudPersonInfoBz.setUcOid(org.getOrgId() + "");
							}
							personInfoJson = reGetPersonInfo(userInfo.getUid()
									+ "", getSItems(currentUser, userInfo));
							if (personInfoJson != null) {
								personInfoJson.put("UcLocalUid",
										userInfo.getUid() + "");
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (AccountException e) {
					e.printStackTrace();
				} catch (DaoException e) {
					e.printStackTrace();
				} finally {
					// finally makes every subscription receive exactly one value, possibly null,
					// followed by completion, so the callbacks in reInitUserInfo and reSetUserInfo
					// always run once.
					subscriber.onNext(personInfoJson);
					subscriber.onCompleted();
				}
			}
		});
	}

	/**
	 * 获取用户账号中其关联账号的uid信息
	 * 
	 * @param currentUser
	 *            当前用户
	 * @param userInfo
	 *            当前用户信息
	 * @return 以逗号分隔的uid列表
	 */
	private static   String getSItems(CurrentUser currentUser, User userInfo) {
		List<?> ls = currentUser.getAssociateUsers();
		String sItems = "";
		// For example, uid 123 with associates [456, 789] gives "123,456,789" when passportId is
		// 0, and "9,123,456,789" when passportId is 9.
		if (currentUser.getPassportId() == 0)
			sItems = userInfo.getUid() + ",";
		else
			sItems = currentUser.getPassportId() + "," + userInfo.getUid()
					+ ",";
		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				sItems += ls.get(i) + ",";
			}
		}
		// The string always ends with a comma at this point, so the check always passes and only
		// the trailing comma is dropped.
		if (sItems.length() > 0)
			sItems = sItems.substring(0, sItems.length() - 1);
		return sItems;
	}

	/**
	 * 重新获取用户信息
	 * 
	 * @param ucUid
	 *            当前用户uid
	 * @param ucuids
	 *            关联账号的uid列表
	 * @return 用户信息，获取失败时为null
	 * @throws InterruptedException
	 */
	private static JSONObject reGetPersonInfo(String ucUid, String ucuids)
			throws InterruptedException {
		JSONObject jsonObject = null;
		String obj = null;
		try {
			obj = BzPost.GetUserRule(ucUid, ucuids);
		} catch (HTTPException e) {
			// After an HTTPException obj stays null, so the method returns null just as it does
			// for an empty reply.
			e.printStackTrace();
		} catch (Throwable e) {
			// 其他异常按未获取到信息处理
			return jsonObject;
		}

		if (!TextUtils.isEmpty(obj)) {
			jsonObject = JSONObject.parseObject(obj);
		}

		return jsonObject;
	}

	/**
	 * 设置用户信息到缓存中
	 * 
	 * @param jsonObject
	 *            用户信息
	 */
	private static void setPersonInfo(JSONObject jsonObject) {
		// These server values overwrite the uid and oid that getPersonInfo stored from the UC
		// account.
		setUcUid(jsonObject.getString("UcUid"));
		setUcOid(jsonObject.getString("UcOid"));
		setPersonId(jsonObject.getString("PersonId"));
		setComId(jsonObject.getString("ComId"));
		setDeptId(jsonObject.getString("DeptId"));
		setPersonName(jsonObject.getString("PersonName"));
		setComName(jsonObject.getString("ComName"));
		setDeptName(jsonObject.getString("DeptName"));
		// A missing or null IsAdmin counts as false.
		setIsAdmin(Boolean.TRUE.equals(jsonObject.getBoolean("IsAdmin")));
		setDeptRules(jsonObject.getString("DeptRules"));
	}


	public static  void setPersonId(String personId) {
		// Like every setter below, this updates the static mirror and then commits synchronously,
		// so the caller's thread blocks until the file is written.
		PersonId = personId;
		SharedPreferences sp = AppFactory.instance().getApplicationContext().
				getSharedPreferences(FileKey, Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString("PersonId", PersonId);
		edit.commit();
	}




	public static  void setComId(String comId) {
		ComId = comId;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("ComId", comId);
		edit.commit();
	}

	public static  void setComName(String comName) {
		ComName = comName;

		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("ComName", comName);
		edit.commit();
	}

	public static  void setDeptId(String deptId) {
		DeptId = deptId;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE); 
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("DeptId", deptId);
			edit.commit();
	}
	

	public static  void setDeptName(String deptName) {
		DeptName = deptName;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("DeptName", deptName);
		edit.commit();
	}

	public static  void setDeptRules(String deptRules) {
		DeptRules = deptRules;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString("DeptRules", deptRules);
		edit.commit();
	}

	public static  void setIsAdmin(boolean isAdmin) {
		IsAdmin = isAdmin;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// This is the only boolean key; every other key in the file is stored as a string.
		edit.putBoolean("IsAdmin", isAdmin);
		edit.commit();
	}


	public static  void setPersonName(String personName) {
		PersonName = personName;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("PersonName", personName);
		edit.commit();
	}

	public static  void setUcOid(String ucOid) {
		UcOid = ucOid;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("UcOid", ucOid);
		edit.commit();
	}

	public static  void setUcUid(String ucUid) {
		// Called twice during one fetch: first with the UC uid in getPersonInfo, then with the
		// server's UcUid in setPersonInfo.
		UcUid = ucUid;
		SharedPreferences sp = AppFactory.instance().getApplicationContext()
				.getSharedPreferences(FileKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("UcUid", ucUid);
		edit.commit();
	}

}
