/*
 * Pairs a user's growth record with login and person information in one payload. fastjson fills
 * Grow as an EnGrowUp and Info as a LoginResultStatusWithPersonInfo through the key named on each
 * accessor pair. Either part is null when its key is absent, so check both before use.
 */
package com.nd.erp.cloudoffice.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.android.entity.LoginResultStatusWithPersonInfo;

public class EnGrowUpAndCheck {

    /**
     * Grow : {"JiFen":0,"Grade":0,"Gifts":0,"HasNew":0,"ReceiveJiFen":0,"SignJiFen":0,"SignNum":0,"ThisGradeJF":0,"NextGradeJF":0,"AvailableJF":0,"Coin":0,"LotteryDraw":0,"GameStar":0,"Exp":0,"JoinDay":"string","Birthday":"string","Sex":"string","IsSigned":0,"IsSignOuted":0,"UserID":"string"}
     * Info : {"UserInfo":"BLO.Account.User.UserStruct","RoleInfo":"BLO.Account.DB.Role","DefaultOrganizationInfo":"BLO.Account.Organization.Organization","Organizations":"BLO.Account.Organization.List`1","Positions":"BLO.Account.Position.List`1","ServiceInfos":"BLO.Account.SP.List`1","Duties":"BLO.Account.Duty.List`1"}
     */

    private EnGrowUp Grow;
    /**
     * The sample above lists Info's members as type names rather than values, so it shows shape
     * only.
     */
    private LoginResultStatusWithPersonInfo Info;

    public EnGrowUpAndCheck() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "Grow")
    public EnGrowUp getGrow() {
        return Grow;
    }

    @JSONField(name = "Grow")
    public void setGrow(EnGrowUp Grow) {
        this.Grow = Grow;
    }

    @JSONField(name = "Info")
    public LoginResultStatusWithPersonInfo getInfo() {
        return Info;
    }

    @JSONField(name = "Info")
    public void setInfo(LoginResultStatusWithPersonInfo Info) {
        this.Info = Info;
    }
}
