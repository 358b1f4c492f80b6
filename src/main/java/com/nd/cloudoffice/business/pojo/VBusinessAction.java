/*
 * Holds one entry of an opportunity's activity feed and turns its text into HTML with highlighted
 * words. getActionHtml keeps any prefix up to the first colon as it is and passes the rest to
 * applyHighlights, which wraps each occurrence of a highlight string in a coloured font tag. The
 * HTML and both formatted times are cached after first use. clone makes a shallow copy, so a clone
 * shares highlightList and any caches already built.
 */
package com.nd.cloudoffice.business.pojo;

import com.nd.cloudoffice.business.base.InjectMap;
import com.nd.cloudoffice.business.utils.DateUtil;
import com.nd.cloudoffice.business.utils.MUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VBusinessAction implements Cloneable{

    /**
     * Feed page size, separate from VBusiness.PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 15;

    @InjectMap(name = "trendId")
    private long actionId;
    @InjectMap(name = "dAddTime")
    private long time;
    @InjectMap(name = "sheadPic")
    private String imgUri;
    @InjectMap(name = "sPesonName")
    private String userName;
    @InjectMap(name = "sContent")
    private String action;
    @InjectMap(name = "highlight")
    private List<String> highlightList;

    private String actionDate;
    private String actionTime;
    private String actionHtml;

    /**
     * Example: the action "Owner:moved to Won" with highlights ["Won"] splits into "Owner" and
     * "moved to Won", and only the second part is highlighted, giving "Owner:moved to <font
     * color='#3eb0ff'>Won</font>". A null highlight list caches the plain action text, so setting
     * highlights afterwards needs setActionHtml(null) before the next call.
     */
    public String getActionHtml() {
        if(actionHtml == null) {
            actionHtml = action;
            if(actionHtml != null && highlightList != null) {
                String[] tmp = actionHtml.split(":");
                if(tmp.length >= 2) {
                    String tmpAction = "";
                    // Rejoins every piece after the first with colons, so colons inside the
                    // highlighted part survive the split.
                    for (int i = 1; i < tmp.length; i++) {
                        if(i != 1) {
                            tmpAction = tmpAction + ":";
                        }
                        tmpAction = tmpAction + tmp[i];

                    }
                    // Each highlight is quoted so it matches literally. All highlights are
                    // applied in one pass, so inserted tags are never matched again.
                    tmpAction = applyHighlights(tmpAction, highlightList);
                    actionHtml = tmp[0] + ":" + tmpAction;
                }else {
                    actionHtml = applyHighlights(actionHtml, highlightList);
                }

            }
        }
        return actionHtml;
    }

    /**
     * Builds one regex of quoted alternatives, so characters such as a dot or a bracket in a
     * highlight match literally. At any position the first listed alternative that matches wins:
     * with ["ab","abc"], the text "abc" gets only "ab" wrapped. An empty list returns the text
     * unchanged.
     */
    private static String applyHighlights(String text, List<String> highlights) {
        if (highlights.isEmpty()) {
            return text;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < highlights.size(); i++) {
            if (i != 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(highlights.get(i)));
        }
        Matcher m = Pattern.compile(regex.toString()).matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops a dollar sign or backslash in the matched text from being
            // read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color='#3eb0ff'>" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public void setActionHtml(String actionHtml) {
        this.actionHtml = actionHtml;
    }

    public List<String> getHighlightList() {
        return highlightList;
    }

    public void setHighlightList(List<String> highlightList) {
        this.highlightList = highlightList;
    }

    public long getActionId() {
        return actionId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Formats with DateUtil.formatShowTime mode 2, the same call getActionTime makes, but each
     * method keeps its own cache. A time of 0 returns an empty string without caching it.
     */
    public String getActionDate() {
        if(actionDate == null) {
            if(time == 0) {
                return "";
            }
            actionDate = DateUtil.formatShowTime(time, 2);
        }
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionTime() {
        if(actionTime == null) {
            if(time == 0) {
                return "";
            }
            actionTime = DateUtil.formatShowTime(time, 2);
        }
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * Object.clone copies field values only, so the returned copy points to the same
     * highlightList.
     */
    @Override
    protected VBusinessAction clone() {
        try {
            return (VBusinessAction) super.clone();
        } catch (CloneNotSupportedException e) {
            //本类实现了Cloneable接口，这个异常不会被抛出
            throw new RuntimeException(e);
        }
    }
}
