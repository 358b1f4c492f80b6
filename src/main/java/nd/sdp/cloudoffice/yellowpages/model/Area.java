/*
 * Holds one region record, read and written as JSON through fastjson. It carries an integer ID, an
 * integer PID, a level, and several name and pinyin spellings. Each getter and setter pair has a
 * @JSONField that names the key after its field, so the JSON keys keep the exact field spellings.
 * Identity rests on the ID alone, because equals and hashCode both use it. Area objects can
 * therefore be matched, or kept in hash sets, by ID whatever their name fields hold.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Area implements Serializable {

    /**
     * This is the only key for equality and hashing. Two records with the same ID count as the
     * same area even if every name field differs.
     */
    private int ID;
    private int PID;
    private int lLevel;
    private String sJianPin;
    private String sMergeJianPin;
    private String sMergeName;
    private String sMergePinYin;
    private String sName;
    private String sPath;
    private String sPinYin;
    private String sShortMergeName;
    private String sShortName;
    private String sShouPin;

    public Area() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both accessors name the key "ID" explicitly, so the key stays "ID" however the accessor name
     * would otherwise be converted.
     */
    @JSONField(name = "ID")
    public int getID() {
        return ID;
    }

    @JSONField(name = "ID")
    public void setID(int ID) {
        this.ID = ID;
    }

    @JSONField(name = "PID")
    public int getPID() {
        return PID;
    }

    @JSONField(name = "PID")
    public void setPID(int PID) {
        this.PID = PID;
    }

    /**
     * Accessors with a lowercase letter after get or set, such as getlLevel, rely on the
     * annotation to keep the key as "lLevel".
     */
    @JSONField(name = "lLevel")
    public int getlLevel() {
        return lLevel;
    }

    @JSONField(name = "lLevel")
    public void setlLevel(int lLevel) {
        this.lLevel = lLevel;
    }

    @JSONField(name = "sJianPin")
    public String getsJianPin() {
        return sJianPin;
    }

    @JSONField(name = "sJianPin")
    public void setsJianPin(String sJianPin) {
        this.sJianPin = sJianPin;
    }

    @JSONField(name = "sMergeJianPin")
    public String getsMergeJianPin() {
        return sMergeJianPin;
    }

    @JSONField(name = "sMergeJianPin")
    public void setsMergeJianPin(String sMergeJianPin) {
        this.sMergeJianPin = sMergeJianPin;
    }

    @JSONField(name = "sMergeName")
    public String getsMergeName() {
        return sMergeName;
    }

    @JSONField(name = "sMergeName")
    public void setsMergeName(String sMergeName) {
        this.sMergeName = sMergeName;
    }

    @JSONField(name = "sMergePinYin")
    public String getsMergePinYin() {
        return sMergePinYin;
    }

    @JSONField(name = "sMergePinYin")
    public void setsMergePinYin(String sMergePinYin) {
        this.sMergePinYin = sMergePinYin;
    }

    @JSONField(name = "sName")
    public String getsName() {
        return sName;
    }

    @JSONField(name = "sName")
    public void setsName(String sName) {
        this.sName = sName;
    }

    @JSONField(name = "sPath")
    public String getsPath() {
        return sPath;
    }

    @JSONField(name = "sPath")
    public void setsPath(String sPath) {
        this.sPath = sPath;
    }

    @JSONField(name = "sPinYin")
    public String getsPinYin() {
        return sPinYin;
    }

    @JSONField(name = "sPinYin")
    public void setsPinYin(String sPinYin) {
        this.sPinYin = sPinYin;
    }

    @JSONField(name = "sShortMergeName")
    public String getsShortMergeName() {
        return sShortMergeName;
    }

    @JSONField(name = "sShortMergeName")
    public void setsShortMergeName(String sShortMergeName) {
        this.sShortMergeName = sShortMergeName;
    }

    @JSONField(name = "sShortName")
    public String getsShortName() {
        return sShortName;
    }

    @JSONField(name = "sShortName")
    public void setsShortName(String sShortName) {
        this.sShortName = sShortName;
    }

    @JSONField(name = "sShouPin")
    public String getsShouPin() {
        return sShouPin;
    }

    @JSONField(name = "sShouPin")
    public void setsShouPin(String sShouPin) {
        this.sShouPin = sShouPin;
    }

    /**
     * Returns sName as it is, which is null when no name was set.
     */
    @Override
    public String toString() {
        return this.getsName();
    }

    /**
     * Null gives false. An object of exactly the same class compares IDs, so two areas with ID
     * 350100 are equal even if their sName values differ. A subclass does not count as the same
     * class. Any other class falls to Object.equals, which is reference identity, so the result is
     * false here.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null){
            if(this.getClass() == obj.getClass()){
                result = ((Area)obj).getID() == this.getID();
            } else {
                result = super.equals(obj);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // consistent with equals, which compares by ID
        return getID();
    }
}
