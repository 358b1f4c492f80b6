/*
 * Holds one key person of a company, with Gson binding corpId, keyPersonnelId, sName and sJobTitle
 * from JSON; the constructor fills only the name and title.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 主成员
 *
 */
public class CompanyMember {
    @SerializedName("corpId")
    private  String corpId;

    @SerializedName("keyPersonnelId")
    private int keyPersonnelId;

    @SerializedName("sName")
    private  String sName;

    @SerializedName("sJobTitle")
    private  String sJobTitle;

    /**
     * The sJobInfo argument is stored in sJobTitle. corpId stays null and keyPersonnelId stays 0
     * until their setters run. With no no-argument constructor, Gson creates instances without
     * running this body, so both of those fields then come only from the JSON.
     */
    public  CompanyMember(String sName,String sJobInfo){
        this.sName = sName;
        this.sJobTitle = sJobInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public  String getCorpId(){
        return corpId;
    }
    public  void setCorpId(String corpId){
        this.corpId = corpId;
    }

    public int getKeyPersonnelId(){
        return  keyPersonnelId;
    }
    public  void setKeyPersonnelId(int keyPersonnelId){
        this.keyPersonnelId = keyPersonnelId;
    }

    public  String getsName(){
        return  sName;
    }

    public  void  setsName(String sName){
        this.sName = sName;
    }
    public  String getsJobTitle(){
        return sJobTitle;
    }
    public  void  setsJobTitle(String sJobTitle)
    {
        this.sJobTitle = sJobTitle;
    }



}
