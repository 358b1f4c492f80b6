/*
 * Static client for the invite and company-join web services: each method builds an endpoint URL,
 * sends one HTTP request and maps the JSON reply to an entity. Two transports are used. The
 * HttpRequest helper takes a parameter map plus the cloud-office headers from CloudPersonInfoBz.
 * BaseHelper.invoke takes a full URL with hand-built query text and an optional JSON body, and its
 * reply is parsed by JSONHelper. Most methods catch a failure, print its stack trace and return
 * null, false or 0, so callers must check for these; getCusExtrasData instead lets HTTPException
 * escape.
 */
package com.nd.cloudoffice.invite.bz;

import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.invite.InviteStaffComponent;
import com.nd.cloudoffice.invite.common.BaseHelper;
import com.nd.cloudoffice.invite.common.Constants;
import com.nd.cloudoffice.invite.common.InviteConfig;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.invite.common.SysContext;
import com.nd.cloudoffice.invite.entity.BaseResponse;
import com.nd.cloudoffice.invite.entity.Company;
import com.nd.cloudoffice.invite.entity.CompanyRes;
import com.nd.cloudoffice.invite.entity.Enterprise;
import com.nd.cloudoffice.invite.entity.EnterpriseListData;
import com.nd.cloudoffice.invite.entity.IndustryScaleData;
import com.nd.cloudoffice.invite.entity.Invitation;
import com.nd.cloudoffice.invite.entity.InviteCheckResponse;
import com.nd.cloudoffice.invite.entity.Join;
import com.nd.cloudoffice.invite.entity.JoinApplyList;
import com.nd.cloudoffice.invite.entity.PersonInfo;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import http.HTTPException;
import http.HTTPMethod;
import http.raw.HTTPRequestParam;
import http.raw.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BzInvite {
	public static String compangId;
	static final String id = "10009999";
	static final String name = "王小明";
	static final String imageUrl = "http://files.example/Peo/831014_1.jpg";

	/**
	 * Boolean.FALSE unboxes to false, so the print never runs; the block only refers to the Hack
	 * class.
	 */
	public BzInvite() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 申请到某家公司，UC版
	 */
	public static ResponseEn ApplyJoinCompany(String comId) {
		// POSTs comId together with the person id taken from CloudPersonInfoBz, so callers pass
		// only the company; the empty map fills the helper's slot between the parameters and the
		// headers.
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "UserApi", "ApplyJoinCompany");
		HttpRequest hr=new HttpRequest();
		Map<String, String> params=new HashMap<String, String>();
		params.put("comId", comId);
		params.put("personId", CloudPersonInfoBz.getPersonId());
		ResponseEn  result=null;
		try {
			// On HTTPException the trace is printed and null is returned, so a null result means
			// the request failed rather than that the server refused.
			result= hr.sendPostRequestForEntity(apiurl, params, new HashMap<String, String>(), CloudPersonInfoBz.getCloudOfficeHeader(), ResponseEn.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 检查企业名称是否存在
	 */
	public static BaseResponse CheckComNameExists(String comName) {
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "CompanyApi", "CheckComNameExists");
		HttpRequest hr=new HttpRequest();
		Map<String, String> params=new HashMap<String, String>();
		params.put("comName", comName);
		BaseResponse result=null;
		try {
			// Uses sendRequestForEntity, not the POST variant used by the apply and revoke calls;
			// the name travels as the single comName parameter.
			result= hr.sendRequestForEntity(apiurl, params, CloudPersonInfoBz.getCloudOfficeHeader(), BaseResponse.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取是否允许邀请（新员工欲加入公司）
	 */
	public static BaseResponse GetAllowInvation() {
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "CompanyApi", "GetAllowInvation");
		HttpRequest hr=new HttpRequest();
		Map<String, String> params=new HashMap<String, String>();
		BaseResponse result=null;
		try {
			// No parameters of its own are sent; only the headers from getCloudOfficeHeader go
			// with the request.
			result= hr.sendRequestForEntity(apiurl, params, CloudPersonInfoBz.getCloudOfficeHeader(), BaseResponse.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 邀请加入公司
	 */
	public static ResponseEn MInviteMember(String sMobile) {
		String url = getOrgUrl("MInviteMember.ashx?sMobile={sMobile}");
		// The number is inserted exactly as given, so 13800000000 yields
		// MInviteMember.ashx?sMobile=13800000000 on the OrganizationApi path.
		url = url.replace("{sMobile}", sMobile);

		ResponseEn a = null;
		try {
			// Any exception, whether from the request or from JSON parsing, leaves the result
			// null.
			String json = BaseHelper.invoke(url, null, null, "GET");
			a = JSONHelper.getEn(json, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return a;
	}

	/**
	 * 撤销申请到某家公司，UC版
	 */
	public static ResponseEn RevokeApplyJoinCompany(String comId) {
		// Same request shape as ApplyJoinCompany, aimed at the revoke action, so the same comId
		// and person id pair identifies the application to withdraw.
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "UserApi", "RevokeApplyJoinCompany");
		HttpRequest hr=new HttpRequest();
		Map<String, String> params=new HashMap<String, String>();
		params.put("comId", comId);
		params.put("personId", CloudPersonInfoBz.getPersonId());
		ResponseEn  result=null;
		try {
			result= hr.sendPostRequestForEntity(apiurl, params, new HashMap<String, String>(), CloudPersonInfoBz.getCloudOfficeHeader(), ResponseEn.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 搜索所有的公司，UC版
	 */
	public static EnterpriseListData SearchOrgCompanys(int index,int size,String keyWord) {
		HttpRequest hr=new HttpRequest();
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "UserApi", "SearchOrgCompanys");
		Map<String, String> params=new HashMap<String, String>();
		// Paging values are sent as decimal text; index 2 and size 20 become "2" and "20".
		params.put("index",""+index);
		params.put("size",""+size);
		params.put("keyWord",keyWord);
		EnterpriseListData result=null;
		try {
			result= hr.sendPostRequestForEntity(apiurl, params, new HashMap<String, String>(), CloudPersonInfoBz.getCloudOfficeHeader(), EnterpriseListData.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设为允许邀请（新员工欲加入公司）
	 */
	public static BaseResponse SetAllowInvation(int isAllow) {
		HttpRequest hr=new HttpRequest();
		Map<String, String> params=new HashMap<String, String>();
		// The flag goes out as text, so 1 becomes "1" and 0 becomes "0".
		params.put("isAllow", isAllow+"");
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "CompanyApi", "SetAllowInvation");
		BaseResponse result=null;
		try {
			result= hr.sendPostRequestForEntity(apiurl, params, new HashMap<String, String>(), CloudPersonInfoBz.getCloudOfficeHeader(), BaseResponse.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取行业/规模，(前台)
	 */
	public static IndustryScaleData WGetIndustryScale() {
		HttpRequest hr=new HttpRequest();
		String apiurl=InviteConfig.getAPIUrl(InviteConfig.INVITE_SERVER_URL, "OrganizationApi", "WGetIndustryScale");
		Map<String, String> params=new HashMap<String, String>();
		IndustryScaleData result=null;
		try {
			result= hr.sendRequestForEntity(apiurl, params, CloudPersonInfoBz.getCloudOfficeHeader(), IndustryScaleData.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取当前组织ID，取不到时返回默认值
	 */
	public static String getName() {
		// Returns the organisation id from getUcOid. An empty result, or any exception from the
		// lookup, falls back to the same fixed literal held by the name field.
		String name = "王小明";

		try {
			name = CloudPersonInfoBz.getUcOid();

			if (TextUtils.isEmpty(name)) {
				name = "王小明";
			}
		} catch (Exception e) {
			name = "王小明";
		}

		return name;
	}

	/**
	 * 获取用户ID
	 */
	public static String getUserId() {
		String userId = "";
		try {
			// TextUtils.isEmpty also covers null, so this method returns an empty string but never
			// null.
			userId = CloudPersonInfoBz.getUcUid();
			if (TextUtils.isEmpty(userId)) {
				userId = "";
			}
		} catch (Exception e) {
			userId = "";
		}
		return userId;
	}
	/**
	 * 获取企业列表
	 */
	public static List<Enterprise> mGetItationList() throws Exception {
		String url = getUrl("GetItationList.ashx");
		List<Enterprise> list = null;
		try {
			// Although the method declares Exception, every failure is caught here and yields
			// null, not an empty list.
			list = JSONHelper.getEns(BaseHelper.invoke(url, null, null, "GET"), Enterprise.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取当前用户的人员ID，失败时返回0
	 */
	public static int mGetPersonId() {
		// Uses the OrganizationWithoutLoginApi path. The user id comes from getUserId, so an empty
		// id produces a query ending in mUcId= with no value.
		String url = getOrgLoginUrl("GetPersonIdByUCID.ashx?mUcId=" + getUserId());
		int a = 0;
		try {
			ResponseEn baseModel = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
			// A null Data fails the unboxing and a non-Integer Data fails the cast; both are
			// caught, so 0 comes back, the same value as any other failure.
			a = (Integer) baseModel.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * 获取是否可以加入管理员
	 */
	public static boolean mIsMoveComPower(String sComIdPw) {
		String url = getUrl("IsMoveComPower.ashx?sComIdPw={sComIdPw}");
		url = url.replace("{sComIdPw}", sComIdPw);
		boolean b = false;
		try {
			// The whole reply is parsed as a boolean; a failed call also yields false, so false
			// alone does not show whether the server answered.
			b = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	public static boolean mIsComAdmin(long comId) {
		String url = getUrl("CheckIsComAdmin.ashx?comId={comId}");
		// The numeric id is written in decimal, so comId 1024 yields
		// CheckIsComAdmin.ashx?comId=1024.
		url = url.replace("{comId}", comId + "");
		boolean b = false;
		try {
			b = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 加入公司
	 */
	public static ResponseEn mUserJoin(String sComIdPw, String sBePersonIdPw) {

		ResponseEn a = null;
		String url = null;
		// A null or empty sBePersonIdPw drops the second parameter, giving
		// UserJoinCom.ashx?sComIdPw=X; otherwise the result is
		// UserJoinCom.ashx?sComIdPw=X&sBePersonIdPw=Y.
		if (sBePersonIdPw == null || "".equals(sBePersonIdPw)) {
			url = getUrl("UserJoinCom.ashx?sComIdPw=" + sComIdPw);
		} else {
			url = getUrl("UserJoinCom.ashx?sComIdPw=" + sComIdPw + "&sBePersonIdPw=" + sBePersonIdPw);
		}
		try {
			String json = BaseHelper.invoke(url, null, null, "GET");
			a = JSONHelper.getEn(json, ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return a;
	}

	public static ResponseEn mWGetInviteInfo() throws Exception {
		ResponseEn a = null;
		// sAppName is added only when Constants.APPNAME is non-empty, so the plain action is
		// requested otherwise.
		String url = TextUtils.isEmpty(Constants.APPNAME) ? getOrgUrl("WGetInviteInfo.ashx") : getOrgUrl("WGetInviteInfo.ashx") + "?sAppName=" + Constants.APPNAME;
		try {
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	public static ResponseEn mWGetOrgZwList() throws Exception {
		ResponseEn a = null;
		String url = getOrgUrl("WGetOrgZwList.ashx");
		try {
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	public static List<Join> mGetJoinList() throws Exception {
		List<Join> list = null;
		String url = getOrgUrl("GetJoinList.ashx");
		try {
			String json = BaseHelper.invoke(url, null, null, "GET");
			// The reply is an envelope; its Data member is read back as text and parsed a second
			// time as a list of Join.
			JSONObject obj = new JSONObject(json);
			json = obj.getString("Data");
			// An empty Data leaves the list null, and a missing Data makes getString throw, which
			// is caught, so callers see null in both cases.
			if (!TextUtils.isEmpty(json)) {
				list = JSONHelper.getEns(json, Join.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Enterprise> mGetMyItationList() throws Exception {
		List<Enterprise> list = null;
		// Same as mGetItationList but for the GetMyItationList action; a failure returns null.
		String url = getUrl("GetMyItationList.ashx");
		try {
			list = JSONHelper.getEns(BaseHelper.invoke(url, null, null, "GET"), Enterprise.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static CompanyRes mSaveCompany(Company mCompany) {
		String uri = getUrl("SaveCompanyRet.ashx");
		CompanyRes a = null;

		String param = null;

		try {
			// The Company is serialised whole by JSONHelper and sent as the POST body, and the
			// reply is parsed as CompanyRes.
			param = JSONHelper.Object2Json(mCompany);
			String str = BaseHelper.invoke(uri, null, param, "POST");
			a = JSONHelper.getEn(str, CompanyRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return a;
	}

	public static ResponseEn mSaveInvitation(Invitation mInvitation) {
		ResponseEn a = null;
		String url = getUrl("SaveInvitation.ashx");
		String param = null;
		try {
			// Serialises the Invitation as the POST body the same way mSaveCompany does, but the
			// reply is parsed as ResponseEn.
			param = JSONHelper.Object2Json(mInvitation);
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, param, "POST"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return a;
	}

	public static ResponseEn mJoinComPass(String applyId) {
		ResponseEn a = null;
		// The apply id is appended as mApplyId on the OrganizationApi path; checkInvitePass
		// instead sends its id as a parameter to the UserApi path.
		String url = getOrgUrl("CheckJoinComPass.ashx?mApplyId=" + applyId);
		try {
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	public static ResponseEn mJoinComBack(String applyId) {
		ResponseEn a = null;
		String url = getOrgUrl("CheckJoinComBack.ashx?mApplyId=" + applyId);
		try {
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * 替换管理员并加入公司
	 */
	public static ResponseEn mReplaceAdminAndJoin(String sComIdPw, long bePersonId) {
		ResponseEn a = null;
		// bePersonId is sent under the parameter name personId, e.g. 77 gives &personId=77.
		String url = getUrl("ReplaceAdminAndJoinCom.ashx?sComIdPw=" + sComIdPw + "&personId=" + bePersonId);
		try {
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * 替换公司管理员
	 */
	public static ResponseEn mReplaceAdmin(long nComCode, long nPersonCode, long nNewCode) {
		ResponseEn a = null;
		// The arguments map in order to comId, personId and bePersonId, so nNewCode is the person
		// who becomes administrator.
		String url = getUrl("ReplaceComAdmin.ashx?comId=" + nComCode + "&personId=" + nPersonCode + "&bePersonId=" + nNewCode);
		try {
			a = JSONHelper.getEn(BaseHelper.invoke(url, null, null, "GET"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	public static ResponseEn wSaveMember(PersonInfo m) {
		ResponseEn no = null;

		String uri = getOrgUrl("WSaveMember.ashx");
		// Builds the JSON body by hand so that only set fields are sent: numeric codes equal to 0
		// and null strings are left out. Each kept field ends with a comma.
		String param = "{";
		try {

			// LDepCode
			if (m.getLDepCode() != 0) {
				// Zero counts as unset for the numeric codes, so a real code of 0 cannot be sent.
				param += "\"LDepCode\":" + m.getLDepCode() + ",";
			}
			// SDepName
			if (m.getSDepName() != null) {
				// JSONObject.quote wraps the text in quotes and escapes quotes, backslashes and
				// control characters.
				param += "\"SDepName\":" + JSONObject.quote(String.valueOf(m.getSDepName())) + ",";
			}
			// LZwCode
			if (m.getLZwCode() != 0) {
				param += "\"LZwCode\":" + m.getLZwCode() + ",";
			}
			// SZwName
			if (m.getSZwName() != null) {
				param += "\"SZwName\":" + JSONObject.quote(String.valueOf(m.getSZwName())) + ",";
			}
			// SPersonName
			if (m.getSPersonName() != null) {
				param += "\"SPersonName\":" + JSONObject.quote(String.valueOf(m.getSPersonName())) + ",";
			}
			// SPersonCode
			if (m.getSPersonCode() != null) {
				param += "\"SPersonCode\":" + JSONObject.quote(String.valueOf(m.getSPersonCode())) + ",";
			}
			// SYgMobile
			if (m.getSYgMobile() != null) {
				param += "\"SYgMobile\":" + JSONObject.quote(String.valueOf(m.getSYgMobile())) + ",";
			}
			// SEmail
			if (m.getSEmail() != null) {
				param += "\"SEmail\":" + JSONObject.quote(String.valueOf(m.getSEmail())) + ",";
			}
			// SYgBirthday
			if (m.getSYgBirthday() != null) {
				param += "\"SYgBirthday\":" + JSONObject.quote(String.valueOf(m.getSYgBirthday())) + ",";
			}
			// SSchool
			if (m.getSSchool() != null) {
				param += "\"SSchool\":" + JSONObject.quote(String.valueOf(m.getSSchool())) + ",";
			}
			// SDegree
			if (m.getSDegree() != null) {
				param += "\"SDegree\":" + JSONObject.quote(String.valueOf(m.getSDegree())) + ",";
			}
			// SByDate
			if (m.getSByDate() != null) {
				param += "\"SByDate\":" + JSONObject.quote(String.valueOf(m.getSByDate())) + ",";
			}
			// 去掉末尾逗号并闭合 JSON
			param = param.substring(0, param.length() - 1) + "}";
			// With LDepCode 5 and SEmail a@b set, the body is {"LDepCode":5,"SEmail":"a@b"}. A
			// null PersonInfo throws at the first getter, which is caught, so null is returned.
			no = JSONHelper.getEn(BaseHelper.invoke(uri, null, param, "POST"), ResponseEn.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return no;
	}

	/**
	 * Appends the action text to the CompanyApi base path from SysContext.
	 */
	private static String getUrl(String action) {
		return SysContext.getServerURL("api/cloudoffice/CompanyApi/") + action;
	}
	/**
	 * Appends the action text to the OrganizationApi base path.
	 */
	private static String getOrgUrl(String action) {
		return SysContext.getServerURL("api/cloudoffice/OrganizationApi/") + action;
	}
	/**
	 * Appends the action text to the OrganizationWithoutLoginApi base path, which mGetPersonId
	 * uses.
	 */
	private static String getOrgLoginUrl(String action) {
		return SysContext.getServerURL("api/cloudoffice/OrganizationWithoutLoginApi/") + action;
	}

	public static InviteCheckResponse checkInvitePass(String applyId) {
		String url = getUserApiUrl("CheckInvitePass.ashx");
		// Despite its name, this map is passed through setParams as request parameters. It carries
		// the apply id plus the organisation and user ids; the real headers come from
		// getCloudOfficeHeader.
		Map<String, String> headerData = new HashMap<String, String>();
		headerData.put("applyId", applyId);
		headerData.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
		headerData.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
		HttpRequest hr = new HttpRequest();
		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		// The body is set to an empty string, so the POST carries everything in its parameters and
		// headers.
		param.setBodyData("");
		param.setParams(headerData);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader());
		InviteCheckResponse result = null;
		try {
			result = hr.sendPostRequestForEntity(param, InviteCheckResponse.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static InviteCheckResponse checkInviteBack(String applyId) {
		// Same request as checkInvitePass, sent to the CheckInviteBack action.
		String url = getUserApiUrl("CheckInviteBack.ashx");
		Map<String, String> headerData = new HashMap<String, String>();
		headerData.put("applyId", applyId);
		headerData.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
		headerData.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
		HttpRequest hr = new HttpRequest();
		HTTPRequestParam param = new HTTPRequestParam(HTTPMethod.POST, url);
		param.setBodyData("");
		param.setParams(headerData);
		param.setHeaders(CloudPersonInfoBz.getCloudOfficeHeader());
		InviteCheckResponse result = null;
		try {
			result = hr.sendPostRequestForEntity(param, InviteCheckResponse.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JoinApplyList getJoinApplyList(String stateCode) {
		String url = getUserApiUrl("GetJoinApplyList.ashx");
		HttpRequest hr = new HttpRequest();
		Map<String, String> headerData = new HashMap<String, String>();
		headerData.put("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
		headerData.put("Nd-UcUid", CloudPersonInfoBz.getUcUid());
		// stateCode is sent along with the organisation and user ids in the parameter map; the
		// headers still come from getCloudOfficeHeader.
		headerData.put("stateCode", stateCode);
		JoinApplyList result = null;
		try {
			result = hr.sendRequestForEntity(url, headerData, CloudPersonInfoBz.getCloudOfficeHeader(), JoinApplyList.class);
		} catch (HTTPException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getCusExtrasData() throws HTTPException {
		String url ;
		// 根据环境返回请求引用的CRM客户数据接口服务地址
		if( InviteStaffComponent.getInstance().getEnvironment()== ProtocolConstant.ENV_TYPE.FORMAL ||
				InviteStaffComponent.getInstance().getEnvironment()== ProtocolConstant.ENV_TYPE.FORMAL_B){
			url = "http://crm.example/crm/api";
		}else if(InviteStaffComponent.getInstance().getEnvironment()== ProtocolConstant.ENV_TYPE.AWS){
			url = "http://crm.example/crm/api";
		}else{
			url = "http://crm-test.example/crm/api";
		}
		// The formal, formal-B and AWS environments share one CRM base and every other environment
		// uses the test base; the same endpoint path is appended in each case.
		url += "/customerInfoApi/getCustomerData.ashx";
		HttpRequest hr = new HttpRequest();
		Map<String, String> headerData = new HashMap<String, String>();

		// Unlike the other calls, HTTPException is not caught here and reaches the caller; the
		// reply comes back as raw text.
		return hr.sendRequestForEntity(url, headerData, CloudPersonInfoBz.getCloudOfficeHeader(), String.class);

	}

	/**
	 * Appends the action text to the UserApi base path, used by checkInvitePass, checkInviteBack
	 * and getJoinApplyList.
	 */
	private static String getUserApiUrl(String action) {
		return SysContext.getServerURL("api/cloudoffice/UserApi/") + action;
	}
}
