/*
 * Mirrors part of the module's generated R class in groups by resource kind: colours, a dimension,
 * drawables, layouts, strings, a style or theme, and view ids. Each nested holder copies the id of
 * the resource with the same name, so callers reach it through one class. The values are read from
 * R when each holder class is first used, and nothing is computed. StyleIds and ThemeIds hold the
 * same style id under two group names.
 */
package com.nd.module_im;

/** The module's resource ids by kind, as the module's code names them. */
public final class ModuleResources {

    /**
     * The constructor is private and not called here, so the class serves only as a namespace for
     * its nested holders.
     */
    private ModuleResources() {
    }

    /**
     * These are colour resource ids, not colours. A caller resolves one to an ARGB value through
     * the app's Resources before setting text or background colour with it.
     */
    public static final class ColorIds {
        /**
         * Each field is assigned from the R field of the same name, so a renamed or removed colour
         * fails the build here rather than at run time.
         */
        public static final int chat_me_txt_color = R.color.chat_me_txt_color;
        public static final int chat_other_link_color = R.color.chat_other_link_color;
        public static final int chat_other_txt_color = R.color.chat_other_txt_color;
        public static final int im_chat_transparent = R.color.im_chat_transparent;
    }

    /**
     * This is a dimension id. Resolving it with getDimension or getDimensionPixelSize gives a size
     * already scaled for the device's density.
     */
    public static final class DimenIds {
        public static final int margin_chat_activity = R.dimen.margin_chat_activity;
    }

    /**
     * Drawable resource ids, usable directly with setImageResource or setBackgroundResource. Each
     * int equals the R.drawable field of the same name.
     */
    public static final class DrawableIds {
        public static final int breeding = R.drawable.breeding;
        public static final int chat_arrow = R.drawable.chat_arrow;
        /**
         * The receive and sender play drawables are separate ids. Nothing here ties either one to
         * a message direction; the caller chooses which to pass.
         */
        public static final int chat_audio_record_receive_play = R.drawable.chat_audio_record_receive_play;
        public static final int chat_audio_record_sender_play = R.drawable.chat_audio_record_sender_play;
        public static final int chat_chatinterface_icon_sound_lift_three = R.drawable.chat_chatinterface_icon_sound_lift_three;
        public static final int chat_chatinterface_icon_sound_right_three = R.drawable.chat_chatinterface_icon_sound_right_three;
        public static final int chat_dialog_bg_me_pic_selector = R.drawable.chat_dialog_bg_me_pic_selector;
        public static final int chat_dialog_bg_other_pic_selector = R.drawable.chat_dialog_bg_other_pic_selector;
        public static final int chat_dialog_shape_bg_me_normal = R.drawable.chat_dialog_shape_bg_me_normal;
        public static final int chat_dialog_shape_bg_other_normal = R.drawable.chat_dialog_shape_bg_other_normal;
        public static final int chat_system_icon_share = R.drawable.chat_system_icon_share;
        public static final int chat_video_message_default = R.drawable.chat_video_message_default;
        public static final int concern = R.drawable.concern;
        public static final int contentservice_ic_circle_default = R.drawable.contentservice_ic_circle_default;
        public static final int default_pic = R.drawable.default_pic;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. A view id from ViewIds is found
     * only inside a view tree inflated from a layout that declares it.
     */
    public static final class LayoutIds {
        public static final int im_chat_activity_group_assistance_detail = R.layout.im_chat_activity_group_assistance_detail;
        public static final int im_chat_activity_invite_friend = R.layout.im_chat_activity_invite_friend;
        public static final int im_chat_activity_netunreach = R.layout.im_chat_activity_netunreach;
        public static final int im_chat_fragment_friend_search = R.layout.im_chat_fragment_friend_search;
        /**
         * Audio, file and video items each have a separate receive layout and send layout, so the
         * two sides can differ in structure.
         */
        public static final int im_chat_list_item_audio_receive = R.layout.im_chat_list_item_audio_receive;
        public static final int im_chat_list_item_audio_send = R.layout.im_chat_list_item_audio_send;
        public static final int im_chat_list_item_box = R.layout.im_chat_list_item_box;
        public static final int im_chat_list_item_file_receive = R.layout.im_chat_list_item_file_receive;
        public static final int im_chat_list_item_file_send = R.layout.im_chat_list_item_file_send;
        public static final int im_chat_list_item_link = R.layout.im_chat_list_item_link;
        public static final int im_chat_list_item_picture = R.layout.im_chat_list_item_picture;
        public static final int im_chat_list_item_video_receive = R.layout.im_chat_list_item_video_receive;
        public static final int im_chat_list_item_video_send = R.layout.im_chat_list_item_video_send;
        public static final int im_chat_scroll_head = R.layout.im_chat_scroll_head;
        public static final int im_chat_search_users_list = R.layout.im_chat_search_users_list;
    }

    /**
     * These are string ids, not text. Text comes from Context.getString or getText, so the
     * language shown follows the device configuration when that call is made, not when these ints
     * are read.
     */
    public static final class StringIds {
        public static final int im_chat_accept_friend_request_text = R.string.im_chat_accept_friend_request_text;
        public static final int im_chat_bug_friend_rejected_invitation = R.string.im_chat_bug_friend_rejected_invitation;
        public static final int im_chat_connect_failuer_toast = R.string.im_chat_connect_failuer_toast;
        public static final int im_chat_delete = R.string.im_chat_delete;
        public static final int im_chat_delete_friend_request_text = R.string.im_chat_delete_friend_request_text;
        public static final int im_chat_failed = R.string.im_chat_failed;
        public static final int im_chat_file_click_down = R.string.im_chat_file_click_down;
        public static final int im_chat_file_click_to_open = R.string.im_chat_file_click_to_open;
        public static final int im_chat_file_click_to_pause = R.string.im_chat_file_click_to_pause;
        public static final int im_chat_file_click_to_resume = R.string.im_chat_file_click_to_resume;
        public static final int im_chat_file_send_fail = R.string.im_chat_file_send_fail;
        public static final int im_chat_file_sending = R.string.im_chat_file_sending;
        public static final int im_chat_friend_joined_group_successfully = R.string.im_chat_friend_joined_group_successfully;
        public static final int im_chat_group_assistance_detail = R.string.im_chat_group_assistance_detail;
        public static final int im_chat_group_assistance_invite_to_join = R.string.im_chat_group_assistance_invite_to_join;
        public static final int im_chat_group_assistance_join_request = R.string.im_chat_group_assistance_join_request;
        public static final int im_chat_group_assistance_note = R.string.im_chat_group_assistance_note;
        public static final int im_chat_group_assistance_related_group_be_deleted = R.string.im_chat_group_assistance_related_group_be_deleted;
        public static final int im_chat_group_not_found_by_keyword = R.string.im_chat_group_not_found_by_keyword;
        public static final int im_chat_invite_friend = R.string.im_chat_invite_friend;
        public static final int im_chat_inviting_friend = R.string.im_chat_inviting_friend;
        public static final int im_chat_netunreach = R.string.im_chat_netunreach;
        public static final int im_chat_network_unavailable = R.string.im_chat_network_unavailable;
        public static final int im_chat_no_more = R.string.im_chat_no_more;
        public static final int im_chat_notify_remain = R.string.im_chat_notify_remain;
        public static final int im_chat_please_type_friend_id = R.string.im_chat_please_type_friend_id;
        public static final int im_chat_refuse_friend_request_text = R.string.im_chat_refuse_friend_request_text;
        public static final int im_chat_search_failed = R.string.im_chat_search_failed;
        public static final int im_chat_search_result = R.string.im_chat_search_result;
        public static final int im_chat_searching_user = R.string.im_chat_searching_user;
        public static final int im_chat_successful = R.string.im_chat_successful;
        public static final int im_chat_waiting_for_his_approval = R.string.im_chat_waiting_for_his_approval;
    }

    /**
     * StyleIds and ThemeIds both hold R.style.im_chat_IMModuleTheme, so either can be passed
     * wherever a style or theme resource id is wanted.
     */
    public static final class StyleIds {
        public static final int im_chat_IMModuleTheme = R.style.im_chat_IMModuleTheme;
    }

    public static final class ThemeIds {
        public static final int im_chat_IMModuleTheme = R.style.im_chat_IMModuleTheme;
    }

    /**
     * A view id is unique only within the layout that declares it. The same int may find different
     * views in different inflated layouts, and findViewById returns null when the searched tree
     * lacks it.
     */
    public static final class ViewIds {
        public static final int bcReceiveMsg = R.id.bcReceiveMsg;
        public static final int bcSendMsg = R.id.bcSendMsg;
        public static final int btn_add_friend = R.id.btn_add_friend;
        public static final int btn_approve = R.id.btn_approve;
        public static final int btn_deny = R.id.btn_deny;
        public static final int chat_list_box = R.id.chat_list_box;
        public static final int et_friend_id = R.id.et_friend_id;
        public static final int friendlist_friend_list = R.id.friendlist_friend_list;
        public static final int friends_list_tx_add = R.id.friends_list_tx_add;
        public static final int head_arrowImageView = R.id.head_arrowImageView;
        public static final int head_lastUpdatedTextView = R.id.head_lastUpdatedTextView;
        public static final int head_progressBar = R.id.head_progressBar;
        public static final int head_tipsTextView = R.id.head_tipsTextView;
        public static final int imgAudioRead = R.id.imgAudioRead;
        public static final int imgGifIconReceive = R.id.imgGifIconReceive;
        public static final int imgGifIconSend = R.id.imgGifIconSend;
        public static final int ivReceiveAvatar = R.id.ivReceiveAvatar;
        public static final int ivSendAvatar = R.id.ivSendAvatar;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_file_icon = R.id.iv_file_icon;
        public static final int iv_link_icon = R.id.iv_link_icon;
        public static final int iv_video_cancel = R.id.iv_video_cancel;
        public static final int iv_video_failed = R.id.iv_video_failed;
        public static final int iv_video_play = R.id.iv_video_play;
        public static final int iv_voice_receive = R.id.iv_voice_receive;
        public static final int iv_voice_send = R.id.iv_voice_send;
        public static final int llBoxContainer = R.id.llBoxContainer;
        public static final int llBoxReceiveContainer = R.id.llBoxReceiveContainer;
        public static final int llBoxSendContainer = R.id.llBoxSendContainer;
        public static final int ll_title_and_content = R.id.ll_title_and_content;
        public static final int ll_user = R.id.ll_user;
        public static final int lv_result_display = R.id.lv_result_display;
        public static final int messageTimeView = R.id.messageTimeView;
        public static final int msiv_link_bg = R.id.msiv_link_bg;
        public static final int msiv_video_bg = R.id.msiv_video_bg;
        public static final int ndl_loading_progress = R.id.ndl_loading_progress;
        public static final int pb_file_progress = R.id.pb_file_progress;
        public static final int rlReceiveBubble = R.id.rlReceiveBubble;
        public static final int rlSendBubble = R.id.rlSendBubble;
        public static final int timeDivider = R.id.timeDivider;
        public static final int tvHeDuration = R.id.tvHeDuration;
        public static final int tvMyDuration = R.id.tvMyDuration;
        public static final int tvReceiveName = R.id.tvReceiveName;
        public static final int tvSendName = R.id.tvSendName;
        public static final int tv_action = R.id.tv_action;
        public static final int tv_dialog_cancel = R.id.tv_dialog_cancel;
        public static final int tv_dialog_ok = R.id.tv_dialog_ok;
        public static final int tv_file_name = R.id.tv_file_name;
        public static final int tv_file_size = R.id.tv_file_size;
        public static final int tv_file_state = R.id.tv_file_state;
        public static final int tv_link_content = R.id.tv_link_content;
        public static final int tv_link_from = R.id.tv_link_from;
        public static final int tv_link_title = R.id.tv_link_title;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_note = R.id.tv_note;
        public static final int tv_video_duration = R.id.tv_video_duration;
        public static final int tv_video_size = R.id.tv_video_size;
        public static final int vPlaceHolder = R.id.vPlaceHolder;
        public static final int vReceivePlaceHolder = R.id.vReceivePlaceHolder;
        public static final int vSendPlaceHolder = R.id.vSendPlaceHolder;
        /**
         * v_receiver_invisable and v_sender_invisable keep the names as spelled, because each must
         * match the R field it copies.
         */
        public static final int v_receiver_invisable = R.id.v_receiver_invisable;
        public static final int v_sender_invisable = R.id.v_sender_invisable;
    }
}
