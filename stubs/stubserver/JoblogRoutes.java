package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The job log server stand-in, /api/cloudoffice/ReportApi: the company's log templates
 * (the day, week and month ones to start with), each member's home templates in their order,
 * the logs written with their recipients, read marks and comments, and the server time
 * (SignApi/GetServerTime). The caller is the member of the Nd-UcUid header.
 */
public final class JoblogRoutes {

    /** Company templates by CtmId. */
    private static final Map<Long, JSONObject> TEMPLATES = new LinkedHashMap<Long, JSONObject>();
    /** Each member's home templates (PersonId to the list, in order). */
    private static final Map<Long, JSONArray> HOME = new LinkedHashMap<Long, JSONArray>();
    /** The industry template library by CtmId, each with its industry (sTypName). */
    private static final Map<Long, JSONObject> LIBRARY = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, JSONObject> LOGS = new LinkedHashMap<Long, JSONObject>();
    private static long sNextId = 1;

    private JoblogRoutes() {
    }

    static void install(StubServer server) {
        server.route("*", "/api/cloudoffice/ReportApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (OrgRoutes.PEOPLE) {
                    OrgRoutes.ensureMembers();
                    return report(request.param("method").replaceAll("\\.ashx$", ""), request);
                }
            }
        });
        server.route("GET", "/api/cloudoffice/SignApi/GetServerTime.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                // milliseconds, as the job log's and the sign-in's date readers take them
                return StubServer.Response.json(String.valueOf(System.currentTimeMillis()));
            }
        });
    }

    private static void seed() {
        if (!TEMPLATES.isEmpty()) {
            return;
        }
        template("日报", 1, "今日完成工作", "明日工作计划");
        template("周报", 2, "本周完成工作", "下周工作计划");
        template("月报", 3, "本月完成工作", "下月工作计划");
        library("软件", "迭代周报", "本迭代完成", "遗留问题");
        library("零售", "门店日报", "今日销售额", "库存情况");
    }

    private static void library(String industry, String name, String... fields) {
        JSONObject t = template(name, 0, fields);
        TEMPLATES.remove(t.getLongValue("CtmId"));
        t.put("sTypName", industry);
        LIBRARY.put(t.getLongValue("CtmId"), t);
    }

    private static JSONObject template(String name, int type, String... fields) {
        JSONArray items = new JSONArray();
        if (type > 0) {
            // a day, week or month template starts with its period (the form's code 1 date item)
            items.add(OrgRoutes.row("Code", 1, "Title", "日期", "Type", 1, "IsMust", true));
        }
        for (int i = 0; i < fields.length; i++) {
            items.add(OrgRoutes.row("Code", items.size() + 1, "Title", fields[i], "Type", 3, "Maxlen", 500, "IsMust", i == 0));
        }
        long id = sNextId++;
        JSONObject t = OrgRoutes.row("CtmId", id, "ComId", OrgRoutes.COM_ID, "SName", name, "LType", type,
                "SIcon", "", "STemp", OrgRoutes.row("items", items).toJSONString(), "Bsys", type > 0 ? "1" : "0", "TypId", 0);
        TEMPLATES.put(id, t);
        return t;
    }

    /** Puts in a company template as an administrator would, with its text fields. */
    public static JSONObject addTemplate(String name, String... fields) {
        synchronized (OrgRoutes.PEOPLE) {
            seed();
            return template(name, 0, fields);
        }
    }

    public static JSONObject template(long ctmId) {
        return TEMPLATES.get(ctmId);
    }

    /** The company template of the name, or null. */
    public static JSONObject template(String name) {
        synchronized (OrgRoutes.PEOPLE) {
            for (JSONObject t : TEMPLATES.values()) {
                if (name.equals(t.getString("SName"))) {
                    return t;
                }
            }
            return null;
        }
    }

    /** The member's home templates, the company's day, week and month ones until the member saves others. */
    public static JSONArray home(long personId) {
        synchronized (OrgRoutes.PEOPLE) {
            seed();
            JSONArray home = HOME.get(personId);
            if (home == null) {
                home = new JSONArray();
                for (JSONObject t : TEMPLATES.values()) {
                    if ("1".equals(t.getString("Bsys"))) {
                        home.add(cfg(t, home.size()));
                    }
                }
                HOME.put(personId, home);
            }
            return home;
        }
    }

    private static JSONObject cfg(JSONObject t, int order) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>(t));
        c.put("TmpId", t.getLongValue("CtmId"));
        c.put("LOrder", String.valueOf(order));
        return c;
    }

    /** Puts in a log of the template written by the member and sent to the others, as its writer's app would. */
    public static long addLog(JSONObject writer, String template, String title, String value, JSONObject... to) {
        synchronized (OrgRoutes.PEOPLE) {
            seed();
            JSONObject t = null;
            for (JSONObject c : TEMPLATES.values()) {
                t = template.equals(c.getString("SName")) ? c : t;
            }
            long id = sNextId++;
            JSONArray copies = new JSONArray();
            for (JSONObject p : to) {
                copies.add(OrgRoutes.row("CpyId", sNextId++, "WrkId", id, "PersonId", p.getLongValue("PersonId"),
                        "SPersonName", p.getString("SPersonName"), "Lflag", 0, "ComId", OrgRoutes.COM_ID));
            }
            JSONArray fields = JSON.parseObject(t.getString("STemp")).getJSONArray("items");
            int code = 1;
            for (int i = 0; i < fields.size(); i++) {
                code = title.equals(fields.getJSONObject(i).getString("Title")) ? fields.getJSONObject(i).getIntValue("Code") : code;
            }
            JSONArray items = new JSONArray();
            items.add(OrgRoutes.row("Code", code, "Title", title, "Type", 3, "Value", value));
            LOGS.put(id, OrgRoutes.row("WrkId", id, "ComId", OrgRoutes.COM_ID, "CtmId", t.getLongValue("CtmId"),
                    "SctmName", template, "LType", t.getIntValue("LType"), "Lflag", 1,
                    "SContent", OrgRoutes.row("items", items).toJSONString(), "PersonId", writer.getLongValue("PersonId"),
                    "PersonName", writer.getString("SPersonName"), "DDate", new Date(), "LComment", 0, "LReaded", 0,
                    "LCopyNum", copies.size(), "CopyList", copies, "CommentList", new JSONArray(), "AttachList", new JSONArray(), "BDel", "0"));
            return id;
        }
    }

    public static JSONObject log(long id) {
        return LOGS.get(id);
    }

    public static List<JSONObject> logs() {
        return new ArrayList<JSONObject>(LOGS.values());
    }

    private static StubServer.Response report(String method, StubServer.Request r) {
        seed();
        JSONObject self = OrgRoutes.self(r);
        long me = self == null ? 0 : self.getLongValue("PersonId");
        if ("MGetTemplateCfg".equals(method)) {
            return ok(home(me));
        }
        if ("MSaveTmpCfg".equals(method)) {
            JSONArray posted = JSON.parseArray(r.text());
            JSONArray home = "true".equalsIgnoreCase(r.param("bInit")) ? new JSONArray() : home(me);
            for (int i = 0; i < posted.size(); i++) {
                JSONObject t = TEMPLATES.get(OrgRoutes.normalize(posted.getJSONObject(i)).getLongValue("CtmId"));
                if (t == null) {
                    return fail("模板不存在");
                }
                boolean there = false;
                for (int k = 0; k < home.size(); k++) {
                    there |= home.getJSONObject(k).getLongValue("CtmId") == t.getLongValue("CtmId");
                }
                if (there && !"true".equalsIgnoreCase(r.param("bInit"))) {
                    return fail("该模板已在首页");
                }
                home.add(cfg(t, home.size()));
            }
            HOME.put(me, home);
            return ok(1);
        }
        if ("MRemoveTempCfg".equals(method)) {
            JSONArray home = home(me);
            for (int k = 0; k < home.size(); k++) {
                if (String.valueOf(home.getJSONObject(k).getLongValue("TmpId")).equals(r.param("mTmpCfgId"))) {
                    home.remove(k);
                    return ok(1);
                }
            }
            return fail("该模板不在首页");
        }
        if ("WGetComTemplate".equals(method) || "WGetTemplate".equals(method)) {
            String key = r.param("mKeyWord");
            JSONArray list = new JSONArray();
            for (JSONObject t : ("WGetTemplate".equals(method) ? LIBRARY : TEMPLATES).values()) {
                if (key == null || key.isEmpty() || t.getString("SName").contains(key)) {
                    list.add(t);
                }
            }
            return ok(list);
        }
        if ("WSaveComTemplate".equals(method)) {
            JSONObject t = OrgRoutes.normalize(r.json());
            if (t.getString("SName") == null || t.getString("SName").trim().isEmpty()) {
                return fail("请输入模板名称");
            }
            JSONObject old = TEMPLATES.get(t.getLongValue("CtmId"));
            JSONObject saved = old != null ? old : template(t.getString("SName"), 0);
            saved.put("SName", t.getString("SName"));
            saved.put("STemp", t.getString("STemp"));
            saved.put("SMemo", t.getString("SMemo"));
            return ok(saved.getLongValue("CtmId"));
        }
        if ("WRemoveComTemplate".equals(method)) {
            return TEMPLATES.remove(OrgRoutes.num(r, "mComTmpId")) != null ? ok(1) : fail("模板不存在");
        }
        if ("WGetUnreadWork".equals(method)) {
            int mine = 0;
            int received = 0;
            for (JSONObject log : LOGS.values()) {
                JSONObject copy = copyOf(log, me);
                received += copy != null && copy.getIntValue("Lflag") == 0 ? 1 : 0;
                mine += log.getLongValue("PersonId") == me && log.getIntValue("LComment") > log.getIntValue("LReaded") ? 1 : 0;
            }
            JSONArray counts = new JSONArray();
            counts.add(mine);
            counts.add(received);
            return StubServer.Response.json(counts);
        }
        if ("WSaveReport".equals(method)) {
            JSONObject log = OrgRoutes.normalize(r.json());
            long id = sNextId++;
            JSONArray copies = log.getJSONArray("CopyList") == null ? new JSONArray() : log.getJSONArray("CopyList");
            JSONArray copyList = new JSONArray();
            for (int i = 0; i < copies.size(); i++) {
                JSONObject c = OrgRoutes.normalize(copies.getJSONObject(i));
                copyList.add(OrgRoutes.row("CpyId", sNextId++, "WrkId", id, "PersonId", c.getLongValue("PersonId"),
                        "SPersonName", c.getString("SPersonName"), "Lflag", 0, "ComId", OrgRoutes.COM_ID));
            }
            JSONArray attaches = log.getJSONArray("AttachList") == null ? new JSONArray() : log.getJSONArray("AttachList");
            for (int i = 0; i < attaches.size(); i++) {
                JSONObject a = OrgRoutes.normalize(attaches.getJSONObject(i));
                String ext = String.valueOf(a.getString("SName")).replaceAll("^.*\\.", "").toLowerCase();
                a.putAll(OrgRoutes.row("AthId", sNextId++, "WrkId", id, "ComId", OrgRoutes.COM_ID, "SExt", ext,
                        "SType", ext.matches("jpe?g|png|gif|bmp|webp") ? "1" : "2"));
                attaches.set(i, a);
            }
            log.putAll(OrgRoutes.row("WrkId", id, "ComId", OrgRoutes.COM_ID, "PersonId", me,
                    "PersonName", self == null ? "" : self.getString("SPersonName"), "DDate", new Date(),
                    "LComment", 0, "LReaded", 0, "LCopyNum", copyList.size(), "CopyList", copyList,
                    "CommentList", new JSONArray(), "AttachList", attaches, "Lattachnum", attaches.size(), "BDel", "0"));
            LOGS.put(id, log);
            return ok(id);
        }
        if ("WGetRepDetail".equals(method)) {
            JSONObject log = LOGS.get(OrgRoutes.num(r, "mWorkId"));
            if (log == null) {
                return fail("日志不存在");
            }
            JSONObject copy = copyOf(log, me);
            if (copy != null) {
                copy.put("Lflag", 1);
            }
            return ok(log);
        }
        if ("WGetComment".equals(method)) {
            JSONObject log = LOGS.get(OrgRoutes.num(r, "mWorkId"));
            return log == null ? fail("日志不存在") : ok(log.getJSONArray("CommentList"));
        }
        if ("WSaveComment".equals(method)) {
            JSONObject c = OrgRoutes.normalize(r.json());
            JSONObject log = LOGS.get(c.getLongValue("WrkId"));
            if (log == null || c.getString("SContent") == null || c.getString("SContent").trim().isEmpty()) {
                return fail("评论内容为空或日志不存在");
            }
            JSONObject comment = OrgRoutes.row("CmtId", sNextId++, "WrkId", log.getLongValue("WrkId"), "ComId", OrgRoutes.COM_ID,
                    "PersonId", me, "SPersonName", self == null ? "" : self.getString("SPersonName"),
                    "SContent", c.getString("SContent"), "DDate", new Date());
            log.getJSONArray("CommentList").add(comment);
            log.put("LComment", log.getJSONArray("CommentList").size());
            return ok(comment.getLongValue("CmtId"));
        }
        if ("MReAddCopy".equals(method)) {
            JSONObject log = LOGS.get(OrgRoutes.num(r, "mWorkId"));
            if (log == null) {
                return fail("日志不存在");
            }
            JSONArray copies = log.getJSONArray("CopyList");
            if ("true".equalsIgnoreCase(r.param("bRemoveAll"))) {
                copies.clear();
            }
            JSONArray posted = JSON.parseArray(r.text());
            for (int i = 0; i < posted.size(); i++) {
                JSONObject c = OrgRoutes.normalize(posted.getJSONObject(i));
                if (copyOf(log, c.getLongValue("PersonId")) == null) {
                    copies.add(OrgRoutes.row("CpyId", sNextId++, "WrkId", log.getLongValue("WrkId"), "PersonId", c.getLongValue("PersonId"),
                            "SPersonName", c.getString("SPersonName"), "Lflag", 0, "ComId", OrgRoutes.COM_ID));
                }
            }
            log.put("LCopyNum", copies.size());
            return ok(1);
        }
        if ("WGetLastReport".equals(method)) {
            JSONArray list = new JSONArray();
            for (JSONObject log : LOGS.values()) {
                // the member's logs of the type (lType) written in the period mSDate..mEDate (yyyy-MM-dd)
                String day = new SimpleDateFormat("yyyy-MM-dd").format(log.getDate("DDate"));
                if (log.getLongValue("PersonId") == me && String.valueOf(log.getIntValue("LType")).equals(r.param("lType"))
                        && day.compareTo(String.valueOf(r.param("mSDate"))) >= 0 && day.compareTo(String.valueOf(r.param("mEDate"))) <= 0) {
                    list.add(0, log);
                }
            }
            return ok(list);
        }
        if ("GetIncRepList".equals(method) || "WGetRepList".equals(method)) {
            boolean received = "2".equals(r.param("mType"));
            String key = r.param("mKeyWord");
            JSONArray rows = new JSONArray();
            for (JSONObject log : LOGS.values()) {
                boolean mine = log.getLongValue("PersonId") == me;
                if ((received ? copyOf(log, me) != null : mine)
                        && (key == null || key.isEmpty() || String.valueOf(log.getString("SContent")).contains(key))) {
                    JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(log));
                    row.put("BReaded", received && copyOf(log, me).getIntValue("Lflag") == 0 ? "0" : "1");
                    rows.add(0, row);
                }
            }
            int size = (int) Math.max(1, OrgRoutes.num(r, "iPageSize") == 0 ? 20 : OrgRoutes.num(r, "iPageSize"));
            int index = (int) Math.max(1, OrgRoutes.num(r, "iPageIndex"));
            JSONArray page = new JSONArray();
            for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
                page.add(rows.get(i));
            }
            return ok(OrgRoutes.row("PageIndex", index, "PageSize", size, "TotalPageCount", (rows.size() + size - 1) / size,
                    "TotalCount", rows.size(), "HasNextPage", index * size < rows.size(), "HasPreviousPage", index > 1, "Rows", page));
        }
        return StubServer.Response.error(404, "REPORT/NOT_FOUND", "no report call " + method);
    }

    private static JSONObject copyOf(JSONObject log, long personId) {
        JSONArray copies = log.getJSONArray("CopyList");
        for (int i = 0; copies != null && i < copies.size(); i++) {
            if (copies.getJSONObject(i).getLongValue("PersonId") == personId) {
                return copies.getJSONObject(i);
            }
        }
        return null;
    }

    private static StubServer.Response ok(Object data) {
        return StubServer.Response.json(OrgRoutes.row("Code", 1, "Message", "", "Data", data));
    }

    private static StubServer.Response fail(String message) {
        return StubServer.Response.json(OrgRoutes.row("Code", 0, "Message", message));
    }
}
