package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * ERP server stand-in: the mobile service host (/ServiceHost/<module>/json/<method>) for
 * the ERP home, the colleagues and projects directory, their head photos, file uploads, and the ERP
 * web pages the events call (quick order handling, a colleague's mobile number). Data is kept in memory; the stand-in's own
 * API (addToDo, addPerson, addProject) puts in what only other systems would make.
 */
public final class ErpRoutes {

    /** To-do items by user code; each item carries "Type" (1 task, 2 SOP, 3 meeting). */
    static final Map<String, List<JSONObject>> TODOS = new LinkedHashMap<String, List<JSONObject>>();
    /**
     * Colleagues by person code: sPersonCode, sPersonName, sDepCode, sDepName, mobile. A person
     * code is a number, as the ERP user code (the account's uid) is: the app reads it as one. Each
     * person who signs in is a colleague too (person, people).
     */
    static final Map<String, JSONObject> PEOPLE = new LinkedHashMap<String, JSONObject>();
    /** Projects by code: sXmCode, sXmName, sXmPY (the name's pinyin head), sXmFCode (the parent's code), lXmGrade. */
    static final Map<String, JSONObject> PROJECTS = new LinkedHashMap<String, JSONObject>();
    /** Growth records by user code. */
    static final Map<String, JSONObject> GROWTH = new LinkedHashMap<String, JSONObject>();
    /** Company rules: isNeedXm ("1" when schedules and orders name a project). */
    public static final Map<String, String> RULES = new LinkedHashMap<String, String>();
    /** The people and projects each user picks often, by user code. */
    static final Map<String, List<String>> OFTEN_PEOPLE = new LinkedHashMap<String, List<String>>();
    static final Map<String, List<String>> OFTEN_PROJECTS = new LinkedHashMap<String, List<String>>();
    /** Files put through the upload service, by the server path it gave them. */
    public static final Map<String, byte[]> FILES = new LinkedHashMap<String, byte[]>();
    /** Orders handled through the quick-handle page, in order. */
    public static final List<Map<String, String>> HANDLED_ORDERS = new ArrayList<Map<String, String>>();

    private ErpRoutes() {
    }

    /** The .NET JSON form of a date that the app reads: local time in milliseconds. */
    static String dotnet(Date d) {
        return "/Date(" + (d.getTime() + TimeZone.getDefault().getRawOffset()) + ")/";
    }

    public static synchronized void addToDo(String userCode, JSONObject item) {
        List<JSONObject> list = TODOS.get(userCode);
        if (list == null) {
            TODOS.put(userCode, list = new ArrayList<JSONObject>());
        }
        list.add(item);
    }

    public static synchronized void addPerson(String code, String name, String depCode, String depName, String mobile) {
        JSONObject p = new JSONObject();
        p.put("sPersonCode", code);
        p.put("sPersonName", name);
        p.put("sDepCode", depCode);
        p.put("sDepName", depName);
        p.put("mobile", mobile);
        p.put("sFDepCode", "");
        p.put("lDepGrade", "1");
        p.put("sClassCode", "");
        PEOPLE.put(code, p);
    }

    /**
     * The colleague of the code: one put in, else the person who signs in with the account of that
     * uid, by the account's name in the company's department; null for nobody.
     */
    static JSONObject person(String code) {
        JSONObject p = PEOPLE.get(code);
        JSONObject account = p != null || code == null || !code.matches("\\d+") ? null : UcRoutes.accounts().get(Long.valueOf(code));
        if (account != null) {
            p = new JSONObject();
            p.put("sPersonCode", code);
            p.put("sPersonName", account.getString("nick_name"));
            p.put("sDepCode", account.getString("org_id"));
            p.put("sDepName", account.getString("node_name"));
            p.put("sFDepCode", "");
            p.put("lDepGrade", "1");
            p.put("sClassCode", "");
        }
        return p;
    }

    /** Every colleague: those put in, then each person who signs in. */
    static List<JSONObject> people() {
        List<JSONObject> all = new ArrayList<JSONObject>(PEOPLE.values());
        for (Long uid : UcRoutes.accounts().keySet()) {
            if (!PEOPLE.containsKey(String.valueOf(uid))) {
                all.add(person(String.valueOf(uid)));
            }
        }
        return all;
    }

    /** A project; one with a parent is picked under it, one without is a top project (grade 1). */
    public static synchronized void addProject(String code, String name, String parentCode) {
        JSONObject p = new JSONObject();
        p.put("sXmCode", code);
        p.put("sXmName", name);
        try {
            p.put("sXmPY", com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(name));
        } catch (com.github.stuxuhai.jpinyin.PinyinException e) {
            p.put("sXmPY", name);
        }
        p.put("sXmFCode", parentCode == null ? "00" : parentCode);
        p.put("lXmGrade", parentCode == null ? 1 : 2);
        PROJECTS.put(code, p);
    }

    /** Marks a colleague or project as one the user picks often. */
    public static synchronized void addOften(String userCode, String personCode, String projectCode) {
        Map<String, List<String>> m = personCode != null ? OFTEN_PEOPLE : OFTEN_PROJECTS;
        List<String> list = m.get(userCode);
        if (list == null) {
            m.put(userCode, list = new ArrayList<String>());
        }
        list.add(personCode != null ? personCode : projectCode);
    }

    static synchronized JSONObject growth(String user) {
        JSONObject g = GROWTH.get(user);
        if (g == null) {
            g = new JSONObject();
            g.put("UserID", user);
            g.put("Grade", 1);
            g.put("JiFen", 0);
            g.put("AvailableJF", 0);
            g.put("Exp", 0);
            g.put("Coin", 0);
            g.put("GameStar", 0);
            g.put("IsSigned", 0);
            g.put("SignNum", 0);
            GROWTH.put(user, g);
        }
        return g;
    }

    static void install(StubServer s) {
        s.route("GET", "/ServiceHost/ToDoList/json/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return toDoList(r.param("method"), r);
            }
        });
        s.route("GET", "/ServiceHost/AsyncTask/json/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                if ("GetSyncInfoByAddTime".equals(r.param("method"))) {
                    return ErpScheduleRoutes.changes(r.param("sPersonCode"), r.param("dbGuid"), r.param("dAddTime"));
                }
                return asyncTask(r.param("method"), r);
            }
        });
        s.route("GET", "/ServiceHost/SysCommon/json/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return sysCommon(r.param("method"), r);
            }
        });
        s.route("POST", "/order/K1_frmTaskInterface.aspx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return handleOrder(r);
            }
        });
        s.route("GET", "/order/K1_frmTaskInterface.aspx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return handleOrder(r);
            }
        });
        s.route("GET", "/ajax/a0_frmajaxFor91U.aspx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject out = new JSONObject();
                JSONObject p;
                synchronized (ErpRoutes.class) {
                    p = PEOPLE.get(r.param("sperson"));
                }
                boolean found = "GetPersonMobile".equals(r.param("action")) && p != null && p.getString("mobile") != null;
                out.put("result", found ? 1 : 0);
                out.put("mobile", found ? p.getString("mobile") : "");
                return StubServer.Response.json(out);
            }
        });
        s.route("GET", "/avatar/Peo/{comId}/{file}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                // a colleague's head photo: the one their account put, else the placeholder
                String code = r.param("file").replace("_2.jpg", "");
                boolean known;
                synchronized (ErpRoutes.class) {
                    known = PEOPLE.containsKey(code);
                }
                return known || code.matches("\\d+") && UcRoutes.accounts().containsKey(Long.valueOf(code))
                        ? UcRoutes.avatar(code) : StubServer.Response.error(404, "ERP/NOT_FOUND", "no person " + code);
            }
        });
        s.route("POST", "/ServiceHost/Upload/json/uploadFile", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return upload(r);
            }
        });
        s.route("GET", "/ServiceHost/CompanyInfo/json/GetCompanyIdByOrgId", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject out = new JSONObject();
                out.put("comId", String.valueOf(String.valueOf(r.param("orgId")).hashCode() & 0x7fff));
                return StubServer.Response.json(out);
            }
        });
    }

    private static synchronized StubServer.Response asyncTask(String method, StubServer.Request r) {
        if (method.equals("GetHrInitialInfo")) {
            JSONObject out = new JSONObject();
            JSONArray persons = new JSONArray();
            Map<String, JSONObject> depts = new LinkedHashMap<String, JSONObject>();
            for (JSONObject p : people()) {
                persons.add(p);
                JSONObject d = new JSONObject();
                d.put("sDepCode", p.getString("sDepCode"));
                d.put("sDepName", p.getString("sDepName"));
                d.put("sFDepCode", "");
                d.put("lDepGrade", "1");
                depts.put(p.getString("sDepCode"), d);
            }
            out.put("MaxCode", persons.size() + PROJECTS.size());
            out.put("Persons", persons);
            out.put("Depts", new ArrayList<Object>(depts.values()));
            out.put("Projects", new ArrayList<Object>(PROJECTS.values()));
            return StubServer.Response.json(out);
        }
        if (method.equals("selectPersonByStr") || method.equals("findPersonInSameDept")) {
            String key = method.equals("selectPersonByStr") ? r.param("selectStr") : null;
            JSONObject me = person(r.param("sPersonCode"));
            JSONArray found = new JSONArray();
            for (JSONObject p : people()) {
                boolean match = key != null
                        ? p.getString("sPersonName").contains(key) || p.getString("sPersonCode").contains(key)
                        : me != null && me.getString("sDepCode").equals(p.getString("sDepCode"));
                if (match) {
                    found.add(p);
                }
            }
            return StubServer.Response.json(found);
        }
        if (method.startsWith("selectProjectBy")) {
            JSONArray found = new JSONArray();
            for (JSONObject p : PROJECTS.values()) {
                if (method.equals("selectProjectByStr") ? p.getString("sXmName").contains(String.valueOf(r.param("selectStr")))
                        || p.getString("sXmCode").contains(String.valueOf(r.param("selectStr")))
                        : method.equals("selectProjectByXmCode") ? p.getString("sXmCode").equals(r.param("sXmCode"))
                        : p.getString("sXmFCode").equals(r.param("sXmFCode"))) {
                    found.add(p);
                }
            }
            if (method.equals("selectProjectByXmCode")) {
                return found.isEmpty() ? StubServer.Response.json("null") : StubServer.Response.json(found.get(0));
            }
            return StubServer.Response.json(found);
        }
        return StubServer.Response.error(404, "ERP/NOT_FOUND", "no method " + method);
    }

    private static synchronized StubServer.Response sysCommon(String method, StubServer.Request r) {
        String user = r.param("userID");
        if (method.equals("getERPRuleSettings")) {
            return StubServer.Response.json(RULES.containsKey("isNeedXm") ? RULES.get("isNeedXm") : "0");
        }
        boolean people = !method.equals("getOftenProject");
        List<String> codes = (people ? OFTEN_PEOPLE : OFTEN_PROJECTS).get(user);
        JSONArray out = new JSONArray();
        for (String code : codes == null ? new ArrayList<String>() : codes) {
            if (method.equals("getOftenData")) {
                out.add(code);
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("sUserID", user);
            o.put(people ? "sPersonCode" : "sXmCode", code);
            o.put("lNum", 1);
            if (people && person(code) != null) {
                o.put("sPersonName", person(code).getString("sPersonName"));
            }
            out.add(o);
        }
        return StubServer.Response.json(out);
    }

    /** The upload service: keeps the file (the body) and answers where it now is. */
    private static synchronized StubServer.Response upload(StubServer.Request r) {
        String path = "Upload/" + (FILES.size() + 1) + "/" + new java.io.File(String.valueOf(r.param("fileName"))).getName();
        FILES.put(path, r.body);
        JSONObject out = new JSONObject();
        out.put("NewFilePath", path);
        out.put("OldFilePath", r.param("fileName"));
        out.put("UploadSize", r.body.length);
        out.put("IsSuccess", true);
        return StubServer.Response.json(out);
    }

    private static synchronized StubServer.Response handleOrder(StubServer.Request r) {
        JSONObject out = new JSONObject();
        if (r.param("code") == null || r.param("code").isEmpty()) {
            out.put("status", "400");
            out.put("msg", "缺少单号");
        } else {
            HANDLED_ORDERS.add(new LinkedHashMap<String, String>(r.query));
            out.put("status", "200");
            out.put("msg", "处理成功");
        }
        return StubServer.Response.json(out);
    }

    private static synchronized StubServer.Response toDoList(String method, StubServer.Request r) {
        String user = r.param("userID") != null ? r.param("userID") : r.param("userId");
        List<JSONObject> mine = TODOS.containsKey(user) ? TODOS.get(user) : new ArrayList<JSONObject>();
        StubServer.Response todo = ErpTodoRoutes.toDoList(method, r);
        if (todo != null) {
            return todo;
        }
        if (method.startsWith("getToDoList")) {
            int type = method.equals("getToDoList_TaskV2") ? 1 : method.equals("getToDoList_SOPV2") ? 2
                    : method.equals("getToDoList_Meeting") ? 3 : 0;
            JSONArray items = new JSONArray();
            int maxCode = 0;
            for (JSONObject item : mine) {
                if (type == 0 || item.getIntValue("Type") == type) {
                    items.add(item);
                    String code = item.getString("Code");
                    if (code != null && code.matches("\\d+")) {
                        maxCode = Math.max(maxCode, Integer.parseInt(code));
                    }
                }
            }
            int size = r.param("pageSize") == null ? items.size() : Integer.parseInt(r.param("pageSize"));
            int index = r.param("pageIndex") == null ? 1 : Integer.parseInt(r.param("pageIndex"));
            List<Object> page = items.subList(Math.min(items.size(), (index - 1) * size), Math.min(items.size(), index * size));
            if (type == 2 || type == 3) {
                return StubServer.Response.json(page);
            }
            JSONObject out = new JSONObject();
            out.put("ToDoListItems", page);
            out.put("MaxToDoCode", maxCode);
            out.put("MaxTaskCode", maxCode);
            return StubServer.Response.json(out);
        }
        if (method.equals("HasPointActivityNotFinish")) {
            return StubServer.Response.json(false);
        }
        if (method.equals("AuthCloudOffice")) {
            JSONObject out = new JSONObject();
            out.put("show", true);
            return StubServer.Response.json(out);
        }
        if (method.equals("getGiftsAndTask_new")) {
            JSONObject out = new JSONObject();
            out.put("Gifts", 0);
            out.put("LotteryDraw", 0);
            out.put("ToDoListNum", String.valueOf(mine.size()));
            return StubServer.Response.json(out);
        }
        if (method.equals("getGrowUpInfo")) {
            return StubServer.Response.json(growth(user));
        }
        if (method.equals("getGrowUpInfoAndCheck")) {
            JSONObject out = new JSONObject();
            out.put("Grow", growth(user));
            return StubServer.Response.json(out);
        }
        if (method.equals("isSigned_new")) {
            return StubServer.Response.json(growth(user).getIntValue("IsSigned") + "," + growth(user).getIntValue("SignNum"));
        }
        if (method.equals("signInWithVip") || method.equals("signOut_new")) {
            JSONObject g = growth(user);
            boolean in = method.equals("signInWithVip");
            JSONObject out = new JSONObject();
            if (in == (g.getIntValue("IsSigned") == 1)) {
                out.put("code", 0);
                out.put("msg", in ? "今天已签到" : "尚未签到");
            } else {
                g.put("IsSigned", in ? 1 : 0);
                if (in) {
                    g.put("SignNum", g.getIntValue("SignNum") + 1);
                    g.put("Exp", g.getIntValue("Exp") + 1);
                }
                out.put("code", 1);
                out.put("msg", in ? "签到成功" : "签退成功");
                out.put("Exp", in ? 1 : 0);
                out.put("Coin", 0);
            }
            return StubServer.Response.json(out);
        }
        return StubServer.Response.error(404, "ERP/NOT_FOUND", "no method " + method);
    }
}
