package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in for HR: the staff files of the company's members (hr/api/staff/*), the
 * labour contracts (hr/contract/*) and the HR
 * statistics computed from files and contracts (.../hr/datan/*). The members are the organisation
 * stand-in's, their HR rights the enterprise stand-in's (hr/api/persons/pris/checks); everything
 * else is kept in memory. Every call must be signed by a signed-in account.
 */
public final class HrRoutes {

    /** The contract rights: see the contract list, edit contracts. */
    public static final String RIGHT_LIST = "CON_HTGL001";
    public static final String RIGHT_EDIT = "CON_HTGL004";

    /** person id -> staff file (the shape the HR profile screens read). */
    static final Map<Long, JSONObject> FILES = new LinkedHashMap<Long, JSONObject>();
    /** contract id -> contract (the shape of ContractInfo, plus "renewed"). */
    static final Map<Long, JSONObject> CONTRACTS = new LinkedHashMap<Long, JSONObject>();
    /** Promotions: {personId, date, from, to}. */
    static final List<JSONObject> PROMOTIONS = new ArrayList<JSONObject>();
    private static long sNextContractId = 1;

    /** Contract statuses as shown: to sign, running, expiring within 30 days, expired, terminated. */
    static final int TO_SIGN = 1, RUNNING = 2, EXPIRING = 3, EXPIRED = 4, TERMINATED = 5;

    private HrRoutes() {
    }

    static void install(StubServer s) {
        installStaff(s);
        installContracts(s);
        installStatistics(s);
    }

    /**
     * Puts in a contract the member signed earlier (a fixed-term one from start to end) in place of
     * the one waiting for signing; returns its id.
     */
    public static long addSignedContract(long personId, String contractNum, String start, String end) {
        synchronized (FILES) {
            ensureContracts();
            JSONObject c = null;
            for (JSONObject old : contractsOf(personId)) {
                c = status(old) == TO_SIGN ? old : c;
            }
            c = c == null ? newContract(personId) : c;
            c.put("contractNum", contractNum);
            c.put("type", 1);
            c.put("form", 1);
            c.put("startTime", start);
            c.put("endTime", end);
            c.put("limitYears", Integer.parseInt(end.substring(0, 4)) - Integer.parseInt(start.substring(0, 4)));
            c.put("signed", true);
            return c.getLongValue("contractId");
        }
    }

    /** Puts in a contract that ended early (terminated on breakTime for the reason); returns its id. */
    public static long addTerminatedContract(long personId, String contractNum, String start, String end,
                                             String breakTime, String reason) {
        synchronized (FILES) {
            JSONObject c = CONTRACTS.get(addSignedContract(personId, contractNum, start, end));
            c.put("terminated", true);
            c.put("breakTime", breakTime);
            c.put("breakReason", reason);
            c.put("form", 4);
            return c.getLongValue("contractId");
        }
    }

    /** The member's contracts, oldest first (live rows). */
    public static List<JSONObject> contractsOf(long personId) {
        synchronized (FILES) {
            ensureContracts();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject c : CONTRACTS.values()) {
                if (c.getLongValue("personId") == personId) {
                    found.add(c);
                }
            }
            return found;
        }
    }

    /** The staff file of a member, made from the organisation's record at first use; null for no member. */
    static JSONObject file(long personId) {
        JSONObject f = FILES.get(personId);
        if (f == null) {
            JSONObject p = OrgRoutes.people().get(personId);
            if (p == null) {
                return null;
            }
            f = new JSONObject(new LinkedHashMap<String, Object>());
            f.put("personId", personId);
            f.put("lucPeoCode", p.getString("LUcPeocode"));
            f.put("spersonName", p.getString("SPersonName"));
            f.put("sygMobile", p.getString("SYgMobile"));
            f.put("ldepCode", p.getLongValue("LDepCode"));
            f.put("sygSex", "");
            f.put("isex", 0);
            f.put("dygBirthday", "");
            f.put("sheadPic", "");
            JSONObject work = new JSONObject(new LinkedHashMap<String, Object>());
            work.put("personId", personId);
            work.put("comId", OrgRoutes.COM_ID);
            work.put("spersonCode", String.format(Locale.US, "E%04d", personId));
            work.put("ldepCode", p.getLongValue("LDepCode"));
            work.put("sdepName", depName(p.getLongValue("LDepCode")));
            work.put("dentryDate", "");
            work.put("szwName", "");
            work.put("spositionLevel", "");
            work.put("sstaffTypeName", "");
            f.put("wzzzl", work);
            JSONObject base = new JSONObject(new LinkedHashMap<String, Object>());
            base.put("personId", personId);
            base.put("sidcard", "");
            f.put("hrPersonbase", base);
            for (String list : new String[]{"expes", "families", "edus", "skills", "rewards"}) {
                f.put(list, new JSONArray());
            }
            JSONObject health = new JSONObject();
            health.put("personId", personId);
            f.put("healthy", health);
            FILES.put(personId, f);
        }
        return f;
    }

    /** The files of all members (made at first use). */
    static List<JSONObject> files() {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Long personId : OrgRoutes.people().keySet()) {
            all.add(file(personId));
        }
        return all;
    }

    static String depName(long depId) {
        JSONObject d = OrgRoutes.departments().get(depId);
        return d == null ? "" : d.getString("DepName");
    }

    /** The caller's member (person id), or 0. */
    static long personOf(StubServer.Request request) {
        JSONObject member = OrgRoutes.member(UcRoutes.uidOf(request));
        return member == null ? 0 : member.getLongValue("PersonId");
    }

    /** Whether the member holds the HR right (the privileges the enterprise stand-in keeps). */
    static boolean hasRight(long personId, String right) {
        JSONObject p = OrgRoutes.people().get(personId);
        return p != null && EnterpriseRoutes.has(p.getLongValue("LUcPeocode"), right);
    }

    /** A handler for signed-in callers, run under the HR store's lock. */
    abstract static class Signed implements StubServer.Handler {
        abstract StubServer.Response handle(StubServer.Request request, long personId);

        @Override
        public StubServer.Response handle(StubServer.Request request) {
            if (UcRoutes.uidOf(request) == 0) {
                return StubServer.Response.error(401, "UC/AUTH_INVALID_TOKEN", "请先登录");
            }
            synchronized (FILES) {
                return handle(request, personOf(request));
            }
        }
    }

    // ---------------------------------------------------------------- staff files

    /** The fields a staff list may show: name -> label, in order (the first three always show). */
    static final String[][] FIELDS = {
            {"oc.spersonName", "姓名"}, {"oc.spersonCode", "工号"}, {"oc.lstate", "状态"},
            {"oc.sygSex", "性别"}, {"oc.sygMobile", "手机号码"}, {"oc.sdepName", "部门"}, {"oc.szwName", "职务"},
            {"oc.dentryDate", "入职日期"}, {"oc.sstaffTypeName", "员工类型"}, {"ow.spositionLevel", "职级"},
            {"hb.sidcard", "身份证号"}, {"hb.snation", "民族"}, {"hb.spolitics", "政治面貌"}, {"hb.saddress", "现居住地"},
            {"hedu.squalifications", "学历"}, {"hedu.sschool", "毕业学校"}, {"hexpe.scompanyName", "曾就职单位"},
            {"hf.sfamilyName", "家庭成员"}, {"hh.shospital", "体检医院"}, {"hreward.srewardType", "奖惩类型"},
            {"hk.stitle", "技能证书"}};
    static final int REQUIRED_FIELDS = 3;
    /** Dimension values: {type, name}; 4 nation, 5 political status, 6 education, 7 hobby, 8 staff
     * type, 9 relation, 10 certificate, 11 certificate level, 12 reward type, 13 reward way, 14 degree. */
    static final Object[][] DIMS = {
            {4, "汉族"}, {4, "回族"}, {4, "壮族"}, {5, "中共党员"}, {5, "共青团员"}, {5, "群众"},
            {6, "大专"}, {6, "本科"}, {6, "硕士"}, {6, "博士"}, {7, "阅读"}, {7, "运动"}, {7, "音乐"},
            {8, "正式员工"}, {8, "试用员工"}, {8, "实习员工"}, {8, "外聘员工"}, {8, "返聘员工"},
            {9, "父母"}, {9, "配偶"}, {9, "子女"}, {10, "职称证书"}, {10, "职业资格证书"},
            {11, "初级"}, {11, "中级"}, {11, "高级"}, {12, "奖励"}, {12, "惩罚"}, {13, "通报"}, {13, "奖金"},
            {14, "学士"}, {14, "硕士"}, {14, "博士"}};
    /** The posts a department can fill. */
    static final String[] POSTS = {"经理", "工程师", "销售代表", "人事专员"};
    /** person id -> the staff lists the member keeps (CommonListItem's fields). */
    static final Map<Long, List<JSONObject>> LISTS = new LinkedHashMap<Long, List<JSONObject>>();
    private static long sNextListId = 1;

    /** A handler for the HR profile's calls, which name the signed-in account in the Nd-UcUid header. */
    abstract static class Member implements StubServer.Handler {
        abstract Object handle(StubServer.Request request, long personId);

        @Override
        public StubServer.Response handle(StubServer.Request request) {
            JSONObject member = OrgRoutes.member(num(request.headers.get("nd-ucuid")));
            if (member == null) {
                return StubServer.Response.error(401, "HR/NOT_A_MEMBER", "你不是该企业的成员");
            }
            synchronized (FILES) {
                Object data = handle(request, member.getLongValue("PersonId"));
                return data instanceof StubServer.Response ? (StubServer.Response) data : StubServer.Response.json(result(data, 1, null));
            }
        }
    }

    /** The member's staff file (live). */
    public static JSONObject staffFile(long personId) {
        synchronized (FILES) {
            return file(personId);
        }
    }

    /** The names of the member's staff lists. */
    public static List<String> listNames(long personId) {
        synchronized (FILES) {
            List<String> names = new ArrayList<String>();
            for (JSONObject list : lists(personId)) {
                names.add(list.getString("listName"));
            }
            return names;
        }
    }

    /** The field names the member's staff list of that name shows, or null. */
    public static List<String> listFields(long personId, String name) {
        synchronized (FILES) {
            for (JSONObject list : lists(personId)) {
                if (name.equals(list.getString("listName"))) {
                    List<String> fields = new ArrayList<String>();
                    for (Object f : list.getJSONArray("fields")) {
                        fields.add(((JSONObject) f).getString("fieldName"));
                    }
                    return fields;
                }
            }
            return null;
        }
    }

    /** The HR profile's answer: {code, data, errorMessage}; code 1 is success. */
    static JSONObject result(Object data, int code, String error) {
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("code", code);
        r.put("data", data);
        r.put("errorMessage", error);
        if (data instanceof List) {
            r.put("totalRecord", ((List<?>) data).size());
        }
        return r;
    }

    static StubServer.Response refused(String error) {
        return StubServer.Response.json(result(null, 0, error));
    }

    private static void installStaff(StubServer s) {
        final String base = "/hr/api/staff/";
        s.route("GET", base + "getaf", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                return fields(null);
            }
        });
        s.route("GET", base + "getDims/{type}", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                long type = num(r.param("type"));
                JSONArray dims = new JSONArray();
                for (int i = 0; i < DIMS.length; i++) {
                    if (type == -1 || type == ((Integer) DIMS[i][0])) {
                        JSONObject d = new JSONObject();
                        d.put("dimId", i + 1);
                        d.put("type", DIMS[i][0]);
                        d.put("sdimName", DIMS[i][1]);
                        dims.add(d);
                    }
                }
                return dims;
            }
        });
        s.route("GET", base + "getPositions/{depId}", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONArray posts = new JSONArray();
                for (int i = 0; i < POSTS.length; i++) {
                    JSONObject post = new JSONObject();
                    post.put("postId", i + 1);
                    post.put("depId", num(r.param("depId")));
                    post.put("spostName", POSTS[i]);
                    posts.add(post);
                }
                return posts;
            }
        });
        s.route("GET", base + "getsl", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                return lists(me);
            }
        });
        s.route("POST", base + "addsl", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject body = r.json();
                if (body.getString("listName") == null || body.getString("listName").trim().isEmpty()) {
                    return refused("列表名称不能为空");
                }
                JSONObject list = list(me, body.getString("listName").trim(), body.getJSONArray("fields"), false);
                lists(me).add(list);
                return java.util.Arrays.asList(list);
            }
        });
        s.route("POST", base + "updatesl", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject body = r.json();
                for (JSONObject list : lists(me)) {
                    if (list.getLongValue("id") == num(body.getString("id"))) {
                        list.put("listName", body.getString("listName"));
                        list.put("fields", fields(body.getJSONArray("fields")));
                        return java.util.Arrays.asList(list);
                    }
                }
                return refused("没有这个列表");
            }
        });
        s.route("GET", base + "deletesl/{id}", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                List<JSONObject> lists = lists(me);
                for (JSONObject list : lists) {
                    if (list.getLongValue("id") == num(r.param("id"))) {
                        if (list.getBooleanValue("bisDefault")) {
                            return refused("默认列表不能删除");
                        }
                        lists.remove(list);
                        return new JSONArray();
                    }
                }
                return refused("没有这个列表");
            }
        });
        s.route("POST", base + "list", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject p = r.json();
                JSONObject list = null;
                for (JSONObject l : lists(me)) {
                    list = l.getLongValue("id") == p.getLongValue("groupId") || list == null ? l : list;
                }
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject f : files()) {
                    if (staffMatches(f, p)) {
                        rows.add(staffRow(f, list.getJSONArray("fields")));
                    }
                }
                String orderBy = p.getString("orderBy");
                sort(rows, orderBy == null ? null : orderBy.trim());
                int size = Math.max(1, p.getIntValue("pageSize"));
                JSONObject page = result(page(rows, p.getIntValue("currPage"), size), 1, null);
                page.put("totalRecord", rows.size());
                page.put("pageIndex", p.getIntValue("currPage"));
                page.put("totalPage", (rows.size() + size - 1) / size);
                return StubServer.Response.json(page);
            }
        });
        s.route("POST", base + "searchn", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject p = r.json();
                String name = p.getString("personName") == null ? "" : p.getString("personName").trim();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject f : files()) {
                    if (!name.isEmpty() && f.getString("spersonName").contains(name)) {
                        JSONObject item = new JSONObject();
                        item.put("personId", f.getString("personId"));
                        item.put("name", f.getString("spersonName"));
                        found.add(item);
                    }
                }
                return page(found, (int) num(p.getString("index")), (int) num(p.getString("size")));
            }
        });
        s.route("GET", base + "getCwperson/{personId}", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject f = file(num(r.param("personId")));
                return f == null ? refused("没有这个员工") : java.util.Arrays.asList(f);
            }
        });
        s.route("POST", base + "fastSavePerson", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject body = r.json();
                String name = body.getString("spersonName");
                String mobile = body.getString("sygMobile");
                if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) {
                    return refused("姓名和手机号码不能为空");
                }
                for (JSONObject f : files()) {
                    if (mobile.equals(f.getString("sygMobile"))) {
                        return refused("手机号码已被使用");
                    }
                }
                JSONObject p = OrgRoutes.addMember(name.trim(), mobile, body.getLongValue("ldepCode"));
                JSONObject f = file(p.getLongValue("PersonId"));
                f.put("isex", body.getIntValue("isex"));
                f.put("sygSex", sex(body.getIntValue("isex")));
                f.getJSONObject("hrPersonbase").put("sidcard", body.getString("sidcard"));
                f.getJSONObject("hrPersonbase").put("snative", body.getString("snative"));
                JSONObject work = f.getJSONObject("wzzzl");
                if (body.getString("spersonCode") != null && !body.getString("spersonCode").isEmpty()) {
                    work.put("spersonCode", body.getString("spersonCode"));
                }
                work.put("szwName", body.getString("szwName"));
                work.put("lzwCode", body.getLongValue("lzwCode"));
                work.put("dentryDate", body.getString("dentryDate"));
                work.put("lcomDepCode", body.getLongValue("lcomDepCode"));
                return java.util.Arrays.asList(f);
            }
        });
        s.route("POST", base + "updateCwPerson", new Member() {
            @Override
            Object handle(StubServer.Request r, long me) {
                JSONObject body = r.json();
                JSONObject f = file(body.getLongValue("personId"));
                if (f == null) {
                    return refused("没有这个员工");
                }
                String level = f.getJSONObject("wzzzl").getString("spositionLevel");
                for (Map.Entry<String, Object> e : body.entrySet()) {
                    if (e.getValue() != null && !"personId".equals(e.getKey())) {
                        f.put(e.getKey(), e.getValue());
                    }
                }
                if (f.getIntValue("isex") != 0) {
                    f.put("sygSex", sex(f.getIntValue("isex")));
                }
                f.put("ldepCode", f.getJSONObject("wzzzl").getLongValue("ldepCode"));
                String now = f.getJSONObject("wzzzl").getString("spositionLevel");
                if (level != null && !level.isEmpty() && now != null && !now.isEmpty() && !level.equals(now)) {
                    JSONObject promotion = new JSONObject();
                    promotion.put("personId", f.getLongValue("personId"));
                    promotion.put("date", day(new Date()));
                    promotion.put("from", level);
                    promotion.put("to", now);
                    PROMOTIONS.add(promotion);
                }
                return java.util.Arrays.asList(f);
            }
        });
    }

    static String sex(int isex) {
        return isex == 1 ? "男" : isex == 2 ? "女" : "";
    }

    /** The staff fields as FieldsItem rows; with a choice, those chosen (the required ones always). */
    static JSONArray fields(JSONArray chosen) {
        Set<String> names = new HashSet<String>();
        if (chosen != null) {
            for (Object o : chosen) {
                names.add(((JSONObject) o).getString("fieldName"));
            }
        }
        JSONArray fields = new JSONArray();
        for (int i = 0; i < FIELDS.length; i++) {
            if (chosen == null || i < REQUIRED_FIELDS || names.contains(FIELDS[i][0])) {
                JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
                f.put("id", i + 1);
                f.put("fieldName", FIELDS[i][0]);
                f.put("fieldCNName", FIELDS[i][1]);
                f.put("bShow", true);
                f.put("bIsRequire", i < REQUIRED_FIELDS);
                f.put("lOrder", i);
                fields.add(f);
            }
        }
        return fields;
    }

    static JSONObject list(long me, String name, JSONArray fields, boolean isDefault) {
        JSONObject list = new JSONObject(new LinkedHashMap<String, Object>());
        list.put("id", sNextListId++);
        list.put("listName", name);
        list.put("personId", me);
        list.put("bisDefault", isDefault);
        list.put("ddate", day(new Date()));
        list.put("fields", fields(fields == null ? new JSONArray() : fields));
        return list;
    }

    /** The member's staff lists; the default one ("全部员工") is made at first use. */
    static List<JSONObject> lists(long me) {
        List<JSONObject> lists = LISTS.get(me);
        if (lists == null) {
            lists = new ArrayList<JSONObject>();
            JSONArray defaults = new JSONArray();
            for (String name : new String[]{"oc.sdepName", "oc.szwName", "oc.dentryDate", "oc.sygMobile"}) {
                JSONObject f = new JSONObject();
                f.put("fieldName", name);
                defaults.add(f);
            }
            lists.add(list(me, "全部员工", defaults, true));
            LISTS.put(me, lists);
        }
        return lists;
    }

    /** The value of a staff field in the file. */
    static String value(JSONObject f, String field) {
        String group = field.substring(0, field.indexOf('.'));
        String key = field.substring(field.indexOf('.') + 1);
        JSONObject work = f.getJSONObject("wzzzl");
        if ("oc".equals(group) || "ow".equals(group)) {
            if ("lstate".equals(key)) {
                JSONObject p = OrgRoutes.people().get(f.getLongValue("personId"));
                return p == null ? "2" : p.getString("LState");
            }
            if ("sdepName".equals(key)) {
                return depName(f.getLongValue("ldepCode"));
            }
            return f.containsKey(key) ? f.getString(key) : work.getString(key);
        }
        if ("hb".equals(group)) {
            return f.getJSONObject("hrPersonbase").getString(key);
        }
        if ("hh".equals(group)) {
            return f.getJSONObject("healthy").getString(key);
        }
        String list = "hedu".equals(group) ? "edus" : "hexpe".equals(group) ? "expes" : "hf".equals(group) ? "families"
                : "hreward".equals(group) ? "rewards" : "skills";
        JSONArray rows = f.getJSONArray(list);
        StringBuilder all = new StringBuilder();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            String v = rows.getJSONObject(i).getString(key);
            if (v != null && !v.isEmpty()) {
                all.append(all.length() == 0 ? "" : ",").append(v);
            }
        }
        return all.toString();
    }

    /** A row of a staff list: the list's fields, and those every row carries. */
    static JSONObject staffRow(JSONObject f, JSONArray fields) {
        JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
        for (Object o : fields) {
            String name = ((JSONObject) o).getString("fieldName");
            row.put(name, blank(value(f, name), ""));
        }
        row.put("oc.personId", f.getString("personId"));
        row.put("oc.lucPeoCode", blank(f.getString("lucPeoCode"), ""));
        row.put("oc.sheadPic", blank(f.getString("sheadPic"), ""));
        row.put("oc.sygSex", blank(f.getString("sygSex"), ""));
        return row;
    }

    /** Whether the file meets the list query's conditions (entry dates, department, staff type, expressions). */
    static boolean staffMatches(JSONObject f, JSONObject p) {
        JSONObject work = f.getJSONObject("wzzzl");
        if ((p.getString("beginTime") != null || p.getString("endTime") != null)
                && !within(work.getString("dentryDate"), p.getString("beginTime"), p.getString("endTime"))) {
            return false;
        }
        if (p.getLongValue("orgIds") != 0 && f.getLongValue("ldepCode") != p.getLongValue("orgIds")) {
            return false;
        }
        if (p.getString("sStaffTypeName") != null && !p.getString("sStaffTypeName").equals(work.getString("sstaffTypeName"))) {
            return false;
        }
        JSONArray expressions = p.getJSONArray("expression");
        for (int i = 0; expressions != null && i < expressions.size(); i++) {
            JSONObject e = expressions.getJSONObject(i);
            JSONArray values = e.getJSONArray("value");
            if (values != null && !values.isEmpty() && !values.contains(value(f, e.getString("field")))) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- contracts

    private static void installContracts(StubServer s) {
        // the dictionary is read before anyone signs in
        s.route("GET", "/hr/contract/configs", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.json(CONFIGS);
            }
        });
        s.route("GET", "/hr/contract/subsidiaries", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                return StubServer.Response.json(subsidiaries());
            }
        });
        s.route("GET", "/hr/contract/staff/{personId}", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                JSONObject staff = staffInfo(num(r.param("personId")));
                return staff == null ? StubServer.Response.error(404, "HR/STAFF_NOT_FOUND", "员工不存在")
                        : StubServer.Response.json(staff);
            }
        });
        s.route("GET", "/hr/contract/app/staff/{personId}/contracts", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                ensureContracts();
                JSONArray list = new JSONArray();
                for (JSONObject c : contractsOf(num(r.param("personId")))) {
                    list.add(shown(c));
                }
                return StubServer.Response.json(list);
            }
        });
        s.route("GET", "/hr/contract/app/staff/contracts/{contractId}", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                ensureContracts();
                JSONObject c = CONTRACTS.get(num(r.param("contractId")));
                return c == null ? StubServer.Response.error(404, "HR/CONTRACT_NOT_FOUND", "合同不存在")
                        : StubServer.Response.json(shown(c));
            }
        });
        for (final String list : new String[]{"preSign", "signed", "prerenewal", "terminated"}) {
            s.route("GET", "/hr/contract/list/" + list, new Signed() {
                @Override
                StubServer.Response handle(StubServer.Request r, long me) {
                    if (!hasRight(me, RIGHT_LIST)) {
                        return StubServer.Response.error(403, "HR/NO_RIGHT", "没有查看合同的权限");
                    }
                    return StubServer.Response.json(list(list, r));
                }
            });
        }
        s.route("POST", "/hr/contract/signment", new Editing() {
            @Override
            StubServer.Response edit(JSONObject contract, JSONObject body, long me) {
                if (status(contract) != TO_SIGN) {
                    return StubServer.Response.error(409, "HR/CONTRACT_SIGNED", "合同已签订");
                }
                return save(contract, body, 1, me);
            }
        });
        s.route("POST", "/hr/contract/changes", new Editing() {
            @Override
            StubServer.Response edit(JSONObject contract, JSONObject body, long me) {
                if (status(contract) != RUNNING) {
                    return StubServer.Response.error(409, "HR/CONTRACT_NOT_RUNNING", "只能变更执行中的合同");
                }
                return save(contract, body, 3, me);
            }
        });
        s.route("POST", "/hr/contract/renewal", new Editing() {
            @Override
            StubServer.Response edit(JSONObject contract, JSONObject body, long me) {
                int status = status(contract);
                if (status != EXPIRING && status != EXPIRED) {
                    return StubServer.Response.error(409, "HR/CONTRACT_NOT_DUE", "合同未到续签时间");
                }
                contract.put("renewed", true);
                JSONObject next = newContract(contract.getLongValue("personId"));
                return save(next, body, 2, me);
            }
        });
        s.route("PUT", "/hr/contract/termination", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                if (!hasRight(me, RIGHT_EDIT)) {
                    return StubServer.Response.error(403, "HR/NO_RIGHT", "没有编辑合同的权限");
                }
                JSONObject body = r.json();
                JSONObject c = CONTRACTS.get(body.getLongValue("contractId"));
                if (c == null) {
                    return StubServer.Response.error(404, "HR/CONTRACT_NOT_FOUND", "合同不存在");
                }
                String breakTime = body.getString("breakTime");
                if (date(breakTime) == null) {
                    return StubServer.Response.error(400, "HR/INVALID_ARGUMENT", "解除日期格式不正确");
                }
                int status = status(c);
                if (status == TO_SIGN || status == TERMINATED) {
                    return StubServer.Response.error(409, "HR/CONTRACT_NOT_RUNNING", "合同不在执行中");
                }
                c.put("terminated", true);
                c.put("breakTime", breakTime);
                c.put("breakReason", body.getString("breakReason"));
                c.put("form", 4);
                return StubServer.Response.status(200);
            }
        });
        s.route("GET", "/hr/contract/query", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                String keyword = r.param("keyword");
                JSONObject result = new JSONObject();
                result.put("personName", found(keyword, 1, 1, 3));
                result.put("personId", found(keyword, 2, 1, 3));
                result.put("contractNum", found(keyword, 3, 1, 3));
                return StubServer.Response.json(result);
            }
        });
        s.route("GET", "/hr/contract/query/more", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                return StubServer.Response.json(found(r.param("keyword"), (int) num(r.param("type")),
                        (int) num(r.param("pageindex")), (int) num(r.param("pagesize"))));
            }
        });
    }

    /** A contract edit: the body is a ContractInfo naming its contract; the caller needs the edit right. */
    abstract static class Editing extends Signed {
        abstract StubServer.Response edit(JSONObject contract, JSONObject body, long me);

        @Override
        StubServer.Response handle(StubServer.Request r, long me) {
            if (!hasRight(me, RIGHT_EDIT)) {
                return StubServer.Response.error(403, "HR/NO_RIGHT", "没有编辑合同的权限");
            }
            JSONObject body = r.json();
            JSONObject c = CONTRACTS.get(body.getLongValue("contractId"));
            if (c == null) {
                return StubServer.Response.error(404, "HR/CONTRACT_NOT_FOUND", "合同不存在");
            }
            return edit(c, body, me);
        }
    }

    /** Every member has a contract: one waiting to be signed until the first is. */
    static void ensureContracts() {
        for (Long personId : OrgRoutes.people().keySet()) {
            boolean has = false;
            for (JSONObject c : CONTRACTS.values()) {
                has |= c.getLongValue("personId") == personId;
            }
            if (!has) {
                newContract(personId);
            }
        }
    }

    static JSONObject newContract(long personId) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
        c.put("contractId", sNextContractId++);
        c.put("personId", personId);
        c.put("signed", false);
        c.put("files", new JSONArray());
        CONTRACTS.put(c.getLong("contractId"), c);
        return c;
    }

    /** Takes the form's values into the contract and signs it. */
    static StubServer.Response save(JSONObject c, JSONObject body, int form, long me) {
        String start = body.getString("startTime");
        String end = body.getString("endTime");
        if (date(start) == null || (body.getIntValue("type") != 2 && date(end) == null)) {
            return StubServer.Response.error(400, "HR/INVALID_ARGUMENT", "请填写合同的开始和结束日期");
        }
        if (date(end) != null && date(end).before(date(start))) {
            return StubServer.Response.error(400, "HR/INVALID_ARGUMENT", "合同结束日期不能早于开始日期");
        }
        for (String key : new String[]{"contractNum", "contractName", "type", "limitYears", "startTime", "endTime",
                "remark", "depId", "files"}) {
            if (body.containsKey(key)) {
                c.put(key, body.get(key));
            }
        }
        if (c.getString("contractNum") == null || c.getString("contractNum").isEmpty()) {
            c.put("contractNum", String.format(Locale.US, "HT%06d", c.getLongValue("contractId")));
        }
        JSONObject dep = subsidiary(c.getLongValue("depId"));
        c.put("depName", dep == null ? "" : dep.getString("name"));
        c.put("form", form);
        c.put("signed", true);
        JSONObject creator = file(me);
        c.put("creator", me);
        c.put("creatorName", creator == null ? "" : creator.getString("spersonName"));
        c.put("createTime", day(new Date()));
        return StubServer.Response.status(200);
    }

    static int status(JSONObject c) {
        if (c.getBooleanValue("terminated")) {
            return TERMINATED;
        }
        if (!c.getBooleanValue("signed")) {
            return TO_SIGN;
        }
        Date end = date(c.getString("endTime"));
        if (end == null) {
            return RUNNING;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (end.before(today.getTime())) {
            return EXPIRED;
        }
        today.add(Calendar.DATE, 30);
        return end.after(today.getTime()) ? RUNNING : EXPIRING;
    }

    /** The contract as the app reads it (ContractInfo), with the member's current data. */
    static JSONObject shown(JSONObject c) {
        JSONObject shown = new JSONObject(new LinkedHashMap<String, Object>(c));
        shown.remove("signed");
        shown.remove("terminated");
        shown.remove("renewed");
        shown.put("status", status(c));
        JSONObject f = file(c.getLongValue("personId"));
        if (f != null) {
            JSONObject p = OrgRoutes.people().get(c.getLongValue("personId"));
            shown.put("personName", f.getString("spersonName"));
            shown.put("personCode", f.getJSONObject("wzzzl").getString("spersonCode"));
            shown.put("personStatus", p == null ? 2 : p.getIntValue("LState") == 2 ? 0 : 1);
        }
        return shown;
    }

    /** The row of a contract list (ContractListInfo). */
    static JSONObject row(JSONObject c) {
        JSONObject shown = shown(c);
        JSONObject f = file(c.getLongValue("personId"));
        JSONObject work = f == null ? new JSONObject() : f.getJSONObject("wzzzl");
        JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
        row.put("contractId", c.getLongValue("contractId"));
        row.put("personId", c.getLongValue("personId"));
        row.put("personName", shown.getString("personName"));
        row.put("personCode", shown.getString("personCode"));
        row.put("personStatus", shown.getIntValue("personStatus"));
        row.put("depName", f == null ? "" : depName(f.getLongValue("ldepCode")));
        row.put("zwName", work.getString("szwName"));
        row.put("entryDate", work.getString("dentryDate"));
        row.put("contractNum", c.getString("contractNum"));
        row.put("contractType", c.getIntValue("type"));
        row.put("contractForm", c.getIntValue("form"));
        row.put("contractStatus", shown.getIntValue("status"));
        row.put("contractDepName", c.getString("depName"));
        row.put("limitYears", c.getIntValue("limitYears"));
        row.put("startTime", c.getString("startTime"));
        row.put("endTime", c.getString("endTime"));
        row.put("breakTime", c.getString("breakTime"));
        return row;
    }

    /** One page of a contract list, filtered and sorted as asked. */
    static JSONObject list(String list, StubServer.Request r) {
        ensureContracts();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        long depId = num(r.param("depId"));
        int type = (int) num(r.param("type"));
        int wanted = (int) num(r.param("contractStatus"));
        for (JSONObject c : CONTRACTS.values()) {
            int status = status(c);
            boolean in = "preSign".equals(list) ? status == TO_SIGN
                    : "signed".equals(list) ? status == RUNNING || status == EXPIRING || status == EXPIRED
                    : "prerenewal".equals(list) ? (status == EXPIRING && wanted != 2) || (status == EXPIRED && wanted != 1)
                    : status == TERMINATED;
            if (!in || c.getBooleanValue("renewed")) {
                continue;
            }
            JSONObject row = row(c);
            JSONObject f = file(c.getLongValue("personId"));
            if (depId != 0 && (f == null || f.getLongValue("ldepCode") != depId)) {
                continue;
            }
            if (type != 0 && row.getIntValue("contractType") != type) {
                continue;
            }
            String when = "preSign".equals(list) ? row.getString("entryDate")
                    : "terminated".equals(list) ? row.getString("breakTime") : row.getString("startTime");
            if (!within(when, r.param("timeBegin"), r.param("timeEnd"))) {
                continue;
            }
            rows.add(row);
        }
        sort(rows, r.param("orderBy"));
        JSONObject result = new JSONObject();
        result.put("total", rows.size());
        result.put("rows", page(rows, (int) num(r.param("pageindex")), (int) num(r.param("pagesize"))));
        return result;
    }

    /** Sorts by "field asc|desc"; personCode, contractNum, startTime and endTime sort as text. */
    static void sort(List<JSONObject> rows, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return;
        }
        final String[] parts = orderBy.trim().split("\\s+");
        final boolean desc = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.getString(parts[0]) == null ? "" : a.getString(parts[0]);
                String y = b.getString(parts[0]) == null ? "" : b.getString(parts[0]);
                return desc ? y.compareTo(x) : x.compareTo(y);
            }
        });
    }

    /** Hits of a contract search: 1 by name, 2 by staff number, 3 by contract number. */
    static JSONObject found(String keyword, int type, int pageIndex, int pageSize) {
        ensureContracts();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        Set<String> seen = new HashSet<String>();
        String k = keyword == null ? "" : keyword.trim();
        if (!k.isEmpty()) {
            for (JSONObject c : CONTRACTS.values()) {
                JSONObject shown = shown(c);
                String text = type == 1 ? shown.getString("personName") : type == 2 ? shown.getString("personCode")
                        : c.getString("contractNum");
                String value = type == 3 ? c.getString("contractId") : c.getString("personId");
                if (text != null && text.contains(k) && seen.add(value)) {
                    JSONObject hit = new JSONObject();
                    hit.put("txt", text);
                    hit.put("value", value);
                    hits.add(hit);
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("total", hits.size());
        result.put("rows", page(hits, pageIndex, pageSize));
        return result;
    }

    static JSONObject staffInfo(long personId) {
        JSONObject f = file(personId);
        if (f == null) {
            return null;
        }
        JSONObject work = f.getJSONObject("wzzzl");
        JSONObject p = OrgRoutes.people().get(personId);
        JSONObject staff = new JSONObject(new LinkedHashMap<String, Object>());
        staff.put("personId", personId);
        staff.put("personName", f.getString("spersonName"));
        staff.put("personCode", work.getString("spersonCode"));
        staff.put("depName", depName(f.getLongValue("ldepCode")));
        staff.put("comName", UcRoutes.ORG_NAME);
        staff.put("zwName", work.getString("szwName"));
        staff.put("positionLevel", work.getString("spositionLevel"));
        staff.put("entryDate", work.getString("dentryDate"));
        staff.put("state", p == null ? 2 : 1);
        staff.put("idcard", f.getJSONObject("hrPersonbase").getString("sidcard"));
        staff.put("ygSex", f.getString("sygSex"));
        return staff;
    }

    /** The company's contract subsidiaries: the company and its top departments. */
    static JSONArray subsidiaries() {
        JSONArray list = new JSONArray();
        JSONObject company = new JSONObject();
        company.put("id", OrgRoutes.COM_ID);
        company.put("name", UcRoutes.ORG_NAME);
        list.add(company);
        for (JSONObject d : OrgRoutes.departments().values()) {
            if (d.getLongValue("FDepCode") == 0) {
                JSONObject sub = new JSONObject();
                sub.put("id", d.getLongValue("DepId"));
                sub.put("name", d.getString("DepName"));
                list.add(sub);
            }
        }
        return list;
    }

    static JSONObject subsidiary(long id) {
        for (Object o : subsidiaries()) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The contract dictionary: forms, reminder kinds, job and contract statuses, year limits, types. */
    static final JSONObject CONFIGS = JSONObject.parseObject("{"
            + "\"remindKind\":[{\"value\":1,\"txt\":\"到期提醒\"},{\"value\":2,\"txt\":\"过期提醒\"}],"
            + "\"form\":[{\"value\":1,\"txt\":\"初签\"},{\"value\":2,\"txt\":\"续签\"},{\"value\":3,\"txt\":\"变更\"},{\"value\":4,\"txt\":\"终止\"}],"
            + "\"jobStatus\":[{\"value\":0,\"txt\":\"未激活\"},{\"value\":1,\"txt\":\"在职\"},{\"value\":2,\"txt\":\"离职\"},{\"value\":3,\"txt\":\"退休\"}],"
            + "\"status\":[{\"value\":1,\"txt\":\"待初签\"},{\"value\":2,\"txt\":\"执行中\"},{\"value\":3,\"txt\":\"临近到期待续签\"},{\"value\":4,\"txt\":\"已到期待续签\"},{\"value\":5,\"txt\":\"已终止\"}],"
            + "\"year\":[{\"value\":1,\"txt\":\"1年\"},{\"value\":2,\"txt\":\"2年\"},{\"value\":3,\"txt\":\"3年\"},{\"value\":5,\"txt\":\"5年\"},{\"value\":10,\"txt\":\"10年\"}],"
            + "\"type\":[{\"value\":1,\"txt\":\"固定期限合同\"},{\"value\":2,\"txt\":\"无固定期限合同\"},{\"value\":3,\"txt\":\"以完成一定工作任务为期限的合同\"}]}");

    // ---------------------------------------------------------------- statistics

    private static void installStatistics(StubServer s) {
        final String base = "/cloudofficeweb/hr/datan/";
        s.route("GET", base + "staff/{chart}", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                String chart = r.param("chart");
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JSONObject f : files()) {
                    String key = staffBucket(chart, f);
                    if (key == null) {
                        return StubServer.Response.error(404, "HR/NO_CHART", "没有图表：" + chart);
                    }
                    counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
                }
                return StubServer.Response.json(items(counts));
            }
        });
        s.route("GET", base + "changes/overview", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                Calendar start = Calendar.getInstance();
                start.set(Calendar.DAY_OF_YEAR, 1);
                String begin = day(start.getTime());
                String end = day(new Date());
                int quits = quits(begin, end).size();
                int promoted = 0;
                for (JSONObject p : PROMOTIONS) {
                    promoted += within(p.getString("date"), begin, end) ? 1 : 0;
                }
                int headcount = Math.max(1, OrgRoutes.people().size());
                JSONObject o = new JSONObject();
                o.put("beginDate", begin);
                o.put("endDate", end);
                o.put("quitNum", quits);
                o.put("quitRate", quits * 100f / headcount);
                o.put("promotedNum", promoted);
                o.put("promotedRate", promoted * 100f / headcount);
                return StubServer.Response.json(o);
            }
        });
        s.route("GET", base + "changes/quitReasons", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JSONObject c : quits(null, null)) {
                    String reason = c.getString("breakReason") == null || c.getString("breakReason").isEmpty()
                            ? "其他" : c.getString("breakReason");
                    counts.put(reason, counts.containsKey(reason) ? counts.get(reason) + 1 : 1);
                }
                return StubServer.Response.json(items(counts));
            }
        });
        s.route("GET", base + "changes/quitPositions", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                Map<String, int[]> byPosition = new LinkedHashMap<String, int[]>();
                for (JSONObject f : files()) {
                    position(byPosition, f)[1]++;
                }
                for (JSONObject c : quits(null, null)) {
                    JSONObject f = file(c.getLongValue("personId"));
                    if (f != null) {
                        position(byPosition, f)[0]++;
                    }
                }
                JSONArray items = new JSONArray();
                for (Map.Entry<String, int[]> e : byPosition.entrySet()) {
                    if (e.getValue()[0] > 0) {
                        JSONObject item = new JSONObject();
                        item.put("position", e.getKey());
                        item.put("quitNum", e.getValue()[0]);
                        item.put("totalNum", e.getValue()[1]);
                        item.put("quitRate", e.getValue()[0] * 100f / Math.max(1, e.getValue()[1]));
                        items.add(item);
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("items", items);
                return StubServer.Response.json(answer);
            }
        });
        s.route("GET", base + "changes/quitTime", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                Map<String, int[]> byYear = new java.util.TreeMap<String, int[]>();
                for (JSONObject c : quits(null, null)) {
                    String t = c.getString("breakTime");
                    int[] months = byYear.get(t.substring(0, 4));
                    if (months == null) {
                        months = new int[12];
                        byYear.put(t.substring(0, 4), months);
                    }
                    months[Integer.parseInt(t.substring(5, 7)) - 1]++;
                }
                JSONArray items = new JSONArray();
                for (Map.Entry<String, int[]> e : byYear.entrySet()) {
                    JSONObject year = new JSONObject();
                    year.put("year", e.getKey());
                    year.put("quitList", months(e.getValue()));
                    items.add(year);
                }
                JSONObject answer = new JSONObject();
                answer.put("items", items);
                return StubServer.Response.json(answer);
            }
        });
        s.route("GET", base + "changes/promotions", new Signed() {
            @Override
            StubServer.Response handle(StubServer.Request r, long me) {
                int[] months = new int[12];
                String year = day(new Date()).substring(0, 4);
                for (JSONObject p : PROMOTIONS) {
                    if (p.getString("date").startsWith(year)) {
                        months[Integer.parseInt(p.getString("date").substring(5, 7)) - 1]++;
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("items", months(months));
                return StubServer.Response.json(answer);
            }
        });
    }

    /** The bucket of a staff file in a composition chart; null for an unknown chart. */
    static String staffBucket(String chart, JSONObject f) {
        JSONObject work = f.getJSONObject("wzzzl");
        if ("sex".equals(chart)) {
            return blank(f.getString("sygSex"), "未填写");
        }
        if ("staffDistribution".equals(chart)) {
            return f.getLongValue("ldepCode") == 0 ? "未分配部门" : depName(f.getLongValue("ldepCode"));
        }
        if ("positionLevelDistribution".equals(chart)) {
            return blank(work.getString("spositionLevel"), "未填写");
        }
        if ("educationDistribution".equals(chart)) {
            JSONArray edus = f.getJSONArray("edus");
            String degree = edus == null || edus.isEmpty() ? null : edus.getJSONObject(edus.size() - 1).getString("squalifications");
            return blank(degree, "未填写");
        }
        if ("ageDistribution".equals(chart) || "seniorityDistribution".equals(chart)) {
            boolean age = "ageDistribution".equals(chart);
            Date since = date(age ? f.getString("dygBirthday") : work.getString("dentryDate"));
            if (since == null) {
                return "未填写";
            }
            int years = (int) ((System.currentTimeMillis() - since.getTime()) / (365.25 * 24 * 3600 * 1000));
            return age ? (years < 25 ? "25岁以下" : years < 35 ? "25-35岁" : years < 45 ? "35-45岁" : "45岁以上")
                    : (years < 1 ? "1年以下" : years < 3 ? "1-3年" : years < 5 ? "3-5年" : "5年以上");
        }
        return null;
    }

    static int[] position(Map<String, int[]> byPosition, JSONObject f) {
        String name = blank(f.getJSONObject("wzzzl").getString("szwName"), "未填写");
        int[] counts = byPosition.get(name);
        if (counts == null) {
            counts = new int[2];
            byPosition.put(name, counts);
        }
        return counts;
    }

    /** Terminated contracts whose break date lies in the range (null ends are open). */
    static List<JSONObject> quits(String begin, String end) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject c : CONTRACTS.values()) {
            if (c.getBooleanValue("terminated") && within(c.getString("breakTime"), begin, end)) {
                found.add(c);
            }
        }
        return found;
    }

    static JSONObject items(Map<String, Integer> counts) {
        JSONArray items = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("name", e.getKey());
            item.put("num", e.getValue());
            items.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("items", items);
        return answer;
    }

    static JSONArray months(int[] counts) {
        JSONArray list = new JSONArray();
        for (int m = 0; m < 12; m++) {
            JSONObject month = new JSONObject();
            month.put("name", (m + 1) + "月");
            month.put("num", counts[m]);
            list.add(month);
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    static String blank(String value, String instead) {
        return value == null || value.trim().isEmpty() ? instead : value;
    }

    static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Date date(String s) {
        if (s == null || s.length() < 10) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            return f.parse(s.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** Whether the date lies in [begin, end]; an empty end is open, an empty date is never inside a bound. */
    static boolean within(String when, String begin, String end) {
        boolean bounded = (begin != null && !begin.isEmpty()) || (end != null && !end.isEmpty());
        if (!bounded) {
            return true;
        }
        Date d = date(when);
        return d != null && (date(begin) == null || !d.before(date(begin))) && (date(end) == null || !d.after(date(end)));
    }

    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(1, pageIndex) - 1) * pageSize);
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()));
    }
}
