/*
 * Stores and reads per-user settings, mainly sync timestamps and the default log time range, as
 * string key-value pairs through BzUserKeyPairConfig. Each getter reads its key; if the entry is
 * missing, it asks the matching ...Old method and writes any non-null result back. Every ...Old
 * method here returns null, so a missing entry yields null and nothing is written. Dates are
 * stored with DateHelper formatting and parsed back with DateHelper.buildDate.
 */
package nd.erp.android.da;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.util.DateHelper;

public class DaLoginUser {
	private static final String TAG = "ERPMobile_DaLoginUser";

	public DaLoginUser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the stored value, or null when no entry exists. An entry with an empty value is
	 * returned as stored.
	 */
	public String getFieldValue(String userid, String field) {
		EnUserKeyPairConfig ukc = BzUserKeyPairConfig.getUserKeyPairConfig(userid, field);
		String value = null;
		if (ukc == null) {
			value = getFieldValueOld(userid, field);
			if (!TextUtils.isEmpty(value)) {
				setField(userid, field, value);
			}
		} else {
			value = ukc.getValue();
		}
		return value;
	}
	public String getFieldValueOld(String userid, String field) {
		return null;
	}
	/**
	 * 获取上次同步数据时间
	 */
	public Date getLastSyncDataTime(String userid) {
		// An entry with an empty value returns null instead of being parsed.
		EnUserKeyPairConfig ukc = BzUserKeyPairConfig.getUserKeyPairConfig(userid, "dLastSyncDataTime");
		Date d = null;
		if (ukc == null) {
			d = getLastSyncDataTimeOld(userid);
			if (d != null) {
				setLastSyncDataTime(userid, d);
			}
		} else {
			String value = ukc.getValue();
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			d = DateHelper.buildDate(value);
		}
		return d;
	}
	/**
	 * 原有用户模型保存方式
	 */
	@Deprecated
	public Date getLastSyncDataTimeOld(String userid) {
		return null;
	}
	/**
	 * 这次同步数据开始时间
	 */
	public Date getLastSyncTime(String userid) {
		// Reads the start time saved by setLastSyncTime. The fallback is written through setField
		// with DateTimeFormat, the same format setLastSyncTime uses.
		EnUserKeyPairConfig ukc = BzUserKeyPairConfig.getUserKeyPairConfig(userid, "dLastSyncTime");
		Date d = null;
		if (ukc == null) {
			d = getLastSyncTimeOld(userid);
			if (d != null) {
				setField(userid, "dLastSyncTime", DateHelper.DateTimeFormat(d));
			}
		} else {
			String value = ukc.getValue();
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			d = DateHelper.buildDate(value);
		}
		return d;
	}
	/**
	 * 原有用户模型保存方式
	 */
	@Deprecated
	public Date getLastSyncTimeOld(String userid) {
		return null;
	}
	/**
	 * 获取上次同步最新更新的服务器端数据时间
	 */
	public Date getLastSyncToServerDataTime(String userid) {
		EnUserKeyPairConfig ukc = BzUserKeyPairConfig.getUserKeyPairConfig(userid, "dLastSyncToServerDataTime");
		Date d = null;
		if (ukc == null) {
			d = getLastSyncToServerDataTimeOld(userid);
			if (d != null) {
				setLastSyncToServerDataTime(userid, d);
			}
		} else {
			String value = ukc.getValue();
			if (TextUtils.isEmpty(value)) {
				return null;
			}
			d = DateHelper.buildDate(value);
		}
		return d;
	}
	/**
	 * 原有存储方式
	 */
	@Deprecated
	public Date getLastSyncToServerDataTimeOld(String userid) {
		return null;
	}
	/**
	 * 获取日志记录默认时间
	 * 
	 * @return 时间数组 0为起始时间 1为结束时间 字符串格式
	 */
	public String[] getTimes(String userid) {
		// Returns [begin, end] as stored strings. If either key is missing, the result comes from
		// getTimesOld, which is null here. If both exist but begin is empty, both slots stay null:
		// begin "" with end set gives {null, null}.
		String[] dates = new String[2];
		EnUserKeyPairConfig uk1 = BzUserKeyPairConfig.getUserKeyPairConfig(userid, "dBeginTime");
		EnUserKeyPairConfig uk2 = BzUserKeyPairConfig.getUserKeyPairConfig(userid, "dEndTime");
		if (uk1 == null || uk2 == null) {
			dates = getTimesOld(userid);
			if (dates != null && dates[0] != null && dates[1] != null) {
				updateTimes(userid, new Date[] { DateHelper.buildDate(dates[0]), DateHelper.buildDate(dates[1]) });
			}
		} else {
			String date1 = uk1.getValue();
			String date2 = uk2.getValue();
			if (!TextUtils.isEmpty(date1)) {
				dates[0] = date1;
				dates[1] = date2;
			}
		}
		return dates;
	}
	/**
	 * 原有用户模型保存方式
	 */
	public String[] getTimesOld(String userid) {
		return null;
	}
	/***
	 * 保存键值
	 */
	public boolean setField(String userid, String key, String value) {
		// Errors from the config store are printed and reported as false instead of thrown. The
		// sync-time setters below follow the same pattern.
		boolean flag = true;
		try {
			BzUserKeyPairConfig.setUserKeyPairConfig(userid, key, value);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	/**
	 * 保存上次同步的数据时间
	 */
	public boolean setLastSyncDataTime(String userid, Date lasttime) {
		boolean flag = true;
		try {
			BzUserKeyPairConfig.setUserKeyPairConfig(userid, "dLastSyncDataTime", DateHelper.DateTimeFormat(lasttime));
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	/**
	 * 保存这次同步的开始时间
	 */
	public boolean setLastSyncTime(String userid) {
		boolean flag = true;
		try {
			// Stamps the current device clock time.
			BzUserKeyPairConfig.setUserKeyPairConfig(userid, "dLastSyncTime", DateHelper.DateTimeFormat(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	/**
	 * 保存上次同步最新更新的数据时间
	 */
	public boolean setLastSyncToServerDataTime(String userid, Date lasttime) {
		boolean flag = true;
		try {
			BzUserKeyPairConfig.setUserKeyPairConfig(userid, "dLastSyncToServerDataTime", DateHelper.DateTimeFormat(lasttime));
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	/**
	 * 保存默认提交日志记录的时间段
	 */
	public boolean updateTimes(String userid, Date[] dates) {
		// Saves both bounds with DateFormat rather than DateTimeFormat, unlike the sync times.
		// dates needs at least two elements. Errors propagate; otherwise the method returns true.
		BzUserKeyPairConfig.setUserKeyPairConfig(userid, "dBeginTime", DateHelper.DateFormat(dates[0]));
		BzUserKeyPairConfig.setUserKeyPairConfig(userid, "dEndTime", DateHelper.DateFormat(dates[1]));
		return true;
	}
}
