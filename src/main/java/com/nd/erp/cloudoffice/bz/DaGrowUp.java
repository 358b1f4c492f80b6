/*
 * Requests grow-up info from the ESOP service's GrowUp endpoint through BizJSONRequest, sending
 * only the userID parameter, and returns the parsed EnGrowUpAndCheck.
 */
package com.nd.erp.cloudoffice.bz;

import com.nd.erp.cloudoffice.common.CloudHomeConfig;
import com.nd.erp.cloudoffice.entity.EnGrowUpAndCheck;

import nd.erp.android.app.NDLog;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.util.net.HttpParams;

public class DaGrowUp
{
    private static final String TAG = "ERPMobile_IM_DaGrowUp";

    /**
     * 获取成长中心信息
     */
    public EnGrowUpAndCheck getGrowUpInfoAndCheck(String userID, String key)
    {
        EnGrowUpAndCheck enGrowUpAndCheck = null;
        String requestURL = CloudHomeConfig.getAPIUrl(CloudHomeConfig.ESOP_SERVER_URL, "GrowUp", "GetGrowUpInfoAndCheck.ashx");

        HttpParams params = new HttpParams();

        params.add("userID", userID);

        // If sendForEntity throws, this empty object is returned instead of null. BzGrowUp calls
        // getGrow() on the result with no null check.
        enGrowUpAndCheck = new EnGrowUpAndCheck();

        try
        {
            enGrowUpAndCheck = BizJSONRequest.sendForEntity(requestURL,
                    params,
                    EnGrowUpAndCheck.class);
        }
        catch (Exception ex)
        {
            NDLog.e(TAG, "[getGrowUpInfoAndCheck]" + ex.getStackTrace().toString());
            ex.printStackTrace();
        }

        return enGrowUpAndCheck;
    }
}
