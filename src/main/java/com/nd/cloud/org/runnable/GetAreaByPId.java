/*
 * Loads the areas under a parent id and reports them to the listener. It follows the same cancel
 * rule as the keyword search: once cancelled, a loaded list is not delivered, but an error still
 * is.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;

import java.util.List;

public class GetAreaByPId extends com.nd.cloud.org.runnable.AbstractRequest<List<Area>> {

    private final int mPid;
    private boolean mCancel;

    public GetAreaByPId(com.nd.cloud.org.runnable.OnRequestFinishListener<List<Area>> onRequestFinishListener, int pid) {
        super(onRequestFinishListener);
        mPid = pid;
    }

    public void cancel() {
        mCancel = true;
    }


    @Override
    public void run() {
        try {
            if (mCancel) {
                return;
            }
            List<Area> list = AreaBiz.GetAreasByPID(mPid);
            if (mCancel) {
                return;
            }
            notifyRequestSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }

}
