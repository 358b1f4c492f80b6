/*
 * Holds one process-wide registry of contact-list entries and, for each display type, the order
 * they are shown in. The constructor registers the built-in entries, skipping friends or the
 * organisation tree when configuration turns them off. It then registers order lists parsed from
 * configuration. getDisplayItems walks the order list for a type and returns the entries found
 * under those keys, so an order may name entries that were never registered.
 */
package com.nd.module_im.viewInterface.contact;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_BlackList;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_CloudOffice;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Friend;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Group;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Org;
import com.nd.module_im.viewInterface.contact.impl.ContactDisplayItem_Psp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactDisplayItemFactory {

    private static ContactDisplayItemFactory instance = new ContactDisplayItemFactory();

    public static ContactDisplayItemFactory getInstance() {
        return instance;
    }

    /**
     * Maps both the sort key and the sort name of each entry to that entry, so an order list may
     * use either one.
     */
    private Map<String, IContactDisplayItem> displayItems;

    /**
     * Holds key names per display type. NORMAL and RECENTLIST get separate lists parsed from the
     * same configured string.
     */
    private Map<ContactDisplayType, List<String>> sortOrders;

    public void init() {
    }

    private ContactDisplayItemFactory() {
        displayItems = new HashMap<String, IContactDisplayItem>();
        sortOrders = new HashMap<ContactDisplayType, List<String>>();

        //我的云办公
        registerDisplayItem(new ContactDisplayItem_CloudOffice());
        //我的好友
        if (!IMComConfig.isCloseFriend()) {
            registerDisplayItem(new ContactDisplayItem_Friend());
        }
        //我的群组
        registerDisplayItem(new ContactDisplayItem_Group());

        //企业通讯录
        if( IMComConfig.getOrgTreeVisable()){
            registerDisplayItem(new ContactDisplayItem_Org());
        }

        //黑名单
        registerDisplayItem(new ContactDisplayItem_BlackList());

        //公共账号
        registerDisplayItem(new ContactDisplayItem_Psp());

        registerSort(ContactDisplayType.NORMAL, IMComConfig.getNormalNavSort());
        registerSort(ContactDisplayType.RECENTLIST, IMComConfig.getNormalNavSort());
        registerSort(ContactDisplayType.CLOUD, "5,1,2");
    }

    /**
     * The first entry registered under a key wins. A later entry with the same key or name is
     * ignored for that key, while its other key may still be added.
     */
    public void registerDisplayItem(IContactDisplayItem item) {
        if (!displayItems.containsKey(item.getSortKey())) {
            displayItems.put(item.getSortKey(), item);
        }
        if (!displayItems.containsKey(item.getSortName())) {
            displayItems.put(item.getSortName(), item);
        }
    }

    /**
     * An order already set for a type is never replaced, and null or empty lists are ignored. A
     * later call therefore only takes effect when the constructor found nothing for that type.
     */
    public void registerSort(ContactDisplayType type, List<String> sort) {
        if (!sortOrders.containsKey(type) && sort != null && !sort.isEmpty()) {
            sortOrders.put(type, sort);
        }
    }

    public void registerSort(ContactDisplayType type, String sort) {
        if (!TextUtils.isEmpty(sort)) {
            // Parts are not trimmed. "5,1,2" gives the keys "5", "1" and "2", but "5, 1" gives "
            // 1", which matches no entry.
            String[] orders = sort.split(",");
            registerSort(type, Arrays.asList(orders));
        }
    }

    public ArrayList<IContactDisplayItem> getDisplayItems(ContactDisplayType type) {

        if (displayItems.isEmpty()) {
            return new ArrayList<IContactDisplayItem>();
        }

        List<String> sort = sortOrders.get(type);
        if (sort == null || sort.isEmpty()) {
            return new ArrayList<IContactDisplayItem>();
        }

        ArrayList<IContactDisplayItem> ret = new ArrayList<>();
        IContactDisplayItem displayItem = null;
        // Unknown keys are skipped, and a key listed twice adds its entry twice. With the Friend
        // entry turned off, its key yields nothing and the remaining entries keep their relative
        // order.
        for (String key : sort) {
            displayItem = displayItems.get(key);
            if (displayItem == null) {
                continue;
            }

            ret.add(displayItem);
        }

        return ret;
    }
}
