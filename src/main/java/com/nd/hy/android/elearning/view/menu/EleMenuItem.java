/*
 * Holds the title, optional icon and menu id of one entry in the custom popup menu. The Context
 * constructors accept the title as text or as a string resource, plus an optional drawable
 * resource, where -1 means no icon.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * @描述 自定义菜单Item
 */
public class EleMenuItem {

    private String title;
    private Drawable drawable;
    private int menuId;

    public EleMenuItem(int menuId, String title, Drawable drawable) {
        this.menuId = menuId;
        this.drawable = drawable;
        this.title = title;
    }

    /**
     * The third argument is treated as the title string resource, and no icon is set.
     */
    public EleMenuItem(Context context, int menuId, int resId) {
        this(context, menuId, resId, -1);
    }

    public EleMenuItem(Context context, int menuId, int titleResId, int resId) {
        // Resolves the title resource to text, then delegates with the icon resource unchanged.
        this(context, menuId, context.getResources().getText(titleResId).toString(), resId);
    }

    public EleMenuItem(Context context, int menuId, String title) {
        this(context, menuId, title, -1);
    }

    public EleMenuItem(Context context, int menuId, String title, int resId) {
        this.title = title;
        // The -1 sentinel leaves drawable null, and EleMenuPopupWindow checks for null before
        // showing an icon.
        if(-1 != resId) {
            this.drawable = context.getResources().getDrawable(resId);
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
