/*
 * Location result with city, district and administrative code, filled by Gson from the keys named
 * in the annotations; there are no setters.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;

/**
 * 定位得到的地址：城市、区县与行政区划代码
 */
public class Address {
    @SerializedName("city")
    private String city;
    @SerializedName("district")
    private String district;
    @SerializedName("adCode")
    private String adCode;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
