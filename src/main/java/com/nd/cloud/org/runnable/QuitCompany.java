/*
 * Asks the server to remove the current user from the company, or to force out a given person when
 * a person id is supplied, and reports the outcome to the listener.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.UserBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.sdp.imapp.fix.Hack;

public class QuitCompany extends AbstractRequest<AbstractReq> {

    private final Context mContext;
    private final String mPersonId;

    public QuitCompany(Context context, OnRequestFinishListener<AbstractReq> listener) {
        this(context, null, listener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public QuitCompany(Context context, String personId, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);
        mContext = context;
        mPersonId = personId;
    }

    @Override
    public void run() {
        try {
            // The response goes to notifyRequestSuccess whatever its code. Only a thrown error
            // reaches notifyRequestFail, followed by a toast of its message.
            notifyRequestSuccess(!TextUtils.isEmpty(mPersonId)
                    ? UserBiz.ForceQuitCompany(mPersonId)
                    : UserBiz.QuitCompany());
        } catch (Throwable e) {
            e.printStackTrace();
            notifyRequestFail(e);
            GlobalToast.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
