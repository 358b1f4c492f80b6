package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

/**
 * Declares no fields, so every instance behaves the same and createMap's result depends only on
 * the literal values written below.
 */
public class G_zhCN_pages_pages implements IJsonMapCreator{
    /**
     * Takes no arguments and sets no state.
     */
    public G_zhCN_pages_pages(){
        // Boolean.FALSE unboxes to false, so this block never runs and creating the object prints
        // nothing.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Json对象
    // Each newly pushed container is attached to the container just below it on the stack.
    @Override
    public java.util.Map<String, Object> createMap(){
        // The stack is typed Object because it holds both LinkedHashMaps and an ArrayList, and
        // each access casts to the type expected at that depth. If a push or pop is added or
        // dropped, the error surfaces at run time, as a ClassCastException (for example, a list
        // cast to Map) or as a key landing in the wrong map, not at compile time.
        java.util.Stack<Object> stack = new java.util.Stack<>();

        // Root map; it is the only element left on the stack at the end and is what gets returned.
        // Its capacity of 10 matches the ten keys it receives: nine page URIs and "tab".
        // Capacities throughout are initial sizing hints equal to each map's key count, not
        // limits, so adding a key still works.
        stack.push(new java.util.LinkedHashMap(10));
        // The stack size is now 2, so get(size - 2) is get(0), the root. The page map is stored
        // under its key before it is filled. This works because the root keeps a reference and
        // later puts through peek change that same object. Capacity 5 covers __type, component,
        // page_name, properties and template.
        stack.push(new java.util.LinkedHashMap(5));
        ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.hy.e-exam/exam_preparation", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // The stack size is now 3: the new two-key component map is stored under "component"
            // in the page map at index 1.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "e-exam");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.hy");
                // This pop makes the page map the top again, so the following page_name goes into
                // the page map and not into the component map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "exam_preparation");
                    // Properties map for this page. Every value is a String, including the numbers
                    // "2" and "10", so readers must parse them themselves.
                    stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("interval_subjects", "2");
                                ((java.util.Map<String, Object>)stack.peek()).put("interval_time", "10");
                // The pop returns to the page map so that "template" is stored beside
                // "properties", not inside it.
                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.hy.e-exam/exam_preparation");
                // Popping the finished page leaves only the root (size 1), so the next push
                // attaches to the root again. Every page block ends with the stack at this same
                // depth.
                stack.pop();
        }
                // Login page, built with the same five-key shape and push/pop pattern as the page
                // before it.
                stack.push(new java.util.LinkedHashMap(5));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.sdp.uc_component/login", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // The component map again sits at index 2 while filled, with the login page map under
            // it at index 1.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "uc_component");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
                // Back to the login page map for page_name.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "login");
                    // Capacity 33 matches the 33 keys put below. Flags are the strings "true" and
                    // "false", and password_level is the string "0". Keys given "" are still
                    // present, so a reader finds the key with an empty value rather than getting
                    // null for a missing key.
                    stack.push(new java.util.LinkedHashMap(33)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("account_hint", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("auto_login", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("customer_service_phone", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("email_host_list", "http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
                                ((java.util.Map<String, Object>)stack.peek()).put("email_suffix_list", "@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
                                ((java.util.Map<String, Object>)stack.peek()).put("login_success_page", "cmp://com.nd.cloudoffice.account/preloadingPage");
                                ((java.util.Map<String, Object>)stack.peek()).put("login_uri", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("logo", "login_72efe7aa_logo.png");
                                ((java.util.Map<String, Object>)stack.peek()).put("on_account_register_button_click", "cmp://com.nd.cloudoffice.account/register");
                                ((java.util.Map<String, Object>)stack.peek()).put("on_reset_password_button_click", "cmp://com.nd.cloudoffice.account/forgetPwd");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_forget_password", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_guide_login", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_need_complete_userinfo", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_register_account", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_register_account_by_email", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_third_bind", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_third_login", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("open_third_login_text", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("password", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("password_level", "0");
                                ((java.util.Map<String, Object>)stack.peek()).put("psw_hint", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("register_success_page", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("show_password_switch", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("show_user_agreement", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("take_over_app_key_android", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("take_over_app_key_ios", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("take_over_app_secret_android", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("take_over_app_secret_ios", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("take_over_login_url_android", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("take_over_login_url_ios", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("uc_is_landscape", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("user_agreement_url", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("user_name", "");
                                // Pops the 33-key properties map, returning to the login page map.
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.sdp.uc_component/login");
                // Stack back to the root alone.
                stack.pop();
        }
                // Chat page map with capacity 6, one more than the login page because it also
                // carries __namespace, put first so it leads the map's iteration order.
                stack.push(new java.util.LinkedHashMap(6));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/chat", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__namespace", "com.nd.social.im");
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component entry for the chat page; the same name/namespace pair recurs in every im
            // page below.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Returns to the chat page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "chat");
                    // Two string flags, both "false".
                    stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("im_flash_chat_enable", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_support_burn_message", "false");
                                // Returns to the chat page map for "template".
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/chat");
                // Root alone again.
                stack.pop();
        }
                // This key is also the "page" value of the first item in the tab list further
                // down, so that item and this entry name the same URI.
                stack.push(new java.util.LinkedHashMap(5));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/chat_list", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component map at stack index 2, under the chat_list page map.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Back to the chat_list page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "chat_list");
                    // Capacity 8 for the eight keys that follow. im_contact_click and
                    // im_recent_more_icon are present with empty values.
                    stack.push(new java.util.LinkedHashMap(8)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("im_aide_visable", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_chatlist_top_btn_visible", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_community_enabled", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_contact_click", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_recent_all_readed_visible", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_recent_more_icon", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_recent_more_menu_visible", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_show_contact_tab", "false");
                                // Returns to the chat_list page map.
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/chat_list");
                // Root alone again.
                stack.pop();
        }
                // Six-key page map, including __namespace like the chat page.
                stack.push(new java.util.LinkedHashMap(6));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/contact", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__namespace", "com.nd.social.im");
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component map for the contact page.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Back to the contact page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "contact");
                    // A zero-capacity LinkedHashMap is legal and would grow on first put. Storing
                    // it keeps the "properties" key present on this page even though it holds
                    // nothing, so every page map has the same keys.
                    stack.push(new java.util.LinkedHashMap(0)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                // Nothing is put before this pop; the push and pop still come in pairs so the
                // depth stays right for "template".
                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/contact");
                // Root alone again.
                stack.pop();
        }
                // Friend-list page map, six keys including __namespace.
                stack.push(new java.util.LinkedHashMap(6));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/friend_list", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__namespace", "com.nd.social.im");
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component map for the friend_list page.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Back to the friend_list page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "friend_list");
                    // Three properties; im_add_friend_page is present but empty.
                    stack.push(new java.util.LinkedHashMap(3)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("im_add_friend_page", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_close_friend", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_friend_display_follow", "true");
                                // Returns to the friend_list page map.
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/friend_list");
                // Root alone again.
                stack.pop();
        }
                // Group-detail page map, five keys with no __namespace.
                stack.push(new java.util.LinkedHashMap(5));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/group_detail", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component map for the group_detail page.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Back to the group_detail page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "group_detail");
                    // Capacity 5 for the five flags and settings that follow; im_group_space_url
                    // is empty.
                    stack.push(new java.util.LinkedHashMap(5)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("im_entry_group_pay_enable", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_group_member_list_cell_click_enable", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_group_space_url", "");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_support_burn_message_group", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("use_advanced_group_verification", "false");
                                // Returns to the group_detail page map.
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/group_detail");
                // Root alone again.
                stack.pop();
        }
                // Notification-settings page map, six keys including __namespace.
                stack.push(new java.util.LinkedHashMap(6));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/new_msg_notify_setting", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__namespace", "com.nd.social.im");
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component map for this page.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Back to the notification-settings page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "new_msg_notify_setting");
                    // Two string flags, both "false".
                    stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("im_message_vibrate_remind", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_message_voice_remind", "false");
                                // Returns to the page map for "template".
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/new_msg_notify_setting");
                // Root alone again.
                stack.pop();
        }
                // org_tree page map, five keys.
                stack.push(new java.util.LinkedHashMap(5));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("cmp://com.nd.social.im/org_tree", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // Component map for the org_tree page.
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "im");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                // Back to the org_tree page map.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "org_tree");
                    // Capacity 9 matches the nine flags below, each the string "true" or "false".
                    stack.push(new java.util.LinkedHashMap(9)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("im_org_code_visable", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_org_increment_enable", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_org_user_cell_click_support_config", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_org_user_name_need_real_name", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_orgtree_visable", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_orgtree_vorg_merge", "false");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_search_orgtree", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_show_org_root_users", "true");
                                ((java.util.Map<String, Object>)stack.peek()).put("im_support_vorg", "true");
                                // Returns to the org_tree page map.
                                stack.pop();
            }
                ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.social.im/org_tree");
                // After this pop the root is alone, ready for the final "tab" entry, which is the
                // last key in the root's iteration order.
                stack.pop();
        }
                // "tab" is the only root key that is not a cmp URI. Its capacity of 8 counts
                // __namespace, __type, _component, _page_name, component, page_name, properties
                // and template. Both the underscored and the plain component and page-name keys
                // hold identical values.
                stack.push(new java.util.LinkedHashMap(8));
                ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("tab", stack.peek());
        {
            ((java.util.Map<String, Object>)stack.peek()).put("__namespace", "com.nd.smartcan.appfactory.main_component");
            ((java.util.Map<String, Object>)stack.peek()).put("__type", "component");
            // First copy of the component pair, stored under "_component".
            stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("_component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "main_component");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.smartcan.appfactory");
                // Back to the tab map so _page_name lands there.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("_page_name", "main");
                    // Second component map with the same values as the first, stored under
                    // "component".
                    stack.push(new java.util.LinkedHashMap(2)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("component", stack.peek());
            {
                ((java.util.Map<String, Object>)stack.peek()).put("name", "main_component");
                ((java.util.Map<String, Object>)stack.peek()).put("namespace", "com.nd.smartcan.appfactory");
                // Returns to the tab map before page_name and properties.
                stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_name", "main");
                    // Properties here hold one list, "items", plus "page_display" and the
                    // start-up timings' report server "report_service_host", hence capacity 3.
                    stack.push(new java.util.LinkedHashMap(3)
            );
            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("properties", stack.peek());
            {
                                    // The stack now holds root, tab map and properties map, so
                                    // after this push its size is 4 and get(2) is the properties
                                    // map that receives "items". The list is sized for the five
                                    // tab items added below.
                                    stack.push(new java.util.ArrayList(5));
                    ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("items", stack.peek());
                    {
                        // The stack size is 5, so get(3) is the ArrayList: the cast is to
                        // ArrayList and the item is appended with add instead of put. Items
                        // therefore keep the order in which they are added. Capacity 7 covers
                        // _not_switch_tab, _stick, image, image_selected, page, param and text.
                        stack.push(new java.util.LinkedHashMap(7));
                        ((java.util.ArrayList<Object>)stack.get(stack.size() - 2)).add(stack.peek());
                        {
                            ((java.util.Map<String, Object>)stack.peek()).put("_not_switch_tab", "");
                            ((java.util.Map<String, Object>)stack.peek()).put("_stick", "false");
                            ((java.util.Map<String, Object>)stack.peek()).put("image", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("image_selected", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image_selected.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("page", "cmp://com.nd.social.im/chat_list");
                                                        // The stack size is 6, and get(4) is the item map
                                                        // that receives "param". The param map stays empty,
                                                        // but its key is present in every item.
                                                        stack.push(new java.util.LinkedHashMap(0));
                            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("param", stack.peek());
                            {
                                // Pops the empty param map so "text" goes into the item and not
                                // into param.
                                stack.pop();
                            }
                            ((java.util.Map<String, Object>)stack.peek()).put("text", "消息");
                            // Popping the item puts the list back on top, so the next push is
                            // added to the list.
                            stack.pop();
                        }
                        // Second list item; its page URI is not one of the root's keys, unlike the
                        // first item's.
                        stack.push(new java.util.LinkedHashMap(7));
                        ((java.util.ArrayList<Object>)stack.get(stack.size() - 2)).add(stack.peek());
                        {
                            ((java.util.Map<String, Object>)stack.peek()).put("_not_switch_tab", "");
                            ((java.util.Map<String, Object>)stack.peek()).put("_stick", "false");
                            ((java.util.Map<String, Object>)stack.peek()).put("image", "main_pageid_tab_4e64086f_c32c0c21_workpage_image.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("image_selected", "main_pageid_tab_4e64086f_c32c0c21_workpage_image_selected.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("page", "cmp://com.nd.cloudoffice.cloudwork/workPage");
                                                        // Empty param map for the second item.
                                                        stack.push(new java.util.LinkedHashMap(0));
                            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("param", stack.peek());
                            {
                                // Returns to the second item map.
                                stack.pop();
                            }
                            ((java.util.Map<String, Object>)stack.peek()).put("text", "工作");
                            // The list is on top again.
                            stack.pop();
                        }
                        // Third list item, same seven-key shape.
                        stack.push(new java.util.LinkedHashMap(7));
                        ((java.util.ArrayList<Object>)stack.get(stack.size() - 2)).add(stack.peek());
                        {
                            ((java.util.Map<String, Object>)stack.peek()).put("_not_switch_tab", "");
                            ((java.util.Map<String, Object>)stack.peek()).put("_stick", "false");
                            ((java.util.Map<String, Object>)stack.peek()).put("image", "main_pageid_tab_4e64086f_600a5fef_apppage_image.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("image_selected", "main_pageid_tab_4e64086f_600a5fef_apppage_image_selected.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("page", "cmp://com.nd.cloudoffice.cloudwork/appPage");
                                                        // Empty param map for the third item.
                                                        stack.push(new java.util.LinkedHashMap(0));
                            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("param", stack.peek());
                            {
                                // Back to the third item.
                                stack.pop();
                            }
                            ((java.util.Map<String, Object>)stack.peek()).put("text", "应用");
                            // The list is on top again.
                            stack.pop();
                        }
                        // Fourth list item.
                        stack.push(new java.util.LinkedHashMap(7));
                        ((java.util.ArrayList<Object>)stack.get(stack.size() - 2)).add(stack.peek());
                        {
                            ((java.util.Map<String, Object>)stack.peek()).put("_not_switch_tab", "");
                            ((java.util.Map<String, Object>)stack.peek()).put("_stick", "false");
                            ((java.util.Map<String, Object>)stack.peek()).put("image", "main_pageid_tab_4e64086f_15e37036_main_image.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("image_selected", "main_pageid_tab_4e64086f_15e37036_main_image_selected.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("page", "cmp://com.nd.hy.elearning/main");
                                                        // Empty param map for the fourth item.
                                                        stack.push(new java.util.LinkedHashMap(0));
                            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("param", stack.peek());
                            {
                                // Back to the fourth item.
                                stack.pop();
                            }
                            ((java.util.Map<String, Object>)stack.peek()).put("text", "学习");
                            // The list is on top again.
                            stack.pop();
                        }
                        // Fifth and last item, filling the list's initial capacity of five
                        // exactly.
                        stack.push(new java.util.LinkedHashMap(7));
                        ((java.util.ArrayList<Object>)stack.get(stack.size() - 2)).add(stack.peek());
                        {
                            ((java.util.Map<String, Object>)stack.peek()).put("_not_switch_tab", "");
                            ((java.util.Map<String, Object>)stack.peek()).put("_stick", "false");
                            ((java.util.Map<String, Object>)stack.peek()).put("image", "main_pageid_tab_4e64086f_d254a6be_me_image.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("image_selected", "main_pageid_tab_4e64086f_d254a6be_me_image_selected.png");
                            ((java.util.Map<String, Object>)stack.peek()).put("page", "cmp://com.nd.cloudoffice.cloudoffice-me/meHome");
                                                        // Empty param map for the fifth item.
                                                        stack.push(new java.util.LinkedHashMap(0));
                            ((java.util.Map<String, Object>)stack.get(stack.size() - 2)).put("param", stack.peek());
                            {
                                // Back to the fifth item.
                                stack.pop();
                            }
                            ((java.util.Map<String, Object>)stack.peek()).put("text", "我");
                            // Leaves the list on top with all five items in add order.
                            stack.pop();
                        }
                        // Popping the list makes the properties map the top again, so page_display
                        // and report_service_host are stored beside "items". Insertion order is
                        // therefore items, page_display, report_service_host.
                        stack.pop();
                    }
                    ((java.util.Map<String, Object>)stack.peek()).put("page_display", "Tab布局");
                    ((java.util.Map<String, Object>)stack.peek()).put("report_service_host", "http://report.example");
                    // Pops the properties map; "template" then goes into the tab map. Unlike the
                    // other templates, this one carries a query string after the path.
                    stack.pop();
            }
                    ((java.util.Map<String, Object>)stack.peek()).put("template", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
                    // Pops the tab map, leaving only the root, at stack size 1.
                    stack.pop();
        }
        // peek returns the root without removing it; the local stack is then discarded. The cast
        // is unchecked because the maps are raw LinkedHashMaps. The returned tree is mutable, but
        // each call builds new objects, so a caller's edits never reach the result of another
        // call.
        return (java.util.Map<String, Object>)stack.peek();
    }
}
