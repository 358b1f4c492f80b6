/*
 * Imitates the app's e-learning servers entirely in memory: tests fill static maps through putDoc,
 * putRecord, putExam and user, and install registers the routes that read and change those maps.
 * Most routes go through project, which holds the class lock for the whole request, answers 404
 * for any project_id other than projectId(), and passes the caller's uid into a Body. A Body's
 * answer is sent as is when it is already a Response, becomes a 404 when null, and is otherwise
 * sent as JSON.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The e-learning servers: the configuration server that names the app's e-learning
 * project, the e-learning server (/elearning: project home, courses, trainings, career plans,
 * ratings, ranks, exams, my study, search) and its older API (/elearning-old: channel targets,
 * areas, enrolment forms, exams and papers, exercises, questions and replies, study progress).
 * The compulsory-study (task) server is {@link EleTaskRoutes}.
 * Everything is kept in memory: what tests put here, and what the app sends.
 */
public final class EleRoutes {
    static final String NEW = "/elearning/v1";
    static final String OLD = "/elearning-old/v1";
    private static final AtomicInteger IDS = new AtomicInteger(5000);
    private static volatile String projectId;

    /** Project-wide documents by name (index, study_types, float_icon, recommends, ...). */
    private static final Map<String, Object> DOCS = new LinkedHashMap<String, Object>();
    /** Records by kind ("single_courses", "cloud_courses", "courses", "trains", "jobs") and item id. */
    private static final Map<String, Map<String, JSONObject>> RECORDS = new LinkedHashMap<String, Map<String, JSONObject>>();
    /** Each user's state: enrolments ("enroll/kind/id"), chosen courses, current job, answers. */
    private static final Map<Long, JSONObject> USERS = new LinkedHashMap<Long, JSONObject>();
    /** Ratings by target ("kind/id"). */
    private static final Map<String, List<JSONObject>> RATINGS = new LinkedHashMap<String, List<JSONObject>>();
    private static final List<JSONObject> QUESTIONS = new ArrayList<JSONObject>();
    private static final List<JSONObject> REPLIES = new ArrayList<JSONObject>();
    /** Exam papers handed out, by paper id: the questions' answer keys and the user. */
    private static final Map<String, JSONObject> PAPERS = new LinkedHashMap<String, JSONObject>();
    /** Exercise results by "uid/target/course/unit/type", newest last. */
    /** Images put into the IM content service for forwarding, by their address: resource id and checksum. */
    private static final Map<String, JSONObject> IM_IMAGES = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, List<JSONObject>> EXERCISE_RESULTS = new LinkedHashMap<String, List<JSONObject>>();
    /** Study progress reports received, newest last. */
    private static final List<JSONObject> PROGRESS = new ArrayList<JSONObject>();

    private EleRoutes() {
    }

    // ---------------------------------------------------------------- for tests

    /** The app's e-learning project; made the first time it is asked for. */
    public static synchronized String projectId() {
        if (projectId == null) {
            projectId = String.valueOf(IDS.incrementAndGet());
        }
        return projectId;
    }

    /** A new id for a record. */
    public static int newId() {
        return IDS.incrementAndGet();
    }

    /** Puts a project-wide document (index, study_types, float_icon, recommend, recommends, ...). */
    public static synchronized void putDoc(String name, Object doc) {
        DOCS.put(name, JSON.toJSON(doc));
    }

    public static synchronized Object doc(String name) {
        return DOCS.get(name);
    }

    /**
     * Adds (or replaces) a record of a kind; its "item_id" is set when it has none. Returns it. The
     * courses a training or career plan lists are the project's courses: one not kept yet is kept.
     * A course or cloud course lists its resources (by type), none when it was given none.
     */
    public static synchronized JSONObject putRecord(String kind, JSONObject record) {
        if (!record.containsKey("item_id")) {
            record.put("item_id", newId());
        }
        if ((kind.equals("courses") || kind.equals("cloud_courses")) && !record.containsKey("resources")) {
            record.put("resources", new JSONArray());
        }
        records(kind).put(record.getString("item_id"), record);
        JSONArray courses = kind.equals("trains") || kind.equals("jobs") ? record.getJSONArray("courses") : null;
        for (int i = 0; courses != null && i < courses.size(); i++) {
            if (!records("courses").containsKey(courses.getJSONObject(i).getString("item_id"))) {
                putRecord("courses", (JSONObject) courses.getJSONObject(i).clone());
            }
        }
        return record;
    }

    public static synchronized JSONObject record(String kind, String id) {
        return records(kind).get(id);
    }

    /** The state kept for a user (enrolments, choices, answers). */
    public static synchronized JSONObject user(long uid) {
        JSONObject u = USERS.get(uid);
        if (u == null) {
            u = new JSONObject();
            USERS.put(uid, u);
        }
        return u;
    }

    public static synchronized List<JSONObject> ratings(String kind, String id) {
        List<JSONObject> list = RATINGS.get(kind + "/" + id);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            RATINGS.put(kind + "/" + id, list);
        }
        return list;
    }

    /** The questions asked (newest first). */
    public static synchronized List<JSONObject> questions() {
        return new ArrayList<JSONObject>(QUESTIONS);
    }

    public static synchronized List<JSONObject> replies() {
        return new ArrayList<JSONObject>(REPLIES);
    }

    /** The study progress reports received. */
    public static synchronized List<JSONObject> progress() {
        return new ArrayList<JSONObject>(PROGRESS);
    }

    /** The exercise results a user handed in for a unit. */
    public static synchronized List<JSONObject> exerciseResults(long uid, String target, String course, String unit, int type) {
        List<JSONObject> list = EXERCISE_RESULTS.get(uid + "/" + target + "/" + course + "/" + unit + "/" + type);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    /** A question the user asks about a course of a training, career plan or the public courses (newest first). */
    public static synchronized JSONObject addQuestion(long uid, String targetId, int courseId, String courseName, String content) {
        JSONObject account = UcRoutes.accounts().get(uid);
        JSONObject q = new JSONObject();
        q.put("id", newId());
        q.put("create_user", uid);
        q.put("owner_name", account == null ? String.valueOf(uid) : account.getString("nick_name"));
        q.put("description", content);
        q.put("target_id", targetId);
        q.put("course_id", courseId);
        q.put("course_name", courseName);
        q.put("uniform_created_time", now());
        q.put("uniform_created_date", now().substring(0, 10));
        QUESTIONS.add(0, q);
        return q;
    }

    private static Map<String, JSONObject> records(String kind) {
        Map<String, JSONObject> m = RECORDS.get(kind);
        if (m == null) {
            m = new LinkedHashMap<String, JSONObject>();
            RECORDS.put(kind, m);
        }
        return m;
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject page(List<?> all, int offset, int limit, String itemsKey, String countKey) {
        JSONObject o = new JSONObject();
        o.put(countKey, all.size());
        JSONArray items = new JSONArray();
        for (int i = Math.max(0, offset); i < all.size() && (limit <= 0 || i < offset + limit); i++) {
            items.add(all.get(i));
        }
        o.put(itemsKey, items);
        return o;
    }

    static int intParam(StubServer.Request r, String name, int dflt) {
        String v = r.param(name);
        if (v == null || v.isEmpty()) {
            return dflt;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static boolean ourProject(StubServer.Request r) {
        return projectId().equals(r.param("project_id"));
    }

    static StubServer.Response notFound(String what) {
        return StubServer.Response.error(404, "ELEARNING/NOT_FOUND", "找不到" + what);
    }

    /** A text answer, as a JSON string (the app reads answers as JSON). */
    private static StubServer.Response text(String s) {
        return StubServer.Response.json(JSON.toJSONString(s));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    private interface Body {
        Object answer(StubServer.Request r, long uid);
    }

    /** A route of the app's project: another project is not found; a null answer is a 404. */
    private static StubServer.Handler project(final String what, final Body body) {
        return new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                synchronized (EleRoutes.class) {
                    if (r.param("project_id") != null && !ourProject(r)) {
                        return notFound("项目 " + r.param("project_id"));
                    }
                    Object answer = body.answer(r, UcRoutes.uidOf(r));
                    if (answer instanceof StubServer.Response) {
                        return (StubServer.Response) answer;
                    }
                    return answer == null ? notFound(what) : StubServer.Response.json(answer);
                }
            }
        };
    }

    private static Body docBody(final String name) {
        return docBody(name, null);
    }

    /** A project document; where none was put, what the app reads as none. */
    private static Body docBody(final String name, final Object none) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object doc = DOCS.get(name);
                return doc != null ? doc : none;
            }
        };
    }

    /** A JSON null: what the course pages and the study home read as no such course or float icon. */
    private static final StubServer.Response NONE = StubServer.Response.json("null");
    /** An empty list: no search conditions (as the channels read them) or study types (as the study tab reads them). */
    private static final JSONObject NO_ITEMS = JSON.parseObject("{\"items\":[]}");

    /** Ratings: the count, the average and the user's own. */
    private static void withRatings(JSONObject o, String kind, String id, long uid) {
        List<JSONObject> list = ratings(kind, id);
        o.put("evaluate_count", list.size());
        double sum = 0;
        JSONObject mine = null;
        for (JSONObject x : list) {
            sum += x.getIntValue("rating_value");
            if (x.getLongValue("user_id") == uid) {
                mine = x;
            }
        }
        o.put("evaluate_avg_score", list.isEmpty() ? 0 : sum / list.size());
        if (mine != null) {
            JSONObject my = new JSONObject();
            my.put("id", mine.getString("id"));
            my.put("star", mine.getIntValue("rating_value"));
            my.put("content", mine.getString("rating_content"));
            o.put("my_evaluate", my);
        }
    }

    /** A record as the user sees it: enrolment, hours studied and ratings. */
    private static JSONObject view(String kind, JSONObject record, long uid) {
        JSONObject o = (JSONObject) record.clone();
        JSONObject u = user(uid);
        Object enroll = u.get("enroll/" + kind + "/" + record.getString("item_id"));
        if (kind.equals("single_courses") || kind.equals("cloud_courses")) {
            // a course's page reads its state as text, "success_enroll" once joined
            o.put("enroll_status", "1".equals(enroll) ? "success_enroll" : enroll == null ? "not_enroll" : "wait_audit");
        } else if (enroll != null) {
            o.put("enroll_status", enroll);
        } else if (kind.equals("trains")) {
            o.put("enroll_status", -1);
        }
        Object hours = u.get("hours/" + kind + "/" + record.getString("item_id"));
        o.put("user_hour", hours != null ? hours : 0);
        withRatings(o, kind, record.getString("item_id"), uid);
        return o;
    }

    /**
     * Records of a kind whose title holds the words ("title" or "keyword"), newest first (the most
     * learnt first when $orderby is "pop"), a page at a time.
     */
    private static Body search(final String kind) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                String words = r.param("title");
                if (words == null) {
                    words = r.param("keyword");
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject x : records(kind).values()) {
                    String title = x.getString("title");
                    if (words == null || words.isEmpty() || (title != null && title.contains(words))) {
                        found.add(0, view(kind, x, uid));
                    }
                }
                if ("pop".equals(r.param("$orderby"))) {
                    Collections.sort(found, new Comparator<JSONObject>() {
                        @Override
                        public int compare(JSONObject a, JSONObject b) {
                            return Integer.compare(b.getIntValue("user_count"), a.getIntValue("user_count"));
                        }
                    });
                }
                return page(found, intParam(r, "$offset", 0), intParam(r, "$limit", 0), "items", "count");
            }
        };
    }

    private static Body detail(final String kind, final String idParam) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject x = records(kind).get(r.param(idParam));
                return x == null ? NONE : view(kind, x, uid);
            }
        };
    }

    private static Body rate(final String kind, final String idParam) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                String id = r.param(idParam);
                if (records(kind).get(id) == null) {
                    return null;
                }
                JSONObject body = r.json();
                List<JSONObject> list = ratings(kind, id);
                JSONObject mine = null;
                for (JSONObject x : list) {
                    if (x.getLongValue("user_id") == uid) {
                        mine = x;
                    }
                }
                if (mine == null) {
                    mine = new JSONObject();
                    mine.put("id", String.valueOf(newId()));
                    mine.put("user_id", uid);
                    list.add(0, mine);
                }
                JSONObject account = UcRoutes.accounts().get(uid);
                mine.put("user_name", account == null ? String.valueOf(uid) : account.getString("nick_name"));
                mine.put("rating_value", body.getIntValue("star"));
                mine.put("rating_content", body.getString("content"));
                mine.put("created_time", now());
                return text(mine.getString("id"));
            }
        };
    }

    private static Body ratingList(final String kind, final String idParam) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                String id = r.param(idParam);
                JSONArray items = new JSONArray();
                for (JSONObject x : ratings(kind, id)) {
                    JSONObject o = new JSONObject();
                    o.put("user_id", String.valueOf(x.getLongValue("user_id")));
                    o.put("user_name", x.getString("user_name"));
                    o.put("rating_value", x.getIntValue("rating_value"));
                    o.put("rating_content", x.getString("rating_content"));
                    o.put("created_time", x.getString("created_time"));
                    items.add(o);
                }
                return page(items, intParam(r, "offset", 0), intParam(r, "limit", 0), "rating_items", "rating_count");
            }
        };
    }

    /** The public courses, trainings and career plans the user enrolled in (group 1 learning, 2 finished, 3 under review). */
    private static List<JSONObject> mine(long uid, int group) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONObject u = user(uid);
        for (String kind : new String[]{"single_courses", "trains", "jobs"}) {
            for (JSONObject x : records(kind).values()) {
                Object status = u.get("enroll/" + kind + "/" + x.getString("item_id"));
                if (status == null && !(kind.equals("jobs") && x.getString("item_id").equals(u.getString("job_mine")))) {
                    continue;
                }
                boolean finished = u.getBooleanValue("finished/" + kind + "/" + x.getString("item_id"));
                boolean review = "0".equals(String.valueOf(status));
                int g = review ? 3 : finished ? 2 : 1;
                if (g == group) {
                    JSONObject o = view(kind, x, uid);
                    o.put("id", x.getIntValue("item_id"));
                    o.put("status", status == null ? 3 : status);
                    o.put("channel", kind.equals("single_courses") ? "other" : kind.equals("trains") ? "train" : "job");
                    out.add(o);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- routes

    static void install(StubServer server) {
        server.route("GET", "/v1/elearning/sync_src_key", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONObject o = new JSONObject();
                o.put("sync_src_key", projectId() + ":" + projectId());
                return StubServer.Response.json(o);
            }
        });
        installProject(server);
        installCatalogue(server);
        installStudy(server);
        installOld(server);
        installQuestions(server);
        installExams(server);
        EleTaskRoutes.install(server);
    }

    private static void installProject(StubServer server) {
        server.route("GET", NEW + "/uc_organizations/{uc_org_id}", project("组织", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject item = new JSONObject();
                item.put("project_id", projectId());
                item.put("clientid", projectId());
                item.put("client_secret", "");
                JSONArray items = new JSONArray();
                items.add(item);
                JSONObject o = new JSONObject();
                o.put("items", items);
                return o;
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}", project("项目", docBody("project_info")));
        server.route("GET", NEW + "/projects/{project_id}/index", project("首页", docBody("index")));
        server.route("GET", NEW + "/projects/{project_id}/study_types", project("学习类型", docBody("study_types", NO_ITEMS)));
        server.route("GET", NEW + "/projects/{project_id}/recommend", project("推荐", docBody("recommend")));
        server.route("GET", NEW + "/projects/{project_id}/recommends", project("推荐", docBody("recommends")));
        server.route("GET", NEW + "/projects/{project_id}/recommends/banners", project("轮播图", docBody("recommend_banners")));
        server.route("GET", NEW + "/projects/{project_id}/recommends/tags", project("标签", docBody("recommend_tags")));
        server.route("GET", NEW + "/im_images", project("图片", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                synchronized (IM_IMAGES) {
                    JSONObject o = IM_IMAGES.get(r.param("image_url"));
                    if (o == null) {
                        o = new JSONObject();
                        o.put("image_url", r.param("image_url"));
                        o.put("source_id", "img-" + newId());
                        try {
                            o.put("md5", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest
                                    .getInstance("MD5").digest(String.valueOf(r.param("image_url")).getBytes("UTF-8")))));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        IM_IMAGES.put(r.param("image_url"), o);
                    }
                    return o;
                }
            }
        }));
    }

    private static void installCatalogue(StubServer server) {
        server.route("GET", NEW + "/projects/{project_id}/single_courses/conditions", project("筛选条件", docBody("course_conditions", NO_ITEMS)));
        server.route("GET", NEW + "/projects/{project_id}/single_courses", project("课程", search("single_courses")));
        server.route("GET", NEW + "/projects/{project_id}/single_courses/{id}", project("课程", detail("single_courses", "id")));
        server.route("POST", NEW + "/projects/{project_id}/single_courses/{id}/enroll", project("课程", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject x = records("single_courses").get(r.param("id"));
                if (x == null) {
                    return null;
                }
                // a course that asks for review waits (0); others are joined at once (1)
                String status = x.getBooleanValue("need_audit") ? "0" : "1";
                user(uid).put("enroll/single_courses/" + r.param("id"), status);
                JSONObject o = new JSONObject();
                o.put("enroll_status", status);
                return o;
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/single_courses/{id}/ratings", project("课程", ratingList("single_courses", "id")));
        server.route("POST", NEW + "/projects/{project_id}/single_courses/{id}/ratings", project("课程", rate("single_courses", "id")));
        server.route("GET", NEW + "/projects/{project_id}/cloud_courses/conditions", project("筛选条件", docBody("cloud_course_conditions", NO_ITEMS)));
        server.route("GET", NEW + "/projects/{project_id}/cloud_courses", project("云课程", search("cloud_courses")));
        server.route("GET", NEW + "/projects/{project_id}/cloud_courses/{id}", project("云课程", detail("cloud_courses", "id")));
        server.route("GET", NEW + "/projects/{project_id}/courses/{id}", project("课程", detail("courses", "id")));
        server.route("GET", NEW + "/projects/{project_id}/courses/{id}/ratings", project("课程", ratingList("courses", "id")));
        server.route("POST", NEW + "/projects/{project_id}/courses/{id}/ratings", project("课程", rate("courses", "id")));
        server.route("GET", NEW + "/projects/{project_id}/trains/conditions", project("筛选条件", docBody("train_conditions", NO_ITEMS)));
        server.route("GET", NEW + "/projects/{project_id}/trains", project("培训", search("trains")));
        server.route("GET", NEW + "/projects/{project_id}/train_info", project("培训", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject x = records("trains").get(r.param("train_id"));
                if (x == null) {
                    return null;
                }
                JSONObject o = view("trains", x, uid);
                JSONArray chosen = user(uid).getJSONArray("chosen/" + x.getString("item_id"));
                JSONArray courses = o.getJSONArray("courses");
                if (courses != null) {
                    JSONArray copy = new JSONArray();
                    for (Object c : courses) {
                        JSONObject course = (JSONObject) ((JSONObject) c).clone();
                        // a required course (type 0) is every learner's; an elective once chosen
                        if (course.getIntValue("course_type") == 0 || chosen != null && chosen.contains(course.getString("item_id"))) {
                            course.put("user_choose_status", 1);
                        }
                        copy.add(course);
                    }
                    o.put("courses", copy);
                }
                return o;
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/trains/{id}/ratings", project("培训", ratingList("trains", "id")));
        server.route("POST", NEW + "/projects/{project_id}/trains/{id}/ratings", project("培训", rate("trains", "id")));
        server.route("PUT", NEW + "/projects/{project_id}/trains/{id}/chosen_courses", project("培训", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                if (records("trains").get(r.param("id")) == null) {
                    return null;
                }
                JSONObject body = r.json();
                JSONArray ids = new JSONArray();
                JSONArray chosen = body.getJSONArray("ids");
                if (chosen != null) {
                    for (Object c : chosen) {
                        ids.add(((JSONObject) c).getString("course_id"));
                    }
                }
                user(uid).put("chosen/" + r.param("id"), ids);
                // Having chosen, a member who was asked to choose studies (4 -> 3).
                if (Integer.valueOf(4).equals(user(uid).get("enroll/trains/" + r.param("id")))) {
                    user(uid).put("enroll/trains/" + r.param("id"), 3);
                }
                return text("ok");
            }
        }));
        server.route("DELETE", NEW + "/projects/{project_id}/trains/{id}/enroll", project("培训", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                if (user(uid).remove("enroll/trains/" + r.param("id")) == null) {
                    return StubServer.Response.error(400, "ELEARNING/NOT_ENROLLED", "未报名");
                }
                return text("ok");
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/trains/{id}/learners", project("培训", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                List<JSONObject> learners = new ArrayList<JSONObject>();
                for (Map.Entry<Long, JSONObject> e : USERS.entrySet()) {
                    if (e.getValue().get("enroll/trains/" + r.param("id")) != null) {
                        JSONObject account = UcRoutes.accounts().get(e.getKey());
                        JSONObject o = new JSONObject();
                        o.put("user_id", e.getKey());
                        o.put("user_name", account == null ? String.valueOf(e.getKey()) : account.getString("nick_name"));
                        learners.add(o);
                    }
                }
                return page(learners, intParam(r, "$offset", 0), intParam(r, "$limit", 0), "items", "count");
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/trains/{id}/ranks", project("排行", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return DOCS.get("train_ranks/" + r.param("id") + "/" + r.param("rank_type"));
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/jobs", project("岗位", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject o = new JSONObject();
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject x : records("jobs").values()) {
                    all.add(0, view("jobs", x, uid));
                }
                o.put("jobs", all);
                JSONObject current = currentJob(uid);
                if (current != null) {
                    o.put("current_job", current);
                }
                return o;
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/jobs/search", project("岗位", search("jobs")));
        server.route("GET", NEW + "/projects/{project_id}/jobs/{id}", project("岗位", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject x = records("jobs").get(r.param("id"));
                if (x == null) {
                    return null;
                }
                JSONObject o = view("jobs", x, uid);
                JSONObject current = currentJob(uid);
                if (current != null) {
                    o.put("current_job", current);
                }
                return o;
            }
        }));
        server.route("PUT", NEW + "/projects/{project_id}/jobs/{id}/mine", project("岗位", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                if (records("jobs").get(r.param("id")) == null) {
                    return null;
                }
                user(uid).put("job_mine", r.param("id"));
                JSONObject o = new JSONObject();
                o.put("current_job", currentJob(uid));
                return o;
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/jobs/{id}/ratings", project("岗位", ratingList("jobs", "id")));
        server.route("POST", NEW + "/projects/{project_id}/jobs/{id}/ratings", project("岗位", rate("jobs", "id")));
    }

    /** The career plan the user chose, as the plans name it. */
    private static JSONObject currentJob(long uid) {
        String id = user(uid).getString("job_mine");
        JSONObject job = id == null ? null : records("jobs").get(id);
        if (job == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        o.put("item_id", id);
        o.put("title", job.getString("title"));
        JSONObject last = user(uid).getJSONObject("last_course/jobs/" + id);
        if (last != null) {
            o.put("last_learn_course", last);
        }
        return o;
    }

    private static void installStudy(StubServer server) {
        server.route("GET", NEW + "/projects/{project_id}/mine", project("我的学习", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject o = new JSONObject();
                o.put("checking_count", mine(uid, 3).size());
                o.put("study_rank_mode", 0);
                JSONObject data = new JSONObject();
                data.put("course_count_finished", mine(uid, 2).size());
                data.put("days", user(uid).getIntValue("study_days"));
                data.put("value", user(uid).getDoubleValue("study_hours"));
                data.put("value_type", "hour");
                o.put("learning_data", data);
                return o;
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/mine/search", project("我的学习", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return page(mine(uid, intParam(r, "group", 1)), 0, intParam(r, "page_size", 0), "items", "count");
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/ranks", project("排行", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return DOCS.get("study_ranks/" + r.param("rank_type"));
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/search", project("搜索结果", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject o = new JSONObject();
                o.put("other", search("single_courses").answer(r, uid));
                o.put("train", search("trains").answer(r, uid));
                o.put("job", search("jobs").answer(r, uid));
                o.put("cloud_course", search("cloud_courses").answer(r, uid));
                return o;
            }
        }));
    }

    private static void installOld(final StubServer server) {
        server.route("GET", OLD + "/projects/{project_id}/channels/{channel}/target", project("频道", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object target = DOCS.get("channel_target/" + r.param("channel"));
                if (target == null && "cloudcourse".equals(r.param("channel")) && !records("cloud_courses").isEmpty()) {
                    // the cloud courses are studied under one target of the project, there once it has cloud courses
                    target = String.valueOf(newId());
                    DOCS.put("channel_target/cloudcourse", target);
                }
                if (target == null) {
                    return null;
                }
                JSONObject o = new JSONObject();
                o.put("target_id", target);
                return o;
            }
        }));
        server.route("GET", OLD + "/projects/{project_id}/float_icon", project("浮动图标", docBody("float_icon", NONE)));
        server.route("GET", OLD + "/areas/version", project("地区", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object areas = DOCS.get("areas");
                JSONObject o = new JSONObject();
                o.put("version", areas == null ? 0 : ((JSONObject) areas).getIntValue("version"));
                return o;
            }
        }));
        server.route("GET", OLD + "/areas", project("地区", docBody("areas")));
        server.route("POST", OLD + "/projects/{project_id}/user_check", project("项目", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                user(uid).put("checked/" + r.param("type"), now());
                return text("ok");
            }
        }));
        server.route("GET", OLD + "/projects/{project_id}/department_types", project("部门", docBody("department_types")));
        server.route("GET", OLD + "/projects/{project_id}/trains/{train_id}/reg_fields", project("报名表", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object form = DOCS.get("reg_fields/" + r.param("train_id"));
                return form != null ? form : new JSONObject();
            }
        }));
        server.route("GET", OLD + "/projects/{project_id}/trains/{train_id}/enroll", project("报名表", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object last = user(uid).get("enroll_form/" + r.param("train_id"));
                return last != null ? last : new JSONObject();
            }
        }));
        server.route("POST", OLD + "/projects/{project_id}/trains/{train_id}/enroll", project("培训", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject train = records("trains").get(r.param("train_id"));
                if (train == null) {
                    return null;
                }
                user(uid).put("enroll_form/" + r.param("train_id"), r.json());
                return enrollTrain(train, uid);
            }
        }));
        server.route("POST", OLD + "/projects/{project_id}/trains/{train_id}/auto_enroll", project("培训", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject train = records("trains").get(r.param("train_id"));
                return train == null ? null : enrollTrain(train, uid);
            }
        }));
        server.route("GET", OLD + "/projects/{project_id}/targets/{target_id}/courses/{course_id}/catalogs", project("目录", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return DOCS.get("catalogs/" + r.param("course_id"));
            }
        }));
        StubServer.Handler progress = project("学习进度", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject p = new JSONObject();
                p.put("user_id", uid);
                p.put("path", r.path);
                p.putAll(r.query);
                if (r.body != null && r.body.length > 0) {
                    p.put("body", r.text());
                }
                PROGRESS.add(p);
                JSONObject o = new JSONObject();
                o.put("video_id", r.param("video_id"));
                o.put("document_id", r.param("document_id"));
                o.put("success", true);
                return r.path.endsWith("/videostats") ? new JSONArray() : o;
            }
        });
        server.route("POST", OLD + "/projects/{project_id}/videostat", progress);
        server.route("POST", OLD + "/projects/{project_id}/videostats", progress);
        server.route("POST", OLD + "/projects/{project_id}/docstats", progress);
        server.route("GET", OLD + "/server_time", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject o = new JSONObject();
                o.put("server_time", now());
                o.put("now", now());
                o.put("time_millis", System.currentTimeMillis());
                return StubServer.Response.json(o);
            }
        });
        server.route("GET", OLD + "/projects/{project_id}/exercises/paper", project("练习", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return DOCS.get("exercise/" + r.param("target_id") + "/" + r.param("course_id") + "/" + r.param("unit_id"));
            }
        }));
        server.route("POST", OLD + "/projects/{project_id}/exercises/result", project("练习", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object paper = DOCS.get("exercise/" + r.param("target_id") + "/" + r.param("course_id") + "/" + r.param("unit_id"));
                if (paper == null) {
                    return null;
                }
                JSONArray answers = JSON.parseArray(r.text());
                JSONObject result = EleExamRules.markExercise((JSONObject) paper, answers);
                String key = uid + "/" + r.param("target_id") + "/" + r.param("course_id") + "/" + r.param("unit_id") + "/" + r.param("type");
                List<JSONObject> list = EXERCISE_RESULTS.get(key);
                if (list == null) {
                    list = new ArrayList<JSONObject>();
                    EXERCISE_RESULTS.put(key, list);
                }
                list.add(result);
                return result;
            }
        }));
        server.route("GET", OLD + "/projects/{project_id}/exercises/last_result", project("练习结果", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                List<JSONObject> list = exerciseResults(uid, r.param("target_id"), r.param("course_id"), r.param("unit_id"), intParam(r, "type", 0));
                return list.isEmpty() ? new JSONObject() : list.get(list.size() - 1);
            }
        }));
        server.route("GET", OLD + "/projects/{project_id}/exercises/best_result", project("练习结果", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject best = null;
                for (JSONObject x : exerciseResults(uid, r.param("target_id"), r.param("course_id"), r.param("unit_id"), intParam(r, "type", 0))) {
                    if (best == null || x.getIntValue("correct_count") > best.getIntValue("correct_count")) {
                        best = x;
                    }
                }
                return best == null ? new JSONObject() : best;
            }
        }));
    }

    /** A training that asks for review waits (0); another is joined at once (1). */
    private static JSONObject enrollTrain(JSONObject train, long uid) {
        int status = train.getBooleanValue("need_audit") ? 0 : train.getBooleanValue("allow_choice") ? 4 : 3;
        user(uid).put("enroll/trains/" + train.getString("item_id"), status);
        JSONObject o = new JSONObject();
        o.put("enroll_status", status);
        o.put("success", true);
        return o;
    }

    // ---------------------------------------------------------------- questions

    private static JSONObject questionView(JSONObject q, long uid) {
        JSONObject o = (JSONObject) q.clone();
        o.remove("create_user");
        int replies = 0;
        for (JSONObject x : REPLIES) {
            if (x.getIntValue("question_id") == q.getIntValue("id")) {
                replies++;
            }
        }
        o.put("reply_amount", replies);
        o.put("questioner_type", q.getLongValue("create_user") == uid ? "1" : "0");
        return o;
    }

    private static void installQuestions(StubServer server) {
        Body list = new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                boolean mineOnly = r.path.endsWith("/mine");
                String target = r.param("target_id");
                int course = intParam(r, "course_id", 0);
                int type = intParam(r, "qa_type", intParam(r, "type", 0));
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject q : QUESTIONS) {
                    if (mineOnly && q.getLongValue("create_user") != uid) {
                        continue;
                    }
                    if (target != null && !target.isEmpty() && !"0".equals(target) && !target.equals(q.getString("target_id"))) {
                        continue;
                    }
                    if (course > 0 && course != q.getIntValue("course_id")) {
                        continue;
                    }
                    if (type == 2 && !q.getBooleanValue("faq")) {
                        continue;
                    }
                    found.add(questionView(q, uid));
                }
                int size = intParam(r, "size", 20);
                JSONObject o = page(found, intParam(r, "page", 0) * size, size, "question_list", "total_count");
                // how many of the found questions each month holds, newest month first as the list runs
                Map<String, Integer> months = new LinkedHashMap<String, Integer>();
                for (JSONObject q : found) {
                    String month = q.getString("uniform_created_time").substring(0, 7);
                    months.put(month, months.containsKey(month) ? months.get(month) + 1 : 1);
                }
                JSONArray counts = new JSONArray();
                for (Map.Entry<String, Integer> e : months.entrySet()) {
                    JSONObject c = new JSONObject();
                    c.put("month", e.getKey());
                    c.put("question_amount", e.getValue());
                    counts.add(c);
                }
                o.put("month_count_list", counts);
                return o;
            }
        };
        server.route("GET", OLD + "/projects/{project_id}/questions", project("问题", list));
        server.route("GET", OLD + "/projects/{project_id}/questions/mine", project("问题", list));
        server.route("POST", OLD + "/projects/{project_id}/questions", project("问题", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                String content = r.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return StubServer.Response.error(400, "ELEARNING/QUESTION_EMPTY", "请输入问题内容");
                }
                JSONObject q = addQuestion(uid, r.param("target_id"), intParam(r, "course_id", 0), r.param("course_name"), content);
                q.put("belonged_chapter_id", intParam(r, "chapter_id", 0));
                return posted(q.getIntValue("id"));
            }
        }));
        server.route("PUT", OLD + "/projects/{project_id}/questions/{question_id}", project("问题", revise(QUESTIONS, "question_id", "问题")));
        server.route("DELETE", OLD + "/projects/{project_id}/questions/{question_id}", project("问题", remove(QUESTIONS, "question_id", "问题")));
        server.route("GET", OLD + "/projects/{project_id}/questions/{question_id}/replies", project("问题", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject q = find(QUESTIONS, r.param("question_id"));
                if (q == null) {
                    return null;
                }
                List<JSONObject> found = new ArrayList<JSONObject>();
                boolean replied = false;
                for (JSONObject x : REPLIES) {
                    if (x.getIntValue("question_id") == q.getIntValue("id")) {
                        JSONObject o = (JSONObject) x.clone();
                        o.remove("create_user");
                        o.put("replyer_type", x.getLongValue("create_user") == uid ? "1" : "0");
                        replied |= x.getLongValue("create_user") == uid;
                        found.add(o);
                    }
                }
                int size = intParam(r, "size", 20);
                JSONObject o = page(found, intParam(r, "page", 0) * size, size, "reply_list", "reply_amount");
                o.put("is_user_replyed", replied);
                return o;
            }
        }));
        server.route("POST", OLD + "/projects/{project_id}/questions/{question_id}/replies", project("问题", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject q = find(QUESTIONS, r.param("question_id"));
                if (q == null) {
                    return null;
                }
                String content = r.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return StubServer.Response.error(400, "ELEARNING/REPLY_EMPTY", "请输入回复内容");
                }
                JSONObject account = UcRoutes.accounts().get(uid);
                JSONObject x = new JSONObject();
                x.put("id", String.valueOf(newId()));
                x.put("question_id", q.getIntValue("id"));
                x.put("create_user", uid);
                x.put("owner_name", account == null ? String.valueOf(uid) : account.getString("nick_name"));
                x.put("description", content);
                x.put("uniform_replied_date", now());
                REPLIES.add(x);
                return posted(x.getIntValue("id"));
            }
        }));
        server.route("PUT", OLD + "/projects/{project_id}/replies/{reply_id}", project("回复", revise(REPLIES, "reply_id", "回复")));
        server.route("DELETE", OLD + "/projects/{project_id}/replies/{reply_id}", project("回复", remove(REPLIES, "reply_id", "回复")));
        // the my-study component's lists
        server.route("GET", NEW + "/mystudy/questions", project("问题", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                List<JSONObject> found = new ArrayList<JSONObject>();
                String month = now().substring(0, 7);
                int inMonth = 0;
                for (JSONObject q : QUESTIONS) {
                    if (q.getLongValue("create_user") == uid && q.getString("uniform_created_time").startsWith(month)) {
                        inMonth++;
                    }
                }
                for (JSONObject q : QUESTIONS) {
                    if (q.getLongValue("create_user") == uid) {
                        JSONObject view = questionView(q, uid);
                        JSONObject o = new JSONObject();
                        o.put("id", q.getString("id"));
                        o.put("custom_id", q.getString("target_id"));
                        o.put("content", q.getString("description"));
                        o.put("create_time", q.getString("uniform_created_time"));
                        o.put("create_user", uid);
                        o.put("create_user_name", q.getString("owner_name"));
                        o.put("course_name", q.getString("course_name"));
                        o.put("answer_count", view.getIntValue("reply_amount"));
                        o.put("count_question_by_month", inMonth);
                        int answered = 0;
                        for (JSONObject x : REPLIES) {
                            if (x.getIntValue("question_id") == q.getIntValue("id") && x.getLongValue("create_user") == uid) {
                                answered = 1;
                            }
                        }
                        o.put("is_current_user_answer", answered);
                        found.add(o);
                    }
                }
                int size = intParam(r, "size", 20);
                return page(found, intParam(r, "page", 0) * size, size, "items", "total");
            }
        }));
        server.route("GET", NEW + "/mystudy/courses", project("课程", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                List<JSONObject> all = new ArrayList<JSONObject>(mine(uid, 1));
                all.addAll(mine(uid, 2));
                int size = intParam(r, "size", 20);
                return page(all, intParam(r, "page", 0) * size, size, "items", "total");
            }
        }));
    }

    /** The user's own question or reply; null when there is none, a refusal when it is another's. */
    private static Object owned(List<JSONObject> list, String id, long uid, String what) {
        JSONObject x = find(list, id);
        if (x != null && x.getLongValue("create_user") != uid) {
            return StubServer.Response.error(403, "ELEARNING/NOT_OWNER", "不是你的" + what);
        }
        return x;
    }

    /** Changes the words of the user's own question or reply. */
    private static Body revise(final List<JSONObject> list, final String idParam, final String what) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object x = owned(list, r.param(idParam), uid, what);
                if (!(x instanceof JSONObject)) {
                    return x;
                }
                ((JSONObject) x).put("description", r.param("content"));
                return succeeded();
            }
        };
    }

    /** Deletes the user's own question (with its replies) or reply. */
    private static Body remove(final List<JSONObject> list, final String idParam, final String what) {
        return new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                Object x = owned(list, r.param(idParam), uid, what);
                if (!(x instanceof JSONObject)) {
                    return x;
                }
                list.remove(x);
                if (list == QUESTIONS) {
                    for (JSONObject reply : new ArrayList<JSONObject>(REPLIES)) {
                        if (reply.getIntValue("question_id") == ((JSONObject) x).getIntValue("id")) {
                            REPLIES.remove(reply);
                        }
                    }
                }
                return succeeded();
            }
        };
    }

    private static JSONObject posted(int id) {
        JSONObject o = succeeded();
        o.put("id", id);
        return o;
    }

    private static JSONObject succeeded() {
        JSONObject o = new JSONObject();
        o.put("is_post_succeeded", true);
        return o;
    }

    private static JSONObject find(Collection<JSONObject> list, String id) {
        for (JSONObject x : list) {
            if (String.valueOf(x.get("id")).equals(id)) {
                return x;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- exams

    private static void installExams(StubServer server) {
        server.route("GET", OLD + "/projects/{project_id}/trains/{train_id}/exams", project("考试", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONArray out = new JSONArray();
                for (JSONObject exam : records("exams").values()) {
                    if (r.param("train_id").equals(exam.getString("train_id"))) {
                        out.add(EleExamRules.examView(exam, user(uid)));
                    }
                }
                return out;
            }
        }));
        Body examInfo = new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject exam = records("exams").get(r.param("exam_id"));
                return exam == null ? null : EleExamRules.examView(exam, user(uid));
            }
        };
        server.route("GET", OLD + "/projects/{project_id}/trains/{train_id}/exams/{exam_id}/online", project("考试", examInfo));
        server.route("GET", OLD + "/projects/{project_id}/trains/{train_id}/exams/{exam_id}/offline", project("考试", examInfo));
        server.route("POST", OLD + "/projects/{project_id}/trains/{train_id}/exams/{exam_id}/papers", project("考试", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject exam = records("exams").get(r.param("exam_id"));
                if (exam == null) {
                    return null;
                }
                return EleExamRules.startPaper(exam, uid, user(uid), PAPERS);
            }
        }));
        server.route("POST", OLD + "/projects/{project_id}/exam_papers/{paper_id}/answers", project("试卷", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONObject paper = PAPERS.get(r.param("paper_id"));
                if (paper == null || paper.getLongValue("user_id") != uid) {
                    return null;
                }
                JSONObject exam = records("exams").get(paper.getString("exam_id"));
                return EleExamRules.submitPaper(exam, paper, JSON.parseArray(r.text()), user(uid));
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/trains/{train_id}/exams/{exam_id}/ranks", project("排行", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return EleExamRules.ranks(r.param("exam_id"), USERS, intParam(r, "$offset", 0), intParam(r, "$limit", 0));
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/trains/{train_id}/exams/{exam_id}/check", project("答案", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return user(uid).get("exam_check/" + r.param("exam_id"));
            }
        }));
        server.route("GET", NEW + "/projects/{project_id}/activities/{train_id}/exam", project("考试", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                return DOCS.get("activity_exam/" + r.param("train_id"));
            }
        }));
        server.route("POST", NEW + "/projects/{project_id}/exam_logs", project("考试", new Body() {
            @Override
            public Object answer(StubServer.Request r, long uid) {
                JSONArray logs = user(uid).getJSONArray("exam_logs");
                if (logs == null) {
                    logs = new JSONArray();
                    user(uid).put("exam_logs", logs);
                }
                logs.add(r.json());
                return Boolean.TRUE;
            }
        }));
    }

    /** Adds an exam to a training (its "item_id" set when it has none); returns it. */
    public static synchronized JSONObject putExam(String trainId, JSONObject exam) {
        exam.put("train_id", trainId);
        return putRecord("exams", exam);
    }
}
