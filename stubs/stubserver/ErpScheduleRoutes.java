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
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ERP schedule server stand-in: /ServiceHost/TimeManage/json/<method> (and the cloud form
 * /api/cloudoffice/TimeManage/<method>.ashx) and the schedule's sync service
 * /ServiceHost/AsyncTask/json/PostSyncInfo|GetSyncInfoByAddTime. The rows a device posts through
 * the sync are kept by device and table; colleagues' schedules and activity details are read
 * from them, and the rows that other devices put on a user's schedule (an invitation to the
 * user, the user's activities added elsewhere) go to the user's device as the statements that
 * write them there. Calendars are made at a user's first request; meeting rooms come from
 * addMeetingRoom.
 */
public final class ErpScheduleRoutes {

    /** Synced rows: "dbGuid/table/clientCode" to the row's JSON. */
    public static final Map<String, JSONObject> ROWS = new LinkedHashMap<String, JSONObject>();
    /** When each synced row was last written, by its key. */
    static final Map<String, Long> WRITTEN = new LinkedHashMap<String, Long>();
    static final Map<String, List<JSONObject>> CALENDARS = new LinkedHashMap<String, List<JSONObject>>();
    static final List<String> ROOMS = new ArrayList<String>();
    /** Colleagues whose schedules a user follows, by user code. */
    static final Map<String, List<String>> ATTENTION = new LinkedHashMap<String, List<String>>();
    private static int sNextCode = 5000;
    /** The key column of each synced table, by the table's sync code. */
    private static final String[] KEYS = { "AffairCode", "AffairAssistantCode", "ClockCode", "AutoCode", "AutoCode",
            "AutoCode", "MeetingDecisionItemCode", "RepeatCode", "AutoCode", "CalendarCode", "AutoCode", "AutoCode" };
    /** The columns that hold codes of the device that wrote a row. */
    private static final String[] CODES = { "AffairCode", "AffairAssistantCode", "AutoCode", "CalendarCode", "ParentCode" };

    private ErpScheduleRoutes() {
    }

    public static synchronized void addMeetingRoom(String name) {
        ROOMS.add(name);
    }

    public static synchronized void addAttention(String userCode, String colleagueCode) {
        List<String> list = ATTENTION.get(userCode);
        if (list == null) {
            ATTENTION.put(userCode, list = new ArrayList<String>());
        }
        list.add(colleagueCode);
    }

    static void install(StubServer s) {
        StubServer.Handler tm = new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return timeManage(r.param("method").replace(".ashx", ""), r);
            }
        };
        s.route("GET", "/ServiceHost/TimeManage/json/{method}", tm);
        s.route("POST", "/ServiceHost/TimeManage/json/{method}", tm);
        s.route("GET", "/api/cloudoffice/TimeManage/{method}", tm);
        s.route("POST", "/api/cloudoffice/TimeManage/{method}", tm);
        s.route("POST", "/ServiceHost/AsyncTask/json/PostSyncInfo", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return postSync(r);
            }
        });
    }

    /** "yyyy-MM-dd[ HH:mm:ss]", milliseconds or the .NET form, as a time. */
    static long time(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        String t = v.toString();
        Matcher m = Pattern.compile("Date\\((-?\\d+)").matcher(t);
        if (m.find()) {
            return Long.parseLong(m.group(1)) - TimeZone.getDefault().getRawOffset();
        }
        try {
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static synchronized StubServer.Response postSync(StubServer.Request r) {
        String guid = r.param("dbGuid");
        JSONArray records = JSON.parseArray(r.text());
        JSONArray failed = new JSONArray();
        JSONArray mapped = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            JSONArray slaves = record.getJSONArray("EnMobileSyncClientSlaveList");
            if (slaves == null) {
                failed.add(record.getIntValue("lSyncMainCode"));
                continue;
            }
            for (int j = 0; j < slaves.size(); j++) {
                JSONObject slave = slaves.getJSONObject(j);
                int table = slave.getIntValue("lTableNameCode");
                String key = mappedKey(record.getJSONArray("EnMapCodeList"), table, slave.getString("sTableCode"));
                if (key == null) {
                    key = guid + "/" + table + "/" + slave.getString("sTableCode");
                }
                String entity = slave.getString("JSONEntityString");
                if (slave.getIntValue("lType") == 3 || entity == null || entity.isEmpty() || "null".equals(entity)) {
                    ROWS.remove(key);
                    WRITTEN.remove(key);
                } else {
                    JSONObject row = JSON.parseObject(entity);
                    boolean added = !ROWS.containsKey(key);
                    if (!added && !key.startsWith(guid + "/")) {
                        // A row changed on another device keeps the codes of the device that made it.
                        for (String code : CODES) {
                            if (ROWS.get(key).containsKey(code)) {
                                row.put(code, ROWS.get(key).get(code));
                            }
                        }
                    }
                    row.put("ServerCode", added ? sNextCode++ : ROWS.get(key).get("ServerCode"));
                    ROWS.put(key, row);
                    WRITTEN.put(key, System.currentTimeMillis());
                    if (added) {
                        mapped.add(mapCode(r.param("sPersonCode"), slave.getIntValue("lTableNameCode"),
                                slave.getString("sTableCode"), row.getIntValue("ServerCode")));
                    }
                }
            }
        }
        // The server's codes of the new rows go back as the statements that record them on the device.
        JSONArray changes = new JSONArray();
        if (!mapped.isEmpty()) {
            JSONObject change = new JSONObject();
            change.put("lSyncMainCode", sNextCode++);
            change.put("dAddTime", ErpRoutes.dotnet(new Date()));
            change.put("lSyncState", 1);
            change.put("lSyncType", 1);
            change.put("sPersonCode", r.param("sPersonCode"));
            change.put("SlaveList", mapped);
            changes.add(change);
        }
        JSONObject out = new JSONObject();
        out.put("FailList", failed);
        out.put("EnMobileSyncServerList", changes);
        return StubServer.Response.json(out);
    }

    private static JSONObject mapCode(String user, int table, String clientCode, int serverCode) {
        JSONObject slave = new JSONObject();
        slave.put("lType", 2);
        slave.put("lTableNameCode", table);
        slave.put("sTableCode", String.valueOf(serverCode));
        JSONArray sqls = new JSONArray();
        sqls.add("insert or replace into TM_MapCode (lServerCode, lClientCode, lTableNameCode, sPersonCode, ColumnName) values ('"
                + serverCode + "','" + clientCode.replace("'", "''") + "'," + table + ",'" + String.valueOf(user).replace("'", "''")
                + "','" + KEYS[table] + "')");
        slave.put("Sqls", sqls);
        return slave;
    }

    /** The key of the row that a posted map code names by its server code, or null. */
    private static String mappedKey(JSONArray maps, int table, String clientCode) {
        for (int i = 0; maps != null && i < maps.size(); i++) {
            JSONObject m = maps.getJSONObject(i);
            if (m.getIntValue("lTableNameCode") == table && KEYS[table].equalsIgnoreCase(m.getString("ColumnName"))
                    && String.valueOf(clientCode).equals(m.getString("lClientCode"))) {
                for (Map.Entry<String, JSONObject> e : ROWS.entrySet()) {
                    if (e.getKey().split("/")[1].equals(String.valueOf(table))
                            && m.getString("lServerCode").equals(e.getValue().getString("ServerCode"))) {
                        return e.getKey();
                    }
                }
            }
        }
        return null;
    }

    /** The user's calendars, the default one made at the first request. */
    private static List<JSONObject> calendars(String user) {
        List<JSONObject> list = CALENDARS.get(user);
        if (list == null) {
            JSONObject c = new JSONObject();
            c.put("CalendarCode", sNextCode++);
            c.put("CalendarName", "我的日历");
            c.put("UserID", user);
            c.put("CalendarType", 0);
            c.put("ColorType", 6);
            c.put("IsShow", 1);
            c.put("IsDelete", 0);
            c.put("ShareType", 1);
            c.put("AddTime", ErpRoutes.dotnet(new Date()));
            list = new ArrayList<JSONObject>();
            list.add(c);
            CALENDARS.put(user, list);
        }
        return list;
    }

    /**
     * What other devices wrote on the user's schedule since the time (GetSyncInfoByAddTime): for
     * each activity row of the user, one record of the statements that write on the device the
     * activity, the user's row of it, its types and the user's invitation, each with the map of
     * its server code to the code the device gives it.
     */
    static synchronized StubServer.Response changes(String user, String dbGuid, String since) {
        long from = time(since);
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONObject> e : ROWS.entrySet()) {
            String[] key = e.getKey().split("/");
            JSONObject a = e.getValue();
            Long written = WRITTEN.get(e.getKey());
            JSONObject affair = ROWS.get(key[0] + "/0/" + a.getString("AffairCode"));
            if (!"1".equals(key[1]) || !String.valueOf(user).equals(a.getString("UserID")) || key[0].equals(dbGuid)
                    || written == null || written <= from || affair == null) {
                continue;
            }
            String affairCode = "#@0_AffairCode:" + affair.get("ServerCode") + "@#";
            String memoCode = "#@1_AffairAssistantCode:" + a.get("ServerCode") + "@#";
            JSONArray slaves = new JSONArray();
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            for (String c : new String[] { "Title", "Address", "Memo", "UserID", "AgentUserID", "IsRepeat", "IsUsingCheck",
                    "IsAvailability", "XMCode", "XMFCode", "MeetingPurpose", "IsUsingMeetingDecision" }) {
                body.put(c, affair.get(c));
            }
            // The stand-in keeps no repeat series across devices.
            body.put("ParentCode", 0);
            body.put("AddTime", local(affair.get("AddTime")));
            slaves.add(insert(user, 0, affair, "TM_Affair", body));
            Map<String, Object> memo = new LinkedHashMap<String, Object>();
            memo.put("AffairCode", affairCode);
            memo.put("UserID", user);
            memo.put("BeginTime", local(a.get("BeginTime")));
            memo.put("EndTime", local(a.get("EndTime")));
            int calendar = a.getIntValue("CalendarCode");
            boolean own = false;
            for (JSONObject c : calendars(user)) {
                own |= c.getIntValue("CalendarCode") == calendar;
            }
            memo.put("CalendarCode", own ? calendar : calendars(user).get(0).getIntValue("CalendarCode"));
            for (String c : new String[] { "ShareType", "DruckerType", "LevelType", "IsAffairType", "IsRemind", "IsUsingKpi",
                    "IsAvailability", "IsCanEdit", "EventCodeSign", "EventCodeEditSign" }) {
                memo.put(c, a.get(c));
            }
            memo.put("AddTime", local(a.get("AddTime")));
            memo.put("EventEditTime", local(a.get("EventEditTime")));
            slaves.add(insert(user, 1, a, "TM_AffairAssistant", memo));
            for (Map.Entry<String, JSONObject> t : ROWS.entrySet()) {
                if (t.getKey().startsWith(key[0] + "/8/") && key[2].equals(t.getValue().getString("AffairAssistantCode"))) {
                    Map<String, Object> type = new LinkedHashMap<String, Object>();
                    type.put("AffairAssistantCode", memoCode);
                    type.put("TypeCode", t.getValue().get("TypeCode"));
                    type.put("SourceCode", t.getValue().get("SourceCode"));
                    type.put("AddTime", local(t.getValue().get("AddTime")));
                    slaves.add(insert(user, 8, t.getValue(), "TM_AffairType", type));
                }
                if (t.getKey().startsWith(key[0] + "/4/") && a.getString("AffairCode").equals(t.getValue().getString("AffairCode"))
                        && String.valueOf(user).equals(t.getValue().getString("InceptUserID"))) {
                    Map<String, Object> bespeak = new LinkedHashMap<String, Object>();
                    bespeak.put("AffairCode", affairCode);
                    bespeak.put("InitiateUserID", t.getValue().get("InitiateUserID"));
                    bespeak.put("InceptUserID", user);
                    bespeak.put("BespeakState", t.getValue().get("BespeakState"));
                    bespeak.put("AddTime", local(t.getValue().get("AddTime")));
                    slaves.add(insert(user, 4, t.getValue(), "TM_AffairBespeak", bespeak));
                }
            }
            JSONObject change = new JSONObject();
            change.put("lSyncMainCode", sNextCode++);
            change.put("dAddTime", ErpRoutes.dotnet(new Date(written)));
            change.put("lSyncState", 1);
            change.put("lSyncType", 1);
            change.put("sPersonCode", user);
            change.put("SlaveList", slaves);
            out.add(change);
        }
        return StubServer.Response.json(out);
    }

    /** A time as the device's database writes it, or null. */
    private static String local(Object v) {
        return v == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time(v)));
    }

    private static String sql(Object v) {
        return v == null ? "null" : "'" + String.valueOf(v).replace("'", "''") + "'";
    }

    /**
     * A new row on the device: the insert, the map of the row's server code to the code the device
     * gives it, and the query that finds it already there.
     */
    private static JSONObject insert(String user, int table, JSONObject row, String tableName, Map<String, Object> values) {
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        for (Map.Entry<String, Object> v : values.entrySet()) {
            cols.append(cols.length() == 0 ? "" : ", ").append(v.getKey());
            vals.append(vals.length() == 0 ? "" : ", ").append(sql(v.getValue()));
        }
        String server = row.getString("ServerCode");
        JSONArray sqls = new JSONArray();
        sqls.add("insert into " + tableName + " (" + cols + ") values (" + vals + ")");
        sqls.add("insert or replace into TM_MapCode (lServerCode, lClientCode, lTableNameCode, sPersonCode, ColumnName) values ("
                + sql(server) + ", '#@" + table + "_" + KEYS[table] + ":" + server + "@#', " + table + ", " + sql(user) + ", "
                + sql(KEYS[table]) + ")");
        sqls.add("select lClientCode from TM_MapCode where lServerCode=" + sql(server) + " and lTableNameCode=" + table
                + " and sPersonCode=" + sql(user) + " and ColumnName=" + sql(KEYS[table]));
        JSONObject slave = new JSONObject();
        slave.put("lType", 1);
        slave.put("lTableNameCode", table);
        slave.put("sTableCode", server);
        slave.put("Sqls", sqls);
        return slave;
    }

    /** The user's activities between the times: each synced assistant row joined to its activity. */
    static List<JSONObject> events(String user, long begin, long end) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Map.Entry<String, JSONObject> e : ROWS.entrySet()) {
            String[] key = e.getKey().split("/");
            JSONObject a = e.getValue();
            if (!"1".equals(key[1]) || !user.equals(a.getString("UserID"))) {
                continue;
            }
            long b = time(a.get("BeginTime"));
            long f = time(a.get("EndTime"));
            JSONObject affair = ROWS.get(key[0] + "/0/" + a.getString("AffairCode"));
            if (affair == null || f < begin || b > end) {
                continue;
            }
            JSONObject ev = new JSONObject();
            ev.putAll(affair);
            ev.put("AffairCode", affair.get("ServerCode"));
            ev.put("MemoUserID", user);
            ev.put("AffairAssistantCode", a.get("ServerCode"));
            ev.put("BeginTime", ErpRoutes.dotnet(new Date(b)));
            ev.put("EndTime", ErpRoutes.dotnet(new Date(f)));
            ev.put("AddTime", ErpRoutes.dotnet(new Date(time(affair.get("AddTime")))));
            ev.put("CalendarCode", a.get("CalendarCode"));
            ev.put("ShareType", a.get("ShareType"));
            ev.put("IsCanEdit", 0);
            out.add(ev);
        }
        return out;
    }

    private static synchronized StubServer.Response timeManage(String method, StubServer.Request r) {
        String user = r.param("userID") != null ? r.param("userID") : r.param("sPersonCode");
        if (method.equals("getUserConfig")) {
            JSONObject c = new JSONObject();
            c.put("UserID", user);
            c.put("LoadMode", 0);
            c.put("BeginTime", "08:00");
            c.put("EndTime", "18:00");
            c.put("DefaultXm", "");
            return StubServer.Response.json(c);
        }
        if (method.equals("getCalendar")) {
            return StubServer.Response.json(calendars(user));
        }
        if (method.equals("getMeetingRoom")) {
            return StubServer.Response.json(ROOMS);
        }
        if (method.equals("getAffairs")) {
            JSONObject out = new JSONObject();
            out.put("Affairs", new JSONArray());
            out.put("AffairBespeaks", new JSONArray());
            out.put("AffairClocks", new JSONArray());
            out.put("RepeatAffairs", new JSONArray());
            out.put("ModelAffairs", new JSONArray());
            return StubServer.Response.json(out);
        }
        if (method.equals("getAttentionUsers")) {
            JSONArray out = new JSONArray();
            List<String> codes = ATTENTION.get(user);
            for (String code : codes == null ? new ArrayList<String>() : codes) {
                JSONObject p = new JSONObject();
                p.put("sPersonCode", code);
                p.put("sPersonName", ErpRoutes.person(code) != null ? ErpRoutes.person(code).getString("sPersonName") : code);
                out.add(p);
            }
            return StubServer.Response.json(out);
        }
        if (method.equals("getEventList") || method.equals("getEventListWithCalendar")) {
            List<JSONObject> events = events(user, time(r.param("beginTime")), time(r.param("endTime")));
            if (method.equals("getEventList")) {
                return StubServer.Response.json(events);
            }
            JSONArray out = new JSONArray();
            for (JSONObject ev : events) {
                JSONObject wrap = new JSONObject();
                wrap.put("Affair", ev);
                out.add(wrap);
            }
            return StubServer.Response.json(out);
        }
        if (method.equals("getAffairDetail")) {
            for (JSONObject ev : events(user, 0, Long.MAX_VALUE)) {
                if (ev.getString("AffairCode").equals(r.param("affairCode"))) {
                    JSONObject out = new JSONObject();
                    out.put("affair", ev);
                    out.put("bespeakList", new JSONArray());
                    return StubServer.Response.json(out);
                }
            }
            return StubServer.Response.json("null");
        }
        return StubServer.Response.error(404, "ERP/NOT_FOUND", "no method " + method);
    }
}
