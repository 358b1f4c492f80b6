/*
 * Sends a repeat invitation to one member and reports success to the listener.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;

public class ReInviteMember extends AbstractRequest<AbstractReq> {

    private final Context mContext;
    private final OrgPeople mOrgPeople;

    public ReInviteMember(Context context, OrgPeople orgPeople,
            OnRequestFinishListener<AbstractReq> l) {
        super(l);
        mContext = context;
        mOrgPeople = orgPeople;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            // The numeric person id is sent as its decimal string.
            AbstractReq ret = OrgBiz.WInviteMember(String.valueOf(mOrgPeople.getPersonId()));
            if (ret.getCode() == 1) {
                notifyRequestSuccess(ret);
            } else {
                // On a non-1 code only a toast of the server message appears; as with a thrown
                // error, the listener gets no callback.
                GlobalToast.showToast(mContext, ret.getErrorMessage(),
                        Toast.LENGTH_SHORT);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            GlobalToast.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
