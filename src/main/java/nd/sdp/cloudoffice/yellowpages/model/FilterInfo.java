/*
 * One selectable filter option, identified by a code and a business code, with a display name and
 * selected and high-rate flags. The constants are string keys for filter categories. equals and
 * hashCode use only bizCode and code, so toggling the flags or renaming an option does not change
 * whether it matches another in a collection.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.nd.sdp.imapp.fix.Hack;

public class FilterInfo {


    /**
     * Category keys shared as string constants; they are not stored in any FilterInfo field.
     */
    public static final String BIZ_START = "biz_start";
    public static final String SORT_TYPE = "sort_type";
    public static final String AREA_TYPE = "area_type";
    public static final String IND_TYPE = "ind_type";
    public static final String STK_TYPE = "stk_type";
    public static final String CAPITAL = "capital";
    public static final String AUTH = "auth";
    public static final String CORP_TYPE = "corp_type";
    public static final String CARD_TYPE = "card_type";

    /**
     * Both flags are left out of equals, so a selected and an unselected copy of the same option
     * compare equal.
     */
    private boolean isSelected;
    private boolean isHighRate;
    private String code;
    private String bizCode;
    private String name;

    public FilterInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isHighRate() {
        return isHighRate;
    }

    public void setHighRate(boolean highRate) {
        isHighRate = highRate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Both bizCode and code must match, where null matches only null. For example, (bizCode
     * "area_type", code "11") equals another ("area_type", "11") even if the names differ, but not
     * ("area_type", "12").
     */
    @Override public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && this.getClass() == obj.getClass()) {
            FilterInfo o = (FilterInfo) obj;
            if ((bizCode == null ? o.bizCode == null : bizCode.equals(o.bizCode))
                    && (code == null ? o.code == null : code.equals(o.code))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Combines the two fields that equals compares, using 31 * h + codeHash; when both are null
     * the result is 0.
     */
    @Override public int hashCode() {
        int h = bizCode == null ? 0 : bizCode.hashCode();
        return 31 * h + (code == null ? 0 : code.hashCode());
    }
}
