/*
 * Holds one employee's code, name and department as a serializable value object. Each @JSONField
 * annotation pins a getter or setter to the JSON key with the field's own name, so fastjson uses
 * these keys rather than names derived from the accessors.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SimplePerson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sPersonCode; // 员工代码.
    private String sPersonName; // 员工姓名.
    /**
     * Starts as an empty string, so an object built by the no-argument constructor and never given
     * a department returns "" here, while code and name stay null.
     */
    private String sDepName="";  // 隶属部门.

    public SimplePerson() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "sDepName")
    public String getsDepName() {
        return sDepName;
    }

    @JSONField(name = "sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }

    @JSONField(name = "sPersonName")
    public String getsPersonName() {
        return sPersonName;
    }

    @JSONField(name = "sDepName")
    public void setsDepName(String sDepName) {
        this.sDepName = sDepName;
    }

    @JSONField(name = "sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }

    @JSONField(name = "sPersonName")
    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

}
