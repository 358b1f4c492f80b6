/*
 * Static client for the contacts HTTP API, plus session and network helpers. Each API method
 * builds a URL from SysContext.serverUrl, the /crm/api/linkMan base and an endpoint. It calls
 * BaseHelper.invoke with GET or POST and parses the JSON reply with fastjson into a ResultData of
 * the expected type. Errors are printed and swallowed: the list methods return the data of a new
 * ResultData, save and update return null, and the other write methods return an empty ResultData.
 */
package com.nd.cloudoffice.contacts.bz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.contractmanagement.common.BaseHelper;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.DynamicEntity;
import com.nd.cloudoffice.contacts.entity.OwnerEntity;
import com.nd.cloudoffice.contacts.entity.PrivilegeEntity;
import com.nd.cloudoffice.contacts.entity.ResultData;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BzContacts {

	/**
	 * 获取联系人列表(或查询条件查找联系人列表)
	 * 
	 * @param paramMap
	 * @return
	 */
	public static List<ContactsEntity> getContactsList(
			Map<String, Object> paramMap) {

		// Query parameters come from the caller's map through buildQuery, and only the data part
		// of the ResultData is returned.
		String url = getApiUrl() + "/getLinkMan" + buildQuery(paramMap);
		ResultData<List<ContactsEntity>> en = new ResultData<List<ContactsEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				// The anonymous TypeReference keeps the generic type, so fastjson builds
				// ContactsEntity items instead of plain maps.
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<ContactsEntity>>>() {
						});
				return en.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached on a null response or a thrown exception, returning whatever data a new
		// ResultData holds.
		return en.getData();

	}

	/**
	 * 获取联系人列表(或查询条件查找联系人列表)
	 * 
	 * @param paramMap
	 * @return
	 */
	public static ResultData<List<ContactsEntity>> getContactsListEn(
			Map<String, Object> paramMap) {

		// Same request as getContactsList, but the whole ResultData is returned so callers can
		// read its other fields.
		String url = getApiUrl() + "/getLinkMan" + buildQuery(paramMap);
		ResultData<List<ContactsEntity>> en = new ResultData<List<ContactsEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<ContactsEntity>>>() {
						});
				return en;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en;

	}

	/**
	 * 获取联系人列表（客户详情的关联人）
	 * 
	 * @return
	 */
	public static ResultData<List<ContactsEntity>> getContactsByCustomerId(
			Map<String, Object> paramMap) {
		// Same pattern against getLinkManByCustId, also returning the whole ResultData.
		String url = getApiUrl() + "/getLinkManByCustId" + buildQuery(paramMap);
		ResultData<List<ContactsEntity>> en = new ResultData<List<ContactsEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<ContactsEntity>>>() {
						});
				return en;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;

	}

	/**
	 * 获取相关联系人列表(或查询条件查找联系人列表)
	 * 
	 * @param linkId
	 * @return
	 */
	public static List<ContactsEntity> getRelContactsList(String linkId) {

		Map<String, Object> params = new HashMap<String, Object>();
		// Put in a map so that buildQuery URL-encodes the id.
		params.put("linkId", linkId);

		final String url = getApiUrl() + "/getLinkManRel" + buildQuery(params);
		ResultData<List<ContactsEntity>> en = new ResultData<List<ContactsEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<ContactsEntity>>>() {
						});
				return en.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en.getData();

	}

	/**
	 * 获取联系人所属人列表(或查询条件查找联系人所属人列表)
	 * 
	 * @param type
	 * @return
	 */
	public static List<OwnerEntity> getOwnerList(int type) {

		Map<String, Object> params = new HashMap<String, Object>();
		// buildQuery encodes the int through toString, so 2 becomes type=2.
		params.put("type", type);

		String url = getApiUrl() + "/getLinkManOwner" + buildQuery(params);
		ResultData<List<OwnerEntity>> en = new ResultData<List<OwnerEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<OwnerEntity>>>() {
						});
				return en.getData();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return en.getData();

	}

	/**
	 * 获取联系人权限列表(或查询条件查找联系人权限列表)
	 * 
	 * @param linkId
	 * @return
	 */
	public static List<PrivilegeEntity> getPrivilegeList(String linkId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("linkId", linkId);

		String url = getApiUrl() + "/getPrivilege" + buildQuery(params);
		ResultData<List<PrivilegeEntity>> en = new ResultData<List<PrivilegeEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON
						.parseObject(
								str,
								new TypeReference<ResultData<List<PrivilegeEntity>>>() {
								});
				return en.getData();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return en.getData();

	}

	/**
	 * 新建联系人
	 * 
	 * @param contactsEntity
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static ResultData saveContacts(ContactsEntity contactsEntity) {

		String url = getApiUrl() + "/saveLinkMan";
		// Starts null, so a failed request or parse returns null instead of an empty ResultData.
		ResultData<Object> en = null;

		try {

			// The entity is serialized to JSON and sent as the POST body.
			String ret = BaseHelper.invoke(url,
					JSONHelper.Object2Json(contactsEntity), "POST");

			en = JSON.parseObject(ret, new TypeReference<ResultData<Object>>() {
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

		return en;

	}

	/**
	 * 修改联系人
	 * 
	 * @param contactsEntity
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ResultData updateContacts(ContactsEntity contactsEntity) {

		String url = getApiUrl() + "/updateLinkMan";
		// Same contract as saveContacts: null on failure.
		ResultData<Object> en = null;
		try {

			String ret = BaseHelper.invoke(url,
					JSONHelper.Object2Json(contactsEntity), "POST");

			en = JSON.parseObject(ret, new TypeReference<ResultData<Object>>() {
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

		return en;

	}

	/**
	 * 根据Id获取联系人
	 * 
	 * @param id 联系人Id
	 * @return
	 */
	public static List<ContactsEntity> getContactsById(String id) {

		// The id is appended as it is, without buildQuery, so it is not URL-encoded.
		String url = getApiUrl() + "/getLinkManById?linkId=" + id;
		ResultData<List<ContactsEntity>> en = new ResultData<List<ContactsEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<ContactsEntity>>>() {
						});
				return en.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en.getData();

	}

	@SuppressWarnings("unchecked")
	public static ResultData transContacts(HashMap<String, Object> params) {

		// A POST whose parameters travel in the query string; no body is sent.
		String url = getApiUrl() + "/transLinkMan" + buildQuery(params);
		ResultData<Object> en = new ResultData<Object>();

		try {

			String str = BaseHelper.invoke(url, null, "POST");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<Object>>() {
						});
				return en;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en;

	}

	@SuppressWarnings("unchecked")
	public static ResultData deleteContacts(String idStr) {

		// idStr is appended unencoded, and the same holds for the follow, unfollow and
		// dynamic-list endpoints below.
		String url = getApiUrl() + "/deleteLinkMan?linkIdStr=" + idStr;
		ResultData<Object> en = new ResultData<Object>();

		try {

			String str = BaseHelper.invoke(url, null, "POST");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<Object>>() {
						});
				return en;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en;

	}

	@SuppressWarnings("unchecked")
	public static ResultData followContacts(String idStr) {

		String url = getApiUrl() + "/saveLinkManAtte?linkIdStr=" + idStr;
		ResultData<Object> en = new ResultData<Object>();

		try {

			String str = BaseHelper.invoke(url, null, "POST");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<Object>>() {
						});
				return en;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en;

	}

	@SuppressWarnings("unchecked")
	public static ResultData unFollowContacts(String idStr) {

		String url = getApiUrl() + "/deleteLinkManAtte?linkIdStr=" + idStr;
		ResultData<Object> en = new ResultData<Object>();

		try {

			String str = BaseHelper.invoke(url, null, "POST");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<Object>>() {
						});
				return en;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en;

	}

	public static List<DynamicEntity> getDynamicList(String idStr) {

		String url = getApiUrl() + "/getLinkManDynamic?linkId=" + idStr;
		ResultData<List<DynamicEntity>> en = new ResultData<List<DynamicEntity>>();

		try {

			String str = BaseHelper.invoke(url, null, "GET");
			if (str != null) {
				en = JSON.parseObject(str,
						new TypeReference<ResultData<List<DynamicEntity>>>() {
						});
				return en.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en.getData();

	}

	/**
	 * http api地址
	 * 
	 * @return
	 */
	public static String getApiUrl() {
		// serverUrl is read on every call, so a changed server applies to the next request.
		return SysContext.serverUrl + "/crm/api/linkMan";
	}

	private static String buildQuery(Map<String, Object> params) {
		// The first entry gets ?, later ones get &, and values are URL-encoded as UTF-8 while keys
		// are not. Example: {linkId=a b} gives ?linkId=a+b, and a null or empty map gives an empty
		// string. HashMap entries come in no fixed order.
		StringBuffer sbf = new StringBuffer();
		if (params != null) {
			int i = 0;
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				try {

					sbf.append(i == 0 ? "?" : "&");
					sbf.append(entry.getKey());
					sbf.append("=");
					sbf.append(URLEncoder.encode(entry.getValue().toString(),
							"UTF-8"));
					i++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return sbf.toString();
	}

	/**
	 * 获取用户的单位id
	 * 
	 * @return
	 */
	public static String getCompany() {
		// Empty string when the lookup throws; otherwise whatever getUcOid returns, unchecked.
		String compangId = "";
		try {

			compangId = CloudPersonInfoBz.getUcOid();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return compangId;
	}

	/**
	 * 获取当前的用户id
	 * 
	 * @return
	 */
	public static String getUserId() {

		// Empty string both when the id is empty or null and when the lookup throws.
		String ret = "";
		try {
			ret = CloudPersonInfoBz.getUcUid();
			if (TextUtils.isEmpty(ret)) {
				ret = "";
			}
		} catch (Exception e) {
			ret = "";
		}

		return ret;
	}

	/**
	 * 取得服务器端的当前时间
	 * 
	 * @return
	 */
	public static Date getSeviceTime() {

		Date date;
		// This endpoint lies outside the contacts base URL but on the same server.
		final String s = SysContext.serverUrl
				+ "/api/cloudoffice/SignApi/GetServerTime.ashx";
		try {

			String str = BaseHelper.invoke(s, null, "GET");
			if (str != null) {
				date = (Date) com.erp.service.util.JSONHelper
						.deserialize(Date.class, str);
			} else {
				// Falls back to device time on a null response, and the catch below does the same
				// on any exception.
				date = new Date();
			}
		} catch (Exception e) {
			date = new Date();
			e.printStackTrace();
		}

		return date;

	}

	/**
	 * 检查网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean hasInternet(Context context) {
		ConnectivityManager cmr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cmr.getActiveNetworkInfo();
		// Only the active network counts; null means there is none.
		return info != null && info.isConnected();
	}
	
	/**
	 * 判断WiFi是否已连接
	 * @param inContext
	 * */
	public static boolean isWiFiActive(Context inContext) {
		// The application context is used for the system service lookup.
		Context context = inContext.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Scans every network, not only the active one, and returns true at the first
					// connected one whose type name is WIFI.
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
						return true;
					}
				}
			}
		} return false;
	}
	
}
