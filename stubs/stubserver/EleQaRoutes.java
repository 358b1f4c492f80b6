package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Q&A server stand-in: questions, their answers and the comments on answers, kept in
 * memory; the caller is the account whose MAC token signs the request.
 */
final class EleQaRoutes {
    private static final Map<String, JSONObject> QUESTIONS = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, JSONObject> ANSWERS = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, JSONObject> COMMENTS = new LinkedHashMap<String, JSONObject>();
    private static final Map<String, Set<Long>> FOLLOWERS = new LinkedHashMap<String, Set<Long>>();
    private static final Map<String, Set<Long>> LIKERS = new LinkedHashMap<String, Set<Long>>();
    private static long sNextId = 1;

    private EleQaRoutes() {
    }

    private static JSONObject user(long uid) {
        JSONObject account = UcRoutes.accounts().get(uid);
        JSONObject u = new JSONObject();
        u.put("user_id", uid);
        String name = account == null ? String.valueOf(uid) : account.getString("nick_name");
        u.put("display_name", name);
        u.put("nick_name", name);
        u.put("user_name", name);
        return u;
    }

    private static Set<Long> set(Map<String, Set<Long>> map, String id) {
        Set<Long> s = map.get(id);
        if (s == null) {
            s = new TreeSet<Long>();
            map.put(id, s);
        }
        return s;
    }

    /** A question as the caller sees it. */
    private static JSONObject question(JSONObject q, long uid) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(q));
        String id = q.getString("id");
        int answers = 0;
        boolean answered = false;
        for (JSONObject a : ANSWERS.values()) {
            if (id.equals(a.getString("question_id"))) {
                answers++;
                answered |= a.getLongValue("create_user") == uid;
            }
        }
        o.put("answer_count", answers);
        o.put("is_current_user_answer", answered);
        o.put("follow_count", set(FOLLOWERS, id).size());
        o.put("is_current_user_follow", set(FOLLOWERS, id).contains(uid));
        o.put("display_user", user(q.getLongValue("create_user")));
        return o;
    }

    private static JSONObject answer(JSONObject a, long uid) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(a));
        String id = a.getString("id");
        int comments = 0;
        for (JSONObject c : COMMENTS.values()) {
            comments += id.equals(c.getString("answer_to_id")) ? 1 : 0;
        }
        o.put("reply_count", comments);
        o.put("like_count", set(LIKERS, id).size());
        o.put("is_current_user_like", set(LIKERS, id).contains(uid));
        o.put("display_user", user(a.getLongValue("create_user")));
        return o;
    }

    private static JSONObject page(List<JSONObject> all, StubServer.Request r) {
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int size = r.param("size") == null ? 10 : Integer.parseInt(r.param("size"));
        JSONObject o = new JSONObject();
        o.put("total", all.size());
        o.put("items", new JSONArray(new ArrayList<Object>(
                all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size())))));
        return o;
    }

    private static boolean accepted(JSONObject q, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        return Boolean.parseBoolean(filter) == (q.getString("accepted_answer_id") != null);
    }

    /** Questions of a scope: 1 all of the owner, 2 the caller's, 3 those the caller answered, 6 followed. */
    private static List<JSONObject> questions(StubServer.Request r, int scope, String owner, String content) {
        long uid = UcRoutes.uidOf(r);
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (QUESTIONS) {
            for (JSONObject q : QUESTIONS.values()) {
                JSONObject v = question(q, uid);
                boolean in = scope == 2 ? q.getLongValue("create_user") == uid
                        : scope == 3 ? v.getBooleanValue("is_current_user_answer")
                        : scope == 6 ? v.getBooleanValue("is_current_user_follow")
                        : owner == null || owner.isEmpty() || owner.equals(q.getString("custom_id"))
                        || owner.equals(q.getString("target_id"));
                if (in && accepted(q, r.param("accepted"))
                        && (content == null || content.isEmpty() || q.getString("title").contains(content))) {
                    out.add(v);
                }
            }
        }
        Collections.reverse(out);
        return out;
    }

    private static StubServer.Response notFound(String what) {
        return StubServer.Response.error(404, "QA/NOT_FOUND", "找不到" + what);
    }

    static void install(StubServer s) {
        s.route("GET", "/qa/v1/questions", r -> StubServer.Response.json(page(questions(r,
                Integer.parseInt(r.param("scope")), r.param("target_id"), null), r)));
        s.route("GET", "/qa/v1/questions/search", r -> StubServer.Response.json(page(questions(r,
                Integer.parseInt(r.param("scope")), r.param("custom_id"), r.param("content")), r)));
        s.route("GET", "/qa/v1/questions/followed", r -> StubServer.Response.json(page(questions(r, 6, null, null), r)));
        s.route("POST", "/qa/v1/questions", r -> {
            JSONObject q = r.json();
            if (q.getString("title") == null || q.getString("title").trim().isEmpty()) {
                return StubServer.Response.error(400, "QA/TITLE_REQUIRED", "请输入问题标题");
            }
            synchronized (QUESTIONS) {
                q.put("id", "q" + sNextId++);
                q.put("create_user", UcRoutes.uidOf(r));
                q.put("create_time", System.currentTimeMillis());
                QUESTIONS.put(q.getString("id"), q);
                return StubServer.Response.json(question(q, UcRoutes.uidOf(r)));
            }
        });
        s.route("GET", "/qa/v1/questions/{question_id}", r -> {
            synchronized (QUESTIONS) {
                JSONObject q = QUESTIONS.get(r.param("question_id"));
                return q == null ? notFound("问题") : StubServer.Response.json(question(q, UcRoutes.uidOf(r)));
            }
        });
        s.route("PUT", "/qa/v1/questions/{question_id}", r -> {
            synchronized (QUESTIONS) {
                JSONObject q = QUESTIONS.get(r.param("question_id"));
                if (q == null) {
                    return notFound("问题");
                }
                if (q.getLongValue("create_user") != UcRoutes.uidOf(r)) {
                    return StubServer.Response.error(403, "QA/NOT_AUTHOR", "只有提问者可以编辑问题");
                }
                JSONObject change = r.json();
                for (String k : new String[] {"title", "content", "attach_pictures"}) {
                    if (change.containsKey(k)) {
                        q.put(k, change.get(k));
                    }
                }
                return StubServer.Response.json(question(q, UcRoutes.uidOf(r)));
            }
        });
        s.route("DELETE", "/qa/v1/questions/{question_id}", r -> {
            synchronized (QUESTIONS) {
                JSONObject q = QUESTIONS.get(r.param("question_id"));
                if (q == null) {
                    return notFound("问题");
                }
                if (q.getLongValue("create_user") != UcRoutes.uidOf(r)) {
                    return StubServer.Response.error(403, "QA/NOT_AUTHOR", "只有提问者可以删除问题");
                }
                QUESTIONS.remove(q.getString("id"));
                return StubServer.Response.json("deleted");
            }
        });
        s.route("PUT", "/qa/v1/questions/{question_id}/follow", r -> follow(r, true));
        s.route("DELETE", "/qa/v1/questions/{question_id}/follow", r -> follow(r, false));
        s.route("GET", "/qa/v1/questions/{question_id}/answers", r -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            synchronized (QUESTIONS) {
                for (JSONObject a : ANSWERS.values()) {
                    if (r.param("question_id").equals(a.getString("question_id"))) {
                        out.add(answer(a, UcRoutes.uidOf(r)));
                    }
                }
            }
            return StubServer.Response.json(page(out, r));
        });
        s.route("POST", "/qa/v1/answers", r -> {
            JSONObject a = r.json();
            synchronized (QUESTIONS) {
                if (!QUESTIONS.containsKey(a.getString("question_id"))) {
                    return notFound("问题");
                }
                if (a.getString("content") == null || a.getString("content").trim().isEmpty()) {
                    return StubServer.Response.error(400, "QA/CONTENT_REQUIRED", "请输入回答内容");
                }
                a.put("id", "a" + sNextId++);
                a.put("create_user", UcRoutes.uidOf(r));
                a.put("create_time", System.currentTimeMillis());
                a.put("accepted", 0);
                ANSWERS.put(a.getString("id"), a);
                return StubServer.Response.json(answer(a, UcRoutes.uidOf(r)));
            }
        });
        s.route("PUT", "/qa/v1/answers/{answer_id}", r -> {
            synchronized (QUESTIONS) {
                JSONObject a = ANSWERS.get(r.param("answer_id"));
                if (a == null) {
                    return notFound("回答");
                }
                a.put("content", r.json().getString("content"));
                return StubServer.Response.json(answer(a, UcRoutes.uidOf(r)));
            }
        });
        s.route("DELETE", "/qa/v1/answers/{answer_id}", r -> {
            synchronized (QUESTIONS) {
                return ANSWERS.remove(r.param("answer_id")) == null ? notFound("回答") : StubServer.Response.json("deleted");
            }
        });
        s.route("PUT", "/qa/v1/answers/{answer_id}/like", r -> like(r, true));
        s.route("DELETE", "/qa/v1/answers/{answer_id}/like", r -> like(r, false));
        s.route("PUT", "/qa/v1/answers/{answer_id}/adopt", r -> {
            synchronized (QUESTIONS) {
                JSONObject a = ANSWERS.get(r.param("answer_id"));
                if (a == null) {
                    return notFound("回答");
                }
                JSONObject q = QUESTIONS.get(a.getString("question_id"));
                if (q.getLongValue("create_user") != UcRoutes.uidOf(r)) {
                    return StubServer.Response.error(403, "QA/NOT_AUTHOR", "只有提问者可以采纳回答");
                }
                boolean adopted = Boolean.parseBoolean(r.param("adopted"));
                a.put("accepted", adopted ? 1 : 0);
                q.put("accepted_answer_id", adopted ? a.getString("id") : null);
                return StubServer.Response.json(answer(a, UcRoutes.uidOf(r)));
            }
        });
        s.route("GET", "/qa/v1/answers/{answer_id}/comments", r -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            synchronized (QUESTIONS) {
                for (JSONObject c : COMMENTS.values()) {
                    if (r.param("answer_id").equals(c.getString("answer_to_id"))) {
                        // as the comment list reads it: with its likes
                        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(c));
                        o.put("like_count", set(LIKERS, c.getString("id")).size());
                        o.put("is_current_user_like", set(LIKERS, c.getString("id")).contains(UcRoutes.uidOf(r)));
                        out.add(o);
                    }
                }
            }
            return StubServer.Response.json(page(out, r));
        });
        s.route("POST", "/qa/v1/comments", r -> {
            JSONObject c = r.json();
            synchronized (QUESTIONS) {
                JSONObject a = ANSWERS.get(c.getString("answer_to_id"));
                if (a == null) {
                    return notFound("回答");
                }
                c.put("id", "c" + sNextId++);
                c.put("question_id", a.getString("question_id"));
                c.put("create_user", UcRoutes.uidOf(r));
                c.put("create_time", System.currentTimeMillis());
                c.put("reply_user_info", user(UcRoutes.uidOf(r)));
                COMMENTS.put(c.getString("id"), c);
                return StubServer.Response.json(c);
            }
        });
        s.route("DELETE", "/qa/v1/comments/{comment_id}", r -> {
            synchronized (QUESTIONS) {
                return COMMENTS.remove(r.param("comment_id")) == null ? notFound("评论") : StubServer.Response.json("deleted");
            }
        });
        s.route("GET", "/qa/v1/cs_session", r -> {
            JSONObject o = new JSONObject();
            o.put("session", "qa-" + UcRoutes.uidOf(r));
            o.put("path", "/qa_pictures");
            o.put("server_url", EleLibRoutes.FILE_HOST + "/ele-files");
            o.put("service_id", "qa");
            return StubServer.Response.json(o);
        });
    }

    private static StubServer.Response follow(StubServer.Request r, boolean follow) {
        synchronized (QUESTIONS) {
            if (!QUESTIONS.containsKey(r.param("question_id"))) {
                return notFound("问题");
            }
            Set<Long> f = set(FOLLOWERS, r.param("question_id"));
            if (follow) {
                f.add(UcRoutes.uidOf(r));
            } else {
                f.remove(UcRoutes.uidOf(r));
            }
            return StubServer.Response.json(follow ? "followed" : "unfollowed");
        }
    }

    private static StubServer.Response like(StubServer.Request r, boolean like) {
        synchronized (QUESTIONS) {
            JSONObject a = ANSWERS.get(r.param("answer_id"));
            if (a == null) {
                return notFound("回答");
            }
            if (like) {
                set(LIKERS, a.getString("id")).add(UcRoutes.uidOf(r));
            } else {
                set(LIKERS, a.getString("id")).remove(UcRoutes.uidOf(r));
            }
            return StubServer.Response.json(answer(a, UcRoutes.uidOf(r)));
        }
    }
}
