/*
 * Changes a member's state on the server. On success it requests an organization sync, updates the
 * local person's state and reports success. A non-success code or a thrown error shows a toast and
 * is reported as a failure.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;

/**
 * 修改成员状态
 */
public class ModifyMemberState extends AbstractRequest<AbstractReq> {

    private final Context mContext;
    private final OrgPeople mOrgPeople;
    private final int mPeopleState;

    public ModifyMemberState(Context context, OrgPeople orgPeople, int peopleState, OnRequestFinishListener<AbstractReq> onRequestFinishListener) {
        super(onRequestFinishListener);
        this.mContext = context;
        this.mOrgPeople = orgPeople;
        this.mPeopleState = peopleState;
    }

    @Override
    public void run() {
        try {
            // 取消离职
            boolean cancelLeaveJob = false;
            // Decided before the request, from the state the person has now: state 2 with a target
            // of 1 counts as cancelling.
            if (mOrgPeople.getLState() == 2 && mPeopleState == 1) {
                cancelLeaveJob = true;
            }

            AbstractReq ret = OrgBiz.WModifyMemberState(String.valueOf(mOrgPeople.getPersonId()), mPeopleState);
            if (ret.getCode() == 1) {
                SyncOrg.getInstance().execute();
                // Example: a person in state 2 who is set to 1 ends up locally in state 0. Any
                // other change, such as 0 to 1, stores the target state as it is.
                if (cancelLeaveJob) {
                    mOrgPeople.setLState(0);
                } else {
                    mOrgPeople.setLState(mPeopleState);
                }
                notifyRequestSuccess(ret);
            } else {
                // A rejected change shows a toast and goes to the listener as a failure.
                GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
                notifyRequestFail(new RuntimeException(ret.getErrorMessage()));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // The local state is left untouched when the request throws.
            GlobalToast.showToast(mContext, throwable.getMessage(), Toast.LENGTH_SHORT);
            notifyRequestFail(throwable);
        }
    }

}
