package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The compulsory-study (task) server (/elearning-task): each user's study tasks in the
 * lists today (1), this week (2), in progress (3) and ended (4), a task's terms, resources and
 * study log, the user's study figures, the study report and rankings, and what the task home
 * recommends (on the e-learning server). Kept in memory, as tests put it.
 * A task holds the StudyTaskInfo fields ("task_id", "type", "is_finish", "finish_percent", ...),
 * "task_detail" (the terms) and "lists" (the lists it is in).
 */
public final class EleTaskRoutes {
    static final String TASK = "/elearning-task/v1/projects/{project_id}";
    private static final Map<Long, Map<String, JSONObject>> TASKS = new LinkedHashMap<Long, Map<String, JSONObject>>();
    private static final Map<String, List<JSONObject>> RESOURCES = new LinkedHashMap<String, List<JSONObject>>();
    private static final Map<String, List<JSONObject>> LOGS = new LinkedHashMap<String, List<JSONObject>>();
    private static final Map<Long, JSONObject> STATS = new LinkedHashMap<Long, JSONObject>();
    private static final Map<String, List<JSONObject>> REPORTS = new LinkedHashMap<String, List<JSONObject>>();
    private static final Map<String, List<JSONObject>> CHANGES = new LinkedHashMap<String, List<JSONObject>>();
    /** Ranking rows: a task's ("task/{id}") or over all tasks ("all/{dateType}/{rankType}"). */
    private static final Map<String, List<JSONObject>> RANKS = new LinkedHashMap<String, List<JSONObject>>();
    private static final List<JSONObject> BANNERS = new ArrayList<JSONObject>();

    private EleTaskRoutes() {
    }

    // ---------------------------------------------------------------- for tests

    /** Gives the user a task in the lists (1 today, 2 this week, 3 in progress, 4 ended). */
    public static synchronized JSONObject putTask(long uid, JSONObject task, int... lists) {
        JSONArray in = new JSONArray();
        for (int l : lists) {
            in.add(l);
        }
        task.put("lists", in);
        tasks(uid).put(task.getString("task_id"), task);
        return task;
    }

    public static synchronized JSONObject task(long uid, String taskId) {
        return tasks(uid).get(taskId);
    }

    public static synchronized void putResource(String taskId, JSONObject resource) {
        list(RESOURCES, taskId).add(resource);
    }

    /** Adds a day (or week) of the user's study of the task, and the minutes to the task. */
    public static synchronized void putLog(long uid, String taskId, JSONObject log) {
        list(LOGS, uid + "/" + taskId).add(log);
    }

    public static synchronized void putStat(long uid, JSONObject stat) {
        STATS.put(uid, stat);
    }

    /** The study report lines of the user for a period (1 week, 2 month). */
    public static synchronized void putReport(long uid, int period, JSONObject line) {
        list(REPORTS, uid + "/" + period).add(line);
    }

    /** The user's place in a ranking (rank_type) for a period. */
    public static synchronized void putRankChange(long uid, int period, JSONObject change) {
        list(CHANGES, uid + "/" + period).add(change);
    }

    /** A user's row in a task's ranking. */
    public static synchronized void putTaskRank(String taskId, JSONObject row) {
        list(RANKS, "task/" + taskId).add(row);
    }

    /** A user's row in a ranking over all tasks. */
    public static synchronized void putAllRank(int dateType, int rankType, JSONObject row) {
        list(RANKS, "all/" + dateType + "/" + rankType).add(row);
    }

    public static synchronized void putBanner(JSONObject banner) {
        BANNERS.add(banner);
    }

    private static Map<String, JSONObject> tasks(long uid) {
        Map<String, JSONObject> m = TASKS.get(uid);
        if (m == null) {
            m = new LinkedHashMap<String, JSONObject>();
            TASKS.put(uid, m);
        }
        return m;
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> map, String key) {
        List<JSONObject> l = map.get(key);
        if (l == null) {
            l = new ArrayList<JSONObject>();
            map.put(key, l);
        }
        return l;
    }

    // ---------------------------------------------------------------- rules

    private static List<JSONObject> inList(long uid, int list) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : tasks(uid).values()) {
            JSONArray lists = t.getJSONArray("lists");
            if (lists != null && lists.contains(list)) {
                out.add(view(t));
            }
        }
        return out;
    }

    private static JSONObject view(JSONObject t) {
        JSONObject o = (JSONObject) t.clone();
        o.remove("lists");
        return o;
    }

    /** The list the home opens on: today's when there are any, else this week's, else those in progress. */
    static JSONObject entry(long uid) {
        int status = 1;
        if (inList(uid, 1).isEmpty()) {
            status = !inList(uid, 2).isEmpty() ? 3 : !inList(uid, 3).isEmpty() ? 4 : 1;
        }
        int unfinished = 0;
        for (JSONObject t : inList(uid, 1)) {
            if (t.getIntValue("is_finish") != 1) {
                unfinished++;
            }
        }
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("today_unfinished", unfinished);
        return o;
    }

    /** A task's ranking, most studied first, with places. */
    static List<JSONObject> ranked(String key) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject r : list(RANKS, key)) {
            rows.add((JSONObject) r.clone());
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Double.compare(b.getDoubleValue("study_rate"), a.getDoubleValue("study_rate"));
                return c != 0 ? c : Double.compare(b.getDoubleValue("study_hours"), a.getDoubleValue("study_hours"));
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank_num", i + 1);
        }
        return rows;
    }

    private static JSONObject mine(String key, long uid) {
        for (JSONObject r : ranked(key)) {
            if (String.valueOf(uid).equals(r.getString("user_id"))) {
                return r;
            }
        }
        return null;
    }

    /** Whole days from now to the task's end, 0 once it is over (or without an end). */
    static int daysLeft(JSONObject detail) {
        String end = detail == null ? null : detail.getString("time_limit_end");
        if (end == null || end.isEmpty()) {
            return 0;
        }
        try {
            long ms = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(end).getTime() - System.currentTimeMillis();
            return ms <= 0 ? 0 : (int) Math.ceil(ms / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    private interface Body {
        Object answer(StubServer.Request r, long uid);
    }

    private static StubServer.Handler handler(final String what, final Body body) {
        return new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (EleTaskRoutes.class) {
                    if (!EleRoutes.projectId().equals(r.param("project_id"))) {
                        return EleRoutes.notFound("project " + r.param("project_id"));
                    }
                    Object answer = body.answer(r, UcRoutes.uidOf(r));
                    return answer == null ? EleRoutes.notFound(what) : StubServer.Response.json(answer);
                }
            }
        };
    }

    private static JSONObject page(List<JSONObject> all, StubServer.Request r) {
        int size = EleRoutes.intParam(r, "size", 20);
        return EleRoutes.page(all, EleRoutes.intParam(r, "page", 0) * size, size, "items", "count");
    }

    // ---------------------------------------------------------------- routes

    static void install(StubServer server) {
        server.route("GET", TASK + "/users/me/study_tasks", handler("tasks", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return page(inList(uid, EleRoutes.intParam(r, "type", 1)), r);
            }
        }));
        server.route("GET", TASK + "/users/me/study_tasks/{task_id}", handler("task", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject t = tasks(uid).get(r.param("task_id"));
                if (t == null) {
                    return null;
                }
                JSONObject o = view(t);
                JSONObject me = mine("task/" + r.param("task_id"), uid);
                if (me != null) {
                    o.put("rank_num", me.getIntValue("rank_num"));
                }
                return o;
            }
        }));
        server.route("GET", TASK + "/study_tasks/{task_id}", handler("task", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject t = tasks(uid).get(r.param("task_id"));
                return t == null ? null : t.getJSONObject("task_detail");
            }
        }));
        server.route("GET", TASK + "/users/me/study_tasks/{task_id}/alert", handler("task", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject t = tasks(uid).get(r.param("task_id"));
                if (t == null) {
                    return null;
                }
                JSONObject o = new JSONObject();
                o.put("is_finish", t.getIntValue("is_finish"));
                o.put("finish_percent", t.getFloatValue("finish_percent"));
                o.put("study_minutes", t.getIntValue("study_minutes"));
                o.put("task_detail", t.getJSONObject("task_detail"));
                o.put("distance_end", daysLeft(t.getJSONObject("task_detail")));
                JSONObject me = mine("task/" + r.param("task_id"), uid);
                if (me != null) {
                    JSONObject vo = new JSONObject();
                    vo.put("rank", me.getIntValue("rank_num"));
                    vo.put("user_count", list(RANKS, "task/" + r.param("task_id")).size());
                    vo.put("update_time", me.getString("update_time"));
                    o.put("rank_user_to_alert_vo", vo);
                }
                return o;
            }
        }));
        server.route("GET", TASK + "/users/me/study_stat", handler("study figures", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject s = STATS.get(uid);
                if (s != null) {
                    return s;
                }
                // without figures put for the user: the days and minutes of the study logs
                JSONObject o = new JSONObject();
                int minutes = 0;
                java.util.Set<String> days = new java.util.HashSet<String>();
                for (Map.Entry<String, List<JSONObject>> e : LOGS.entrySet()) {
                    if (e.getKey().startsWith(uid + "/")) {
                        for (JSONObject log : e.getValue()) {
                            minutes += log.getIntValue("study_duration") / 60;
                            days.add(log.getString("study_date"));
                        }
                    }
                }
                o.put("study_days", days.size());
                o.put("total_study_minutes", minutes);
                o.put("study_course", 0);
                return o;
            }
        }));
        server.route("GET", TASK + "/users/me/study_tasks/{task_id}/resources", handler("task", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                if (tasks(uid).get(r.param("task_id")) == null) {
                    return null;
                }
                return page(list(RESOURCES, r.param("task_id")), r);
            }
        }));
        server.route("GET", TASK + "/users/me/study_tasks/{task_id}/logs", handler("task", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                if (tasks(uid).get(r.param("task_id")) == null) {
                    return null;
                }
                List<JSONObject> logs = new ArrayList<JSONObject>();
                String begin = r.param("begin_date");
                String end = r.param("end_date");
                for (JSONObject log : list(LOGS, uid + "/" + r.param("task_id"))) {
                    String day = log.getString("study_date");
                    if ((begin == null || begin.isEmpty() || day.compareTo(begin) >= 0) && (end == null || end.isEmpty() || day.compareTo(end) <= 0)) {
                        logs.add(log);
                    }
                }
                return page(logs, r);
            }
        }));
        server.route("GET", TASK + "/users/me/task_entry", handler("tasks", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return entry(uid);
            }
        }));
        server.route("GET", TASK + "/users/me/rank_reports", handler("report", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return list(REPORTS, uid + "/" + r.param("type"));
            }
        }));
        server.route("GET", TASK + "/users/me/rank_changes", handler("ranking", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return list(CHANGES, uid + "/" + r.param("type"));
            }
        }));
        server.route("GET", TASK + "/study_tasks/{task_id}/ranks", handler("ranking", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return page(ranked("task/" + r.param("task_id")), r);
            }
        }));
        server.route("GET", TASK + "/study_tasks/{task_id}/ranks/me", handler("ranking", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject me = mine("task/" + r.param("task_id"), uid);
                if (me == null) {
                    me = new JSONObject();
                    me.put("user_id", String.valueOf(uid));
                    me.put("rank_num", -1);
                    me.put("study_rate", 0);
                }
                return me;
            }
        }));
        server.route("GET", TASK + "/ranks", handler("ranking", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return page(ranked("all/" + r.param("date_type") + "/" + r.param("rank_type")), r);
            }
        }));
        server.route("GET", EleRoutes.NEW + "/projects/{project_id}/recommends/task_banners", handler("banners", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return new ArrayList<JSONObject>(BANNERS);
            }
        }));
    }
}
