package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.im_plugin_sdk.TriggerEventObserverManager;
import com.nd.module_im.IMDataSync;
import com.nd.module_im.common.activity.FontSizeSettingActivity;
import com.nd.module_im.common.activity.SettingActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.friend.activity.CloudContactActivity;
import com.nd.module_im.friend.activity.FriendListActivity;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ContactFragment;
import com.nd.module_im.im.fragment.RecentConversationFragment;
import com.nd.module_im.notification.IMNotificationManager;
import com.nd.module_im.qrcode.activity.LoginConfirmActivity;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.tumblr.remember.Remember;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;

/**
 * The IM component (com.nd.social/im). It starts the IM SDK with the app, connects the signed-in
 * user to the IM server (and syncs friends, groups and public accounts), and gives the pages:
 * chat_list (the conversation list, a fragment: the main tab), contact (a fragment), chat,
 * friend_list, group_detail, new_msg_notify_setting, org_tree, setting and fontsize_setting.
 */
public class IMComponent extends ComponentBase {

    public static final String PAGE_CHAT_LIST = "chat_list";
    public static final String PAGE_CONTACT = "contact";
    public static final String PAGE_CHAT = "chat";
    public static final String PAGE_FRIEND_LIST = "friend_list";
    public static final String PAGE_GROUP_DETAIL = "group_detail";
    public static final String PAGE_NEW_MSG_NOTIFY_SETTING = "new_msg_notify_setting";
    public static final String PAGE_ORG_TREE = "org_tree";
    public static final String PAGE_SETTING = "setting";
    public static final String PAGE_FONTSIZE_SETTING = "fontsize_setting";

    /** The QR component's event with the content of a scanned code. */
    public static final String EVENT_QRCODE_CONTENT = "qrcode_processcontent";
    /** The QR component's event that tells whether a picture holds a code. */
    public static final String EVENT_QRCODE_DETECT = "qrcode_detect";
    /** The ERP's event that opens the fast order form. */
    public static final String EVENT_ERP_FAST_PLACE_ORDER = "com.nd.social.ERP/goFastPlaceOrder";
    /** Told after a file of a conference's file list was uploaded. */
    public static final String EVENT_FILE_UPLOAD_SUCCESS = "com.nd.social.im/file_upload_success";
    /** Asks whether some component takes a file picked in a conference's file list. */
    public static final String EVENT_SHARE_FILE_SELECTED = "com.nd.social.im/share_file_selected";

    /** Told by the group ad component when a group's ad is closed (gid). */
    public static final String EVENT_GROUP_AD_CLOSE = "GroupAdCloseEvent";

    /** The net disk forwards a file (file_name, file_size, md5, local_file) to a chat the user picks. */
    public static final String EVENT_NET_DISK_FORWARD = "net_disk_forward";
    /** Another component forwards messages ("message": a JSON list of favourites or links) to a chat. */
    public static final String EVENT_MESSAGE_FORWARD = "event_ims_message_forward";
    /** Another component forwards a picture ("local_path") to a chat. */
    public static final String EVENT_FORWARD_FROM_OTHER_MODULE = "forward_from_other_module";

    /** The start of a group QR code's content; the gid follows. */
    public static final String GROUP_QRCODE_PREFIX = "http://im.example/s/group/";

    private static volatile boolean sStarted;

    /** Takes the codes scanned with the QR component that the IM knows (a computer's login, a group). */
    private static final com.nd.qrcode.module.IQRAction QR_ACTION = new com.nd.qrcode.module.IQRAction() {
        @Override
        public boolean onAfterScan(Context context, String result) {
            return handleQrCode(context, result);
        }
    };

    @Override
    public void onInit() {
        IMComConfig.init(this);
        Context context = getContext().getApplicationContext();
        Remember.init(context, "im_remember");
        _IMManager.instance.init(context, getEnvironment());
        com.nd.qrcode.module.QRCodeManager.getInstance().registerAction(QR_ACTION);
        AppFactory.instance().registerEvent(context, EVENT_QRCODE_CONTENT, getId(), "onQrCodeContent", true);
        AppFactory.instance().registerEvent(context, EVENT_GROUP_AD_CLOSE, getId(), "onGroupAdClose", false);
        AppFactory.instance().registerEvent(context, EVENT_NET_DISK_FORWARD, getId(), "onNetDiskForward", false);
        AppFactory.instance().registerEvent(context, EVENT_MESSAGE_FORWARD, getId(), "onMessageForward", false);
        AppFactory.instance().registerEvent(context, EVENT_FORWARD_FROM_OTHER_MODULE, getId(), "onForwardFromOtherModule", false);
        startIM();
    }

    @Override
    public void loginEvent(MapScriptable param) {
        startIM();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        stopIM();
    }

    /** Connects the signed-in user (if any) to the IM server; nothing when already connected. */
    private synchronized void startIM() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getMacToken() == null) {
            return;
        }
        long uid = user.getUser().getUid();
        if (sStarted && _IMManager.instance.getCurrentUid() == uid) {
            return;
        }
        MacToken token = user.getMacToken();
        long serverTime = token.getCurrentTime() == null ? System.currentTimeMillis() : token.getCurrentTime().getTime();
        _IMManager.instance.login(uid, token.getAccessToken(), token.getMacKey(), user.getLoginTime(), serverTime);
        sStarted = true;
        Context context = getContext().getApplicationContext();
        IMDataSync.start(context, uid);
        IMNotificationManager.INSTANCE.subscribe(context);
    }

    private synchronized void stopIM() {
        if (!sStarted) {
            return;
        }
        sStarted = false;
        IMNotificationManager.INSTANCE.unsubscribe();
        IMDataSync.clearFlag();
        _IMManager.instance.logout();
    }

    private static String param(PageUri uri, String key) {
        Map<String, String> params = uri.getParam();
        return params == null ? null : params.get(key);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();
        if (PAGE_CHAT_LIST.equals(name)) {
            return new PageWrapper(RecentConversationFragment.class.getName(), pageUri);
        }
        if (PAGE_CONTACT.equals(name)) {
            return new PageWrapper(ContactFragment.class.getName(), pageUri);
        }
        if (PAGE_FRIEND_LIST.equals(name)) {
            return new PageWrapper(FriendListActivity.class.getName(), pageUri);
        }
        if (PAGE_NEW_MSG_NOTIFY_SETTING.equals(name)) {
            return new PageWrapper(ComCfgActivity.class.getName(), pageUri);
        }
        if (PAGE_ORG_TREE.equals(name)) {
            return new PageWrapper(CloudContactActivity.class.getName(), pageUri);
        }
        if (PAGE_GROUP_DETAIL.equals(name)) {
            return new PageWrapper(GroupDetailActivity.class.getName(), pageUri);
        }
        if (PAGE_CHAT.equals(name)) {
            return new PageWrapper(ChatActivity.class.getName(), pageUri);
        }
        if (PAGE_SETTING.equals(name)) {
            return new PageWrapper(SettingActivity.class.getName(), pageUri);
        }
        if (PAGE_FONTSIZE_SETTING.equals(name)) {
            return new PageWrapper(FontSizeSettingActivity.class.getName(), pageUri);
        }
        return null;
    }

    /**
     * Opens a page: chat (params uri or id, name, and group "true" for a group's gid), group_detail
     * (param gid), or the activity of the page.
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();
        if (PAGE_CHAT.equals(name)) {
            String uri = TextUtils.isEmpty(param(pageUri, "uri")) ? param(pageUri, "id") : param(pageUri, "uri");
            if (!TextUtils.isEmpty(uri)) {
                ActivityUtil.goChatActivity(context, uri, param(pageUri, "conversation_id"), param(pageUri, "name"),
                        "true".equals(param(pageUri, "group")));
            }
            return;
        }
        if (PAGE_GROUP_DETAIL.equals(name)) {
            String gid = param(pageUri, "gid");
            if (!TextUtils.isEmpty(gid)) {
                GroupDetailActivity.start(context, Long.parseLong(gid));
            }
            return;
        }
        PageWrapper page = getPage(context, pageUri);
        if (page == null) {
            return;
        }
        try {
            Class<?> cls = Class.forName(page.getClassName());
            // a fragment page (contact) opens on a screen of its own
            boolean fragment = android.support.v4.app.Fragment.class.isAssignableFrom(cls);
            Intent intent = fragment ? new Intent(context, com.nd.module_im.common.activity.FragmentPageActivity.class)
                    .putExtra(com.nd.module_im.common.activity.FragmentPageActivity.KEY_FRAGMENT, cls.getName())
                    : new Intent(context, cls);
            if (fragment || Activity.class.isAssignableFrom(cls)) {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            // no such page
        }
    }

    /**
     * The content of a scanned QR code (event qrcode_processcontent): a login code opens the
     * login confirmation, a group code the group.
     */
    public MapScriptable onQrCodeContent(Context context, MapScriptable param) {
        Object content = param == null ? null : param.get("content");
        return content != null && handleQrCode(context, content.toString()) ? param : null;
    }

    /** A group's ad was closed: the open chats' plug-ins hear it. */
    @SuppressWarnings("unchecked")
    public MapScriptable onGroupAdClose(Context context, MapScriptable param) {
        TriggerEventObserverManager.INSTANCE.onEvent(EVENT_GROUP_AD_CLOSE, param);
        return null;
    }

    public MapScriptable onNetDiskForward(Context context, MapScriptable param) {
        Bundle extras = new Bundle();
        extras.putString(ChooseNetDiskFileActivity.EXTRA_FILE_NAME, (String) param.get(ChooseNetDiskFileActivity.EXTRA_FILE_NAME));
        extras.putString(ChooseNetDiskFileActivity.EXTRA_MD5, (String) param.get(ChooseNetDiskFileActivity.EXTRA_MD5));
        extras.putLong(ChooseNetDiskFileActivity.EXTRA_FILE_SIZE, ((Number) param.get(ChooseNetDiskFileActivity.EXTRA_FILE_SIZE)).longValue());
        return forward(context, extras, ChatFragment.REPOST_CONTENT_TYPE_FILE, param.get(ChooseNetDiskFileActivity.EXTRA_LOCAL_FILE));
    }

    public MapScriptable onMessageForward(Context context, MapScriptable param) {
        return forward(context, new Bundle(), ChatFragment.REPOST_CONTENT_TYPE_MESSAGES, param.get("message"));
    }

    public MapScriptable onForwardFromOtherModule(Context context, MapScriptable param) {
        return forward(context, new Bundle(), ChatFragment.REPOST_CONTENT_TYPE_IMAGE, param.get("local_path"));
    }

    /** The user picks the chat that the forwarded item (the type's data) goes to. */
    private static MapScriptable forward(Context context, Bundle extras, String type, Object data) {
        extras.putString("repost_content_type", type);
        extras.putString("repost_data", String.valueOf(data));
        SelectContactActivity.start(context, extras);
        return null;
    }

    /** Handles the text of a QR code the IM knows; false when the code is not the IM's. */
    public static boolean handleQrCode(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String loginPrefix = QrcodeLoginAddrUtils.BASE_URL + "/api/channels/";
        if (!TextUtils.isEmpty(QrcodeLoginAddrUtils.BASE_URL) && text.startsWith(loginPrefix)) {
            LoginConfirmActivity.start(context, text.substring(loginPrefix.length()));
            return true;
        }
        if (text.startsWith(GROUP_QRCODE_PREFIX)) {
            try {
                long gid = Long.parseLong(text.substring(GROUP_QRCODE_PREFIX.length()));
                Intent intent = new Intent(context, SearchGroupDetailActivity.class)
                        .putExtra(SearchGroupDetailActivity.KEY_GID, gid);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /** The text of the QR code in the picture, or null when it holds none. */
    public static String decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                    .getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the picture holds a QR code: the QR component's answer (event qrcode_detect), or,
     * when no component answers, the IM's own decoding. Each answer has "isQrcode".
     */
    public static MapScriptable[] triggerQRCodeDetect(Context context, Bitmap bitmap) {
        MapScriptable param = new MapScriptable();
        param.put("image", bitmap);
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(context, EVENT_QRCODE_DETECT, param);
        if (answers != null && answers.length > 0) {
            return answers;
        }
        MapScriptable own = new MapScriptable();
        own.put("isQrcode", decodeQrCode(bitmap) != null);
        return new MapScriptable[]{own};
    }

    /** Opens the ERP's fast order form for the user (uri, name) with the content as its title. */
    public static void notifyPlaceErpOrder(Context context, String uri, String uname, String content) {
        MapScriptable param = new MapScriptable();
        param.put("uid", uri == null ? "" : uri);
        param.put("uname", uname == null ? "" : uname);
        param.put("title", content == null ? "" : content);
        AppFactory.instance().triggerEvent(context, EVENT_ERP_FAST_PLACE_ORDER, param);
    }

    /** Tells the components that a conference file was uploaded. */
    public static void onFileUploadSuccess(Context context, String dentryId, String name, String md5) {
        MapScriptable param = new MapScriptable();
        param.put("dentry_id", dentryId);
        param.put("name", name);
        param.put("md5", md5);
        AppFactory.instance().triggerEvent(context, EVENT_FILE_UPLOAD_SUCCESS, param);
    }

    /**
     * Offers a file picked in a conference's file list to the components; true when one took it
     * (answered "intercepted": true).
     */
    public static boolean onShareFileSelected(Context context, String path, String name, String md5, String dentryId,
                                              String conversationId, String contactId, String session, long size) {
        MapScriptable param = new MapScriptable();
        param.put("path", path);
        param.put("name", name);
        param.put("md5", md5);
        param.put("dentry_id", dentryId);
        param.put("conversation_id", conversationId);
        param.put("contact_id", contactId);
        param.put("session", session);
        param.put("size", size);
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(context, EVENT_SHARE_FILE_SELECTED, param);
        if (answers != null) {
            for (MapScriptable a : answers) {
                if (Boolean.TRUE.equals(a.get("intercepted"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
