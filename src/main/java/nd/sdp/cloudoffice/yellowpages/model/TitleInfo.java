/*
 * Describes one tab through its id, a visibility flag and its title text.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.nd.sdp.imapp.fix.Hack;

public class TitleInfo {
    private int tabId;
    private boolean isShow;
    private String title;

    /**
     * Sets all three values at once; nothing has a default, and all can be changed later through
     * the setters.
     */
    public TitleInfo(int tabId, boolean isShow, String title) {
        this.tabId = tabId;
        this.isShow = isShow;
        this.title = title;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
