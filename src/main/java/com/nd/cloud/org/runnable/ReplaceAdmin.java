/*
 * Hands the company admin role to another member and reports the result to the listener. The
 * request sends the company id, the new admin's person id and the current user's person id.
 */
package com.nd.cloud.org.runnable;

import android.text.TextUtils;

import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;

public class ReplaceAdmin extends AbstractRequest<AbstractReq> {

    private OrgCompany mOrgCompany;
    private OrgPeople mNewAdmin;

    public ReplaceAdmin(OrgCompany orgCompany, OrgPeople newAdmin,
            OnRequestFinishListener<AbstractReq> l) {
        super(l);
        mOrgCompany = orgCompany;
        mNewAdmin = newAdmin;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            AbstractReq setadmin = CompanyBiz
                    .ReplaceComAdmin(mOrgCompany.getComId(),
                            mNewAdmin.getPersonId(),
                            CoOrgComponent.getInstance().getPersonId());
            if (setadmin.getCode() == 1) {
                notifyRequestSuccess(setadmin);
            } else {
                // Falls back to a resource string when the server gives no message, so the failure
                // passed on always carries text.
                String msg = TextUtils.isEmpty(setadmin.getErrorMessage())
                        ? CoOrgComponent.getInstance().getContext()
                                .getString(R.string.co_org_req_tip_fail_get)
                        : setadmin.getErrorMessage();
                // Wrapping the message in a RuntimeException lets listeners handle server refusals
                // and thrown errors through the same notifyRequestFail path.
                notifyRequestFail(new RuntimeException(msg));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }
}
