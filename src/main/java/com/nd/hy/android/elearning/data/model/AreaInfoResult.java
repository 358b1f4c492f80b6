/*
 * Pairs the area item list with the version it belongs to, mapped from the "version" and "items"
 * keys; a missing "version" key leaves 0, the default of a primitive int.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import java.io.Serializable;
import java.util.List;

public class AreaInfoResult implements Serializable {
    @JsonProperty("version")
    private int version;

    @JsonProperty("items")
    private List<AreaInfo> items;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<AreaInfo> getItems() {
        return items;
    }

    public void setItems(List<AreaInfo> items) {
        this.items = items;
    }

}
