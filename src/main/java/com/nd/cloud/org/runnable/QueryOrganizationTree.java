/*
 * Loads the company organization tree, adds groups for unassigned members and, for admins,
 * resigned members, and reports the tree to an OnRequestFinishListener. run first refreshes user
 * ids with QueryOrg and may report an early result through notifyCacheLoaded. It then syncs and
 * loads; when the sync_before_load_organization property is false, the sync moves to after the
 * load. If the company has no tree yet, load builds one from a model for the stored industry and
 * scale, saves it and fetches again.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.OrgEmpty;
import com.nd.cloud.org.entity.OrgNotAssign;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.List;

public class QueryOrganizationTree extends AbstractRequest<ReqOrganizationTree> {

    private static final String KEY_ORG = "WGetOrganizationTree";
    private static final String KEY_NOT_DISTRIBUTED = "queryUnDistributed";
    private static final String KEY_RESIGNATION = "queryResignation";

    private final Context mContext;

    /**
     * When true, run calls load(true) first. That call makes the same requests and reports through
     * notifyCacheLoaded before the normal load.
     */
    private boolean mAcceptCache;

    public QueryOrganizationTree(Context context, OnRequestFinishListener<ReqOrganizationTree> l) {
        this(context, l, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public QueryOrganizationTree(Context context, OnRequestFinishListener<ReqOrganizationTree> l, boolean acceptCache) {
        super(l);
        mContext = context;
        mAcceptCache = acceptCache;
    }

    /**
     * A non-null list always adds a spacer and a group node, even when the list is empty. Each
     * member is set to level 1 so it sits one step below the group node.
     */
    private void addNotAssignItems(TreeList treeList, List<OrgPeople> notAssignPeoples) {
        if (notAssignPeoples != null) {
            for (OrgPeople op : notAssignPeoples) {
                op.level(1);
            }
            treeList.add(new OrgEmpty());
            OrgNotAssign na = new OrgNotAssign();
            na.setDepartmentMembers(notAssignPeoples);
            na.addChildren(notAssignPeoples);
            na.setDepName(mContext.getString(R.string.co_org_people_undistributed));
            na.setPCount(notAssignPeoples.size());
            treeList.add(na);
        }
    }

    /**
     * Unlike the unassigned group, a null or empty list adds nothing here. needEmpty decides
     * whether an OrgEmpty spacer comes first; load passes false.
     */
    private void addResignationItems(TreeList treeList, List<OrgPeople> resignationPeoples, boolean needEmpty)
    {
        if (resignationPeoples != null && resignationPeoples.size() != 0)
        {
            for (OrgPeople op : resignationPeoples) {
                op.level(1);
            }

            if (needEmpty) {
                treeList.add(new OrgEmpty());
            }

            OrgNotAssign na = new OrgNotAssign();
            na.setDepartmentMembers(resignationPeoples);
            na.addChildren(resignationPeoples);
            na.setDepName(mContext.getString(R.string.co_org_people_resignation));
            na.setPCount(resignationPeoples.size());
            treeList.add(na);
        }
    }

    /**
     * Returns the members only when the response code is 1. An IOException or any other code gives
     * null, so the group is left out of the tree.
     */
    private List<OrgPeople> queryResignation() {
        ReqPeopleList ret = null;
        try {
            ret = OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), null, String.valueOf(2), null, null, null, true, "LOrder", null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (ret != null && ret.getCode() == 1) ? ret.getData() : null;
    }

    /**
     * Same request shape as queryResignation, with the "2" moved to the next argument position;
     * failure gives null.
     */
    private List<OrgPeople> queryUnDistributed() {
        ReqPeopleList ret = null;
        try {
            ret = OrgBiz.WGetDepMembers(CoOrgComponent.getInstance().getCompanyId(), null, null, String.valueOf(2), null, null, true, "LOrder", null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (ret != null && ret.getCode() == 1) ? ret.getData() : null;
    }

    void load(boolean cache) throws IOException {
        // An IOException here propagates to run, which logs it and, for an HttpException, shows
        // its message as a toast.
        ReqOrganizationTree ret = OrgBiz.WGetOrganizationTree(CurrentPeopleInfo.getInstance(mContext).getCompanyId(), null, 0L);
        if (ret.getCode() == 1) {
            // Code 1 with null data means no tree exists yet; the steps below create one.
            if (ret.getData() == null) {
                // create default...
                ReqOrganizationTree reqModelOrgTree = OrgBiz.WGetModelByScaleTree(PublicDataStore
                        .getInstance().getIndustryId(0, 1), PublicDataStore
                        .getInstance().getScaleId(0, 1));
                if (reqModelOrgTree.getCode() == 1) {
                    AbstractReq initReq = OrgBiz.WSaveOrganization(reqModelOrgTree.getData());
                    if (initReq.getCode() == 1) {
                        // The sync runs on this thread and the toast is shown before the tree is
                        // fetched again with the same arguments.
                        SyncOrg.getInstance().execute();
                        GlobalToast.showToast(mContext, R.string.co_org_req_tip_init_org, Toast.LENGTH_SHORT);
                        ret = OrgBiz.WGetOrganizationTree(CurrentPeopleInfo.getInstance(mContext).getCompanyId(), null, 0L);
                    } else {
                        GlobalToast.showToast(mContext, initReq.getErrorMessage(), Toast.LENGTH_SHORT);
                        // Returning here leaves the listener without any callback.
                        return;
                    }
                } else {
                    GlobalToast.showToast(mContext, reqModelOrgTree.getErrorMessage(), Toast.LENGTH_SHORT);
                    return;
                }
            }

            // Groups are appended after the converted tree. With both present, the order is tree,
            // spacer, unassigned group, resignation group.
            TreeList list = OrgLogic.convertToTree(ret.getData());
            ret.setTree(list);

            {
                List<OrgPeople> peoples = this.queryUnDistributed();

                if (peoples != null) {
                    this.addNotAssignItems(list, peoples);
                }
            }

            if (CoOrgComponent.getInstance().isAdmin())
            {
                List<OrgPeople> resignationPeoples = this.queryResignation();

                if (resignationPeoples != null) {
                    this.addResignationItems(list, resignationPeoples, false);
                }
            }

            // useCache calls load(true) and run calls load(false), so one run can report the tree
            // twice.
            if (cache) {
                notifyCacheLoaded(ret);
            } else {
                notifyRequestSuccess(ret);
            }
        } else {
            // A non-1 code only shows a toast; the listener gets neither a success nor a failure
            // callback.
            GlobalToast.showToast(mContext, ret.getErrorMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void run() {
        // Runs synchronously, so the id headers are refreshed before any tree request.
        new QueryOrg(mContext, false).execute();

        // Defaults to true, meaning the sync happens before the load.
        boolean sync = CoOrgComponent.getInstance().getPropertyBool("sync_before_load_organization", true);
        try {
            try {
                // An exception from the early load is logged and does not stop the sync or the
                // main load.
                useCache(mAcceptCache);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sync) {
                this.sync();
            }

            this.load(false);
        } catch (Throwable e) {
            e.printStackTrace();

            if (e instanceof HttpException) {
                GlobalToast.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
            }
        } finally {
            // When the sync was not done beforehand, it runs here after the load, even if the load
            // threw.
            if (!sync) {
                this.sync();
            }
        }
    }

    /**
     * Exceptions from SyncOrg are logged, so the finally block in run cannot throw.
     */
    void sync() {
        try {
            SyncOrg.getInstance().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void useCache(boolean cache) throws Exception {
        if (cache) {
            this.load(true);
        }
    }
}
