/*
 * Deletes a set of members by person id. On a success code it requests an organization sync and
 * reports success. Every other outcome only shows a toast, so the listener is told of success
 * alone.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除成员
 */
public class DeleteMember extends AbstractRequest<AbstractReq> {

    private final Context mContext;
    private final List<OrgPeople> mOrgPeople;

    public DeleteMember(Context context, List<OrgPeople> orgPeople, OnRequestFinishListener<AbstractReq> listener) {
        super(listener);
        mContext = context;
        mOrgPeople = orgPeople;

    }

    /**
     * Turns each person into its id as a string, in list order; a null list gives null and an
     * empty list gives an empty list.
     */
    public static ArrayList<String> people2StrList(List<OrgPeople> peopleList) {
        if (peopleList == null)
            return null;
        ArrayList<String> list = new ArrayList<String>();
        for (OrgPeople people1 : peopleList) {
            list.add(String.valueOf(people1.getPersonId()));
        }
        return list;
    }

    @Override
    public void run() {
        try {
            AbstractReq ret = OrgBiz.WDeleteMembers(people2StrList(mOrgPeople));
            // Code 1 means the server accepted the delete; any other code shows the server's
            // message and the listener gets no callback.
            if (ret.getCode() == 1) {
                // The sync is requested before the listener is told of success.
                SyncOrg.getInstance().execute();
                notifyRequestSuccess(ret);
            } else {
                GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } catch (HttpException he) {
            GlobalToast.showToast(mContext, he.getMessage(), Toast.LENGTH_SHORT);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any other error shows the generic unknown-error text, formatted with code 0.
            GlobalToast.showToast(mContext, String.format(mContext.getString(R.string.co_base_error_unknown_fmt), Integer.valueOf(0)), Toast.LENGTH_SHORT);
        }
    }

}
