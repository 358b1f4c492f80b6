package com.nd.module_im.appFactoryComponent;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The switches of the IM component, from its properties in the app's configuration (set when the
 * component starts); a switch the configuration does not name has its default.
 */
public final class IMComConfig {

    private static ComponentBase sComponent;

    private IMComConfig() {
    }

    static void init(ComponentBase component) {
        sComponent = component;
    }

    private static boolean bool(String key, boolean def) {
        return sComponent == null ? def : sComponent.getPropertyBool(key, def);
    }

    private static String str(String key, String def) {
        return sComponent == null ? def : sComponent.getProperty(key, def);
    }

    public static boolean getOrgTreeVisable() {
        return bool("org_tree_visible", true);
    }

    public static boolean getVOrgListVisible() {
        return bool("vorg_list_visible", false);
    }

    public static boolean hasSmileyMall() {
        return bool("smiley_mall", false);
    }

    public static boolean isQrCodeAvailable() {
        return bool("qrcode_available", true);
    }

    public static boolean isGroupAdAvailable() {
        return bool("group_ad_available", false);
    }

    public static boolean isAppListAvailable() {
        return bool("app_list_available", false);
    }

    public static boolean isFileAideVisible() {
        return bool("file_aide_visible", true);
    }

    public static boolean isOrgSearchAvailable() {
        return bool("org_search_available", true);
    }

    public static boolean isSupportMsgBurn() {
        return bool("msg_burn", true);
    }

    public static boolean getRecentContactRightBtnVisible() {
        return bool("recent_contact_right_btn_visible", true);
    }

    public static boolean isCloseFriend() {
        return bool("close_friend", false);
    }

    public static boolean isNetDiskAvailable() {
        return bool("netdisk_available", true);
    }

    public static boolean isERPAvaiable() {
        return bool("erp_available", true);
    }

    public static boolean isTodoAvaiable() {
        return bool("todo_available", true);
    }

    public static boolean isCollectionAvailable() {
        return bool("collection_available", true);
    }

    public static boolean getMessageVoiceRemind() {
        return bool("message_voice_remind", true);
    }

    public static boolean getMessageVibrateRemind() {
        return bool("message_vibrate_remind", true);
    }

    public static boolean isOrgCodeVisable() {
        return bool("org_code_visible", false);
    }

    public static String getBugFeedBackUid() {
        return str("bug_feedback_uid", "");
    }

    public static String getBugFeedBackName() {
        return str("bug_feedback_name", "");
    }

    /** The contact page's entries in order, e.g. "1,2,3,4,5". */
    public static String getNormalNavSort() {
        return str("normal_nav_sort", "1,2,3,6,4");
    }

    public static String getRectTitleSort() {
        return str("rect_title_sort", "read_all,add_friend,group_chat,add_psp,file_assistant,qrcode,bug");
    }

    public static String getContactTitleSort() {
        return str("contact_title_sort", "add_friend,group_chat,add_psp");
    }
}
