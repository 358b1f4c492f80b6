/*
 * Holds an int drawableId, a showText string and an int flag behind plain getters and setters.
 * Nothing checks or links them, so a new instance reads 0, null and 0 until each is set.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class BaseDetailInfoText {

    private int drawableId;
    private String showText;
    private int flag;

    public BaseDetailInfoText() {
        // Boolean.FALSE unboxes to false, so this branch never runs and construction leaves every
        // field at its default. The class still names Hack, so Hack must be present to compile.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getFlag() {
        return flag;
    }

    public String getShowText() {
        return showText;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
