/*
 * Builds the drop-down menus in conversation list titles from a fixed set of entries chosen by
 * configuration. The constructor runs once, through the double-checked singleton getter. It
 * registers each enabled entry under its sort name and parses comma-separated key orders for the
 * recent list and the contact list. buildMenu walks the order for a display type and returns the
 * registered entries in that order. Everything is read at construction, so configuration changes
 * after the first getInstance() are not seen.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddBug;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddFrnd;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddPsp;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_FileAssistant;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_GroupChat;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_QrCode;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_ReadAll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 各种类型的会话列表中标题的下拉控制项
 */
public final class TitleMenuFactory {

    private static volatile TitleMenuFactory instance = null;

    /**
     * Entries keyed by getSortName(); only keys present here can appear in a built menu.
     */
    private Map<String, ITitleMenu> menusByKey;
    /**
     * The key order parsed from configuration for each display type; a type with no order yields
     * an empty menu.
     */
    private Map<ContactDisplayType, List<String>> sortOrders;

    public static TitleMenuFactory getInstance(){
        if(null == instance){
            synchronized (TitleMenuFactory.class){
                if(null == instance){
                    instance = new TitleMenuFactory();
                }
            }
        }

        return instance;
    }

    private TitleMenuFactory(){
        menusByKey = new HashMap<String,ITitleMenu>();
        sortOrders = new HashMap<ContactDisplayType, List<String>>();

        //create menu factory
        if(IMComConfig.getRecentContactRightBtnVisible()){
            registerMenu(new TitleMenu_ReadAll());
        }

        if(!IMComConfig.isCloseFriend()){
            registerMenu(new TitleMenu_AddFrnd());
        }
        registerMenu(new TitleMenu_GroupChat());
        registerMenu(new TitleMenu_AddPsp());

        if( IMComConfig.isFileAideVisible()){
            registerMenu(new TitleMenu_FileAssistant());
        }
        if(IMComConfig.isQrCodeAvailable()) {
            registerMenu(new TitleMenu_QrCode());
        }

        //BugReport menu needs both the feedback uid and the feedback name
        boolean isBugReport = !TextUtils.isEmpty(IMComConfig.getBugFeedBackUid()) &&
                !TextUtils.isEmpty(IMComConfig.getBugFeedBackName());
        if( isBugReport){
            registerMenu(new TitleMenu_AddBug());
        }

        //createSortOrder
        parseSortOrder(ContactDisplayType.RECENTLIST, IMComConfig.getRectTitleSort());
        parseSortOrder(ContactDisplayType.NORMAL, IMComConfig.getContactTitleSort());
    }

    /**
     * The first non-empty order stored for a type wins, and null or empty lists are ignored.
     */
    private void putSortOrder(ContactDisplayType type, List<String> sort){
        if(!sortOrders.containsKey(type)){
            if(sort != null && !sort.isEmpty()){
                sortOrders.put(type, sort);
            }
        }
    }

    private void parseSortOrder(ContactDisplayType type,String sortStr){
        if(!TextUtils.isEmpty(sortStr)){
            // Keys are not trimmed, so "x, y" gives "x" and " y", and the second matches only a
            // sort name that begins with a space.
            String[] sorts = sortStr.split(",");
            putSortOrder(type, Arrays.asList(sorts));
        }
    }

    private void registerMenu(ITitleMenu menu){
        if(menu != null){
            // When two entries share a sort name, the one registered first stays.
            if(!menusByKey.containsKey(menu.getSortName())){
                menusByKey.put(menu.getSortName(), menu);
            }
        }
    }

    public List<ITitleMenu> buildMenu(ContactDisplayType type){
        List<ITitleMenu> menus = new ArrayList<ITitleMenu>();
        List<String> sorts =  sortOrders.get(type);
        //button sort comes from IMComConfig

        if( sorts != null){
            // Keys with no registered entry, such as one disabled by configuration, are skipped,
            // and a repeated key adds the same entry twice.
            for(String key : sorts){
                ITitleMenu menu = menusByKey.get(key);
                if( menu != null){
                    menus.add(menu);
                }
            }
        }
        return menus;
    }
}
