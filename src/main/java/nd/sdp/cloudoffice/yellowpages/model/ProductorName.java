/*
 * Wraps one JSON "name" value; it starts as "" so a missing key leaves an empty string rather than
 * null.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;

/**
 * 名称项：主营产品、邮箱、电话或标签
 */
public class ProductorName {
    @SerializedName("name")
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
