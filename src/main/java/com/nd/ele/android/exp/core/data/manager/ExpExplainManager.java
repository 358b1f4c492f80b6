/*
 * Builds the explanation panels for one question. getExplainJson takes the quiz at an index from a
 * ProblemContext, converts it to a QtiQuestion, and gathers reference answers, the user's answers
 * and explanation text into maps keyed by ids of the form RESPONSE_n-1. For each sub-question it
 * looks up those maps with the id from generateModeId, fills either the objective-question HTML
 * template or the other one, and serializes the resulting ExplainHtmlInfo list to JSON. The
 * helpers are stateless static methods; any map may be null, and every lookup treats a null map as
 * missing content.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.text.TextUtils;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.model.ExplainHtmlInfo;
import com.nd.ele.android.exp.core.data.model.QtiQuestion;
import com.nd.ele.android.exp.core.data.quiztype.object.QtiJudgeQuizType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpExplainManager {
    public ExpExplainManager() {
    }

    /**
     * Index 0 gives "RESPONSE_1-1" and index 2 gives "RESPONSE_3-1"; every map lookup in
     * getExplainJson depends on keys in exactly this form.
     */
    private static String generateModeId(int subIndex) {
        return String.format("RESPONSE_%1$s-1", subIndex + 1);
    }

    /**
     * 得到用户答案结果
     */
    private static int getAnswerResult(Answer answer, int subIndex) {
        // Defaults to 0 when there is no answer or no sub-answer at this index, which
        // getObjectJsResult turns into "undo".
        int result = 0;
        if (answer != null) {
            Answer userSubAnswer = answer.getSubAnswer(subIndex);
            if (userSubAnswer != null) {
                result = userSubAnswer.getResult();
            }
        }
        return result;
    }

    /**
     * 得到填空参考答案
     */
    private static String getBlankRefAnswer(Map<String, String> refAnswerMap,
                                            int subIndex) {
        if (refAnswerMap == null) {
            return null;
        }

        // Probes RESPONSE_{subIndex+1}-1, -2, … until a key is missing and joins the values with
        // "、". Example: subIndex 0 with RESPONSE_1-1 = "a" and RESPONSE_1-2 = "b" gives "a、b". A
        // key after a gap is never read, and no blanks give "", which the caller replaces with the
        // none text.
        StringBuilder refAnswerStr = new StringBuilder();
        int i = 0;
        while (true) {
            String refAnswerBlank = refAnswerMap.get(String.format(
                    "RESPONSE_%1$s-%2$s", subIndex + 1, i + 1));
            if (refAnswerBlank == null) {
                break;
            } else {
                if (i > 0) {
                    refAnswerStr.append("、");
                }
                refAnswerStr.append(refAnswerBlank);
                i++;
            }
        }
        return refAnswerStr.toString();
    }

    /**
     * 获取题目解析的json
     */
    public static String getExplainJson(ProblemContext theatre, int subIndex) {
        // A missing quiz yields null, the same value returned when serialization fails.
        Quiz quiz = theatre.getQuiz(subIndex);
        if (quiz == null) {
            return null;
        }
        Answer answer = theatre.getUserAnswer(subIndex);
        QtiQuestion qtiQuestion = ExpResourceManager.transferQtiQuestion(quiz);

        // 得到参考答案
        Map<String, String> refAnswerMap = getRefAnswerMap(qtiQuestion);
        // 得到用户答案
        Map<String, String> userAnswerMap = getUserAnswerMap(answer);
        // 得到答案解析
        Map<String, String> explainMap = getExplainMap(qtiQuestion);

        List<ExplainHtmlInfo> infoList = new ArrayList<>();
        // Null sub-questions are skipped without an entry, so the list can be shorter than the
        // count, but ids still follow the original index i.
        for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
            Quiz subQuiz = quiz.getSubQuestion(i);

            if (subQuiz == null) {
                continue;
            }
            QuizType quizType = subQuiz.getQuizType();
            // 答案的id
            String modeId = generateModeId(i);

            // 内容部分
            String standardAnswerTitle = AppContextUtil
                    .getString(R.string.ele_exp_core_standard_answer);
            String refAnswerContent;
            // Blank questions store one reference entry per blank, so those entries are joined;
            // every other type reads only RESPONSE_{i+1}-1.
            if (quizType != null && quizType.getTypeKey() == QuizTypeKey.BLANK) {
                refAnswerContent = ExpExplainManager.getBlankRefAnswer(
                        refAnswerMap, i);
            } else {
                refAnswerContent = refAnswerMap == null ? null
                        : refAnswerMap.get(modeId);
            }
            // 参考答案是否有效
            if (TextUtils.isEmpty(refAnswerContent)) {
                refAnswerContent = AppContextUtil
                        .getString(R.string.ele_exp_core_user_answer_none);
            }

            String userAnswerTitle;
            String userAnswerContent;
            // In problem type 18 no user answer is shown at all. Otherwise the answer is
            // HTML-escaped because it goes inside the template, and a missing answer shows the
            // undone message with an empty title.
            if (theatre.getProblemType() != 18) {
                // 用户答案为空时显示未作答提示
                userAnswerContent = userAnswerMap == null ? null
                        : userAnswerMap.get(modeId);
                if (!TextUtils.isEmpty(userAnswerContent)) {
                    userAnswerContent = TextUtils.htmlEncode(userAnswerContent);
                    userAnswerTitle = AppContextUtil
                            .getString(R.string.ele_exp_core_user_answer);
                } else {
                    userAnswerContent = AppContextUtil
                            .getString(R.string.ele_exp_core_user_answer_undone);
                    userAnswerTitle = "";
                }
            } else {
                userAnswerTitle = "";
                userAnswerContent = "";
            }

            //备注
            String remarkTitle = "";
            String remarkContent = "";
            if (answer != null) {
                Answer userSubAnswer = answer.getSubAnswer(i);
                if (userSubAnswer != null) {
                    Serializable serialExpand = userSubAnswer
                            .getSerialExpand("REMARK");
                    // A remark is shown only when the sub-answer's "REMARK" extra is a String, and
                    // it is escaped like the user answer.
                    if (serialExpand != null && serialExpand instanceof String) {
                        remarkTitle = AppContextUtil
                                .getString(R.string.ele_exp_core_remark_title);
                        remarkContent = TextUtils.htmlEncode((String) serialExpand);
                    }
                }
            }

            String explainTitle = AppContextUtil
                    .getString(R.string.ele_exp_core_explain_title);
            // The explanation is looked up by the same id, so it relies on getExplainMap's
            // ordering matching sub-question order; a missing one shows the none text.
            String explainContent = explainMap == null ? null : explainMap
                    .get(modeId);
            // 解析是否有效
            if (TextUtils.isEmpty(explainContent)) {
                explainContent = AppContextUtil
                        .getString(R.string.ele_exp_core_explain_none);
            }

            int answerResult = ExpExplainManager.getAnswerResult(answer, i);
            String htmlString;
            // Objective types get the template that sets the reference answer beside the user's
            // answer. In problem type 18 the outer class is "refer" instead of "success"/"error",
            // while the user-answer status still comes from getObjectJsResult.
            if (CodeTableManager.isObject(quizType)) {
                // 得到答案正确性的class
                String answerClass;
                if (theatre.getProblemType() == 18) {
                    answerClass = "refer";
                } else {
                    answerClass = answerResult == 1 ? "success" : "error";
                }
                //得到用户答案结果的class
                String answerResultClass = getObjectJsResult(answerResult);
                //如果为判断题，进行转换
                if (quizType instanceof QtiJudgeQuizType) {
                    // Judge answers stored as "YES"/"NO" are replaced by localized words; the
                    // undone message passes through unchanged.
                    refAnswerContent = transferJudgeAnswer(refAnswerContent);
                    userAnswerContent = transferJudgeAnswer(userAnswerContent);
                }
                // 设置Html 内容
                htmlString = String.format("<div class=\"answer\">\n" +
                        "    <div class=\"answer-check %1$s dwb\">\n" +
                        "        <div class=\"status yes flex1\">\n" +
                        "            <span class=\"label-name vm\">%2$s</span> <i class=\"vm\">%3$s</i>\n" +
                        "        </div>\n" +
                        "        <div class=\"status %4$s flex1\">\n" +
                        "            <span class=\"label-name\">%5$s</span> <i class=\"vm\">%6$s</i>\n" +
                        "        </div>\n" +
                        "        <div class=\"icon-box\">\n" +
                        "            <i class=\"status-icon\"></i>\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%7$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%8$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%9$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%10$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</div>", answerClass, standardAnswerTitle,
                        refAnswerContent, answerResultClass, userAnswerTitle,
                        userAnswerContent, remarkTitle, remarkContent, explainTitle, explainContent);
            } else {
                // 得到答案正确性的class
                String resultClass = answerResult == 16 ? "error" : "success";
                //得到用户得分
                String userScore = "";
                // Other types show the reference answer with a score label and no user answer.
                // Result 16 gives the "error" class and the not-correct text, and problem type 3
                // shows no score.
                if (theatre.getProblemType() != 3) {
                    userScore = getUserScore(answer, answerResult, i);
                }
                // 设置Html 内容
                htmlString = String.format("<div class=\"answer\">\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%1$s</div>\n" +
                        "            <span class=\"txt %2$s\">%3$s</span>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%4$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%5$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%6$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <div class=\"analysis\">\n" +
                        "        <div class=\"tit dwb\">\n" +
                        "            <div class=\"flex1 ellipsis\">%7$s</div>\n" +
                        "        </div>\n" +
                        "        <div class=\"cont\">%8$s\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "</div>", standardAnswerTitle, resultClass, userScore,
                        refAnswerContent, remarkTitle, remarkContent, explainTitle, explainContent);
            }
            ExplainHtmlInfo explainHtmlInfo = new ExplainHtmlInfo(modeId,
                    htmlString);
            infoList.add(explainHtmlInfo);
        }
        String result = null;
        try {
            result = ObjectMapperUtils.getMapperInstance().writeValueAsString(infoList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Map<String, String> getExplainMap(QtiQuestion qtiQuestion) {
        if (qtiQuestion == null) {
            return null;
        }
        List<QtiQuestion.Feedbacks> feedbacksList = qtiQuestion.getFeedbacks();
        if (feedbacksList == null) {
            return null;
        }
        // Only feedbacks whose identifier is "showAnswer" count, and the nth of them becomes
        // RESPONSE_n-1, so explanations attach to sub-questions by order. Example: feedbacks
        // [other, showAnswer, showAnswer] give RESPONSE_1-1 and RESPONSE_2-1.
        Map<String, String> explainMap = new HashMap<>();
        int i = 0;
        for (QtiQuestion.Feedbacks qtiFeedbacks : feedbacksList) {
            if ("showAnswer".equals(qtiFeedbacks.getIdentifier())) {
                explainMap.put(generateModeId(i), qtiFeedbacks.getContent());
                i++;
            }
        }
        return explainMap;
    }

    /**
     * 0 maps to "undo", 1 to "success", and every other value, 16 included, to "error".
     */
    private static String getObjectJsResult(int result) {
        switch (result) {
            case 0:
                return "undo";
            case 1:
                return "success";
            default:
                return "error";
        }
    }

    private static Map<String, String> getRefAnswerMap(QtiQuestion qtiQuestion) {
        if (qtiQuestion == null) {
            return null;
        }
        List<QtiQuestion.ResponsesItem> responsesItemList = qtiQuestion
                .getResponses();
        if (responsesItemList == null) {
            return null;
        }
        Map<String, String> refAnswerMap = new HashMap<>();
        // Entries are keyed by each response's own identifier, and its correct values are
        // concatenated without a separator, e.g. ["A", "C"] gives "AC".
        for (QtiQuestion.ResponsesItem responsesItem : responsesItemList) {
            List<String> refAnswerList = responsesItem.getCorrects();
            if (refAnswerList == null) {
                // If any response lacks a correct list, the whole map becomes null and the entries
                // already added are dropped, so every sub-question then shows the none text.
                refAnswerMap = null;
                break;
            }
            String refAnswerStr = "";
            for (String refAnswer : refAnswerList) {
                refAnswerStr += refAnswer;
            }
            refAnswerMap.put(responsesItem.getIdentifier(), refAnswerStr);
        }
        return refAnswerMap;
    }

    private static Map<String, String> getUserAnswerMap(Answer answer) {
        if (answer == null) {
            return null;
        }
        String answerStr = answer.getContentStr();
        if (TextUtils.isEmpty(answerStr)) {
            return null;
        }
        // The content is read as a JSON object whose entries map a response id to an object with a
        // "value" array; Jackson's default Map binding turns such arrays into ArrayList, which the
        // check below relies on. Empty content, a parse failure or an empty object all give null.
        Map<String, Object> mapMap = null;
        try {
            mapMap = ObjectMapperUtils.getMapperInstance().readValue(answerStr, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mapMap == null || mapMap.isEmpty()) {
            return null;
        }

        Map<String, String> userAnswerMap = new HashMap<>();
        // Keys whose value is not an object are dropped. Inside one, only String items of "value"
        // are concatenated, e.g. {"value": ["A", "B"]} gives "AB", and a missing or non-array
        // value stores "".
        for (String key : mapMap.keySet()) {
            Object map = mapMap.get(key);
            if (map != null && map instanceof Map) {
                Object answerList = ((Map) map).get("value");
                String answerValue = "";
                if (answerList != null && answerList instanceof ArrayList) {
                    for (Object anAnswerList : (ArrayList) answerList) {
                        if (anAnswerList == null
                                || !(anAnswerList instanceof String)) {
                            continue;
                        }
                        answerValue += (String) anAnswerList;
                    }
                }
                userAnswerMap.put(key, answerValue);
            }
        }
        return userAnswerMap;
    }

    /**
     * 得到用户得分
     */
    private static String getUserScore(Answer answer, int result, int subIndex) {
        // Result 16 gives only the not-correct text. Otherwise the score comes from the sub-answer
        // (0 if it is absent); a nonzero score is prefixed with "+" and passed through
        // NumberUtil.decimalFormatScore with 2 before it goes into the score string. With no
        // answer at all the integer 0 goes straight into that string.
        String score = "";
        if (result == 16) {
            score = AppContextUtil
                    .getString(R.string.ele_exp_core_not_correct);
        } else {
            float userScore = 0;
            if (answer == null) {
                score = AppContextUtil.getString(
                        R.string.ele_exp_core_user_score, 0);
            } else {
                Answer quizAnswer = answer.getSubAnswer(subIndex);
                if (quizAnswer != null) {
                    userScore = quizAnswer.getScore();
                }
                score = userScore == 0 ? score : "+";
                String strScore = NumberUtil.decimalFormatScore(userScore, 2);
                score += AppContextUtil.getString(
                        R.string.ele_exp_core_user_score, strScore);
            }
        }
        return score;
    }

    /**
     * 判断题答案转换
     */
    private static String transferJudgeAnswer(String originJudgeAnswer) {
        // Only exact "YES" and "NO" are replaced; null, empty and any other text come back
        // unchanged.
        if (!TextUtils.isEmpty(originJudgeAnswer)){
            switch (originJudgeAnswer){
                case "YES":
                    originJudgeAnswer = AppContextUtil.getString(R.string.ele_exp_core_yes);
                    break;
                case "NO":
                    originJudgeAnswer = AppContextUtil.getString(R.string.ele_exp_core_no);
                    break;
            }
        }
        return originJudgeAnswer;
    }
}
