/*
 * Carries a login reply, with a user GUID, an error text and a success flag, bound by fastjson
 * under the keys UserGUID, ErrorInfo and IsSuccess.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class LoginResultStatus {

    private String UserGUID;
    private String ErrorInfo;
    /**
     * IsSuccess is a boxed Boolean, so getIsSuccess returns null when the JSON lacks the key, and
     * unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean IsSuccess;

    public LoginResultStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name="UserGUID")
    public String getUserGUID() {
        return UserGUID;
    }

    @JSONField(name="UserGUID")
    public void setUserGUID(String userGUID) {
        this.UserGUID = userGUID;
    }

    @JSONField(name="ErrorInfo")
    public String getErrorInfo() {
        return ErrorInfo;
    }

    @JSONField(name="ErrorInfo")
    public void setErrorInfo(String errorInfo) {
        this.ErrorInfo = errorInfo;
    }

    @JSONField(name="IsSuccess")
    public Boolean getIsSuccess() {
        return IsSuccess;
    }
    @JSONField(name="IsSuccess")
    public void setIsSuccess(Boolean isSuccess) {
        this.IsSuccess = isSuccess;
    }
}
