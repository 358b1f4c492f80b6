/*
 * Wraps a list of permission entries read by Gson from the key "data". Each Permit holds a module
 * id, a string of role department ids, a code string, and a boolean flag read from "isHave". The
 * list stays null if "data" is absent.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class PermitList {

    @SerializedName("data")   private List<Permit> data;

    public PermitList() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Permit> getData() {
        return data;
    }

    public void setData(List<Permit> data) {
        this.data = data;
    }

    public static class Permit {

        @SerializedName("modId")      private int modId;
        /**
         * Kept as one raw string. Nothing here splits it into separate ids.
         */
        @SerializedName("roleDepIds") private String roleDepIds;
        @SerializedName("spriCode")   private String spriCode;
        /**
         * Gson fills the field directly from the key "isHave". The accessors drop the prefix as
         * isHave() and setHave(), and a missing key leaves it false.
         */
        @SerializedName("isHave")     private boolean isHave;

        public Permit() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getModId() {
            return modId;
        }
        public String getRoleDepIds() {
            return roleDepIds;
        }
        public String getSpriCode() {
            return spriCode;
        }
        public boolean isHave() {
            return isHave;
        }
        public void setHave(boolean have) {
            isHave = have;
        }
        public void setModId(int modId) {
            this.modId = modId;
        }
        public void setRoleDepIds(String roleDepIds) {
            this.roleDepIds = roleDepIds;
        }
        public void setSpriCode(String spriCode) {
            this.spriCode = spriCode;
        }

    }
}
