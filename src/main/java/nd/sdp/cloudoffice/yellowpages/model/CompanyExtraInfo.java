/*
 * Holds a title and a summary, set once in the constructor and only read after that.
 */
package nd.sdp.cloudoffice.yellowpages.model;

/**
 * 工商信息页的分组：标题与摘要
 */
public class CompanyExtraInfo {
    private String title;
    private String content;

    public CompanyExtraInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
