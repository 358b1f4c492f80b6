package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.erp.sdk.util.PDescHelper;

/**
 * The invite calls of the organisation server stand-in, on OrgRoutes' members: the
 * companies made after the first one, the invitations (members saved before their account joins,
 * found by the account's mobile), the applications to join a company and their review, the
 * companies' invite setting and invite link, and joining, leaving and handing the administration
 * on. Ids the client passes back sealed (SComIdPw, SBeInviterPw, an application id) use the
 * server's shared text encryption (PDescHelper).
 */
public final class InviteRoutes {

    /** Companies made by SaveCompanyRet, by id (the first company is OrgRoutes.COMPANY). */
    private static final Map<Long, JSONObject> COMPANIES = new LinkedHashMap<Long, JSONObject>();
    private static final List<JSONObject> APPLIES = new ArrayList<JSONObject>();
    private static long sNextComId = OrgRoutes.COM_ID + 1;
    private static int sNextAppId = 1;

    private InviteRoutes() {
    }

    /** The company of the id, or null. */
    static JSONObject company(long comId) {
        return comId == OrgRoutes.COM_ID ? OrgRoutes.COMPANY : COMPANIES.get(comId);
    }

    /** The applications to join the company of the id (live rows). */
    public static List<JSONObject> applications(long comId) {
        synchronized (OrgRoutes.PEOPLE) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject a : APPLIES) {
                if (a.getLongValue("ComId") == comId) {
                    list.add(a);
                }
            }
            return list;
        }
    }

    /** The companies of the account: its own (1), those it applied to (2) and those inviting it (0). */
    static JSONArray itationList(JSONObject self, StubServer.Request r) {
        JSONArray list = new JSONArray();
        if (self != null) {
            list.add(entry(company(self.getLongValue("ComId")), "1"));
            return list;
        }
        long uid = OrgRoutes.uid(r);
        for (JSONObject a : APPLIES) {
            if (a.getLongValue("UcUid") == uid && "1".equals(a.getString("LFlag"))) {
                list.add(entry(company(a.getLongValue("ComId")), "2"));
            }
        }
        for (JSONObject p : invitations(uid)) {
            JSONObject inviter = OrgRoutes.PEOPLE.get(p.getLong("LInviter"));
            JSONObject e = entry(company(p.getLongValue("ComId")), "0");
            e.putAll(OrgRoutes.row("SBeInviterPw", seal(p.getString("LInviter")), "LBeInviter", p.getLongValue("LInviter"),
                    "SInviter", inviter == null ? "" : inviter.getString("SPersonName"), "LInviterNum", 1,
                    "SMobile", p.getString("SYgMobile")));
            list.add(e);
        }
        return list;
    }

    // ---- OrganizationApi ----

    static StubServer.Response organization(String method, StubServer.Request r) {
        JSONObject self = OrgRoutes.self(r);
        if ("WGetInviteInfo".equals(method)) {
            if (self == null) {
                return OrgRoutes.fail("成员不存在");
            }
            JSONObject com = company(self.getLongValue("ComId"));
            if (self.getIntValue("LUserRight") != 1 && !allowsInviting(com)) {
                return OrgRoutes.fail("本企业仅管理员可以邀请成员");
            }
            return OrgRoutes.ok("cloudoffice://invite?comid=" + com.getLongValue("ComId") + "&puid=" + self.getLongValue("LUcPeocode")
                    + "&comname=" + base64(com.getString("SComName")) + "&puname=" + base64(self.getString("SPersonName")), null);
        }
        if ("CheckJoinComPass".equals(method) || "CheckJoinComBack".equals(method)) {
            return review(self, (int) OrgRoutes.num(r, "mApplyId"), "CheckJoinComPass".equals(method));
        }
        return StubServer.Response.error(404, "ORG/NOT_FOUND", "no organisation call " + method);
    }

    // ---- CompanyApi ----

    static StubServer.Response company(String method, StubServer.Request r) {
        JSONObject self = OrgRoutes.self(r);
        long uid = OrgRoutes.uid(r);
        if ("GetAllowInvation".equals(method) || "SetAllowInvation".equals(method)) {
            if (self == null) {
                return OrgRoutes.fail("成员不存在");
            }
            JSONObject com = company(self.getLongValue("ComId"));
            if ("SetAllowInvation".equals(method)) {
                if (self.getIntValue("LUserRight") != 1) {
                    return OrgRoutes.fail("仅管理员可以修改邀请设置");
                }
                com.put("LAllowInvite", (int) OrgRoutes.num(r, "isAllow"));
            }
            return StubServer.Response.json(OrgRoutes.row("Code", 1, "Message", "", "Data", allowsInviting(com)));
        }
        if ("CheckComNameExists".equals(method)) {
            JSONObject com = named(r.param("comName"));
            return StubServer.Response.json(OrgRoutes.row("Code", 1, "Message", "", "Data", com != null,
                    "id", com == null ? 0 : com.getLongValue("ComId")));
        }
        if ("SaveCompanyRet".equals(method)) {
            JSONObject body = OrgRoutes.normalize(r.json());
            String name = body.getString("SComName") == null ? "" : body.getString("SComName").trim();
            if (name.isEmpty() || named(name) != null) {
                return OrgRoutes.fail(name.isEmpty() ? "请输入企业名称" : "该企业名称已被使用");
            }
            if (self != null || !UcRoutes.accounts().containsKey(uid)) {
                return OrgRoutes.fail(self != null ? "你已加入企业" : "未登录");
            }
            long comId = sNextComId++;
            COMPANIES.put(comId, OrgRoutes.row("ComId", comId, "SComName", name, "SComAbbName", name,
                    "IndId", body.getIntValue("IndId"), "LComGm", body.getIntValue("LComGm"), "SLogoImg", "", "LAllowInvite", 1,
                    "CreatorName", UcRoutes.accounts().get(uid).getString("nick_name"), "DAddTime", System.currentTimeMillis()));
            JSONObject p = join(uid, comId, null);
            p.put("LUserRight", 1);
            return OrgRoutes.ok(OrgRoutes.userRule(uid), "企业创建成功");
        }
        if ("GetMyItationList".equals(method)) {
            JSONArray list = new JSONArray();
            for (JSONObject p : OrgRoutes.PEOPLE.values()) {
                if (self != null && p.getLongValue("ComId") == self.getLongValue("ComId") && p.getLongValue("LUcPeocode") == 0) {
                    list.add(OrgRoutes.row("comId", p.getLongValue("ComId"), "SMobile", p.getString("SYgMobile"),
                            "SComName", company(p.getLongValue("ComId")).getString("SComName")));
                }
            }
            return StubServer.Response.json(list);
        }
        if ("IsMoveComPower".equals(method)) {
            return StubServer.Response.json(self != null && self.getIntValue("LUserRight") == 1);
        }
        if ("UserJoinCom".equals(method) || "ReplaceAdminAndJoinCom".equals(method)) {
            long comId = unseal(r.param("sComIdPw"));
            JSONObject invitation = null;
            for (JSONObject p : invitations(uid)) {
                invitation = p.getLongValue("ComId") == comId ? p : invitation;
            }
            if (invitation == null) {
                return OrgRoutes.fail("没有该企业的邀请");
            }
            if (self != null && "ReplaceAdminAndJoinCom".equals(method)) {
                JSONObject successor = OrgRoutes.PEOPLE.get(OrgRoutes.num(r, "personId"));
                if (successor == null || successor == self || successor.getLongValue("ComId") != self.getLongValue("ComId")) {
                    return OrgRoutes.fail("请选择接收管理权的同事");
                }
                successor.put("LUserRight", 1);
            } else if (self != null && self.getIntValue("LUserRight") == 1) {
                return OrgRoutes.fail("请先转让管理权再加入其他企业");
            }
            join(uid, comId, invitation);
            return OrgRoutes.ok(null, "已加入企业");
        }
        return StubServer.Response.error(404, "ORG/NOT_FOUND", "no company call " + method);
    }

    // ---- UserApi ----

    static StubServer.Response user(String method, StubServer.Request r) {
        JSONObject self = OrgRoutes.self(r);
        long uid = OrgRoutes.uid(r);
        JSONObject account = UcRoutes.accounts().get(uid);
        if ("ApplyJoinCompany".equals(method)) {
            JSONObject com = company(OrgRoutes.num(r, "comId"));
            if (com == null) {
                return OrgRoutes.fail("企业不存在");
            }
            if (self != null) {
                return OrgRoutes.fail("你已加入企业");
            }
            for (JSONObject a : APPLIES) {
                if (a.getLongValue("UcUid") == uid && "1".equals(a.getString("LFlag"))) {
                    return OrgRoutes.fail("你已申请加入企业");
                }
            }
            String login = account.getString("login_name");
            APPLIES.add(OrgRoutes.row("AppId", sNextAppId++, "ComId", com.getLongValue("ComId"), "UcUid", uid,
                    "LUCPeoCode", uid, "PersonId", 0, "SPersonName", account.getString("nick_name"),
                    "SMobile", login.matches("\\d+") ? login : "", "LFlag", "1", "LType", 1,
                    "DAppTime", System.currentTimeMillis(), "BDel", "0"));
            return OrgRoutes.ok(null, "申请已发送");
        }
        if ("RevokeApplyJoinCompany".equals(method)) {
            for (JSONObject a : APPLIES) {
                if (a.getLongValue("UcUid") == uid && a.getLongValue("ComId") == OrgRoutes.num(r, "comId")
                        && "1".equals(a.getString("LFlag"))) {
                    APPLIES.remove(a);
                    return OrgRoutes.ok(null, "申请已撤回");
                }
            }
            return OrgRoutes.fail("没有对该企业的申请");
        }
        if ("SearchOrgCompanys".equals(method)) {
            String keyWord = r.param("keyWord") == null ? "" : r.param("keyWord").trim();
            JSONArray found = new JSONArray();
            for (JSONObject com : all()) {
                if (com.getString("SComName").contains(keyWord)) {
                    JSONObject e = entry(com, "0");
                    int people = 0;
                    for (JSONObject p : OrgRoutes.PEOPLE.values()) {
                        people += p.getLongValue("ComId") == com.getLongValue("ComId") && p.getLongValue("LUcPeocode") != 0 ? 1 : 0;
                    }
                    e.put("PersonCount", people);
                    found.add(e);
                }
            }
            int size = Math.max(1, (int) OrgRoutes.num(r, "size"));
            int from = Math.min(found.size(), Math.max(0, (int) OrgRoutes.num(r, "index") - 1) * size);
            return OrgRoutes.ok(OrgRoutes.row("TotalCount", found.size(),
                    "Items", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size))))), null);
        }
        if ("GetJoinApplyList".equals(method)) {
            if (self == null || self.getIntValue("LUserRight") != 1) {
                return OrgRoutes.fail("仅管理员可以审核申请");
            }
            JSONArray list = new JSONArray();
            for (JSONObject a : applications(self.getLongValue("ComId"))) {
                if ("-1".equals(r.param("stateCode")) || a.getString("LFlag").equals(r.param("stateCode"))) {
                    list.add(a);
                }
            }
            return OrgRoutes.ok(list, null);
        }
        if ("CheckInvitePass".equals(method) || "CheckInviteBack".equals(method)) {
            return review(self, (int) unseal(r.param("applyId")), "CheckInvitePass".equals(method));
        }
        return StubServer.Response.error(404, "ORG/NOT_FOUND", "no user call " + method);
    }

    // ---- helpers ----

    /** An administrator agrees to (the applicant joins) or refuses a pending application. */
    private static StubServer.Response review(JSONObject self, int appId, boolean pass) {
        for (JSONObject a : APPLIES) {
            if (a.getIntValue("AppId") == appId) {
                if (self == null || self.getIntValue("LUserRight") != 1 || self.getLongValue("ComId") != a.getLongValue("ComId")) {
                    return OrgRoutes.fail("仅该企业的管理员可以审核申请");
                }
                if (!"1".equals(a.getString("LFlag"))) {
                    return OrgRoutes.fail("该申请已处理");
                }
                if (pass) {
                    a.put("PersonId", join(a.getLongValue("UcUid"), a.getLongValue("ComId"), null).getLongValue("PersonId"));
                }
                a.put("LFlag", pass ? "2" : "3");
                return OrgRoutes.ok(null, pass ? "申请人已加入企业" : "已拒绝该申请");
            }
        }
        return OrgRoutes.fail("申请不存在");
    }

    /** The account leaves the company it is in, if any, and becomes a member of the company (through the invitation's row when given). */
    private static JSONObject join(long uid, long comId, JSONObject invitation) {
        JSONObject self = OrgRoutes.member(uid);
        if (self != null) {
            OrgRoutes.remove(self);
        }
        JSONObject account = UcRoutes.accounts().get(uid);
        JSONObject p = invitation;
        if (p == null) {
            String name = account.getString("nick_name");
            p = OrgRoutes.row("PersonId", OrgRoutes.sNextPersonId++, "SPersonName", name,
                    "SFirstSpell", name.substring(0, 1).toUpperCase(), "SYgMobile", account.getString("login_name"),
                    "LUserRight", 0, "LDepCode", 0, "LOrder", OrgRoutes.PEOPLE.size(), "LCharge", "0");
            OrgRoutes.PEOPLE.put(p.getLong("PersonId"), p);
        }
        p.putAll(OrgRoutes.row("ComId", comId, "LUcPeocode", uid, "LState", 1));
        OrgRoutes.LEFT.remove(uid);
        for (JSONObject a : APPLIES) {
            if (a.getLongValue("UcUid") == uid && "1".equals(a.getString("LFlag")) && a.getLongValue("ComId") != comId) {
                a.put("LFlag", "3");
            }
        }
        return p;
    }

    /** The members saved with the account's mobile whose account has not joined yet. */
    private static List<JSONObject> invitations(long uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject account = UcRoutes.accounts().get(uid);
        for (JSONObject p : OrgRoutes.PEOPLE.values()) {
            if (account != null && p.getLongValue("LUcPeocode") == 0 && account.getString("login_name").equals(p.getString("SYgMobile"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Whether members other than the administrators may invite (so until an administrator says no). */
    private static boolean allowsInviting(JSONObject com) {
        return com.get("LAllowInvite") == null || com.getIntValue("LAllowInvite") == 1;
    }

    private static List<JSONObject> all() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(OrgRoutes.COMPANY);
        list.addAll(COMPANIES.values());
        return list;
    }

    private static JSONObject named(String name) {
        for (JSONObject com : all()) {
            if (com.getString("SComName").equals(name == null ? null : name.trim())) {
                return com;
            }
        }
        return null;
    }

    private static JSONObject entry(JSONObject com, String currCom) {
        if (!com.containsKey("DAddTime")) {
            com.put("DAddTime", System.currentTimeMillis());
        }
        return OrgRoutes.row("ComId", com.getLongValue("ComId"), "comId", com.getString("ComId"),
                "SComName", com.getString("SComName"), "SComIdPw", seal(com.getString("ComId")), "LCurrCom", currCom,
                "SIndName", com.getString("SIndName"), "SComGmName", com.getString("SComGmName"), "SLogoImg", com.getString("SLogoImg"),
                "DAddTime", com.getLongValue("DAddTime"), "CreatorName", com.getString("CreatorName"));
    }

    private static String seal(String text) {
        try {
            return PDescHelper.encrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long unseal(String text) {
        try {
            return Long.parseLong(PDescHelper.decrypt(text));
        } catch (Exception e) {
            return -1;
        }
    }

    private static String base64(String text) {
        try {
            return android.util.Base64.encodeToString(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
