/*
 * Menu item holding a name and two int icon values, one for the normal state and one for the
 * pressed state, through plain getters and setters.
 */
package com.nd.cloudoffice.product.entity;

public class MenuEntity {
    private int iconNormal, iconPress;

    public int getIconNormal() {
        return iconNormal;
    }

    public int getIconPress() {
        return iconPress;
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public void setIconPress(int iconPress) {
        this.iconPress = iconPress;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
