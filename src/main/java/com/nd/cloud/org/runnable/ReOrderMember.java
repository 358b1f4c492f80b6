/*
 * Moves a member relative to a target member on the server and, on success, syncs the organization
 * before notifying the listener. Toasts use the component's context because no context is passed
 * in.
 */
package com.nd.cloud.org.runnable;

import android.widget.Toast;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.sdp.imapp.fix.Hack;

public class ReOrderMember extends AbstractRequest<AbstractReq> {

    private final long mPersonId;
    private final long mTargetId;

    public ReOrderMember(long personId,  long targetId,
            OnRequestFinishListener<AbstractReq> l) {
        super(l);
        mPersonId = personId;
        mTargetId = targetId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = OrgBiz.WReOrderMember(mPersonId, mTargetId);
                    
            if (ret.getCode() == 1) {
                // SyncOrg runs on this thread, so the listener is told only after the sync
                // returns. If the sync throws, notifyRequestSuccess is skipped and the
                // unknown-error toast appears.
                SyncOrg.getInstance().execute();
                notifyRequestSuccess(ret);
            } else {
                GlobalToast.showToast(CoOrgComponent
                        .getInstance().getContext(), ret.getErrorMessage(),
                        Toast.LENGTH_SHORT);
            }
        } catch (HttpException e) {
            // An HttpException shows its own message, while any other Throwable shows the generic
            // unknown-error text formatted with 0. Neither path calls the listener.
            GlobalToast.showToast(CoOrgComponent
                    .getInstance().getContext(),
                    e.getMessage(),
                    Toast.LENGTH_SHORT);
        } catch (Throwable e) {
            e.printStackTrace();
            GlobalToast
                    .showToast(
                            CoOrgComponent.getInstance()
                                    .getContext(),
                            String.format(
                                    CoOrgComponent.getInstance()
                                            .getContext()
                                            .getString(
                                                    R.string.co_base_error_unknown_fmt),
                                    0), Toast.LENGTH_SHORT);
        }
    }
}
