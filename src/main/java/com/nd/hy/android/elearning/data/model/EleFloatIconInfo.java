/*
 * Carries, from JSON, the image URL of a floating icon, the URL of the page it opens and a numeric
 * show type.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The floating icon of the study home and the page it opens. */
public class EleFloatIconInfo implements Serializable {
    @JsonProperty("icon_url")
    private String iconUrl;

    @JsonProperty("cmp_url")
    private String cmpUrl;

    /**
     * Kept as a raw int with no meaning given in this class; when the key is absent it stays at
     * the default 0, which cannot be told apart from an explicit 0.
     */
    @JsonProperty("show_type")
    private int showType;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public void setCmpUrl(String cmpUrl) {
        this.cmpUrl = cmpUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

}
