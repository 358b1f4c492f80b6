/*
 * Holds one key/value setting for a person code, plus an AutoCode. fastjson binds all four
 * properties by the exact keys in their @JSONField annotations, and both the key and the value are
 * free-form Strings.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnUserKeyPairConfig {
    private int AutoCode;
    /**
     * The key is spelled sPersoncode with a lowercase c, unlike sPersonCode in EnPerson and
     * EnOftenPerson, and JSON must use this exact spelling for the value to bind.
     */
    private String sPersoncode;
    private String KeyName;
    /**
     * Value is stored as raw text, so any typed setting must be converted by whoever reads it.
     */
    private String Value;

    public EnUserKeyPairConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name="AutoCode")
    public int getAutoCode() {
        return AutoCode;
    }

    @JSONField(name="AutoCode")
    public void setAutoCode(int autoCode) {
        this.AutoCode = autoCode;
    }

    @JSONField(name="sPersoncode")
    public String getsPersoncode() {
        return sPersoncode;
    }

    @JSONField(name="sPersoncode")
    public void setsPersoncode(String sPersoncode) {
        this.sPersoncode = sPersoncode;
    }

    @JSONField(name="KeyName")
    public String getKeyName() {
        return KeyName;
    }

    @JSONField(name="KeyName")
    public void setKeyName(String keyName) {
        this.KeyName = keyName;
    }

    @JSONField(name="Value")
    public String getValue() {
        return Value;
    }

    @JSONField(name="Value")
    public void setValue(String value) {
        this.Value = value;
    }
}
