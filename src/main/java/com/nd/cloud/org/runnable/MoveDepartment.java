/*
 * Moves a department under a target department through one server call and reports the result; a
 * code other than 1 becomes a failure that carries the server's message.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 移动部门
 */
public class MoveDepartment extends AbstractRequest<AbstractReq> {

    private long mCurrentDepId;
    private long mTargetDepId;
    private long mFollowDepId;

    public MoveDepartment(long currentDepId, long targetDepId, long followDepId, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);
        mCurrentDepId = currentDepId;
        mTargetDepId = targetDepId;
        mFollowDepId = followDepId;
    }

    public MoveDepartment(long currentDepId, long targetDepId, OnRequestFinishListener<AbstractReq> onRequestFinishListener) {
        // Without a follow department, the id 0 is sent.
        this(currentDepId, targetDepId, 0, onRequestFinishListener);
    }

    @Override
    public void run() {
        // The request body is a list holding one map whose three ids are sent as decimal strings;
        // for example, 15, 3 and 0 become "15", "3" and "0".
        ArrayList<Map<String, String>> param = new ArrayList<>();
        Map<String, String> item = new HashMap<>();
        item.put("CurrentDepId", String.valueOf(mCurrentDepId));
        item.put("TargetDepId", String.valueOf(mTargetDepId));
        item.put("FollowDepId", String.valueOf(mFollowDepId));
        param.add(item);

        try {
            AbstractReq ret = OrgBiz.WMoveOrgDepartment(param);
            if (ret.getCode() == 1) {
                notifyRequestSuccess(ret);
            } else {
                // The server message is wrapped in a RuntimeException so the listener always
                // receives a Throwable on failure.
                notifyRequestFail(new RuntimeException(ret.getErrorMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyRequestFail(e);
        }
    }

}
