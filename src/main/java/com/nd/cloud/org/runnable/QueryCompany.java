/*
 * Fetches a company's details, stores them in the disk cache and then reports them to the
 * listener.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.JsonDiskCache;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.OrgCompany;

public class QueryCompany extends AbstractRequest<OrgCompany> {

    /**
     * Key under which the company is stored in the JSON disk cache.
     */
    public static final String KEY_COMPANY = "QueryCompany";
    private final long mCompanyId;
    private final Context mContext;

    public QueryCompany(Context context, long companyId, OnRequestFinishListener<OrgCompany> listener) {
        super(listener);
        this.mContext = context;
        this.mCompanyId = companyId;
    }

    @Override
    public void run() {
        try {
            OrgCompany company = CompanyBiz.GetCompanyInfo(mCompanyId);

            // The cache is scoped to the current organization id. It is written before the
            // listener is told, so an error while caching is reported as a failure even though the
            // fetch worked.
            JsonDiskCache jsonDiskCache = JsonDiskCache.getInstance(mContext, CoOrgComponent.getInstance().getOrganizationId());
            jsonDiskCache.put(KEY_COMPANY, company);

            notifyRequestSuccess(company);
        } catch (Throwable t) {
            t.printStackTrace();
            // Failures also show their message as a toast.
            GlobalToast.showToast(mContext, t.getMessage(), Toast.LENGTH_SHORT);
            notifyRequestFail(t);
        }
    }

}
