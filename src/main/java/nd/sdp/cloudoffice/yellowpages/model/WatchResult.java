/*
 * Holds a follower count from the followNum key and offers a shortened text version of it.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 关注
 *
 */
public class WatchResult {
    @SerializedName("followNum")
    private int followNum;

    public WatchResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getFollowNum(){
        return followNum;
    }
    public void setFollowNum(int followNum){
        this.followNum = followNum;
    }

    /**
     * Returns "10万+" at or above 100000 and the plain decimal text otherwise. For example, 99999
     * gives "99999", 100000 gives "10万+", and a negative count keeps its minus sign.
     */
    public String getlFollowNum(){
        if(followNum >= 100000){
            return "10万+";
        }
        return ""+followNum;
    }
}
