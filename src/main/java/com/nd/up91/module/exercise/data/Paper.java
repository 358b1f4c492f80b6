package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A paper: the ids of its questions in order (one page each), its sections, the questions loaded
 * so far and the user's answers, with the page shown and how the paper is opened.
 */
public class Paper implements Serializable {
    private String paperId;
    private String title;
    private String summary;
    private PaperStatus state = PaperStatus.NEW_PAPER;
    private int currentIndex;
    private List<Integer> questionIds = new ArrayList<Integer>();
    private List<PaperStructure> structure;
    private final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
    private final Map<Integer, UserAnswer> userAnswers = new LinkedHashMap<Integer, UserAnswer>();
    private boolean getAllQuestion;

    public Paper(String paperId, String title, List<Integer> questionIds) {
        this.paperId = paperId;
        this.title = title;
        if (questionIds != null) {
            this.questionIds = new ArrayList<Integer>(questionIds);
        }
    }

    public String getPaperId() {
        return paperId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public PaperStatus getState() {
        return state;
    }

    public void setState(PaperStatus state) {
        this.state = state;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    /** The sections; a paper without any has one untitled section of all its questions. */
    public List<PaperStructure> getStructure() {
        if (structure == null || structure.isEmpty()) {
            return Collections.singletonList(new PaperStructure(null, questionIds));
        }
        return structure;
    }

    public void setStructure(List<PaperStructure> structure) {
        this.structure = structure;
    }

    /** The position of a question in the paper, null when it is not one of its pages. */
    public Integer getShowIndexByQid(int qid) {
        int i = questionIds.indexOf(qid);
        return i < 0 ? null : i;
    }

    public int getShowIndexCount() {
        return questionIds.size();
    }

    public int getQuestionIdByIndex(int index) {
        return questionIds.get(index);
    }

    /** A page's question when it is loaded, else null. */
    public Question getQuestionByIndex(int index) {
        return index < 0 || index >= questionIds.size() ? null : questions.get(questionIds.get(index));
    }

    /** A loaded page question (not a sub-question) by id, else null. */
    public Question getQuestionByQid(int qid) {
        return questions.get(qid);
    }

    /**
     * Adds a loaded question and an empty answer for each of its answerable questions that has
     * none yet. The paper has all its questions once every page's question is loaded.
     */
    public void addQuestionToList(Question question) {
        questions.put(question.getQid(), question);
        for (Question leaf : question.getLeaves()) {
            if (!userAnswers.containsKey(leaf.getQid())) {
                userAnswers.put(leaf.getQid(), new UserAnswer(leaf.getQid(), leaf.getType() == null ? 0 : leaf.getType().getCode()));
            }
        }
        getAllQuestion = questions.keySet().containsAll(questionIds);
    }

    public boolean isGetAllQuestion() {
        return getAllQuestion;
    }

    public void setGetAllQuestion(boolean getAllQuestion) {
        this.getAllQuestion = getAllQuestion;
    }

    public UserAnswer getUserAnswerByQid(int qid) {
        return userAnswers.get(qid);
    }

    /** Puts back an answer kept earlier (a continued or checked paper). */
    public void addUserAnswer(UserAnswer answer) {
        userAnswers.put(answer.getQid(), answer);
    }

    public List<UserAnswer> getUserAnswers() {
        return new ArrayList<UserAnswer>(userAnswers.values());
    }

    /** The same as {@link #getUserAnswers()} (the name some callers use). */
    public List<UserAnswer> getmUserAnswers() {
        return getUserAnswers();
    }

    /**
     * The result of an answer to a loaded question, kept in the answer as its result code; UNDO
     * for no answer or a question not loaded.
     */
    public AnswerResult checkUserAnswerResult(UserAnswer answer) {
        if (answer == null) {
            return AnswerResult.UNDO;
        }
        Question question = findQuestion(answer.getQid());
        if (question == null) {
            return AnswerResult.UNDO;
        }
        AnswerResult result = question.checkResult(answer);
        answer.setResult(result.getCode());
        return result;
    }

    private Question findQuestion(int qid) {
        for (Question q : questions.values()) {
            for (Question leaf : q.getLeaves()) {
                if (leaf.getQid() == qid) {
                    return leaf;
                }
            }
        }
        return null;
    }

    /**
     * Counts the paper's answerable questions (a page not loaded counts as one), the answered ones
     * and the right ones.
     */
    public UserAnswerResult getUserAnswerResult() {
        int total = 0;
        int done = 0;
        int right = 0;
        for (int qid : questionIds) {
            Question q = questions.get(qid);
            if (q == null) {
                total++;
                UserAnswer a = userAnswers.get(qid);
                if (a != null && a.getAnswer().length() > 0) {
                    done++;
                    right += a.isRight() ? 1 : 0;
                }
                continue;
            }
            for (Question leaf : q.getLeaves()) {
                total++;
                UserAnswer a = userAnswers.get(leaf.getQid());
                AnswerResult r = checkUserAnswerResult(a);
                if (r != AnswerResult.UNDO) {
                    done++;
                }
                if (r == AnswerResult.RIGHT) {
                    right++;
                }
            }
        }
        return new UserAnswerResult(total, done, right);
    }

    /**
     * A new paper of the pages that are not all right, with their questions and no answers, to
     * answer again.
     */
    public Paper createWrongPaper() {
        List<Integer> wrong = new ArrayList<Integer>();
        for (int qid : questionIds) {
            Question q = questions.get(qid);
            boolean allRight = q != null;
            if (q != null) {
                for (Question leaf : q.getLeaves()) {
                    allRight &= checkUserAnswerResult(userAnswers.get(leaf.getQid())) == AnswerResult.RIGHT;
                }
            }
            if (!allRight) {
                wrong.add(qid);
            }
        }
        Paper paper = new Paper(paperId, title, wrong);
        paper.summary = summary;
        for (int qid : wrong) {
            Question q = questions.get(qid);
            if (q != null) {
                paper.addQuestionToList(q);
            }
        }
        return paper;
    }
}
