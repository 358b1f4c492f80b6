/*
 * A saved search entry with the keyword, a count stored as text under times, and a nested
 * ConditionDetail holding a numeric type, a display name and a realV string. Every field is bound
 * from JSON by Gson, and no values are checked.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**检索语句类
 */
public class HighRateSearchInfo {

    @SerializedName("keyWord") private String keyWord;
    /**
     * Held as a String, so no numeric parsing happens here.
     */
    @SerializedName("times") private String times;
    /**
     * Read from the key conditionDetail; null when that key is absent.
     */
    @SerializedName("conditionDetail") private ConditionDetail detail;

    public HighRateSearchInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ConditionDetail getDetail() {
        return detail;
    }

    public void setDetail(ConditionDetail detail) {
        this.detail = detail;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getTimes() {
        return times;
    }

    /**
     * Static, so it can be created without an enclosing HighRateSearchInfo.
     */
    public static class ConditionDetail {
        /**
         * Stays 0 when the JSON omits type.
         */
        @SerializedName("type") private int type;
        @SerializedName("name") private String name;
        @SerializedName("realV") private String realV;

        public ConditionDetail() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRealV(String realV) {
            this.realV = realV;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getRealV() {
            return realV;
        }
    }
}
