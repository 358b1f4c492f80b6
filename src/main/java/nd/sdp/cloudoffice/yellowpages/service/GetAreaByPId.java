/*
 * Loads the next level of areas under one parent area code as a request job. run() passes the
 * stored pid to AreaBiz and reports the list or the exception to the listener given to the base
 * class. cancel() sets a flag that is read only at the start of run().
 */
package nd.sdp.cloudoffice.yellowpages.service;

import com.nd.cloud.org.runnable.AbstractRequest;
import com.nd.cloud.org.runnable.OnRequestFinishListener;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.base.AreaBiz;
import nd.sdp.cloudoffice.yellowpages.model.Area;

/**
 * 根据所在 地区编号pId 搜索下一级地区列表
 */
public class GetAreaByPId extends AbstractRequest<List<Area>> {
    private final int mPid;
    private boolean mCancel;

    public GetAreaByPId(final OnRequestFinishListener<List<Area>> listener, final int pid) {
        super(listener);
        mPid = pid;
    }

    public void cancel() {
        mCancel = true;
    }

    /**
     * 通过AreaBiz.GetAreasByPID根据pid搜索地区，
     * 成功时调用notifyRequestSuccess()回调
     */
    @Override
    public void run() {

        try {
            // Once cancelled, run() notifies neither success nor failure.
            if (!mCancel) {
                List<Area> area = AreaBiz.GetAreasByPID(mPid);
                notifyRequestSuccess(area);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }
}
