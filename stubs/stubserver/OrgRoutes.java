package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Organisation server stand-in (OrganizationApi, CompanyApi, UserApi, AreaApi and the HR company
 * principal): the company of the sign-in organisation UcRoutes.ORG_ID, whose members are the
 * accounts that signed in (the first one administers it), its departments, its dictionaries
 * (industries, scales, posts, regions) and the verify codes sent to mobiles. Data is kept in
 * memory; fields carry the server's names (PersonId, SPersonName...).
 */
public final class OrgRoutes {

    /** The company of the sign-in organisation. */
    public static final long COM_ID = 2001;

    static final Map<Long, JSONObject> PEOPLE = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, JSONObject> DEPARTMENTS = new LinkedHashMap<Long, JSONObject>();
    /** Accounts that left the company or were removed from it. */
    static final Set<Long> LEFT = new HashSet<Long>();
    /** The verify code last sent to each mobile. */
    private static final Map<String, String> CODES = new LinkedHashMap<String, String>();
    static final JSONObject COMPANY = row("ComId", COM_ID, "SComName", UcRoutes.ORG_NAME,
            "SComAbbName", UcRoutes.ORG_NAME, "IndId", 11, "SIndName", "软件", "LComGm", 1,
            "SComGmName", "1-20", "SLogoImg", "");
    private static final JSONArray INDUSTRIES = rows(new String[]{"IndId", "Fid", "SName"},
            1, 0, "信息技术", 2, 0, "制造业", 11, 1, "软件", 12, 1, "互联网",
            21, 2, "机械", 3, 0, "教育");
    private static final JSONArray SCALES = rows(new String[]{"ScaId", "SName"},
            1, "1-20", 2, "21-100", 3, "101-500", 4, "500以上");
    private static final JSONArray JOBS = rows(new String[]{"ZwId", "SZwName"},
            1, "经理", 2, "工程师", 3, "销售代表");
    private static final JSONArray AREAS = rows(new String[]{"ID", "PID", "lLevel", "sName", "sMergeName", "sShouPin"},
            1, 0, 1, "广东省", "广东省", "G", 2, 1, 2, "深圳市", "深圳市、广东省", "S",
            3, 2, 3, "南山区", "南山区、深圳市、广东省", "N", 4, 0, 1, "福建省", "福建省", "F",
            5, 4, 2, "福州市", "福州市、福建省", "F", 6, 5, 3, "鼓楼区", "鼓楼区、福州市、福建省", "G");
    /** The country's area id: the provinces (PID 0 here) are its children. */
    private static final String COUNTRY_AREA = "100000";
    static long sNextPersonId = 1;
    private static long sNextDepId = 1;

    private OrgRoutes() {
    }

    static void install(StubServer server) {
        server.route("*", "/api/cloudoffice/OrganizationApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (PEOPLE) {
                    ensureMembers();
                    return organization(method(request), request);
                }
            }
        });
        server.route("*", "/api/cloudoffice/CompanyApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (PEOPLE) {
                    ensureMembers();
                    return company(method(request), request);
                }
            }
        });
        server.route("*", "/api/cloudoffice/UserApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (PEOPLE) {
                    ensureMembers();
                    return user(method(request), request);
                }
            }
        });
        server.route("GET", "/api/cloudoffice/AreaApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONArray found = new JSONArray();
                String keyWord = request.param("keyWord");
                String pId = COUNTRY_AREA.equals(request.param("pId")) ? "0" : request.param("pId");
                for (Object o : AREAS) {
                    JSONObject a = (JSONObject) o;
                    if ("GetAreasByPID".equals(method(request)) ? a.getString("PID").equals(pId)
                            : keyWord != null && a.getString("sName").contains(keyWord)
                            && a.getString("lLevel").equals(request.param("level"))) {
                        found.add(a);
                    }
                }
                return StubServer.Response.json(found);
            }
        });
        server.route("POST", "/hr/api/org/companycharge/{personId}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (PEOPLE) {
                    for (JSONObject p : PEOPLE.values()) {
                        p.put("LCharge", p.getString("PersonId").equals(request.param("personId")) ? "1" : "0");
                    }
                    return ok(null, "企业负责人已设置");
                }
            }
        });
    }

    /** The members of the company, by person id (live rows). */
    public static Map<Long, JSONObject> people() {
        synchronized (PEOPLE) {
            ensureMembers();
            return new LinkedHashMap<Long, JSONObject>(PEOPLE);
        }
    }

    /** The departments of the company, by department id (live rows). */
    public static Map<Long, JSONObject> departments() {
        synchronized (PEOPLE) {
            return new LinkedHashMap<Long, JSONObject>(DEPARTMENTS);
        }
    }

    /** The company (live row). */
    public static JSONObject company() {
        return COMPANY;
    }

    /**
     * The id of the top department of that name, made when the company has none (a company
     * without an organisation first gets the model's, as the organisation home saves it).
     */
    public static long department(String name) {
        synchronized (PEOPLE) {
            if (DEPARTMENTS.isEmpty()) {
                saveChildren(normalize(model(COMPANY.getString("LComGm"))), 0);
            }
            for (JSONObject d : DEPARTMENTS.values()) {
                if (name.equals(d.getString("DepName")) && d.getLongValue("FDepCode") == 0) {
                    return d.getLongValue("DepId");
                }
            }
            long id = sNextDepId++;
            DEPARTMENTS.put(id, row("DepId", id, "ComId", COM_ID, "DepName", name, "FDepCode", 0,
                    "LOrder", DEPARTMENTS.size(), "LDepLeader", 0));
            return id;
        }
    }

    /** Adds a member who has no account yet (as the HR profile's quick add does); returns its row. */
    public static JSONObject addMember(String name, String mobile, long depId) {
        synchronized (PEOPLE) {
            ensureMembers();
            JSONObject p = row("PersonId", sNextPersonId++, "ComId", COM_ID, "LUcPeocode", 0, "SPersonName", name,
                    "SFirstSpell", name.substring(0, 1).toUpperCase(), "SYgMobile", mobile, "LState", 0,
                    "LUserRight", 0, "LDepCode", depId, "LOrder", PEOPLE.size(), "LCharge", "0");
            PEOPLE.put(p.getLong("PersonId"), p);
            return p;
        }
    }

    /** The member of the account, or null. */
    public static JSONObject member(long uid) {
        synchronized (PEOPLE) {
            ensureMembers();
            for (JSONObject p : PEOPLE.values()) {
                if (p.getLongValue("LUcPeocode") == uid) {
                    return p;
                }
            }
            return null;
        }
    }

    /** Takes the member out of the company (as leaving it does). */
    public static void removeMember(long personId) {
        synchronized (PEOPLE) {
            JSONObject p = PEOPLE.get(personId);
            if (p != null) {
                remove(p);
            }
        }
    }

    /** The verify code last sent to the mobile, or null. */
    public static String verifyCode(String mobile) {
        synchronized (PEOPLE) {
            return CODES.get(mobile);
        }
    }

    // ---- OrganizationApi ----

    /** The model organisation for a company of the scale. */
    private static JSONObject model(String scaleId) {
        JSONObject root = root();
        List<String> names = new ArrayList<String>(java.util.Arrays.asList("行政部", "销售部"));
        if (!"1".equals(scaleId)) {
            names.add("研发部");
        }
        JSONArray children = new JSONArray();
        for (String name : names) {
            children.add(row("DepId", 0, "DepName", name, "FDepCode", 0, "ChildItems", new JSONArray()));
        }
        root.put("ChildItems", children);
        return root;
    }

    private static StubServer.Response organization(String method, StubServer.Request r) {
        if ("WGetOrganizationTree".equals(method)) {
            return ok(DEPARTMENTS.isEmpty() ? null : root(), null);
        }
        if ("WGetModelByScaleTree".equals(method)) {
            return ok(model(r.param("mScaleId")), null);
        }
        if ("WSaveOrganization".equals(method)) {
            saveChildren(normalize(r.json()), 0);
            return ok(null, "组织架构已创建");
        }
        if ("WSaveOrgDepartment".equals(method)) {
            return saveDepartment(normalize(r.json()));
        }
        if ("WDeleteOrgDepartment".equals(method)) {
            JSONObject dep = DEPARTMENTS.remove(num(r, "mDepId"));
            if (dep == null) {
                return fail("部门不存在");
            }
            for (JSONObject d : DEPARTMENTS.values()) {
                if (d.getLongValue("FDepCode") == dep.getLongValue("DepId")) {
                    d.put("FDepCode", dep.getLongValue("FDepCode"));
                }
            }
            for (JSONObject p : PEOPLE.values()) {
                if (p.getLongValue("LDepCode") == dep.getLongValue("DepId")) {
                    p.put("LDepCode", 0);
                }
            }
            return ok(null, "部门已删除");
        }
        if ("WMoveOrgDepartment".equals(method)) {
            for (Object o : JSON.parseArray(r.text())) {
                JSONObject move = (JSONObject) o;
                JSONObject dep = DEPARTMENTS.get(move.getLong("CurrentDepId"));
                if (dep == null) {
                    return fail("部门不存在");
                }
                long target = move.getLongValue("TargetDepId");
                dep.put("FDepCode", target);
                List<JSONObject> siblings = children(target);
                siblings.remove(dep);
                int at = siblings.indexOf(DEPARTMENTS.get(move.getLong("FollowDepId")));
                siblings.add(at < 0 ? siblings.size() : at, dep);
                for (int i = 0; i < siblings.size(); i++) {
                    siblings.get(i).put("LOrder", i);
                }
            }
            return ok(null, "部门已移动");
        }
        if ("WGetMember".equals(method)) {
            JSONObject p = PEOPLE.get(num(r, "mPersonId"));
            return p == null ? fail("成员不存在") : ok(p, null);
        }
        if ("WSaveMember".equals(method)) {
            JSONObject body = normalize(r.json());
            JSONObject p = PEOPLE.get(body.getLong("PersonId"));
            if (body.getString("SPersonName") == null || body.getString("SPersonName").trim().isEmpty()) {
                return fail("姓名不能为空");
            }
            if (p == null) {
                p = row("PersonId", sNextPersonId++, "ComId", self(r) == null ? COM_ID : self(r).getLongValue("ComId"),
                        "LUcPeocode", 0, "LState", 0, "LUserRight", 0, "LDepCode", 0, "LOrder", PEOPLE.size(),
                        "LInviter", self(r) == null ? 0 : self(r).getLongValue("PersonId"));
                PEOPLE.put(p.getLong("PersonId"), p);
            }
            for (String key : body.keySet()) {
                if (!key.equals("PersonId") && !key.equals("ComId") && !key.equals("LUcPeocode")
                        && !key.equals("LUserRight") && !key.equals("LState") && body.get(key) != null) {
                    p.put(key, body.get(key));
                }
            }
            return ok(p, "成员已保存");
        }
        if ("WModifyMemberState".equals(method)) {
            int state = (int) num(r, "mState");
            for (JSONObject p : members(r.param("mPersonIds"))) {
                p.put("LState", p.getIntValue("LState") == 2 && state == 1 ? 0 : state);
            }
            return ok(null, "成员状态已修改");
        }
        if ("WInviteMember".equals(method)) {
            for (JSONObject p : members(r.param("mPersonIds"))) {
                if (p.getIntValue("LState") != 0) {
                    return fail(p.getString("SPersonName") + " 已加入企业");
                }
            }
            return ok(null, "邀请已发送");
        }
        if ("WDeleteMembers".equals(method)) {
            for (JSONObject p : members(r.param("mPersonIds"))) {
                remove(p);
            }
            return ok(null, "成员已删除");
        }
        if ("MReorderPeos".equals(method)) {
            for (Object o : JSON.parseArray(r.text())) {
                JSONObject item = (JSONObject) o;
                JSONObject p = PEOPLE.get(item.getLong("PersonId"));
                if (p != null) {
                    p.put("LOrder", item.getIntValue("LOrder"));
                }
            }
            return ok(null, "排序已保存");
        }
        if ("MGetIncDepList".equals(method) || "MGetIncPeoList".equals(method)) {
            List<JSONObject> all = new ArrayList<JSONObject>(("MGetIncDepList".equals(method) ? DEPARTMENTS : PEOPLE).values());
            int size = r.param("iPageSize") == null ? all.size() : (int) num(r, "iPageSize");
            int from = Math.min(all.size(), (r.param("iPageIndex") == null ? 0 : (int) num(r, "iPageIndex") - 1) * size);
            return ok(new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))), null);
        }
        if ("WGetIndustryScale".equals(method)) {
            return ok(row("IndustryList", industries("0"), "ScaleList", SCALES), null);
        }
        if ("WGetIndustryList".equals(method)) {
            return ok(industries(r.param("fid")), null);
        }
        if ("WGetOrgZwList".equals(method)) {
            return ok(JOBS, null);
        }
        return InviteRoutes.organization(method, r);
    }

    /** What GetUserRule answers for an account: its member's ids, name, company and rights; null for no account. */
    public static JSONObject userRule(String uidText) {
        long uid;
        try {
            uid = Long.parseLong(uidText);
        } catch (NumberFormatException e) {
            return null;
        }
        if (!UcRoutes.accounts().containsKey(uid)) {
            return null;
        }
        synchronized (PEOPLE) {
            ensureMembers();
            return userRule(uid);
        }
    }

    static JSONObject userRule(long uid) {
        JSONObject rule = row("UcUid", String.valueOf(uid), "UcOid", String.valueOf(UcRoutes.ORG_ID),
                "PersonId", "", "ComId", "", "DeptId", "", "PersonName", "", "ComName", "", "DeptName", "",
                "IsAdmin", false, "DeptRules", "");
        JSONObject p = member(uid);
        if (p != null) {
            JSONObject dep = DEPARTMENTS.get(p.getLong("LDepCode"));
            StringBuilder rules = new StringBuilder();
            for (JSONObject d : DEPARTMENTS.values()) {
                if (d.getLongValue("LDepLeader") == p.getLongValue("PersonId")) {
                    rules.append(rules.length() == 0 ? "" : ",").append(d.getLongValue("DepId"));
                }
            }
            rule.putAll(row("PersonId", p.getString("PersonId"), "ComId", p.getString("ComId"),
                    "DeptId", p.getString("LDepCode"), "PersonName", p.getString("SPersonName"),
                    "ComName", InviteRoutes.company(p.getLongValue("ComId")).getString("SComName"), "DeptName", dep == null ? "" : dep.getString("DepName"),
                    "IsAdmin", p.getIntValue("LUserRight") == 1, "DeptRules", rules.toString()));
        }
        return rule;
    }

    private static JSONObject root() {
        JSONObject root = row("DepId", 0, "ComId", COM_ID, "DepName", COMPANY.getString("SComName"), "FDepCode", 0);
        root.put("ChildItems", tree(0));
        return root;
    }

    private static JSONArray tree(long parent) {
        JSONArray items = new JSONArray();
        for (JSONObject d : children(parent)) {
            JSONObject item = new JSONObject(new LinkedHashMap<String, Object>(d));
            item.put("ChildItems", tree(d.getLongValue("DepId")));
            items.add(item);
        }
        return items;
    }

    private static List<JSONObject> children(long parent) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject d : DEPARTMENTS.values()) {
            if (d.getLongValue("FDepCode") == parent) {
                list.add(d);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getIntValue("LOrder") - b.getIntValue("LOrder");
            }
        });
        return list;
    }

    private static void saveChildren(JSONObject parent, long parentId) {
        JSONArray items = parent.getJSONArray("ChildItems");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject d = normalize(items.getJSONObject(i));
            long id = sNextDepId++;
            DEPARTMENTS.put(id, row("DepId", id, "ComId", COM_ID, "DepName", d.getString("DepName"),
                    "FDepCode", parentId, "LDepLeader", 0, "LOrder", i));
            saveChildren(d, id);
        }
    }

    private static StubServer.Response saveDepartment(JSONObject body) {
        String name = body.getString("DepName");
        if (name == null || name.trim().isEmpty()) {
            return fail("部门名称不能为空");
        }
        long id = body.getLongValue("DepId");
        JSONObject dep = DEPARTMENTS.get(id);
        if (dep == null) {
            id = sNextDepId++;
            dep = row("DepId", id, "ComId", COM_ID, "LOrder", DEPARTMENTS.size());
            DEPARTMENTS.put(id, dep);
        }
        dep.putAll(row("DepName", name.trim(), "FDepCode", body.getLongValue("FDepCode"),
                "FDepName", body.getString("FDepName"), "LDepLeader", body.getLongValue("LDepLeader"),
                "LDepLeaderName", body.getString("LDepLeaderName")));
        JSONArray members = body.getJSONArray("DepartmentMembers");
        if (members != null) {
            for (JSONObject p : PEOPLE.values()) {
                if (p.getLongValue("LDepCode") == id) {
                    p.put("LDepCode", 0);
                }
            }
            for (int i = 0; i < members.size(); i++) {
                JSONObject m = normalize(members.getJSONObject(i));
                JSONObject p = PEOPLE.get(m.getLong("PersonId"));
                if (p != null) {
                    p.put("LDepCode", id);
                    p.put("LOrder", m.getIntValue("LOrder"));
                }
            }
        }
        return ok(dep, "部门已保存");
    }

    private static JSONArray industries(String parent) {
        JSONArray found = new JSONArray();
        for (Object o : INDUSTRIES) {
            if (((JSONObject) o).getString("Fid").equals(parent == null ? "0" : parent)) {
                found.add(o);
            }
        }
        return found;
    }

    // ---- CompanyApi ----

    private static StubServer.Response company(String method, StubServer.Request r) {
        JSONObject self = self(r);
        if ("GetItationList".equals(method)) {
            return StubServer.Response.json(InviteRoutes.itationList(self, r));
        }
        if ("GetCompanyInfo".equals(method)) {
            return String.valueOf(COM_ID).equals(r.param("comId")) ? StubServer.Response.json(COMPANY)
                    : StubServer.Response.error(404, "ORG/NO_COMPANY", "企业不存在");
        }
        if ("SaveCompany".equals(method)) {
            JSONObject body = normalize(r.json());
            if (body.getString("SComName") == null || body.getString("SComName").trim().isEmpty()) {
                return fail("企业名称不能为空");
            }
            body.remove("ComId");
            COMPANY.putAll(body);
            return ok(COMPANY, "企业信息已保存");
        }
        if ("GetComAdminList".equals(method)) {
            JSONArray admins = new JSONArray();
            for (JSONObject p : PEOPLE.values()) {
                if (p.getIntValue("LUserRight") == 1) {
                    admins.add(row("AdminId", p.getLong("PersonId"), "ComId", COM_ID,
                            "PersonId", p.getLong("PersonId"), "PersonName", p.getString("SPersonName")));
                }
            }
            return StubServer.Response.json(admins);
        }
        if ("SaveComAdmin".equals(method) || "DeleteComAdmin".equals(method)) {
            JSONObject p = PEOPLE.get(num(r, "personId"));
            if (p == null) {
                return fail("成员不存在");
            }
            boolean add = "SaveComAdmin".equals(method);
            if (!add && admins() == 1 && p.getIntValue("LUserRight") == 1) {
                return fail("企业至少要有一名管理员");
            }
            p.put("LUserRight", add ? 1 : 0);
            return ok(null, add ? "管理员已添加" : "管理员已移除");
        }
        if ("ReplaceComAdmin".equals(method)) {
            JSONObject to = PEOPLE.get(num(r, "personId"));
            JSONObject from = PEOPLE.get(num(r, "oldPersonId"));
            if (to == null || from == null || from.getIntValue("LUserRight") != 1) {
                return fail("只有管理员能转让管理权");
            }
            from.put("LUserRight", 0);
            to.put("LUserRight", 1);
            return ok(null, "管理权已转让");
        }
        if ("beInviterSaveInvitation".equals(method)) {
            if (!String.valueOf(COM_ID).equals(r.param("comId")) || uid(r) == 0) {
                return fail("企业不存在");
            }
            LEFT.remove(uid(r));
            ensureMembers();
            return ok(null, "您已加入企业");
        }
        if ("SendVerifyCode".equals(method)) {
            String mobile = r.param("mobile");
            boolean registering = "0".equals(r.param("opType"));
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            if (registering == (UcRoutes.account(mobile) != null)) {
                return fail(registering ? "该手机号码已注册" : "该手机号码未注册");
            }
            return sendCode(mobile);
        }
        if ("UserRegister".equals(method)) {
            StubServer.Response refused = checkCode(r);
            if (refused != null) {
                return refused;
            }
            if (r.param("name") == null || r.param("name").trim().isEmpty() || r.param("password").length() < 6) {
                return fail("请填写姓名和不少于6位的密码");
            }
            UcRoutes.register(r.param("mobile"), r.param("password"), r.param("name").trim());
            return ok(null, "注册成功");
        }
        if ("UserForgotPwd".equals(method)) {
            StubServer.Response refused = checkCode(r);
            if (refused != null) {
                return refused;
            }
            JSONObject account = UcRoutes.account(r.param("mobile"));
            if (account == null) {
                return fail("该手机号码未注册");
            }
            account.put("password", r.param("password"));
            return ok(null, "密码已重置");
        }
        if ("UserModifyPwd".equals(method)) {
            JSONObject p = PEOPLE.get(num(r, "personId"));
            JSONObject account = p == null ? null : UcRoutes.accounts().get(p.getLong("LUcPeocode"));
            if (account == null || !account.getString("password").equals(r.param("oldPassword"))) {
                return fail("原密码错误");
            }
            account.put("password", r.param("newPassword"));
            return ok(null, "密码已修改");
        }
        return InviteRoutes.company(method, r);
    }

    // ---- UserApi ----

    private static StubServer.Response user(String method, StubServer.Request r) {
        JSONObject self = self(r);
        if ("QuitCompany".equals(method) || "ForceQuitCompany".equals(method)) {
            JSONObject successor = "ForceQuitCompany".equals(method) ? PEOPLE.get(num(r, "personId")) : null;
            if (self == null || ("ForceQuitCompany".equals(method) && successor == null)) {
                return fail("成员不存在");
            }
            if (successor != null) {
                successor.put("LUserRight", 1);
            } else if (self.getIntValue("LUserRight") == 1 && admins() == 1 && PEOPLE.size() > 1) {
                return StubServer.Response.json(row("Code", -800, "Message", "请先转让管理权再退出企业"));
            }
            remove(self);
            return ok(null, "您已退出企业");
        }
        JSONObject account = UcRoutes.accounts().get(uid(r));
        if (account == null) {
            return StubServer.Response.error(401, "ORG/NO_USER", "未登录");
        }
        if ("CheckPassword".equals(method)) {
            return account.getString("password").equals(r.param("password")) ? ok(null, null) : fail("密码错误");
        }
        if ("SendSmsesNew".equals(method)) {
            String mobile = r.param("mobile");
            return mobile == null || !mobile.matches("1\\d{10}") ? fail("手机号码格式不正确") : sendCode(mobile);
        }
        if ("UpdateMobileNew".equals(method)) {
            StubServer.Response refused = checkCode(r);
            if (refused != null) {
                return refused;
            }
            if (self != null) {
                self.put("SYgMobile", r.param("mobile"));
            }
            return ok(null, "手机号码已更换");
        }
        return InviteRoutes.user(method, r);
    }

    // ---- helpers ----

    /** Every account of the sign-in organisation that has not left is a member. */
    static void ensureMembers() {
        for (JSONObject a : UcRoutes.accounts().values()) {
            long uid = a.getLongValue("user_id");
            boolean known = LEFT.contains(uid);
            for (JSONObject p : PEOPLE.values()) {
                known |= p.getLongValue("LUcPeocode") == uid;
            }
            if (!known) {
                String name = a.getString("nick_name");
                String login = a.getString("login_name");
                JSONObject p = row("PersonId", sNextPersonId++, "ComId", COM_ID, "LUcPeocode", uid,
                        "SPersonName", name, "SFirstSpell", name.substring(0, 1).toUpperCase(),
                        "SYgMobile", login.matches("\\d+") ? login : "", "LState", 1,
                        "LUserRight", admins() == 0 ? 1 : 0, "LDepCode", 0, "LOrder", PEOPLE.size(), "LCharge", "0");
                PEOPLE.put(p.getLong("PersonId"), p);
            }
        }
    }

    private static int admins() {
        int n = 0;
        for (JSONObject p : PEOPLE.values()) {
            n += p.getIntValue("LUserRight") == 1 ? 1 : 0;
        }
        return n;
    }

    static void remove(JSONObject p) {
        PEOPLE.remove(p.getLong("PersonId"));
        if (p.getLongValue("LUcPeocode") != 0) {
            LEFT.add(p.getLongValue("LUcPeocode"));
        }
    }

    private static List<JSONObject> members(String ids) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JSONObject p = id.trim().isEmpty() ? null : PEOPLE.get(Long.parseLong(id.trim()));
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    static long num(StubServer.Request r, String name) {
        String v = r.param(name);
        return v == null || v.trim().isEmpty() ? 0 : Long.parseLong(v.trim());
    }

    static long uid(StubServer.Request r) {
        String uid = r.headers.get("nd-ucuid");
        return uid == null || uid.isEmpty() ? 0 : Long.parseLong(uid);
    }

    static JSONObject self(StubServer.Request r) {
        return member(uid(r));
    }

    private static StubServer.Response sendCode(String mobile) {
        CODES.put(mobile, String.valueOf(100000 + new Random().nextInt(900000)));
        return ok(null, "验证码已发送");
    }

    private static StubServer.Response checkCode(StubServer.Request r) {
        String code = CODES.get(r.param("mobile"));
        if (code == null || !code.equals(r.param("verifyCode"))) {
            return fail("验证码错误");
        }
        CODES.remove(r.param("mobile"));
        return null;
    }

    private static String method(StubServer.Request r) {
        return r.param("method").replaceAll("\\.ashx$", "");
    }

    /** A posted entity with the server's field names (the client writes sPersonName for SPersonName). */
    static JSONObject normalize(JSONObject o) {
        JSONObject n = new JSONObject();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            n.put(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
        }
        return n;
    }

    static StubServer.Response ok(Object data, String message) {
        return StubServer.Response.json(row("Code", 1, "Message", message == null ? "" : message, "Data", data));
    }

    static StubServer.Response fail(String message) {
        return StubServer.Response.json(row("Code", 0, "Message", message));
    }

    static JSONObject row(Object... keysAndValues) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONArray rows(String[] keys, Object... values) {
        JSONArray a = new JSONArray();
        for (int i = 0; i + keys.length <= values.length; i += keys.length) {
            JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
            for (int k = 0; k < keys.length; k++) {
                o.put(keys[k], values[i + k]);
            }
            a.add(o);
        }
        return a;
    }
}
