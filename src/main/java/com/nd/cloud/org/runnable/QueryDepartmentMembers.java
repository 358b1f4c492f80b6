/*
 * Loads the members of one department and hands them, together with that department, to an
 * OnLoadFinishListener on the main thread. Unlike the AbstractRequest tasks, it reports success
 * and failure through the same single callback. On failure the answer is an empty ReqPeopleList
 * that carries the error message. The listener is called without a null check, so one must be
 * given.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeopleList;

/**
 * 获取成员列表
 */
public class QueryDepartmentMembers implements Runnable {

    private final Context mContext;
    private final OrgDepartment mDepartment;
    private final String mState;
    private final OnLoadFinishListener mOnLoadFinishListener;

    public QueryDepartmentMembers(Context context, OrgDepartment orgDepartment, OnLoadFinishListener l) {
        // A null state is passed on to the request as it is.
        this(context, orgDepartment, null, l);
    }

    public QueryDepartmentMembers(Context context, OrgDepartment orgDepartment, String state, OnLoadFinishListener l) {
        mContext = context;
        mDepartment = orgDepartment;
        mState = state;
        mOnLoadFinishListener = l;
    }

    @Override
    public void run() {
        try {
            // Sends the company id, the department id as a string and the state; the other
            // arguments are fixed.
            final ReqPeopleList ret = OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), String.valueOf
                    (mDepartment.getDepId()), mState, "1", null, null, false, "LOrder", null, null);

            // A null data list is passed on unchanged. Each returned person is placed one level
            // below its department and linked to it; for example, a department at level 2 gives
            // members at level 3.
            if (ret.getData() != null) {
                for (OrgPeople people : ret.getData()) {
                    people.level(mDepartment.level() + 1);
                    people.setDepartment(mDepartment);
                }
            }

            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Callers must tell success from failure by the content of ret, because both
                    // paths end in this method.
                    mOnLoadFinishListener.onRequestFinish(mDepartment, ret);
                }
            });
        } catch (Throwable t) {
            // On failure a toast is shown and the listener gets an empty answer that is no success.
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
            t.printStackTrace();
            final ReqPeopleList failed = ReqPeopleList.create();
            failed.setMessage(t.getMessage());
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mOnLoadFinishListener.onRequestFinish(mDepartment, failed);
                }
            });
        }
    }

    /**
     * Receives the queried department together with its result, always on the main thread.
     */
    public interface OnLoadFinishListener {

        public void onRequestFinish(OrgDepartment department, ReqPeopleList peopleList);

    }

}
