/*
 * Loads grow-up center info through a shared DaGrowUp. When the reply carries grow data and a
 * successful login result, it sets BizJSONRequest's header from the returned person code and user
 * GUID before returning the grow data.
 */
package com.nd.erp.cloudoffice.bz;

import com.nd.erp.cloudoffice.entity.EnGrowUp;
import com.nd.erp.cloudoffice.entity.EnGrowUpAndCheck;

import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.entity.LoginResultStatusWithPersonInfo;

public class BzGrowUp
{
    private static DaGrowUp dal_growup = new DaGrowUp();

    /**
     * 获取成长中心信息
     */
    public static EnGrowUp getGrowUpInfoAndCheck(String sCode,
            String sUserID)
    {
        // sCode goes into DaGrowUp's userID parameter and sUserID into its key parameter.
        EnGrowUpAndCheck enGrowUpAndCheck = dal_growup.getGrowUpInfoAndCheck(sCode, sUserID);
        EnGrowUp enGrowUp = null;
        // Without grow data the method returns null and leaves the header as it was.
        if (null != enGrowUpAndCheck.getGrow())
        {
            enGrowUp = enGrowUpAndCheck.getGrow();
            LoginResultStatusWithPersonInfo info1=enGrowUpAndCheck.getInfo();
            if (info1!=null){
            	if(info1.getIsSuccess())
            	{
            		BizJSONRequest.setHeaderByUserInfo(info1.getPersonInfo().getsPersonCode(),info1.getUserGUID());
            	}
            }
        }

        return enGrowUp;
    }
}
