/*
 * One entry of a data dictionary, read by Gson, that can nest further entries under children to
 * form a tree. isChecked carries selection state alongside the data. Equality and hashing depend
 * on sName alone, so sets and maps treat entries with the same name as one item.
 */
package nd.sdp.cloudoffice.yellowpages.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DataDict {


    public DataDict(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Only the name is set; all other fields stay null and isChecked stays false.
     */
    public DataDict(String name){
        this.sName = name;
    }

    /**
     * Sets name, code and business code; dictId, children and the rest stay null.
     */
    public DataDict(String name,String code,String bizCode){
        this.sName = name;
        this.sCode = code;
        this.sBizCode = bizCode;
    }

    @SerializedName("dictId")
    private  String dictId;//主键
    @SerializedName("sName")//名称
    private  String sName;
    @SerializedName("sNameEn")//英文名称
    private  String sNameEn;
    @SerializedName("sCode")//代码
    private  String sCode;
    @SerializedName("sBizCode")//业务类型代码
    private  String sBizCode;
    @SerializedName("sRemark")
    private  String sRemark;
    @SerializedName("lOrderWeight")
    private  String lOrderWeight;
    /**
     * Null when the JSON has no children key, which is how leaf entries look.
     */
    @SerializedName("children")
    private  List<DataDict> children;

    private boolean isChecked;

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsNameEn() {
        return sNameEn;
    }

    public void setsNameEn(String sNameEn) {
        this.sNameEn = sNameEn;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    public String getsBizCode() {
        return sBizCode;
    }

    public void setsBizCode(String sBizCode) {
        this.sBizCode = sBizCode;
    }

    public String getsRemark() {
        return sRemark;
    }

    public void setsRemark(String sRemark) {
        this.sRemark = sRemark;
    }

    public String getlOrderWeight() {
        return lOrderWeight;
    }

    public void setlOrderWeight(String lOrderWeight) {
        this.lOrderWeight = lOrderWeight;
    }

    public List<DataDict> getChildren() {
        return children;
    }

    public void setChildren(List<DataDict> children) {
        this.children = children;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Requires the same runtime class and an equal sName, where two nulls count as equal; dictId,
     * sCode and every other field are ignored. So entries ("A", "01", x) and ("A", "02", y) are
     * equal, and a HashSet keeps only one of them.
     */
    @Override public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null && this.getClass() == obj.getClass()){
            DataDict o = (DataDict)obj;
            if(sName == null ? o.sName == null : sName.equals(o.sName)){
                result = true;
            }
        }

        return result;
    }

    /**
     * Uses sName only, matching equals; a null name hashes to 0.
     */
    @Override public int hashCode() {
        return sName == null ? 0 : sName.hashCode();
    }
}
