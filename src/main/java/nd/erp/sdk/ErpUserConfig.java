/*
 * Process-wide singleton that holds the logged-in user's identity and organization. notifyLogin
 * copies them from the UC account manager and may start a background UpdateUserExInfo fetch. That
 * fetch writes the ERP department and extra key/value info back through updateDepartmentInfo and
 * updateUserExInfo. The identity getters reload lazily through notifyLoginSafe when the user id,
 * user code or organization id is missing. When an IUserConfigEx is injected, its non-null answers
 * override the stored user code, name and ERP department. notifyLogout clears most of the state.
 */
package nd.erp.sdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import nd.erp.android.app.NDApp;

/**
 * ERP用户配置信息，从UC获得用户组织、部门和Erp用户名和部门
 * 使用前一定要先手动调用notifyLogin或notifyLoginSafe，外部封装时需要统一主动调用以使逻辑统一
 *
 */
public class ErpUserConfig {

	/**
	 * Minimum gap between background profile fetches, in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private static final long TIME_INTERVAL = 5 * 60 * 1000;

	private long mUcId; // UC用户id

	private String mUserCode = "";// UC用户名code

	private String mUserName = "";// 姓名

	private long mUcOrganizationId; // 组织（公司）id

	private String mUcOrganizationName = "";

	private long mUcDepartmentId; // 部门id

	private String mUcDepartmentName;

	private String mErpDepartmentCode = "";

	private String mErpDepartmentName = "";

	/**
	 * Filled by updateUserExInfo from the background fetch, and cleared on logout.
	 */
	private HashMap<String, String> mUserExInfo = new HashMap<String, String>();

	/**
	 * Besides overriding getters, a non-null injector stops notifyLogin from scheduling the
	 * background fetch.
	 */
	private IUserConfigEx mIUserConfigEx; // 注入接口

	public interface IUserConfigEx {
		String getUserCode();

		String getUserName();

		String getDepartmentCode();

		String getDepartmentName();
	}

	public void setIUserConfigEx(IUserConfigEx iUserConfigEx) {
		mIUserConfigEx = iUserConfigEx;
	}

	// Method for Singleton pattern
	private static ErpUserConfig sInstance;

	public static ErpUserConfig getInstance() {
		return getInstance(null);
	}

	/**
	 * The injector is applied only when the instance is first created; the argument of any later
	 * call is ignored, and getInstance() passes null.
	 */
	public static ErpUserConfig getInstance(IUserConfigEx iUserConfigEx) {
		if (sInstance == null) {
			synchronized (ErpUserConfig.class) {
				if (sInstance == null) {
					sInstance = new ErpUserConfig();
					sInstance.setIUserConfigEx(iUserConfigEx);
				}
			}
		}
		return sInstance;
	}

	// Default private constructor
	private ErpUserConfig() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Any one of user id 0, an empty or null user code, or organization id 0 counts as not logged
	 * in. In that case the getter reloads from UC before answering.
	 */
	private void checkUserConfig() {
		if ((mUcId == 0) || TextUtils.isEmpty(mUserCode)
				|| (mUcOrganizationId == 0)) {
			// 如果UC用户名或userId或组织id为空，认为尚未登录，或未主动调用notifyLogin，自动调用，防止进程被系统kill
			notifyLoginSafe();
		}
	}

	/**
	 * 获取用户名
	 */
	public String getUserCode() {
		// Only null defers to the stored value; an empty string from the injector is returned as
		// is.
		if (mIUserConfigEx != null) {
			String ex = mIUserConfigEx.getUserCode();
			if (ex != null)
				return ex;
		}
		checkUserConfig();
		return mUserCode;
	}

	/**
	 * 获取姓名
	 */
	public String getUserName() {
		if (mIUserConfigEx != null) {
			String ex = mIUserConfigEx.getUserName();
			if (ex != null)
				return ex;
		}
		checkUserConfig();
		return mUserName;
	}

	/**
	 * 获取UC用户ID
	 */
	public long getUcId() {
		checkUserConfig();
		return mUcId;
	}

	/**
	 * 获取用户公司/组织ID
	 */
	public long getUcOrganizationId() {
		checkUserConfig();
		return mUcOrganizationId;
	}

	/**
	 * 获取用户公司/组织名称
	 */
	public String getUcOrganizationName() {
		checkUserConfig();
		return mUcOrganizationName;
	}

	/**
	 * 获取用户UC部门ID
	 */
	public long getUcDepartmentId() {
		checkUserConfig();
		return mUcDepartmentId;
	}

	/**
	 * 获取用户UC部门名称
	 */
	public String getUcDepartmentName() {
		checkUserConfig();
		return mUcDepartmentName;
	}

	/**
	 * 获取用户部门代码
	 */
	public String getErpDepartmentCode() {
		// Unlike the UC getters, this does not call checkUserConfig, so before the background
		// fetch succeeds it returns "".
		if (mIUserConfigEx != null) {
			String departmentCode = mIUserConfigEx.getDepartmentCode();
			if (departmentCode != null)
				return departmentCode;
		}
		return mErpDepartmentCode;
	}

	/**
	 * 获取用户部门名称
	 */
	public String getErpDepartmentName() {
		if (mIUserConfigEx != null) {
			String departmentName = mIUserConfigEx.getDepartmentName();
			if (departmentName != null)
				return departmentName;
		}
		return mErpDepartmentName;
	}

	/**
	 * 获取用户扩展信息
	 */
	public Map<String, String> getUserExInfo() {
		// Returns the live map itself, so changes made by the caller change this object's state.
		return mUserExInfo;
	}

	public String getUserExInfo(String key) {
		return mUserExInfo.get(key);
	}

	/**
	 * 更新用户扩展信息
	 */
	public void updateUserExInfo(Map<String, String> data) {
		if (data != null) {
			// Later data overwrites earlier values with the same key; a null map is ignored.
			mUserExInfo.putAll(data);
		}
	}

	/**
	 * 更新Erp获取的用户部门信息
	 */
	public void updateDepartmentInfo(String departmentCode,
			String departmentName) {
		// An empty or null argument keeps the previous value, so a partial response does not blank
		// a known department.
		if (!TextUtils.isEmpty(departmentCode))
			mErpDepartmentCode = departmentCode;
		if (!TextUtils.isEmpty(departmentName))
			mErpDepartmentName = departmentName;
	}

	/**
	 * 登录成功时调用
	 * 
	 * @throws AccountException
	 */
	public void notifyLogin() throws AccountException, DaoException {
		// Organization and department fields are overwritten only when UC supplies those objects;
		// otherwise earlier values remain.
		User userinfo = UCManager.getInstance().getCurrentUser().getUserInfo();
		mUcId = userinfo.getUid();
		Map<String, Object> userInfoEx = userinfo.getOrgExInfo();

		// 用户名、姓名
		mUserCode = (String) userInfoEx.get("org_user_code");
		mUserName = (String) userInfoEx.get("real_name");

		// 组织/公司
		Organization organization = userinfo.getOrganization();
		if (organization != null) {
			mUcOrganizationId = organization.getOrgId();
			mUcOrganizationName = organization.getOrgName();
		}

		// 部门
		OrgNode orgNode = userinfo.getOrgNode();
		if (orgNode != null) {
			mUcDepartmentId = orgNode.getNodeId();
			mUcDepartmentName = orgNode.getNodeName();
		}

		// 获取用户额外信息，避免重复交互
		synchronized (mTimeStamp) {
			long now = SystemClock.elapsedRealtime();
			// Locking on mTimeStamp keeps two concurrent logins from both passing this check. The
			// stamp is set before submitting, so even a failed fetch blocks another for five
			// minutes: a stamp of 0 and now = 400000 gives 400000 > 300000, so a fetch is
			// scheduled.
			if (TextUtils.isEmpty(mErpDepartmentCode) && mIUserConfigEx == null
					&& (now - mTimeStamp.get() > TIME_INTERVAL)) {
				mTimeStamp.set(now);
				NDApp.threadPool.submit(new UpdateUserExInfo());
			}
		}
	}

	private final AtomicBoolean mDoing = new AtomicBoolean(false);

	private final AtomicLong mTimeStamp = new AtomicLong(0); // 记录上一次获取用户部门信息时刻,TIME_INTERVAL内不再接口获取，防止短时间重复交互

	/**
	 * 异常情况下防止调用callster出现异常导致异常退出
	 */
	public void notifyLoginSafe() {
		boolean getting = true;
		try {
			// getAndSet returns the old value, so only the caller that flips false to true runs
			// notifyLogin; concurrent callers return at once without waiting and keep the current
			// values.
			getting = mDoing.getAndSet(true);
			if (!getting)
				notifyLogin();
		} catch (Exception e) {
			// Any failure, including UC or DAO errors, is swallowed, so getters never throw from a
			// reload.
			Logger.d("ErpUserConfig", "notifyLoginSafe fail");
		} finally {
			// 只有本次获取到标志的调用才释放
			if (!getting)
				mDoing.set(false);
		}

	}

	/**
	 * 登出时调用
	 */
	public void notifyLogout() {
		// The UC department name is kept. The ERP department and the fetch stamp are cleared so the
		// next login fetches them again.
		mUcId = 0;
		mUserCode = "";
		mUserName = "";
		mUcOrganizationId = 0;
		mUcOrganizationName = "";
		mUcDepartmentId = 0;
		mErpDepartmentCode = "";
		mErpDepartmentName = "";
		mTimeStamp.set(0);
		mUserExInfo.clear();
	}

}
