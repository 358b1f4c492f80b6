package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

import nd.erp.android.app.NDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：登入用户信息
 */
public class EnLoginUser {

    private String sPersonCode;// 用户代码
    private String sPersonName;// 名称
    private String sDepCode;// 部门代码
    private String sDepName;// 部门名称
    private String sPassword;// 口令

    /**
     * The no-arg constructor starts every field as an empty string, so its getters never return
     * null until a setter passes null.
     */
    public EnLoginUser() {
        sPersonCode = "";
        sPersonName = "";
        sDepCode = "";
        sDepName = "";
        sPassword = "";
    }

    /**
     * @param sPersonCode  个人代码
     * @param sPersonName  名称
     * @param sDepCode     部门代码
     * @param sDepName     部门名称
     */
    public EnLoginUser(String sPersonCode, String sPersonName,
                       String sDepCode, String sDepName
    ) {
        // This constructor leaves sPassword null, unlike the no-arg one.
        super();
        this.sPersonCode = sPersonCode;
        this.sPersonName = sPersonName;
        this.sDepCode = sDepCode;
        this.sDepName = sDepName;

    }

    public EnLoginUser(JSONObject jelement) {
        try {
            this.sPersonCode = jelement.getString("userID");
            this.sPersonName = jelement.getString("userName");
            this.sDepCode = jelement.getString("depCode");
            this.sDepName = jelement.getString("depName");

        } catch (JSONException e) {
            e.printStackTrace();
            NDLog.e("LOGINUSER_INIT_ERROR", Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * @return the sDepCode
     */
    @JSONField(name = "sDepCode")
    public String getsDepCode() {
        return sDepCode;
    }

    /**
     * @return the sDepName
     */
    @JSONField(name = "sDepName")
    public String getsDepName() {
        return sDepName;
    }

    /**
     * @return the sPassword
     */
    @JSONField(name = "sPassword")
    public String getsPassword() {
        return sPassword;
    }

    /**
     * @return the sPersonCode
     */
    @JSONField(name = "sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }

    /**
     * @return the sPersonName
     */
    @JSONField(name = "sPersonName")
    public String getsPersonName() {
        return sPersonName;
    }

    /**
     * @param sDepCode the sDepCode to set
     */
    @JSONField(name = "sDepCode")
    public void setsDepCode(String sDepCode) {
        this.sDepCode = sDepCode;
    }

    /**
     * @param sDepName the sDepName to set
     */
    @JSONField(name = "sDepName")
    public void setsDepName(String sDepName) {
        this.sDepName = sDepName;
    }

    /**
     * @param sPassword the sPassword to set
     */
    @JSONField(name = "sPassword")
    public void setsPassword(String sPassword) {
        this.sPassword = sPassword;
    }

    /**
     * @param sPersonCode the sPersonCode to set
     */
    @JSONField(name = "sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }

    /**
     * @param sPersonName the sPersonName to set
     */
    @JSONField(name = "sPersonName")
    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

}
