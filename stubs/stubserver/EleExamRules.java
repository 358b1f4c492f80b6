package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The e-learning server's exam rules: a user's state in an exam, handing out a paper,
 * marking it against the answer keys, the exam's ranking, and marking an exercise.
 * An exam record holds "title", "begin_time"/"end_time" (ms), "limit_seconds", "pass_score",
 * "resit_times" (how many times it may be taken again) and "questions" (each "qid", "type",
 * "body", "options", "answer" and "score").
 */
final class EleExamRules {
    /** The user has not taken the exam / has handed a paper in. */
    static final int NOT_TAKEN = 0;
    static final int SUBMITTED = 2;

    private EleExamRules() {
    }

    private static String id(JSONObject exam) {
        return exam.getString("item_id");
    }

    /** The exam as the user sees it: status, scores and the times left to take it. */
    static JSONObject examView(JSONObject exam, JSONObject user) {
        JSONObject o = new JSONObject();
        o.put("exam_id", exam.getIntValue("item_id"));
        o.put("target_id", exam.getString("train_id"));
        o.put("target_exam_id", exam.getIntValue("item_id"));
        o.put("unit_id", exam.getIntValue("unit_id"));
        o.put("title", exam.getString("title"));
        o.put("exam_type", exam.getIntValue("exam_type"));
        o.put("begin_time", exam.get("begin_time"));
        o.put("end_time", exam.get("end_time"));
        o.put("server_time", EleRoutes.now());
        o.put("limit_seconds", exam.getIntValue("limit_seconds"));
        o.put("pass_score", exam.getFloatValue("pass_score"));
        o.put("mode", exam.getIntValue("mode"));
        o.put("exam_mode", exam.getIntValue("mode"));
        o.put("enough_hours", true);
        o.put("exam_rank_status", exam.getIntValue("exam_rank_status"));
        o.put("exam_rank_mode", exam.getIntValue("exam_rank_mode"));
        o.put("other_rank_url", exam.getString("other_rank_url"));
        JSONObject state = user.getJSONObject("exam/" + id(exam));
        int attempts = state == null ? 0 : state.getIntValue("attempts");
        o.put("user_status", state == null ? NOT_TAKEN : SUBMITTED);
        o.put("can_resit_times", Math.max(0, exam.getIntValue("resit_times") + 1 - attempts));
        if (state != null) {
            o.put("best_score", state.getFloatValue("best_score"));
            o.put("last_score", state.getFloatValue("last_score"));
            o.put("current_score", state.getFloatValue("last_score"));
            o.put("score", String.valueOf(state.getFloatValue("best_score")));
            o.put("pass_status", state.getFloatValue("best_score") >= exam.getFloatValue("pass_score"));
        }
        return o;
    }

    /** Hands out a paper of the exam when the user may still take it. */
    static Object startPaper(JSONObject exam, long uid, JSONObject user, Map<String, JSONObject> papers) {
        JSONObject view = examView(exam, user);
        if (view.getIntValue("can_resit_times") <= 0) {
            return StubServer.Response.error(403, "ELEARNING/EXAM_NO_CHANCE", "没有考试机会了");
        }
        long now = System.currentTimeMillis();
        if (exam.containsKey("end_time") && exam.getLongValue("end_time") < now) {
            return StubServer.Response.error(403, "ELEARNING/EXAM_OVER", "考试已结束");
        }
        JSONObject paper = new JSONObject();
        String paperId = "paper-" + EleRoutes.newId();
        paper.put("paper_id", paperId);
        paper.put("exam_id", id(exam));
        paper.put("user_id", uid);
        paper.put("start_time", now);
        papers.put(paperId, paper);
        JSONObject o = new JSONObject();
        o.put("paper_id", paperId);
        o.put("exam_id", exam.getIntValue("item_id"));
        o.put("target_id", exam.getString("train_id"));
        o.put("title", exam.getString("title"));
        o.put("start_time", now);
        o.put("limit_seconds", exam.getIntValue("limit_seconds"));
        JSONArray questions = new JSONArray();
        JSONArray all = exam.getJSONArray("questions");
        if (all != null) {
            for (Object q : all) {
                JSONObject copy = (JSONObject) ((JSONObject) q).clone();
                copy.remove("answer");
                copy.remove("score");
                questions.add(copy);
            }
        }
        o.put("questions", questions);
        return o;
    }

    /** The points of an answer: the question's score when it equals the key, else none. */
    private static float points(JSONObject question, String answer, int count) {
        String key = question.getString("answer");
        if (key == null || answer == null || !normal(key).equals(normal(answer))) {
            return 0;
        }
        return question.containsKey("score") ? question.getFloatValue("score") : 100f / count;
    }

    private static String normal(String answer) {
        String[] parts = answer.replace(" ", "").split(",");
        List<String> list = new ArrayList<String>();
        Collections.addAll(list, parts);
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String p : list) {
            sb.append(p).append(',');
        }
        return sb.toString();
    }

    /** Marks a handed-in paper; the user's best and last scores and attempts move on. */
    static Object submitPaper(JSONObject exam, JSONObject paper, JSONArray answers, JSONObject user) {
        if (paper.getBooleanValue("submitted")) {
            return StubServer.Response.error(409, "ELEARNING/PAPER_SUBMITTED", "试卷已提交");
        }
        JSONArray questions = exam.getJSONArray("questions");
        int count = questions == null ? 0 : questions.size();
        float score = 0;
        if (questions != null && answers != null) {
            for (Object q : questions) {
                JSONObject question = (JSONObject) q;
                for (Object a : answers) {
                    JSONObject answer = (JSONObject) a;
                    if (answer.getIntValue("question_id") == question.getIntValue("qid")) {
                        score += points(question, answer.getString("answer"), count);
                    }
                }
            }
        }
        score = Math.round(score * 10) / 10f;
        paper.put("submitted", true);
        JSONObject state = user.getJSONObject("exam/" + id(exam));
        if (state == null) {
            state = new JSONObject();
            user.put("exam/" + id(exam), state);
        }
        state.put("attempts", state.getIntValue("attempts") + 1);
        state.put("last_score", score);
        state.put("cost_second", (int) ((System.currentTimeMillis() - paper.getLongValue("start_time")) / 1000));
        if (!state.containsKey("best_score") || score > state.getFloatValue("best_score")) {
            state.put("best_score", score);
        }
        JSONObject check = new JSONObject();
        check.put("can_check", true);
        check.put("paper_id", paper.getString("paper_id"));
        user.put("exam_check/" + id(exam), check);
        JSONObject o = new JSONObject();
        o.put("current_score", score);
        o.put("pass", score >= exam.getFloatValue("pass_score"));
        o.put("has_marked", true);
        o.put("can_resit_times", examView(exam, user).getIntValue("can_resit_times"));
        o.put("paper_check_status", 1);
        return o;
    }

    /** The users who took the exam, best score first (then the quickest). */
    static JSONObject ranks(String examId, Map<Long, JSONObject> users, int offset, int limit) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<Long, JSONObject> e : users.entrySet()) {
            JSONObject state = e.getValue().getJSONObject("exam/" + examId);
            if (state == null) {
                continue;
            }
            JSONObject account = UcRoutes.accounts().get(e.getKey());
            JSONObject row = new JSONObject();
            row.put("user_id", String.valueOf(e.getKey()));
            row.put("user_name", account == null ? String.valueOf(e.getKey()) : account.getString("nick_name"));
            row.put("score", state.getFloatValue("best_score"));
            row.put("cost_second", state.getIntValue("cost_second"));
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Float.compare(b.getFloatValue("score"), a.getFloatValue("score"));
                return c != 0 ? c : a.getIntValue("cost_second") - b.getIntValue("cost_second");
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("position", i + 1);
        }
        JSONObject o = EleRoutes.page(rows, offset, limit, "items", "count");
        return o;
    }

    /** Marks an exercise: how many of its questions were answered with the key; handed in, it is done (status 2). */
    static JSONObject markExercise(JSONObject paper, JSONArray answers) {
        JSONArray questions = paper.getJSONArray("questions");
        int correct = 0;
        if (questions != null && answers != null) {
            for (Object q : questions) {
                JSONObject question = (JSONObject) q;
                for (Object a : answers) {
                    JSONObject answer = (JSONObject) a;
                    int qid = answer.containsKey("m_qid") ? answer.getIntValue("m_qid") : answer.getIntValue("qid");
                    String text = answer.containsKey("m_answer") ? answer.getString("m_answer") : answer.getString("answer");
                    if (qid == question.getIntValue("qid") && points(question, text, 1) > 0) {
                        correct++;
                    }
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("status", 2);
        o.put("correct_count", correct);
        o.put("total_count", questions == null ? 0 : questions.size());
        return o;
    }
}
