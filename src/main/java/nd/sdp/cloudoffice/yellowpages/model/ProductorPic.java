/*
 * Wraps one JSON "pic" value, starting as "" so a missing key leaves an empty string.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;

/**
 * 产品图片地址
 */
public class ProductorPic {
    @SerializedName("pic")
    private String pic = "";

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
