/*
 * Event name strings that screens use to signal one another about refreshes, search keywords and
 * filter changes.
 */
package nd.sdp.cloudoffice.hr.contract.base;

public class EventConstants {

    /**
     * These two names are upper-case, unlike the camel-case ones below, so senders and receivers
     * must use the identical string.
     */
    public static final String REFRESH_CONTRACT_INFO = "REFRESH_CONTRACT_INFO";
    public static final String REFRESH_STAFF_INFO = "REFRESH_STAFF_INFO";
    //通知搜索关键字更改
    public static final String SET_SEARCH_KEYWORD = "setSearchKeyWord";

    //刷新搜索历史
    public static final String REFRESH_SEARCH_HISTORY = "refreshSearchHistory";
    //展开筛选fragment
    public static final String SHOW_FILTER_FRAGMENT = "showFilterFragment";
    //修改筛选头标题
    public static final String CHANGE_FILTER_TITLE = "changeFilterTitle";
    //修改选择排列方式标题
    public static final String CHANGE_RANK_TITLE = "changeRankTitle";
    //筛选并刷新列表
    public static final String REFRESH_CONTRACT_LIST = "refreshContractList";

}
