/*
 * Holds the styling part of one info entry as parsed from JSON: background and foreground colors,
 * a dentry id, font size, icon size, mask, mono and auto flags, text and type. Jackson binds each
 * key, such as bg_color or icon_size, straight to its annotated field and skips unknown keys. A
 * missing key leaves the field default: null for strings, 0 for icon_size and false for the flags.
 * Public getters expose the values, while package-private setters limit changes to this package.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMFilter {

    @JsonProperty("bg_color")
    private String mBgColor;
    @JsonProperty("dentry_id")
    private String mDentryId;
    @JsonProperty("fg_color")
    private String mFgColor;
    @JsonProperty("font_size")
    private String mFontSize;
    /**
     * A missing icon_size reads as 0, the same as an explicit 0.
     */
    @JsonProperty("icon_size")
    private int mIconSize;
    @JsonProperty("mask")
    private String mMask;
    @JsonProperty("mono")
    private boolean mMono;
    @JsonProperty("text")
    private String mText;
    @JsonProperty("type")
    private String mType;
    @JsonProperty("auto")
    private boolean mAuto;

    public SMFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBgColor() {
        return mBgColor;
    }

    void setBgColor(String bgColor) {
        mBgColor = bgColor;
    }

    public String getDentryId() {
        return mDentryId;
    }

    void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    public String getFgColor() {
        return mFgColor;
    }

    void setFgColor(String fgColor) {
        mFgColor = fgColor;
    }

    public String getFontSize() {
        return mFontSize;
    }

    void setFontSize(String fontSize) {
        mFontSize = fontSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    void setIconSize(int iconSize) {
        mIconSize = iconSize;
    }

    public String getMask() {
        return mMask;
    }

    void setMask(String mask) {
        mMask = mask;
    }

    public boolean isMono() {
        return mMono;
    }

    void setMono(boolean mono) {
        mMono = mono;
    }

    public String getText() {
        return mText;
    }

    void setText(String text) {
        mText = text;
    }

    public String getType() {
        return mType;
    }

    void setType(String type) {
        mType = type;
    }

    public boolean isAuto() {
        return mAuto;
    }

    void setAuto(boolean auto) {
        mAuto = auto;
    }
}
