/*
 * Carries one person record as a serializable value object: person code, name, department code,
 * the sPersonPY value and a class code. Fastjson maps each one to a JSON key of the same name
 * through the @JSONField annotation on its getter and setter.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SyncPerson implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All five fields start as empty strings, unlike SimplePerson, so a record whose JSON lacks a
	 * key still returns "" from that getter; a setter can still store null.
	 */
	private String sPersonCode = "";
    private String sPersonName = "";
    private String sDepCode = "";
    private String sPersonPY = "";
    private String sClassCode = "";

    public SyncPerson() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "sClassCode")
    public String getsClassCode() {
        return sClassCode;
    }

    @JSONField(name = "sDepCode")
    public String getsDepCode() {
        return sDepCode;
    }

    @JSONField(name = "sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }

    @JSONField(name = "sPersonName")
    public String getsPersonName() {
        return sPersonName;
    }

    @JSONField(name = "sPersonPY")
    public String getsPersonPY() {
        return sPersonPY;
    }

    @JSONField(name = "sClassCode")
    public void setsClassCode(String sClassCode) {
        this.sClassCode = sClassCode;
    }

    @JSONField(name = "sDepCode")
    public void setsDepCode(String sDepCode) {
        this.sDepCode = sDepCode;
    }

    @JSONField(name = "sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }

    @JSONField(name = "sPersonName")
    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

    @JSONField(name = "sPersonPY")
    public void setsPersonPY(String sPersonPY) {
        this.sPersonPY = sPersonPY;
    }

}
