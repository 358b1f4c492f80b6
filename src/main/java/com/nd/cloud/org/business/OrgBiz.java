/*
 * Static wrappers over the organization web API. Each one builds a URL from the "OrganizationApi"
 * module prefix, the endpoint name and ".ashx", calls JsonHttpClient get or post, and returns the
 * JSON response as the given class. Optional query values are left out when empty or zero, and the
 * list overloads join ids with commas before delegating. WGetDepMembers, WGetMember and the orgid
 * overload of WGetOrganizationTree first read the local DAOs; only the last two fall back to the
 * server. backgroundRun and excludeCache let callers classify a request URL by prefix.
 */
package com.nd.cloud.org.business;

import android.text.TextUtils;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import nd.erp.sdk.util.PDescHelper;
import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.OrgRegPeople;
import com.nd.cloud.org.entity.ReqDepartment;
import com.nd.cloud.org.entity.ReqIndustry;
import com.nd.cloud.org.entity.ReqIndustryAndScale;
import com.nd.cloud.org.entity.ReqJobList;
import com.nd.cloud.org.entity.ReqOrganization;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.cloud.org.entity.SyncDepartmentReq;
import com.nd.cloud.org.entity.SyncPeopleReq;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgBiz {


    /**
     * Fetches departments changed since mLastDate; the date is omitted when null or empty, and the
     * page size and page index are sent only when nonzero.
     */
    public static SyncDepartmentReq MGetIncDepList(final String mLastDate, final int iPageSize, final int iPageIndex) throws IOException {
        final String url = getUrl("MGetIncDepList");
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mLastDate)) {
            params.put("mLastDate", mLastDate);
        }
        if (iPageSize != 0) {
            params.put("iPageSize", String.valueOf(iPageSize));
        }
        if (iPageIndex != 0) {
            params.put("iPageIndex", String.valueOf(iPageIndex));
        }
        return JsonHttpClient.getInstance().get(url, params, SyncDepartmentReq.class, false);
    }

    /**
     * Same parameter rules as MGetIncDepList, for people.
     */
    public static SyncPeopleReq MGetIncPeoList(final String mLastDate, final int iPageSize, final int iPageIndex) throws IOException {
        final String url = getUrl("MGetIncPeoList");
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mLastDate)) {
            params.put("mLastDate", mLastDate);
        }
        if (iPageSize != 0) {
            params.put("iPageSize", String.valueOf(iPageSize));
        }
        if (iPageIndex != 0) {
            params.put("iPageIndex", String.valueOf(iPageIndex));
        }
        return JsonHttpClient.getInstance().get(url, params, SyncPeopleReq.class, false);
    }

    public static AbstractReq MReorderPeos(List<Map<String, Long>> sort) throws IOException {
        final String url = getUrl("MReorderPeos");
        // The reorder list is sent as the request body with no form parameters.
        return JsonHttpClient.getInstance().post(url, null, sort, AbstractReq.class);
    }

    /**
     * Joins ids with commas, for example ["3","5"] gives "3,5"; a null list gives null and an
     * empty list gives an empty string.
     */
    private static final String joinParams(List<String> data) {
        String params = null;
        if (data != null) {
            StringBuilder sb = new StringBuilder();
            for (String value : data) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(value);
            }
            params = sb.toString();
        }
        return params;
    }

    /**
     * mPersonIds is sent as a single comma-separated form value.
     */
    public static AbstractReq WDeleteMembers(final String mPersonIds) throws IOException {
        final String url = getUrl("WDeleteMembers");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mPersonIds", mPersonIds);
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    public static AbstractReq WDeleteMembers(final List<String> personIds) throws IOException {
        // The ids are joined by joinParams, so a null list sends a null mPersonIds value.
        return WDeleteMembers(joinParams(personIds));
    }

    public static AbstractReq WDeleteOrgDepartment(final long mDepId) throws IOException {
        final String url = getUrl("WDeleteOrgDepartment");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mDepId", String.valueOf(mDepId));
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    public static AbstractReq WDispatchPerson(final String mDepId, final String mPersonIds) throws IOException {
        final String url = getUrl("WDispatchPerson");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mDepId", mDepId);
        params.put("mPersonIds", mPersonIds);
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    /**
     * Joins the person ids as for WDeleteMembers and sends them with the department id.
     */
    public static AbstractReq WDispatchPerson(final String mDepId, final List<String> personIds) throws IOException {
        return WDispatchPerson(mDepId, joinParams(personIds));
    }

    /**
     * 从本地数据库查询部门成员，查询失败或无结果时返回 ReqPeopleList.create()
     */
    public static ReqPeopleList WGetDepMembers(final long depId, final String extraShow, String extraQuery, String qType, String plus, final String extraEventType, boolean isPaging, String page, String limit, String[] sort) throws IOException {
        ReqPeopleList req = null;

        try {
            List<OrgPeople> members = PeopleDao.queryByDepId(depId, extraShow, qType, extraQuery, plus, page, limit, sort);
            // Only a non-empty local result is returned with code 1; an empty list, a null result
            // or any exception all end in ReqPeopleList.create(), and no network request is made.
            if (members != null && members.size() > 0) {
                req = new ReqPeopleList();
                req.setCode(1);
                req.setData(members);
                return req;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        req = ReqPeopleList.create();
        return req;
    }

    /**
     * 获取行业
     */
    public static ReqIndustry WGetIndustryList(final int fid) throws IOException {
        final String url = getUrl("WGetIndustryList");
        HashMap<String, String> params = new HashMap<String, String>();
        // The parent id is sent as its decimal string.
        params.put("fid", String.valueOf(fid));
        return JsonHttpClient.getInstance().get(url, params, ReqIndustry.class, false);
    }

    /**
     * 公司规模及行业列表
     */
    public static ReqIndustryAndScale WGetIndustryScale() throws IOException {
        final String url = getUrl("WGetIndustryScale");

        // Uses the get overload that takes no parameter map.
        return JsonHttpClient.getInstance().get(url, ReqIndustryAndScale.class, false);
    }

    public static ReqPeople WGetMember(final String mPersonId) throws IOException {
        ReqPeople response = null;
        try {
            // A non-numeric id makes parseLong throw; the broad catch then skips the local lookup
            // and the raw string is sent to the server.
            OrgPeople user = PeopleDao.getPeopleById(Long.parseLong(mPersonId));
            if (user != null) {
                response = new ReqPeople();
                response.setCode(1);
                // A local hit is returned with code 1 and skips the network request.
                response.setData(user);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = getUrl("WGetMember");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mPersonId", mPersonId);
        response = JsonHttpClient.getInstance().get(url, params, ReqPeople.class);
        return response;
    }

    public static ReqOrganizationTree WGetModelByScaleTree(final int iIndustryId, final int iScaleId) throws IOException {
        final String url = getUrl("WGetModelByScaleTree");
        HashMap<String, String> params = new HashMap<String, String>();
        // The int arguments are sent under the names mIndustryId and mScaleId.
        params.put("mIndustryId", String.valueOf(iIndustryId));
        params.put("mScaleId", String.valueOf(iScaleId));
        return JsonHttpClient.getInstance().get(url, params, ReqOrganizationTree.class);
    }

    public static ReqDepartment WGetOrgDepartment(final long mDepId) throws IOException {
        final String url = getUrl("WGetOrgDepartment");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mDepId", String.valueOf(mDepId));
        return JsonHttpClient.getInstance().get(url, params, ReqDepartment.class);
    }

    public static ReqJobList WGetOrgZwList() throws IOException {
        final String url = getUrl("WGetOrgZwList");
        return JsonHttpClient.getInstance().get(url, ReqJobList.class, false);
    }

    public static ReqOrganization WGetOrganization(final String mDepId, final long mPersonId) throws IOException {
        final String url = getUrl("WGetOrganization");
        HashMap<String, String> params = new HashMap<String, String>();
        // The department id is omitted when null or empty, and the person id when 0.
        if (!TextUtils.isEmpty(mDepId)) {
            params.put("mDepId", mDepId);
        }
        if (0 != mPersonId) {
            params.put("mPersonId", String.valueOf(mPersonId));
        }
        return JsonHttpClient.getInstance().get(url, params, ReqOrganization.class);
    }

    public static ReqOrganizationTree WGetOrganizationTree(final long orgid, final String mDepId, final long mPersonId) throws IOException {
        ReqOrganizationTree tree = null;
        try {
            // orgid is used only for the local query. A null tree or any exception falls through
            // to the same request the two-argument overload makes.
            List<OrgDepartment> depList = DepartmentDao.queryDepartments(orgid);
            OrgDepartment sys = OrgLogic.convertListToTree(depList);
            if (sys != null) {
                tree = new ReqOrganizationTree();
                tree.setCode(1);
                tree.setData(sys);
                return tree;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = getUrl("WGetOrganizationTree");
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mDepId)) {
            params.put("mDepId", mDepId);
        }
        if (0 != mPersonId) {
            params.put("mPersonId", String.valueOf(mPersonId));
        }
        tree = JsonHttpClient.getInstance().get(url, params, ReqOrganizationTree.class);
        return tree;
    }

    /**
     * Always queries the server, with the same optional parameter rules as WGetOrganization.
     */
    public static ReqOrganizationTree WGetOrganizationTree(final String mDepId, final long mPersonId) throws IOException {
        final String url = getUrl("WGetOrganizationTree");
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mDepId)) {
            params.put("mDepId", mDepId);
        }
        if (0 != mPersonId) {
            params.put("mPersonId", String.valueOf(mPersonId));
        }
        return JsonHttpClient.getInstance().get(url, params, ReqOrganizationTree.class);
    }

    public static AbstractReq WInviteMember(final String mPersonIds) throws IOException {
        final String url = getUrl("WInviteMember");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mPersonIds", mPersonIds);
        // mPersonIds is sent as given, with no joining.
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    public static AbstractReq WModifyBindPhone(final long mPersonId, final String mMobile) throws IOException {
        final String url = getUrl("WModifyBindPhone");
        HashMap<String, String> params = new HashMap<String, String>();
        // The person id and the new mobile number are posted as form values.
        params.put("mMobile", mMobile);
        params.put("mPersonId", String.valueOf(mPersonId));
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    public static AbstractReq WModifyMemberState(final String mPersonIds, final int iState) throws IOException {
        final String url = getUrl("WModifyMemberState");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mPersonIds", mPersonIds);
        // The state is sent under the name mState.
        params.put("mState", String.valueOf(iState));
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    /**
     * Joins the ids with joinParams, then sends the same state for all of them.
     */
    public static AbstractReq WModifyMemberState(final List<String> personIds, final int iState) throws IOException {
        return WModifyMemberState(joinParams(personIds), iState);
    }

    public static AbstractReq WMoveOrgDepartment(List<Map<String, String>> sort) throws IOException {
        final String url = getUrl("WMoveOrgDepartment");
        // The move list is posted as the body, with no form parameters.
        return JsonHttpClient.getInstance().post(url, sort, AbstractReq.class);
    }

    public static AbstractReq WReOrderMember(final long mPersonId, final long mTargetId) throws IOException {
        final String url = getUrl("WReOrderMember");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mPersonId", String.valueOf(mPersonId));
        // Both ids are posted as decimal strings.
        params.put("mTargetId", String.valueOf(mTargetId));
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    public static AbstractReq WSaveMember(OrgPeople member) throws IOException {
        final String url = getUrl("WSaveMember");
        // The member object is serialized as the request body.
        return JsonHttpClient.getInstance().post(url, member, AbstractReq.class);
    }

    public static AbstractReq WSaveOrgDepartment(OrgDepartment dep) throws IOException {
        final String url = getUrl("WSaveOrgDepartment");
        // Posts the whole department object as the body.
        return JsonHttpClient.getInstance().post(url, dep, AbstractReq.class);
    }

    public static AbstractReq WSaveOrganization(final OrgDepartment org) throws IOException {
        final String url = getUrl("WSaveOrganization");
        // Posts the organization object as the body.
        return JsonHttpClient.getInstance().post(url, org, AbstractReq.class);
    }

    public static AbstractReq WSaveRegMember(long ucPeoCode, String spersonName, String sYgMobile, String password) {
        OrgRegPeople member = new OrgRegPeople();
        member.setLUcPeocode(ucPeoCode);
        member.setSPersonName(spersonName);
        AbstractReq result = null;
        try {
            // If encryption throws, the exception is printed and the mobile or password is left
            // unset, and the post still goes ahead.
            member.setSYgMobile(PDescHelper.encrypt(sYgMobile));
            member.setPassword(PDescHelper.ERP_MD5encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 最多尝试 3 次，成功即返回
        int retry = 3;
        // The post-decrement lets the body run with retry at 3, 2 and 1; the last response is
        // returned even when its code is not 1. The method returns null when every attempt threw,
        // and IOException never leaves this method.
        while (retry-- > 0) {
            try {
                final String url = getUrl("WSaveMember");
                result = JsonHttpClient.getInstance().post(url, member, AbstractReq.class);
                if (result.getCode() == 1) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static AbstractReq WUploadHeadImage(final long mPersonId, final String sPicPath) throws IOException {
        final String url = getUrl("WUploadHeadImage");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mPersonId", String.valueOf(mPersonId));
        // The picture path is posted as a plain form value next to the person id.
        params.put("sPicPath", sPicPath);
        return JsonHttpClient.getInstance().post(url, params, null, AbstractReq.class);
    }

    /**
     * 此接口是否是长时间任务，需在后台运行
     */
    public static boolean backgroundRun(String url) {
        // Prefix matching ignores any query string on the URL; the two endpoints here are also the
        // first two that excludeCache lists.
        if (url.startsWith(getUrl("MGetIncDepList"))) {
            return true;
        }
        if (url.startsWith(getUrl("MGetIncPeoList"))) {
            return true;
        }
        return false;
    }

    /**
     * 此接口是否不使用缓存
     */
    public static boolean excludeCache(String url) {
        // These four endpoints are reported as uncached: the two incremental sync lists, the
        // industry-scale list and the job list.
        if (url.startsWith(getUrl("MGetIncDepList"))) {
            return true;
        }
        if (url.startsWith(getUrl("MGetIncPeoList"))) {
            return true;
        }
        if (url.startsWith(getUrl("WGetIndustryScale"))) {
            return true;
        }
        if (url.startsWith(getUrl("WGetOrgZwList"))) {
            return true;
        }
        return false;
    }

    public static final String getUrl(String value) {
        // For example, getUrl("WGetMember") returns the module prefix followed by
        // "WGetMember.ashx".
        return getUrlPrefix() + value + ".ashx";
    }

    public static final String getUrlPrefix() {
        return GlobalVariables.getModulePrefix("OrganizationApi");
    }
}
