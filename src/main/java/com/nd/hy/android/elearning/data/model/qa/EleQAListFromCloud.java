/*
 * Holds one page of Q&A questions, with the reply's per-month counts, as a row of table
 * EleQAListFromCloud. The user, channel, target, course and scene columns have no JSON keys, while
 * totalCount and both lists come from the reply, and each list is stored as JSON text.
 * getMonthQAList flattens a page into a display list of month headers, each followed by its
 * questions. getMonthGroupList builds those headers, and monthOf supplies the month key.
 * appendMonthQAList joins such a list with the next page's list, so a month that runs across the
 * page boundary keeps a single header.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of Q&A questions with the counts per month, cached per user, list and course. */
@Table(name = "EleQAListFromCloud", id = "_id")
public class EleQAListFromCloud extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * The field is named channel, but its column is mChannel, so queries must use mChannel.
     */
    @Column(name = "mChannel")
    private String channel;

    @Column(name = "targetId")
    private String targetId;

    @Column(name = "courseId")
    private String courseId;

    @Column(name = "scene")
    private int scene;

    @JsonProperty("total_count")
    @Column(name = "totalCount")
    private int totalCount;

    /**
     * Stored as JSON text in one column; a null list makes getMonthQAList return an empty list.
     */
    @JsonProperty("question_list")
    @Column(name = "questionList", isJsonText = true, collection = ArrayList.class, element = EleQAQuestionFromCloud.class)
    private List<EleQAQuestionFromCloud> questionList;

    /**
     * Only consulted for question counts: each header takes questionAmount from the entry whose
     * month matches.
     */
    @JsonProperty("month_count_list")
    @Column(name = "monthCountList", isJsonText = true, collection = ArrayList.class, element = EleQAMonthGroup.class)
    private List<EleQAMonthGroup> monthCountList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<EleQAQuestionFromCloud> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<EleQAQuestionFromCloud> questionList) {
        this.questionList = questionList;
    }

    public List<EleQAMonthGroup> getMonthCountList() {
        return monthCountList;
    }

    public void setMonthCountList(List<EleQAMonthGroup> monthCountList) {
        this.monthCountList = monthCountList;
    }

    /** Each month's header followed by the month's questions of this page. */
    public List<Serializable> getMonthQAList() {
        List<Serializable> list = new ArrayList<>();
        // This check is what keeps getMonthGroupList from iterating over a null list.
        if (questionList == null) {
            return list;
        }
        // Questions are regrouped by month, not kept in reply order; for example, q1 in month A,
        // q2 in B and q3 in A give [A, q1, q3, B, q2]. The inner scan repeats for each month, so
        // the work grows as months times questions.
        for (EleQAMonthGroup month : getMonthGroupList(this, questionList)) {
            list.add(month);
            for (EleQAQuestionFromCloud q : questionList) {
                // monthOf never returns null, so equals is called on a string; questions without a
                // usable time fall under the header whose month is "".
                if (monthOf(q).equals(month.getMonth())) {
                    list.add(q);
                }
            }
        }
        return list;
    }

    /** The next page joined to a list; a month that goes on across the pages keeps one header. */
    public static List<Serializable> appendMonthQAList(List<Serializable> list, List<Serializable> more) {
        List<Serializable> joined = new ArrayList<>();
        if (list != null) {
            // The caller's list is copied, not changed, and a null list counts as empty.
            joined.addAll(list);
        }
        if (more == null) {
            return joined;
        }
        String lastMonth = null;
        // Scans back from the end to the last header, stopping at the first one found; lastMonth
        // stays null if the list has no header.
        for (int i = joined.size() - 1; i >= 0 && lastMonth == null; i--) {
            if (joined.get(i) instanceof EleQAMonthGroup) {
                lastMonth = ((EleQAMonthGroup) joined.get(i)).getMonth();
            }
        }
        for (int i = 0; i < more.size(); i++) {
            Serializable s = more.get(i);
            // Only the first item of more is compared, and a matching header is dropped along with
            // its questionAmount, so the earlier header's count stands. For example, [A, q1]
            // joined with [A, q2, B, q3] gives [A, q1, q2, B, q3]. When lastMonth is null, equals
            // returns false and the header is kept.
            if (i == 0 && s instanceof EleQAMonthGroup && ((EleQAMonthGroup) s).getMonth().equals(lastMonth)) {
                continue;
            }
            joined.add(s);
        }
        return joined;
    }

    /** The months of the questions, in their order, each with its count from the page's month counts. */
    public static List<EleQAMonthGroup> getMonthGroupList(EleQAListFromCloud page, List<EleQAQuestionFromCloud> questions) {
        List<EleQAMonthGroup> groups = new ArrayList<>();
        List<String> months = new ArrayList<>();
        // questions must not be null, since the for-each would throw; getMonthQAList checks for
        // null before calling.
        for (EleQAQuestionFromCloud q : questions) {
            String month = monthOf(q);
            // The list lookup keeps the first-seen order of months, so headers follow the order in
            // which the questions arrive.
            if (!months.contains(month)) {
                months.add(month);
                EleQAMonthGroup group = new EleQAMonthGroup();
                group.setMonth(month);
                // With no page or no month counts, questionAmount stays 0.
                if (page != null && page.getMonthCountList() != null) {
                    for (EleQAMonthGroup count : page.getMonthCountList()) {
                        // The loop does not stop at a match, so if a month appears twice in the
                        // counts, the later entry's amount wins.
                        if (month.equals(count.getMonth())) {
                            group.setQuestionAmount(count.getQuestionAmount());
                        }
                    }
                }
                groups.add(group);
            }
        }
        return groups;
    }

    private static String monthOf(EleQAQuestionFromCloud q) {
        String t = q.getUniformCreatedTime();
        // A time of 7 or more characters gives its first 7, the yyyy-MM prefix of a yyyy-MM-dd…
        // string; a null or shorter time gives "", which then acts as a month of its own.
        return t == null || t.length() < 7 ? "" : t.substring(0, 7);
    }
}
