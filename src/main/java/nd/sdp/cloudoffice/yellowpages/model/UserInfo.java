/*
 * Holds a user's name and numeric id. Only name has an explicit JSON key.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class UserInfo {
    public UserInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SerializedName("name")
    private String name = "";

    /**
     * Has no annotation, so Gson binds it under the key UserId; it is 0 when that key is absent.
     */
    private int UserId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

}
