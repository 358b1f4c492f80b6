/*
 * Singleton registry of picture long-press items, seeded with two built-in items in a fixed order.
 * buildMenuItems returns a fresh list of the items enabled for a given image URL, kept in
 * registration order.
 */
package com.nd.module_im.viewInterface.chat.picture;

import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_Save;
import com.nd.module_im.viewInterface.chat.picture.impl.PictureLongClick_ViewInBrowse;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 注册聊天中的图片的长按事件。
 *
 */
public final class PictureLongClickFactory {

    /**
     * Vector synchronizes its individual calls, but the contains-then-add in addPictureLongClick
     * is not a single atomic step.
     */
    private Vector<IPictureLongClick> pictureLongClickList = new Vector<>();
    private static volatile PictureLongClickFactory instance;

    public static PictureLongClickFactory getInstance() {
        if (null == instance) {
            synchronized (PictureLongClickFactory.class) {
                if (null == instance) {
                    instance = new PictureLongClickFactory();
                }
            }
        }
        return instance;
    }

    private PictureLongClickFactory() {
        addPictureLongClick(new PictureLongClick_ViewInBrowse());
        addPictureLongClick(new PictureLongClick_Save());
    }

    public void addPictureLongClick(IPictureLongClick pictureLongClick) {
        if (null == pictureLongClickList) {
            pictureLongClickList = new Vector<>();
        }
        // Duplicates are detected with equals, so an equal item is not added a second time.
        if (!pictureLongClickList.contains(pictureLongClick)) {
            this.pictureLongClickList.add(pictureLongClick);
        }
    }

    public List<IPictureLongClick> buildMenuItems(String imageUrl) {
        // A new list is returned on each call, so callers may append to it without touching the
        // registry.
        List<IPictureLongClick> pictureLongClicks = new LinkedList<>();
        for (IPictureLongClick pictureLongClick : pictureLongClickList) {
            if (pictureLongClick.isEnable(imageUrl)) {
                pictureLongClicks.add(pictureLongClick);
            }
        }
        return pictureLongClicks;
    }
}
