/*
 * Refreshes the signed-in user's identity through CloudPersonInfoBz and copies the returned ids
 * into shared state. run hands this object to CloudPersonInfoBz.reInitUserInfo as its listener.
 * The two callbacks then push the ids into JsonHttpClient default headers, CurrentPeopleInfo and
 * GlobalVariables. After external info succeeds, it starts an org sync in the background and
 * computes manager departments on the calling thread.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.sdp.imapp.fix.Hack;

public class QueryOrg implements CloudPersonInfoBz.OnUserExternalInfoGetListener, Runnable {

    private static final int MAX_TRY_TIMES = 30;
    private static final int REQ_FAIL_SLEEP_TIME = 2000;

    private final Context mContext;

    public QueryOrg(Context context) {
        this(context, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public QueryOrg(Context context, boolean force) {
        mContext = context;
        mForce = force;
    }

    /**
     * Runs the refresh on the current thread and logs any exception from reInitUserInfo instead of
     * throwing it.
     */
    public void execute() {
        try {
            run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed straight to reInitUserInfo; the one-argument constructor sets it to false.
     */
    private final boolean mForce;

    @Override
    public void onUidAndOidGetted(boolean isSuccess) {
        // On failure nothing is changed, so headers and ids from an earlier refresh stay in place.
        if (!isSuccess) {
            return;
        }
        //get user org id and uc id from server ok.
        try {
            //set uc id to request header.
            if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcUid())) {
                // The header is added before parsing, so a non-numeric uc id still reaches the
                // header. The parse then throws into the catch below, which skips the
                // CurrentPeopleInfo and GlobalVariables updates.
                JsonHttpClient.getInstance().addDefaultHeader("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                long ucId = Long.parseLong(CloudPersonInfoBz.getUcUid());
                CurrentPeopleInfo.getInstance(mContext).setUcId(ucId);
                GlobalVariables.setOrgId(ucId);
            }

            //set uc org id to request header.
            if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcOid())
                    && !"null".equalsIgnoreCase(CloudPersonInfoBz.getUcOid())) {
                // The literal string "null" is treated like an empty id. When both ids are
                // present, this later setOrgId call sets the value GlobalVariables keeps.
                JsonHttpClient.getInstance().addDefaultHeader("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                long orgId = Long.parseLong(CloudPersonInfoBz.getUcOid());
                CurrentPeopleInfo.getInstance(mContext).setOrganizationId(orgId);
                GlobalVariables.setOrgId(orgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserExternalInfoGetted(boolean isSuccess) {
        if (isSuccess) {
            try {
                //set person id to request header.
                if (!TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())) {
                    JsonHttpClient.getInstance().addDefaultHeader("PersonId", CloudPersonInfoBz.getPersonId());
                }

                //set company id to request header.
                if (!TextUtils.isEmpty(CloudPersonInfoBz.getComId())) {
                    JsonHttpClient.getInstance().addDefaultHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
                }

                // load org data.
                ThreadUtil.runBackground(SyncOrg.getInstance());
                // SyncOrg runs on a background thread, while CalcMgrDepartment runs here and
                // finishes before this callback returns; an exception from either start is only
                // logged.
                new CalcMgrDepartment().run();      
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    @Override
    public void run() {
        // Results come back through the two callbacks above, because this object is the listener,
        // not through a return value.
        CloudPersonInfoBz.reInitUserInfo(mContext, this, mForce);
    }
}
