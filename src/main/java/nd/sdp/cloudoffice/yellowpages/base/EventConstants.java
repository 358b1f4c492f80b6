/*
 * Shared string constants that serve as event names and data keys, so the code that sends an event
 * and the code that handles it use the same text. The values are only compared as strings, so
 * changing one requires both sides to use the constant and not a literal.
 */
package nd.sdp.cloudoffice.yellowpages.base;

import com.nd.sdp.imapp.fix.Hack;

public class EventConstants {
    /**
     * Event names for passing a search keyword and for asking that the company list be searched.
     */
    public static final String SET_SEARCH_KEYWORD = "set_search_keyword";
    public static final String SEARCH_COMPANY_LIST = "search_company_list";

    // 首页筛选框的时候，使用标识重置筛选全部状态。
    public static final String RESET_FILTER_BAR_STAT = "reset_filter_bar_stat";
    // 首页筛选框重置标题
    public static final String RESET_FILTER_BAR_TITLE = "reset_filter_bar_title";
    // 展开点击框架时候，使用标识重置筛选条件。
    public static final String RESET_FILTER_WINDOW_STAT = "reset_filter_window_stat";
    // 展开筛选条件通知
    public static final String EXPAND_FILTER_ZJGX = "expand_filter_zjgx";

    /**
     * Key for the company ID passed to the detail view; the value "yellowPagesId" differs from the
     * constant's name.
     */
    public static final String KEY_COMPANY_ID = "yellowPagesId";
    // 企业详情页修改监听刷新状态
    public static final String KEY_COMPANY_DETAIL_OPEN_STATE = "state";

    // 获取位置信息
    public static final String LBS_GET_LOCATION_EVENT = "lbs_get_location_event";
    // 位置信息页面更新位置信息
    public static final String LBS_UPDATE_LOCATION_EVENT = "lbs_update_location_event";
    // 位置信息key
    public static final String LBS_LOCATION = "lbs_location";
    // 更新定位
    public static final String UPDATE_LOCATION = "updateLocation";

    public EventConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
