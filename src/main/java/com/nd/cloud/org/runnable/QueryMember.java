/*
 * Fetches one member by person id, retrying up to a given number of attempts until the server
 * returns code 1.
 */
package com.nd.cloud.org.runnable;

import android.text.TextUtils;

import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.ReqPeople;

public class QueryMember extends AbstractRequest<ReqPeople> {

    private String mPersonId;
    private final int mTryTimeOnFail;

    public QueryMember(String personId, int tryTimeOnFail, OnRequestFinishListener<ReqPeople> l) {
        super(l);
        mTryTimeOnFail = tryTimeOnFail;
        mPersonId = personId;
    }

    public QueryMember(String personId, OnRequestFinishListener<ReqPeople> onRequestFinishListener) {
        // Uses a default of one attempt.
        this(personId, 1, onRequestFinishListener);
    }

    @Override
    public void run() {
        int tryTime = mTryTimeOnFail;
        // The count is read and then decremented: with 3 the task tries 3 times, and with 0 or
        // less it tries none and the listener is never called.
        while (tryTime-- > 0) {
            try {
                ReqPeople ret = OrgBiz.WGetMember(String.valueOf(mPersonId));
                if (ret.getCode() != 1) {
                    // An empty server message is replaced with the generic fetch-failure text.
                    String error = TextUtils.isEmpty(ret.getErrorMessage()) ? CoOrgComponent.getInstance().getContext()
                            .getString(R.string.co_org_req_tip_fail_get) : ret.getErrorMessage();
                    // Every failed attempt is reported, so with retries the listener may see
                    // several failures before one success.
                    notifyRequestFail(new RuntimeException(error));
                } else {
                    notifyRequestSuccess(ret);
                    return;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                notifyRequestFail(t);
            }
        }
    }

}
