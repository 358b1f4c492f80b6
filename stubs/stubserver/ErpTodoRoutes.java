package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ERP to-do server stand-in: the task service (/ServiceHost/ToDo/json/<method>) that
 * places orders with their attachments, lists and searches them, hands out the changes since a
 * device's last sync, and carries each order through its life (from its detail or its list row):
 * accept or refuse, feedback, delay asked and answered, finish, rework, stop, urge and edit.
 * Orders are kept in memory by code; marks follow the app's:
 * 10 waiting for the executor, 20 refused, 30 in progress, 60 done and waiting for the issuer,
 * 55 paused, 70 sent back, 90 closed, 99 ended; state 06001 is a delay waiting for an answer.
 */
public final class ErpTodoRoutes {

    /** Orders by code, in the EnPeopleOrder JSON form, plus "Notices", "Version", "Urges" and "Attaches". */
    public static final Map<String, JSONObject> ORDERS = new LinkedHashMap<String, JSONObject>();
    /** Feedback rows by order code, in the EnPeopleFeedback JSON form. */
    static final Map<String, List<JSONObject>> FEEDBACKS = new LinkedHashMap<String, List<JSONObject>>();
    /** Who has had each order in a list, so that one who no longer has it is told to delete it. */
    static final Map<String, Set<String>> SEEN_BY = new LinkedHashMap<String, Set<String>>();
    private static int sNextCode = 7000;
    private static int sVersion = 0;
    private static int sFeedback = 0;
    private static final int PAGE = 20;

    private ErpTodoRoutes() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    private static Date parseDate(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String t = s.replace('$', ' ').trim();
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return format(p).parse(t);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String nameOf(String code) {
        JSONObject p = ErpRoutes.person(code);
        return p != null ? p.getString("sPersonName") : code;
    }

    private static String depOf(String code) {
        JSONObject p = ErpRoutes.person(code);
        return p != null ? p.getString("sDepCode") : "";
    }

    private static void touch(JSONObject o) {
        o.put("Version", ++sVersion);
        Set<String> seen = SEEN_BY.get(o.getString("Code"));
        if (seen == null) {
            SEEN_BY.put(o.getString("Code"), seen = new LinkedHashSet<String>());
        }
        seen.add(o.getString("SPersoncode"));
        seen.add(o.getString("SInPersoncode"));
        seen.add(o.getString("SOuPersonCode"));
    }

    private static void setExecutor(JSONObject o, String code) {
        o.put("SOuPersonCode", code);
        o.put("SOuPeople", nameOf(code));
        o.put("SOuDepCode", depOf(code));
    }

    /** An order placed by issuer for executor, due at due; returns its code. */
    public static synchronized String place(String issuer, String executor, String source, String content, Date due,
                                            String notices) {
        String code = String.valueOf(++sNextCode);
        String from = source == null || source.isEmpty() ? issuer : source;
        JSONObject o = new JSONObject();
        o.put("Code", code);
        o.put("XmName", content);
        o.put("XmCode", "");
        o.put("DDate", new Date());
        o.put("DemDate", due);
        o.put("Mark", "10");
        o.put("State", "");
        o.put("SPersoncode", issuer);
        o.put("SMPeople", nameOf(issuer));
        o.put("SInPersoncode", from);
        o.put("SInPersonName", nameOf(from));
        o.put("SInDepCode", depOf(from));
        setExecutor(o, executor);
        o.put("LFcode", 0);
        o.put("lXMPercent", 0);
        o.put("DelayTimes", 0);
        o.put("OrderClass", "");
        o.put("LType", "1");
        o.put("DepDemandTemp", "");
        o.put("Notices", notices == null ? "" : notices);
        o.put("Urges", new JSONArray());
        ORDERS.put(code, o);
        FEEDBACKS.put(code, new ArrayList<JSONObject>());
        touch(o);
        return code;
    }

    /** Subordinates by manager code. */
    public static final Map<String, List<String>> SUBORDINATES = new HashMap<String, List<String>>();

    /** Makes the person a subordinate of the manager. */
    public static synchronized void addSubordinate(String manager, String code) {
        if (!SUBORDINATES.containsKey(manager)) {
            SUBORDINATES.put(manager, new ArrayList<String>());
        }
        if (!SUBORDINATES.get(manager).contains(code)) {
            SUBORDINATES.get(manager).add(code);
        }
    }

    /** What the executor's device reports: the progress (100 is done, waiting for the issuer). */
    public static synchronized void report(String code, int percent) {
        JSONObject o = ORDERS.get(code);
        o.put("lXMPercent", percent);
        o.put("Mark", percent == 100 ? "60" : "30");
        feedback(o, o.getString("SOuPersonCode"), 1, "", null);
        touch(o);
    }

    /** What the executor's device sends when asking for a later date: the order waits for the issuer's answer. */
    public static synchronized void askDelay(String code, Date to, String reason) {
        JSONObject o = ORDERS.get(code);
        o.put("State", "06001");
        feedback(o, o.getString("SOuPersonCode"), 3, reason, to);
        touch(o);
    }

    /** The order as the app reads it: dates in the .NET form. */
    private static JSONObject out(JSONObject o) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>(o));
        c.remove("Notices");
        c.remove("Version");
        c.remove("Urges");
        c.remove("Attaches");
        c.put("DDate", ErpRoutes.dotnet(o.getDate("DDate")));
        c.put("DemDate", ErpRoutes.dotnet(o.getDate("DemDate")));
        return c;
    }

    private static JSONObject out(List<JSONObject> feedbacks, int i) {
        JSONObject f = new JSONObject(new LinkedHashMap<String, Object>(feedbacks.get(i)));
        for (String d : new String[]{"DFdate", "DFTime", "DSTime", "DgDate"}) {
            if (f.getDate(d) != null) {
                f.put(d, ErpRoutes.dotnet(f.getDate(d)));
            }
        }
        return f;
    }

    private static JSONObject feedback(JSONObject o, String by, int type, String memo, Date time) {
        JSONObject f = new JSONObject();
        f.put("AutoCode", ++sFeedback);
        f.put("Lcode", sFeedback);
        f.put("SOrderCode", o.getString("Code"));
        f.put("SCode", o.getString("Code"));
        f.put("SPersoncode", by);
        f.put("SMpeople", nameOf(by));
        f.put("LType", type);
        f.put("LXMPercent", o.getDoubleValue("lXMPercent"));
        f.put("SMemo", memo == null ? "" : memo);
        f.put("DFdate", new Date());
        f.put("DFTime", time);
        FEEDBACKS.get(o.getString("Code")).add(f);
        return f;
    }

    private static boolean involves(JSONObject o, String user) {
        return user != null && (user.equals(o.getString("SPersoncode")) || user.equals(o.getString("SInPersoncode"))
                || user.equals(o.getString("SOuPersonCode")));
    }

    private static StubServer.Response answer(boolean ok, String message) {
        JSONObject r = new JSONObject();
        r.put("code", ok ? "Y" : "N");
        r.put("resultStr", message);
        return StubServer.Response.json(r);
    }

    /** The next working day from the date on (weekends are not). */
    private static Date workingDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTime();
    }

    static void install(StubServer s) {
        s.route("POST", "/ServiceHost/External/json/SearchTaskDtosForIM", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return searchForIM(r);
            }
        });
        s.route("*", "/ServiceHost/ToDo/json/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return toDo(r.param("method"), r);
            }
        });
    }

    /** The app-wide search's task source: the caller's (Nd-UcUid) orders whose content has the keyword, a page at a time. */
    static synchronized StubServer.Response searchForIM(StubServer.Request r) {
        String user = r.headers.get("nd-ucuid");
        String key = r.param("keyWord") == null ? "" : r.param("keyWord");
        int size = Integer.parseInt(r.param("size"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject o : ORDERS.values()) {
            if (involves(o, user) && o.getString("XmName").contains(key)) {
                JSONObject item = new JSONObject();
                item.put("code", Integer.parseInt(o.getString("Code")));
                item.put("sInName", o.getString("SInPersonName"));
                item.put("sInPersoncode", o.getString("SInPersoncode"));
                item.put("sXmName", o.getString("XmName"));
                item.put("dDate", o.getDate("DDate").getTime());
                found.add(item);
            }
        }
        int from = Math.min(found.size(), (Integer.parseInt(r.param("index")) - 1) * size);
        JSONObject data = new JSONObject();
        data.put("Items", found.subList(from, Math.min(found.size(), from + size)));
        data.put("TotalCount", found.size());
        JSONObject result = new JSONObject();
        result.put("Code", 1);
        result.put("Data", data);
        result.put("Message", "");
        return StubServer.Response.json(result);
    }

    /** The to-do methods under ToDoList (subordinates, urge and delay phrases); null for others. */
    static synchronized StubServer.Response toDoList(String method, StubServer.Request r) {
        List<String> mine = SUBORDINATES.get(r.param("userID"));
        if (method.equals("getToDoList_HasSubordinates")) {
            return StubServer.Response.json(mine != null && !mine.isEmpty());
        }
        if (method.equals("getToDoList_AllSubordinates") || method.equals("getToDoList_SearchSubordinates")
                || method.equals("getToDoList_UsuallySubordinates")) {
            JSONArray list = new JSONArray();
            for (String code : mine == null ? new ArrayList<String>() : mine) {
                String key = r.param("key");
                if (key == null || nameOf(code).contains(key) || code.contains(key)) {
                    JSONObject p = new JSONObject();
                    p.put("Code", code);
                    p.put("Name", nameOf(code));
                    p.put("Flag", 0);
                    list.add(p);
                }
            }
            int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
            return StubServer.Response.json(page > 1 ? new JSONArray() : list);
        }
        if (method.equals("GetUrgeQuickMemo") || method.equals("getToDoList_GetTaskDelayReason")) {
            return StubServer.Response.json(new JSONArray());
        }
        return null;
    }

    private static List<JSONObject> ofRole(String user, int type, boolean ended, String name) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject o : ORDERS.values()) {
            boolean role = type == 1 ? user.equals(o.getString("SPersoncode")) : user.equals(o.getString("SOuPersonCode"));
            boolean end = "90".equals(o.getString("Mark")) || "99".equals(o.getString("Mark"));
            if (role && end == ended && (name == null || o.getString("XmName").contains(name))) {
                found.add(out(o));
            }
        }
        return found;
    }

    private static List<JSONObject> page(List<JSONObject> all, String index) {
        int i = index == null ? 1 : Math.max(1, Integer.parseInt(index));
        return all.subList(Math.min(all.size(), (i - 1) * PAGE), Math.min(all.size(), i * PAGE));
    }

    /** The lists' forms of the detail's actions (BzPeopleOrder.handleOrders), by the detail's form. */
    private static final Map<String, String> LIST_FORMS = new HashMap<String, String>();

    static {
        String[] forms = {"rejectOrder", "rejectTask", "rejectDelay", "rejectDelayTask", "acceptDelay", "acceptDelayTask",
                "StopOrder", "stopTask", "FinishOrder", "finishTask", "ReworkOrder", "reworkTask", "acceptRework", "acceptReworkTask"};
        for (int i = 0; i < forms.length; i += 2) {
            LIST_FORMS.put(forms[i], forms[i + 1]);
        }
    }

    private static synchronized StubServer.Response toDo(String method, StubServer.Request r) {
        String user = r.param("userID");
        if (LIST_FORMS.containsKey(method)) {
            // the reason comes as "message"; "1" is done
            r.query.put("content", r.param("message"));
            String done = JSONObject.parseObject(new String(toDo(LIST_FORMS.get(method), r).body,
                    java.nio.charset.StandardCharsets.UTF_8)).getString("code");
            return StubServer.Response.json("Y".equals(done) ? "1" : "0");
        }
        if (method.equals("addToDoTaskWithNotice")) {
            Date due = parseDate(r.param("endDate"));
            if (r.param("OuPerson") == null || r.param("OuPerson").isEmpty() || due == null) {
                return StubServer.Response.json("0");
            }
            String code = place(user, r.param("OuPerson"), r.param("sSource"), r.param("content"), due, r.param("notice"));
            ORDERS.get(code).put("Attaches", r.text().trim().isEmpty() ? new JSONArray() : JSONArray.parseArray(r.text()));
            return StubServer.Response.json(code);
        }
        if (method.equals("isHoliday")) {
            Date d = parseDate(r.param("date"));
            return StubServer.Response.json(d == null ? "" : format("yyyy-MM-dd").format(workingDay(d)));
        }
        if (method.equals("getholidayList")) {
            Date begin = parseDate(r.param("begin"));
            Date end = parseDate(r.param("end"));
            StringBuilder days = new StringBuilder();
            Calendar c = Calendar.getInstance();
            for (c.setTime(begin); end != null && !c.getTime().after(end); c.add(Calendar.DATE, 1)) {
                if (!workingDay(c.getTime()).equals(c.getTime())) {
                    days.append(format("yyyy-MM-dd").format(c.getTime())).append(';');
                }
            }
            return StubServer.Response.json("\"" + days + "\"");
        }
        if (method.equals("refreshTask")) {
            int since = r.param("maxCode") == null ? 0 : Integer.parseInt(r.param("maxCode"));
            int feedbackSince = r.param("maxFeedBackAuto") == null ? 0 : Integer.parseInt(r.param("maxFeedBackAuto"));
            JSONArray add = new JSONArray();
            JSONArray delete = new JSONArray();
            JSONArray feedbacks = new JSONArray();
            for (JSONObject o : ORDERS.values()) {
                if (o.getIntValue("Version") <= since) {
                    continue;
                }
                if (involves(o, user)) {
                    add.add(out(o));
                } else if (SEEN_BY.get(o.getString("Code")).contains(user)) {
                    delete.add(out(o));
                }
            }
            for (List<JSONObject> list : FEEDBACKS.values()) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIntValue("AutoCode") > feedbackSince
                            && involves(ORDERS.get(list.get(i).getString("SOrderCode")), user)) {
                        feedbacks.add(out(list, i));
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("AddOrders", add);
            result.put("UpdateOrders", new JSONArray());
            result.put("DeleteOrders", delete);
            result.put("ComOrders", new JSONArray());
            result.put("FeedBacks", feedbacks);
            result.put("LastSyncCode", String.valueOf(sVersion));
            result.put("LastSyncFeedbackCode", String.valueOf(sFeedback));
            result.put("LastSyncConfirmCode", String.valueOf(sVersion));
            return StubServer.Response.json(result);
        }
        if (method.equals("searchTask") || method.equals("getEndTask")) {
            int type = Integer.parseInt(r.param("type"));
            String name = method.equals("searchTask") ? r.param("name") : null;
            return StubServer.Response.json(page(ofRole(user, type, method.equals("getEndTask"), name), r.param("pageIndex")));
        }
        String code = r.param("code") != null ? r.param("code") : r.param("OrderCode");
        JSONObject o = code == null ? null : ORDERS.get(code);
        if (method.equals("getTaskDetail")) {
            if (o == null) {
                return StubServer.Response.json("null");
            }
            List<JSONObject> fb = FEEDBACKS.get(code);
            JSONObject detail = new JSONObject();
            JSONObject task = out(o);
            // its project as the ERP names it (DaProject.getProjectNameFromLocalProject): the parent
            // project's name, then its own in brackets; "null(null)" for none
            JSONObject xm = ErpRoutes.PROJECTS.get(o.getString("XmCode"));
            JSONObject up = xm == null ? null : ErpRoutes.PROJECTS.get(xm.getString("sXmFCode"));
            task.put("ProjectName", (up == null ? null : up.getString("sXmName")) + "(" + (xm == null ? null : xm.getString("sXmName")) + ")");
            detail.put("Task", task);
            detail.put("LastFeedback", fb.isEmpty() ? null : out(fb, fb.size() - 1));
            detail.put("CopyList", new JSONArray());
            detail.put("Attaches", o.containsKey("Attaches") ? o.get("Attaches") : new JSONArray());
            return StubServer.Response.json(detail);
        }
        if (method.equals("getCurrentEnFeedback")) {
            List<JSONObject> fb = o == null ? null : FEEDBACKS.get(code);
            return StubServer.Response.json(fb == null || fb.isEmpty() ? "null" : out(fb, fb.size() - 1));
        }
        if (o == null) {
            return method.equals("updateOrderNoticeList") ? StubServer.Response.json("0") : answer(false, "单据不存在");
        }
        String mark = o.getString("Mark");
        if (method.equals("updateOrderNoticeList")) {
            o.put("Notices", r.param("notices"));
            touch(o);
            return StubServer.Response.json("1");
        }
        if (method.equals("editTask")) {
            if (!user.equals(o.getString("SPersoncode")) && !user.equals(o.getString("SInPersoncode"))) {
                return StubServer.Response.json("0,只有下单人可以修改");
            }
            if (r.param("title") != null && !r.param("title").isEmpty()) {
                o.put("XmName", r.param("title"));
            }
            Date due = parseDate(r.param("finishDate"));
            if (due != null) {
                o.put("DemDate", due);
            }
            if (r.param("peopleCode") != null && !r.param("peopleCode").isEmpty()) {
                setExecutor(o, r.param("peopleCode"));
            }
            String demand = r.text().trim();
            if (demand.length() > 1 && demand.startsWith("\"")) {
                o.put("DepDemandTemp", demand.substring(1, demand.length() - 1));
            }
            o.put("Notices", r.param("notices"));
            if ("true".equals(r.param("isRefuseOrder"))) {
                o.put("Mark", "10");
            }
            touch(o);
            return StubServer.Response.json("1,修改成功");
        }
        if (method.equals("affirmTask")) {
            if (!"10".equals(mark)) {
                return answer(false, "单据已被处理");
            }
            if ("1".equals(r.param("isBySelf"))) {
                o.put("Mark", "30");
                o.put("XmCode", r.param("XmCode") == null ? "" : r.param("XmCode"));
            } else {
                setExecutor(o, user);
            }
            touch(o);
            return answer(true, "接单成功");
        }
        if (method.equals("rejectTask")) {
            if (!"10".equals(mark)) {
                return answer(false, "单据已被处理");
            }
            o.put("Mark", "20");
            feedback(o, user, 2, r.param("content"), null);
            touch(o);
            return answer(true, "拒单成功");
        }
        if (method.equals("feedbackTask")) {
            int percent = Integer.parseInt(r.param("XMPercent"));
            if (percent < 0 || percent > 100) {
                return answer(false, "进度须在0到100之间");
            }
            o.put("lXMPercent", percent);
            o.put("Mark", percent == 100 ? "60" : "30");
            feedback(o, user, 1, r.param("content"), null);
            touch(o);
            return answer(true, "反馈成功");
        }
        if (method.equals("applyDelayTask")) {
            Date to = parseDate(r.param("finishDate"));
            if (to == null) {
                return answer(false, "延期日期无效");
            }
            o.put("State", "06001");
            feedback(o, user, 3, r.param("content"), to);
            touch(o);
            return answer(true, "已申请延期");
        }
        if (method.equals("acceptDelayTask") || method.equals("rejectDelayTask")) {
            if (!"06001".equals(o.getString("State"))) {
                return answer(false, "没有待处理的延期申请");
            }
            if (method.equals("acceptDelayTask")) {
                Date to = parseDate(r.param("delayDate"));
                List<JSONObject> fb = FEEDBACKS.get(code);
                o.put("DemDate", to != null ? to : fb.get(fb.size() - 1).getDate("DFTime"));
                o.put("DelayTimes", o.getIntValue("DelayTimes") + 1);
            } else {
                feedback(o, user, 4, r.param("content"), null);
            }
            o.put("State", "");
            touch(o);
            return answer(true, "操作成功");
        }
        if (method.equals("finishTask")) {
            if (!"60".equals(mark) && !"70".equals(mark)) {
                return answer(false, "单据尚未完成");
            }
            o.put("Mark", "90");
            touch(o);
            return answer(true, "结单成功");
        }
        if (method.equals("reworkTask")) {
            if (!"60".equals(mark)) {
                return answer(false, "单据尚未完成");
            }
            o.put("Mark", "70");
            feedback(o, user, 5, r.param("content"), null);
            touch(o);
            return answer(true, "已退回");
        }
        if (method.equals("acceptReworkTask")) {
            if (!"70".equals(mark)) {
                return answer(false, "单据没有被退回");
            }
            o.put("Mark", "30");
            touch(o);
            return answer(true, "操作成功");
        }
        if (method.equals("stopTask")) {
            if ("55".equals(mark) || "90".equals(mark) || "99".equals(mark)) {
                return answer(false, "单据已暂停或结束");
            }
            o.put("Mark", "55");
            feedback(o, user, 6, r.param("content"), null);
            touch(o);
            return answer(true, "已终止");
        }
        if (method.equals("UrgeTask")) {
            o.getJSONArray("Urges").add(r.param("content"));
            return answer(true, "催单成功");
        }
        return StubServer.Response.error(404, "ERP/NOT_FOUND", "no method " + method);
    }
}
