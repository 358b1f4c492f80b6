/*
 * Static helpers for signing a user in and tracking who is signed in. login posts the credentials
 * to the server through checkServerLogin. On success, setUserLoginSP writes the returned person
 * info to the login SharedPreference and the current-user store, and saveLoginUser adds it to the
 * local login-user list. checkSQLiteLogin runs the same check against locally stored users. The
 * static currentUser cache is cleared by setUserLoginSP, logout and clearUserPassword, and
 * getCurrentUser reloads it when needed. onAuthrizationFailListener logs in again with the stored
 * password and replays the rejected request, or opens the activity set through
 * setFailActivityClass.
 */
package nd.erp.android.handler;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.common.OnAuthrizationFailListener;
import nd.erp.android.da.DaLoginUser;
import nd.erp.android.entity.EnCurrentUser;
import nd.erp.android.entity.EnLoginUser;
import nd.erp.android.entity.LoginResultStatusWithPersonInfo;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.util.PDescHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class AuthBiz
{
	/**
	 * Activity opened when a re-login fails; while null, the listener returns the original
	 * rejected response instead.
	 */
	private static Class<?> failActivityClass;
	/**
	 * Keys under which setUserLoginSP stores the user fields in the login SharedPreference;
	 * logout, clearUserPassword and the re-login listener remove, blank or read entries by these
	 * same keys.
	 */
	private static String userIdKey = "userID";
	private static String userNameKey = "userName";
	private static String depCodeKey = "depCode";
	private static String depNameKey = "depName";
	private static String passwordKey = "password";
	private static String guidKey = "GUID";

	private static DaLoginUser loginUserDal = new DaLoginUser();
	/**
	 * Cached current user; null means getCurrentUser must reload it through loginUserDal.
	 */
	private static EnCurrentUser currentUser = null;

	public static void setFailActivityClass(Class<?> failClass)
	{
		failActivityClass = failClass;
	}

	/**
	 * Appends CheckPowerWithPersonInfo to the server address registered as LoginCheck. Returns
	 * null if checkServerLogin throws.
	 */
	public static LoginResultStatusWithPersonInfo login(String userID, String password, Boolean isPasswordEncrypt)
	{
		String url = SysContext.getServerURL("LoginCheck") + "CheckPowerWithPersonInfo";

		LoginResultStatusWithPersonInfo ret = null;
		try
		{
			ret = checkServerLogin(url, userID, password, isPasswordEncrypt);
		}
		catch (Exception e)
		{
			NDLog.e("ERPMobile_AuthBiz", "[login_md5Encrypt]:" + e.toString());
			e.printStackTrace();
		}

		return ret;
	}

	// local login
	public static LoginResultStatusWithPersonInfo checkSQLiteLogin(String userID, String password, boolean isPasswordEncrypt) throws Exception
	{

		// Saved passwords are compared in ERP_MD5encrypt form, so plain input is hashed first;
		// pass true when the caller already holds the hashed value.
		if (!isPasswordEncrypt)
		{
			password = PDescHelper.ERP_MD5encrypt(password);
		}

		LoginResultStatusWithPersonInfo result = null;
		DaLoginUser dal = new DaLoginUser();
		// When the lookup yields null, the method returns null rather than a result marked as
		// failed.
		EnLoginUser loginUser = dal.checkUserWidthPwd(userID, password);

		if (null != loginUser)
		{
			setUserLoginSP(loginUser.getsPersonCode(), loginUser.getsPersonName(), password, loginUser.getsDepCode(), loginUser.getsDepName(), "");
			result = new LoginResultStatusWithPersonInfo();
			result.setIsSuccess(true);
			result.setPersonInfo(loginUser);
			// A local login has no server session, so the GUID is empty both here and in the
			// stored preference.
			result.setUserGUID("");
		}

		return result;
	}

	// server login
	public static LoginResultStatusWithPersonInfo checkServerLogin(String url, String userID, String password, Boolean isPasswordEncrypt) throws Exception
	{

		if (!isPasswordEncrypt)
		{
			password = PDescHelper.ERP_MD5encrypt(password);
		}

		// Post params
		HttpParams params = new HttpParams() 
				.add("spersoncode", userID) 
				.add("spassword", password)
				.add("deviceUUIDHash", NDApp.getDeviceUUIDSHA()) 
				.add("deviceName", NDApp.getPhoneModel())
				.add("osType", "android")
				.add("sdkVersion", Build.VERSION.SDK);

		// Stays null if sendForEntity throws, since the catch below only logs. The device hash,
		// model, OS type and SDK level are sent alongside the credentials.
		LoginResultStatusWithPersonInfo result = null;
		try
		{
			result = BizJSONRequest.sendForEntity(url, params, LoginResultStatusWithPersonInfo.class);

			// check the result
			if (result != null && result.getIsSuccess())
			{
				// Request headers are switched to this user and the server-issued GUID first, so
				// later BizJSONRequest calls carry the new session.
				BizJSONRequest.setHeaderByUserInfo(userID, result.getUserGUID());
				EnLoginUser loginUser = result.getPersonInfo();
				// The hashed password is what gets stored, both in the preference and, through
				// setsPassword, in the saved login-user row.
				setUserLoginSP(loginUser.getsPersonCode(), loginUser.getsPersonName(), password, loginUser.getsDepCode(), loginUser.getsDepName(), result.getUserGUID());
				loginUser.setsPassword(password);
				saveLoginUser(loginUser);
			}
			else
			{
				NDLog.v("ERPMobile_AuthBiz", "[login]:" + result.getErrorInfo());
			}
		}
		catch (Exception e)
		{
			NDLog.e("ERPMobile_AuthBiz", "[login]:" + e.toString());
			e.printStackTrace();
		}

		return result;
	}

	public static void setUserLoginSP(String userId, String userName, String password, String depCode, String depName, String guid)
	{
		// set userInfo to SharedPreference
		currentUser = null;
		// All six fields go to the preference in one update call.
		Map<String, String> map = new HashMap<String, String>();
		map.put(userIdKey, userId);
		map.put(userNameKey, userName);
		map.put(passwordKey, password);
		map.put(depCodeKey, depCode);
		map.put(depNameKey, depName);
		map.put(guidKey, guid);
		NDApp.userLoginSP().update(map);
		// getCurrentUser later reads the current user back through DaLoginUser.getCurrentUser.
		EnCurrentUser currentUser = new EnCurrentUser();
		currentUser.setsPersonCode(userId);
		currentUser.setsPersonName(userName);
		currentUser.setsDepName(depName);
		currentUser.setsDepCode(depCode);
		currentUser.setsPassword(password);
		currentUser.setsGuid(guid);
		new DaLoginUser().setCurrentUser(currentUser);
	}

	public static boolean saveLoginUser(EnLoginUser user)
	{
		DaLoginUser dal = new DaLoginUser();
		boolean isSuccess = dal.addLoginUser(user);
		return isSuccess;
	}

	public static void logout()
	{
		// Only the ID, password and GUID entries are removed; the name and department entries stay
		// in the preference.
		NDApp.userLoginSP().remove(userIdKey);
		NDApp.userLoginSP().remove(passwordKey);
		NDApp.userLoginSP().remove(guidKey);
		currentUser = null;
		// The user ID comes from NDApp, not from the preference entry just removed, so the saved
		// row for the signed-in ID still has its password cleared.
		loginUserDal.clearLoginUserPwd(getUserID());
	}

	public static EnCurrentUser getCurrentUser()
	{
		// While running as a service, the cache is bypassed and the user is reloaded on every
		// call.
		if (currentUser == null || NDApp.isService)
		{
			currentUser = loginUserDal.getCurrentUser();
		}
		return currentUser;
	}

	public static boolean isLogin()
	{
		// Signed in means get91UID is non-empty, which holds exactly when NDApp.uid() is non-zero.
		boolean isLogin = !TextUtils.isEmpty(get91UID());
		return isLogin;
	}

	public static String getUserID()
	{
		return get91UID();
	}

	// 返回登录id，优先登录域账号，登录名,两个都是字串
	public static String get91UID()
	{
		// Returns empty when NDApp.uid() is 0, otherwise workid when it is non-empty, else the
		// numeric uid as text; e.g. uid 1234 with an empty workid gives "1234".
		String userid;
		if (NDApp.uid() == 0)
		{
			userid = "";
		}
		else if (!TextUtils.isEmpty(NDApp.workid()))
		{
			userid = NDApp.workid();
		}
		else
		{
			userid = String.valueOf(NDApp.uid());
		}
		return userid;
	}
	
	public static long getUID()
	{
		return NDApp.uid();
	}

	public static String getName()
	{
		return NDApp.uname();
	}
	
	public static String getSid()
	{
		return NDApp.sid;
	}
	
	public static long getDid() { return NDApp.departmentid(); }
	
	public static String get91UUnitID()
	{
		return String.valueOf(NDApp.unitid());
	}
	
	/**
	 * Null when no current user can be loaded. The re-login listener passes this value with
	 * isPasswordEncrypt set to true.
	 */
	public static String getPassword()
	{
		EnCurrentUser user = getCurrentUser();
		return user == null ? null : user.getsPassword();
	}

	public static String getUserName()
	{
		return NDApp.uname();
	}

	/**
	 * The department code is the numeric NDApp department id as text, whereas getUserDepName reads
	 * the cached current user.
	 */
	public static String getUserDepCode()
	{
		return String.valueOf(NDApp.departmentid());
	}
	
	public static String getUserDepName()
	{
		EnCurrentUser user = getCurrentUser();
		return user == null ? null : user.getsDepName();
	}

	public static List<EnLoginUser> getSavedLoginUserList()
	{
		DaLoginUser dal = new DaLoginUser();
		return dal.getAllLoginUserList();
	}

	public static boolean deleteLoginUser(String user_id)
	{
		boolean result = loginUserDal.removeLoginUser(user_id);
		return result;
	}

	public static boolean clearUserPassword(String user_id)
	{
		DaLoginUser dal = new DaLoginUser();
		boolean result = dal.clearLoginUserPwd(user_id);
		currentUser = null;
		// The preference password and GUID are blanked only when the DAO reports success, but the
		// cache was dropped either way.
		if (result)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put(passwordKey, "");
			map.put(guidKey, "");
			NDApp.userLoginSP().update(map);
		}
		return result;
	}

	/**
	 * Called with a request the server rejected. It logs in again with the stored ID and password,
	 * marked as already hashed.
	 */
	public static OnAuthrizationFailListener onAuthrizationFailListener = new OnAuthrizationFailListener()
	{
		@Override
		public HttpResponse OnAuthrizationFail(HttpClient httpClient, HttpUriRequest httpRequest, HttpResponse httpResponse)
		{
			NDLog.v("OnAuthrizationFailListener", "Authrizate fail,trying to relogin");
			String uid = getUserID();
			String pwd = getPassword();
			LoginResultStatusWithPersonInfo loginResult = login(uid, pwd, true);

			// if relogin success
			if (loginResult != null && loginResult.getIsSuccess())
			{
				// Headers are rebuilt from the GUID that the successful login just wrote to the
				// preference, then the same request is sent again.
				httpRequest.setHeader("USERID", uid);
				httpRequest.setHeader("USERGUID", NDApp.userLoginSP().getStringValue(guidKey));
				httpRequest.setHeader("DEVICEUUID", NDApp.getDeviceUUIDSHA());
				try
				{
					httpResponse = httpClient.execute(httpRequest);
				}
				catch (Exception e)
				{
					NDLog.e("ERPMobile_AuthBiz", "[OnAuthrizationFailListener]:" + e.toString());
					e.printStackTrace();
				}
			}
			else if (failActivityClass != null)
			{
				// Re-login failed: the saved password for this ID is cleared, the fail activity is
				// started in a new task, and the caller receives null instead of a response.
				Intent myIntent = new Intent(NDApp.context, failActivityClass);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AuthBiz.clearUserPassword(uid);
				NDApp.context.startActivity(myIntent);
				return null;
			}
			// Either the replayed response or, if the replay threw or the re-login failed with no
			// fail activity set, the original one.
			return httpResponse;
		}

	};

}
