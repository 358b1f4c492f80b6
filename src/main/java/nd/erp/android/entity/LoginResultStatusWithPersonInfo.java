/*
 * Extends LoginResultStatus with a PersonInfo object, so fastjson reads and writes the inherited
 * UserGUID, ErrorInfo and IsSuccess keys plus PersonInfo in one body; the superclass constructor
 * runs before this one.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class LoginResultStatusWithPersonInfo extends LoginResultStatus{
    private EnLoginUser PersonInfo;

    public LoginResultStatusWithPersonInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name="PersonInfo")
    public EnLoginUser getPersonInfo() {
        return PersonInfo;
    }

    @JSONField(name="PersonInfo")
    public void setPersonInfo(EnLoginUser personInfo) {
        this.PersonInfo = personInfo;
    }
}
