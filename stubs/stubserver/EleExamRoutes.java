/*
 * Keeps questions, exams and exercises, users' attempts, a wrong-question book and tag trees in
 * static in-memory collections, and serves them through the HTTP routes that install registers;
 * the routes and helpers that touch these collections lock on the EXAMS monitor. An attempt starts
 * through POST user_exams with status 8 and a deadline taken from the exam's duration in seconds.
 * PUT answers and submit both merge answers keyed by question id, and submit then marks the
 * attempt: types 10, 15 and 30 are checked by exact string match against the stored answer. A
 * marked attempt ends at status 32, or at 16 with no mark_time if any other question type is
 * present. Only attempts with a mark_time count toward best scores, rankings and the exam centre's
 * best fields.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The exam servers' stand-in: the exam centre's lists, the e-exam server (exams and
 * exercises, their papers and questions, the users' attempts and answers, marking, rankings), the
 * wrong-question book and the search tags, all in memory. The caller is the account whose MAC token
 * signs the request. Exams, questions and tags are put in through the stand-in's own admin routes.
 */
public final class EleExamRoutes {
    static final Map<String, JSONObject> QUESTIONS = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> EXAMS = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONObject> ATTEMPTS = new LinkedHashMap<String, JSONObject>();
    static final List<JSONObject> WRONG = new ArrayList<JSONObject>();
    static final Map<String, JSONArray> TAGS = new LinkedHashMap<String, JSONArray>();
    private static long sNextId = 1;

    private EleExamRoutes() {
    }

    /** Puts a question in (type, content, options, answer, score, explanation); its id comes back. */
    public static String addQuestion(JSONObject question) {
        synchronized (EXAMS) {
            question.put("id", nextId("q"));
            QUESTIONS.put(question.getString("id"), question);
            return question.getString("id");
        }
    }

    /**
     * Puts an exam in (title, question_ids, and optionally kind "exercise", tag_ids, begin, end,
     * duration seconds, passing_score, exam_chance, sub_type); its id comes back.
     */
    public static String addExam(JSONObject exam) {
        synchronized (EXAMS) {
            exam.put("id", nextId("e"));
            if (!exam.containsKey("kind")) {
                exam.put("kind", "exam");
            }
            if (!exam.containsKey("tag_ids")) {
                exam.put("tag_ids", new JSONArray());
            }
            if (!exam.containsKey("begin")) {
                exam.put("begin", System.currentTimeMillis() - 3600000L);
            }
            if (!exam.containsKey("end")) {
                exam.put("end", System.currentTimeMillis() + 24 * 3600000L);
            }
            EXAMS.put(exam.getString("id"), exam);
            return exam.getString("id");
        }
    }

    /** Puts a tag category (id, title, children of id and title) in for a kind of content. */
    public static void addTagCategory(String customType, JSONObject category) {
        synchronized (EXAMS) {
            JSONArray list = TAGS.get(customType);
            if (list == null) {
                list = new JSONArray();
                TAGS.put(customType, list);
            }
            list.add(category);
        }
    }

    /** A user's attempts at an exam, oldest first. */
    public static List<JSONObject> attemptsOf(String examId, long uid) {
        synchronized (EXAMS) {
            return attempts(examId, uid);
        }
    }

    /** The questions a user put in the wrong-question book. */
    public static List<JSONObject> wrongQuestionsOf(long uid) {
        synchronized (EXAMS) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject w : WRONG) {
                if (w.getLongValue("user_id") == uid) {
                    mine.add(w);
                }
            }
            return mine;
        }
    }

    static synchronized String nextId(String prefix) {
        return prefix + sNextId++;
    }

    static String iso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(millis));
    }

    private static StubServer.Response notFound(String what) {
        return StubServer.Response.error(404, "EXAM/NOT_FOUND", "找不到" + what);
    }

    private static int intParam(StubServer.Request r, String name, int defaultValue) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? defaultValue : Integer.parseInt(v);
    }

    private static JSONObject page(List<?> all, int page, int size, String itemsKey, String countKey) {
        JSONObject o = new JSONObject();
        o.put(countKey, all.size());
        o.put(itemsKey, new JSONArray(new ArrayList<Object>(
                all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size())))));
        return o;
    }

    /** A user's attempts at an exam, oldest first. */
    private static List<JSONObject> attempts(String examId, long uid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : ATTEMPTS.values()) {
            if (a.getString("exam_id").equals(examId) && a.getLongValue("user_id") == uid) {
                list.add(a);
            }
        }
        return list;
    }

    private static JSONObject running(String examId, long uid) {
        for (JSONObject a : attempts(examId, uid)) {
            if (a.getIntValue("status") == 8) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject best(String examId, long uid) {
        JSONObject best = null;
        for (JSONObject a : attempts(examId, uid)) {
            JSONObject d = a.getJSONObject("user_exam_data");
            if (d != null && d.getString("mark_time") != null
                    && (best == null || d.getFloatValue("score") > best.getJSONObject("user_exam_data").getFloatValue("score"))) {
                best = a;
            }
        }
        return best;
    }

    /** The exam's window as the exam centre tells it: 50 not begun, 60 open, 70 over. */
    private static int windowStatus(JSONObject exam) {
        long now = System.currentTimeMillis();
        return now < exam.getLongValue("begin") ? 50 : now < exam.getLongValue("end") ? 60 : 70;
    }

    private static int examineeCount(String examId) {
        java.util.Set<Long> users = new java.util.HashSet<Long>();
        for (JSONObject a : ATTEMPTS.values()) {
            if (a.getString("exam_id").equals(examId)) {
                users.add(a.getLongValue("user_id"));
            }
        }
        return users.size();
    }

    private static boolean chancesLeft(JSONObject exam, long uid) {
        int chance = exam.getIntValue("exam_chance");
        return chance <= 0 || attempts(exam.getString("id"), uid).size() < chance;
    }

    /**
     * The user's status in an exam: 1 not begun, 64 over, 8 answering, 16 waiting for marks, 0 no
     * attempts left, 32 marked and may start again, 4 may start.
     */
    private static int userStatus(JSONObject exam, long uid) {
        int window = windowStatus(exam);
        if (window == 50) {
            return 1;
        }
        if (running(exam.getString("id"), uid) != null) {
            return 8;
        }
        if (window == 70) {
            return 64;
        }
        List<JSONObject> done = attempts(exam.getString("id"), uid);
        if (!done.isEmpty() && done.get(done.size() - 1).getIntValue("status") == 16) {
            return 16;
        }
        if (!chancesLeft(exam, uid)) {
            return 0;
        }
        return done.isEmpty() ? 4 : 32;
    }

    private static JSONObject detail(JSONObject exam, long uid) {
        JSONObject d = new JSONObject();
        String id = exam.getString("id");
        d.put("id", id);
        d.put("name", exam.getString("title"));
        d.put("description", exam.getString("description"));
        d.put("question_count", exam.getJSONArray("question_ids").size());
        float total = 0;
        for (Object qid : exam.getJSONArray("question_ids")) {
            JSONObject q = QUESTIONS.get(qid);
            total += q == null ? 0 : q.getFloatValue("score");
        }
        d.put("total_score", total);
        d.put("passing_score", exam.getFloatValue("passing_score"));
        d.put("duration", exam.getLongValue("duration"));
        d.put("status", userStatus(exam, uid));
        d.put("history_able", !attempts(id, uid).isEmpty());
        d.put("analysis_allowed", true);
        JSONObject run = running(id, uid);
        if (run != null) {
            d.put("session_id", run.getString("id"));
            d.put("user_finish_time", run.getLongValue("user_finish_time"));
        }
        JSONObject best = best(id, uid);
        if (best != null) {
            d.put("max_user_exam_data", best.getJSONObject("user_exam_data"));
        }
        return d;
    }

    private static boolean objective(JSONObject q) {
        int t = q.getIntValue("type");
        return t == 10 || t == 15 || t == 30;
    }

    /** Marks an attempt: objective answers against the standard; any subjective question waits for a marker. */
    private static void mark(JSONObject attempt) {
        JSONObject exam = EXAMS.get(attempt.getString("exam_id"));
        JSONObject answers = attempt.getJSONObject("answers");
        float score = 0;
        int right = 0;
        boolean subjective = false;
        boolean anyObjective = false;
        for (Object qid : exam.getJSONArray("question_ids")) {
            JSONObject q = QUESTIONS.get(qid);
            JSONObject a = answers.getJSONObject((String) qid);
            if (q == null) {
                continue;
            }
            if (!objective(q)) {
                subjective = true;
                continue;
            }
            anyObjective = true;
            boolean ok = a != null && q.getString("answer").equals(a.getString("answer"));
            if (a != null) {
                a.put("result", ok ? 1 : 2);
            }
            if (ok) {
                score += q.getFloatValue("score");
                right++;
            }
        }
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        data.put("score", score);
        data.put("object_score", score);
        data.put("subject_score", 0);
        data.put("paper_question_type", subjective ? (anyObjective ? 3 : 0) : 1);
        data.put("sub_type", "exercise".equals(exam.getString("kind")) ? 1 : 0);
        data.put("start_time", iso(attempt.getLongValue("start")));
        data.put("submit_time", iso(now));
        data.put("right_count", right);
        if (!subjective) {
            data.put("mark_time", iso(now));
        }
        attempt.put("user_exam_data", data);
        attempt.put("status", subjective ? 16 : 32);
    }

    private static List<JSONObject> answerList(JSONObject attempt) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object a : attempt.getJSONObject("answers").values()) {
            list.add((JSONObject) a);
        }
        return list;
    }

    private static void putAnswers(JSONObject attempt, StubServer.Request r) {
        JSONArray given = JSONArray.parseArray(r.text());
        for (int i = 0; i < given.size(); i++) {
            JSONObject a = given.getJSONObject(i);
            JSONObject kept = new JSONObject();
            kept.put("question_id", a.getString("question_id"));
            kept.put("answer", a.getString("answer"));
            kept.put("mark", a.getBooleanValue("mark"));
            attempt.getJSONObject("answers").put(a.getString("question_id"), kept);
        }
    }

    private static JSONObject ownAttempt(StubServer.Request r) {
        JSONObject a = ATTEMPTS.get(r.param("session_id"));
        return a != null && a.getLongValue("user_id") == UcRoutes.uidOf(r) ? a : null;
    }

    private static JSONObject userName(long uid) {
        JSONObject account = UcRoutes.accounts().get(uid);
        JSONObject o = new JSONObject();
        o.put("user_id", uid);
        o.put("user_name", account == null ? String.valueOf(uid) : account.getString("nick_name"));
        return o;
    }

    private static List<JSONObject> ranking(String examId) {
        Map<Long, JSONObject> bests = new LinkedHashMap<Long, JSONObject>();
        for (JSONObject a : ATTEMPTS.values()) {
            if (a.getString("exam_id").equals(examId)) {
                JSONObject b = best(examId, a.getLongValue("user_id"));
                if (b != null) {
                    bests.put(a.getLongValue("user_id"), b);
                }
            }
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<Long, JSONObject> e : bests.entrySet()) {
            JSONObject row = userName(e.getKey());
            row.put("score", e.getValue().getJSONObject("user_exam_data").getFloatValue("score"));
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Float.compare(b.getFloatValue("score"), a.getFloatValue("score"));
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
        }
        return rows;
    }

    /** The exam centre's exams with all the given tags, in an order: 0 newest put in, 1 newest begin, 2 most examinees. */
    private static List<JSONObject> centreExams(List<String> tagIds, int orderBy) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject e : EXAMS.values()) {
            if ("exam".equals(e.getString("kind")) && e.getJSONArray("tag_ids").containsAll(tagIds)) {
                JSONObject o = new JSONObject();
                o.put("id", e.getString("id"));
                o.put("title", e.getString("title"));
                o.put("status", windowStatus(e));
                o.put("sub_type", e.getIntValue("sub_type"));
                o.put("begin_time", iso(e.getLongValue("begin")));
                o.put("end_time", iso(e.getLongValue("end")));
                o.put("examinee_count", examineeCount(e.getString("id")));
                o.put("begin", e.getLongValue("begin"));
                list.add(o);
            }
        }
        final String key = orderBy == 1 ? "begin" : "examinee_count";
        if (orderBy == 0) {
            Collections.reverse(list);
        } else if (orderBy == 1 || orderBy == 2) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.getLongValue(key), a.getLongValue(key));
                }
            });
        }
        return list;
    }

    private static JSONObject myExam(JSONObject exam, long uid) {
        String id = exam.getString("id");
        List<JSONObject> mine = attempts(id, uid);
        JSONObject last = mine.get(mine.size() - 1);
        JSONObject best = best(id, uid);
        JSONObject o = new JSONObject();
        o.put("exam_id", id);
        o.put("title", exam.getString("title"));
        o.put("status", windowStatus(exam));
        o.put("last_status", last.getIntValue("status"));
        o.put("best_status", best == null ? -1 : best.getIntValue("status"));
        float bestScore = best == null ? 0 : best.getJSONObject("user_exam_data").getFloatValue("score");
        o.put("best_score", bestScore);
        o.put("best_pass_status", bestScore >= exam.getFloatValue("passing_score") ? 1 : 0);
        o.put("duration", exam.getLongValue("duration"));
        o.put("exam_chance", exam.getIntValue("exam_chance"));
        o.put("exam_times", mine.size());
        o.put("begin_time", iso(exam.getLongValue("begin")));
        o.put("end_time", iso(exam.getLongValue("end")));
        return o;
    }

    static void install(StubServer s) {
        // the stand-in's own admin: questions, exams (and exercises) and tags are put in here
        s.route("POST", "/e-exam/v1/admin/questions", r -> {
            JSONObject q = r.json();
            addQuestion(q);
            return StubServer.Response.json(q);
        });
        s.route("POST", "/e-exam/v1/admin/exams", r -> {
            JSONObject e = r.json();
            if (e.getString("title") == null || e.getJSONArray("question_ids") == null) {
                return StubServer.Response.error(400, "EXAM/INVALID", "考试需要标题和题目");
            }
            addExam(e);
            return StubServer.Response.json(e);
        });
        s.route("POST", "/search-tag/v1/admin/tags", r -> {
            JSONObject c = r.json();
            addTagCategory(c.getString("custom_type"), c);
            return StubServer.Response.json(c);
        });
        s.route("GET", "/search-tag/v1/tags/tree", r -> {
            synchronized (EXAMS) {
                JSONArray list = TAGS.get(r.param("custom_type"));
                return StubServer.Response.json(list == null ? new JSONArray() : list);
            }
        });
        // the exam centre
        s.route("GET", "/v1/exam_center/exams", r -> {
            synchronized (EXAMS) {
                return StubServer.Response.json(page(centreExams(r.params("tag_id"), intParam(r, "order_by", 0)),
                        intParam(r, "page", 0), intParam(r, "size", 10), "items", "total"));
            }
        });
        s.route("GET", "/v1/exam_center/user_exams", r -> {
            synchronized (EXAMS) {
                long uid = UcRoutes.uidOf(r);
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject e : EXAMS.values()) {
                    if ("exam".equals(e.getString("kind")) && !attempts(e.getString("id"), uid).isEmpty()) {
                        list.add(myExam(e, uid));
                    }
                }
                return StubServer.Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 10), "items", "total"));
            }
        });
        // the e-exam server
        s.route("GET", "/e-exam/v1/exams", r -> {
            synchronized (EXAMS) {
                JSONArray items = new JSONArray();
                for (JSONObject e : EXAMS.values()) {
                    if ("exam".equals(e.getString("kind"))) {
                        JSONObject o = new JSONObject();
                        o.put("id", e.getString("id"));
                        o.put("title", e.getString("title"));
                        items.add(o);
                    }
                }
                JSONObject o = new JSONObject();
                o.put("items", items);
                return StubServer.Response.json(o);
            }
        });
        s.route("GET", "/e-exam/v1/exercises", r -> {
            synchronized (EXAMS) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject e : EXAMS.values()) {
                    if ("exercise".equals(e.getString("kind"))) {
                        JSONObject o = new JSONObject();
                        o.put("id", e.getString("id"));
                        o.put("title", e.getString("title"));
                        list.add(o);
                    }
                }
                return StubServer.Response.json(page(list, intParam(r, "page", 0), intParam(r, "size", 20), "items", "count"));
            }
        });
        s.route("GET", "/e-exam/v1/exams/{exam_id}/detail", r -> {
            synchronized (EXAMS) {
                JSONObject e = EXAMS.get(r.param("exam_id"));
                return e == null ? notFound("考试") : StubServer.Response.json(detail(e, UcRoutes.uidOf(r)));
            }
        });
        s.route("GET", "/e-exam/v1/exams/{exam_id}/paper", r -> {
            synchronized (EXAMS) {
                JSONObject e = EXAMS.get(r.param("exam_id"));
                if (e == null) {
                    return notFound("考试");
                }
                JSONObject part = new JSONObject();
                part.put("title", e.getString("title"));
                part.put("question_ids", e.getJSONArray("question_ids"));
                JSONObject p = new JSONObject();
                p.put("id", "paper-" + e.getString("id"));
                p.put("parts", new JSONArray(Collections.<Object>singletonList(part)));
                return StubServer.Response.json(p);
            }
        });
        s.route("GET", "/e-exam/v1/questions", r -> {
            synchronized (EXAMS) {
                JSONArray list = new JSONArray();
                for (String id : r.params("id")) {
                    if (QUESTIONS.containsKey(id)) {
                        list.add(QUESTIONS.get(id));
                    }
                }
                return StubServer.Response.json(list);
            }
        });
        s.route("POST", "/e-exam/v1/exams/{exam_id}/user_exams", r -> {
            synchronized (EXAMS) {
                JSONObject e = EXAMS.get(r.param("exam_id"));
                long uid = UcRoutes.uidOf(r);
                if (e == null) {
                    return notFound("考试");
                }
                JSONObject run = running(e.getString("id"), uid);
                if (run != null) {
                    return StubServer.Response.json(run);
                }
                if (windowStatus(e) != 60) {
                    return StubServer.Response.error(403, "EXAM/NOT_OPEN", "考试未开放");
                }
                if (!chancesLeft(e, uid)) {
                    return StubServer.Response.error(403, "EXAM/NO_CHANCE", "没有考试机会了");
                }
                long now = System.currentTimeMillis();
                JSONObject a = new JSONObject();
                a.put("id", nextId("s"));
                a.put("exam_id", e.getString("id"));
                a.put("user_id", uid);
                a.put("status", 8);
                a.put("start", now);
                a.put("user_finish_time", e.getLongValue("duration") > 0 ? now + e.getLongValue("duration") * 1000 : 0);
                a.put("answers", new JSONObject());
                ATTEMPTS.put(a.getString("id"), a);
                return StubServer.Response.json(a);
            }
        });
        s.route("GET", "/e-exam/v1/user_exams/{session_id}", r -> {
            synchronized (EXAMS) {
                JSONObject a = ownAttempt(r);
                return a == null ? notFound("答卷") : StubServer.Response.json(a);
            }
        });
        s.route("GET", "/e-exam/v1/user_exams/{session_id}/answers", r -> {
            synchronized (EXAMS) {
                JSONObject a = ownAttempt(r);
                return a == null ? notFound("答卷") : StubServer.Response.json(answerList(a));
            }
        });
        s.route("PUT", "/e-exam/v1/user_exams/{session_id}/answers", r -> {
            synchronized (EXAMS) {
                JSONObject a = ownAttempt(r);
                if (a == null) {
                    return notFound("答卷");
                }
                if (a.getIntValue("status") != 8) {
                    return StubServer.Response.error(409, "EXAM/HANDED_IN", "答卷已提交");
                }
                putAnswers(a, r);
                return StubServer.Response.json(answerList(a));
            }
        });
        s.route("POST", "/e-exam/v1/user_exams/{session_id}/submit", r -> {
            synchronized (EXAMS) {
                JSONObject a = ownAttempt(r);
                if (a == null) {
                    return notFound("答卷");
                }
                if (a.getIntValue("status") != 8) {
                    return StubServer.Response.error(409, "EXAM/HANDED_IN", "答卷已提交");
                }
                putAnswers(a, r);
                mark(a);
                return StubServer.Response.json(a);
            }
        });
        s.route("GET", "/e-exam/v1/exams/{exam_id}/user_exams", r -> {
            synchronized (EXAMS) {
                List<JSONObject> done = new ArrayList<JSONObject>();
                for (JSONObject a : attempts(r.param("exam_id"), Long.parseLong(r.param("user_id")))) {
                    if (a.getIntValue("status") != 8) {
                        done.add(a);
                    }
                }
                Collections.reverse(done);
                return StubServer.Response.json(page(done, intParam(r, "page", 0), intParam(r, "size", 20), "items", "count"));
            }
        });
        s.route("GET", "/e-exam/v1/exams/{exam_id}/rankings", r -> {
            synchronized (EXAMS) {
                return StubServer.Response.json(page(ranking(r.param("exam_id")), intParam(r, "page", 0),
                        intParam(r, "size", 20), "items", "count"));
            }
        });
        s.route("GET", "/e-exam/v1/exams/{exam_id}/rankings/users/{user_id}", r -> {
            synchronized (EXAMS) {
                for (JSONObject row : ranking(r.param("exam_id"))) {
                    if (String.valueOf(row.getLongValue("user_id")).equals(r.param("user_id"))) {
                        return StubServer.Response.json(row);
                    }
                }
                return notFound("排名");
            }
        });
        s.route("POST", "/e-exam/v1/exams/{exam_id}/candidates", r -> {
            synchronized (EXAMS) {
                if (!EXAMS.containsKey(r.param("exam_id"))) {
                    return notFound("考试");
                }
                JSONObject c = new JSONObject();
                c.put("exam_id", r.param("exam_id"));
                c.put("user_id", UcRoutes.uidOf(r));
                JSONObject exam = EXAMS.get(r.param("exam_id"));
                if (exam.getJSONArray("candidates") == null) {
                    exam.put("candidates", new JSONArray());
                }
                if (!exam.getJSONArray("candidates").contains(c.getLongValue("user_id"))) {
                    exam.getJSONArray("candidates").add(c.getLongValue("user_id"));
                }
                return StubServer.Response.json(c);
            }
        });
        s.route("GET", "/e-exam/v1/server/time", r -> {
            JSONObject o = new JSONObject();
            o.put("now", System.currentTimeMillis());
            return StubServer.Response.json(o);
        });
        // the wrong-question book
        s.route("POST", "/wrong-question/v1/wrong_questions", r -> {
            synchronized (EXAMS) {
                JSONObject w = r.json();
                if (!QUESTIONS.containsKey(w.getString("question_id"))) {
                    return notFound("题目");
                }
                w.put("user_id", UcRoutes.uidOf(r));
                // the book holds a question once: putting it in again answers the one kept
                for (JSONObject kept : wrongQuestionsOf(UcRoutes.uidOf(r))) {
                    if (kept.getString("question_id").equals(w.getString("question_id"))) {
                        return StubServer.Response.json(kept);
                    }
                }
                WRONG.add(w);
                return StubServer.Response.json(w);
            }
        });
        s.route("GET", "/wrong-question/v1/wrong_questions", r ->
                StubServer.Response.json(wrongQuestionsOf(UcRoutes.uidOf(r))));
    }
}
