/*
 * Fetches shared reference data (industries with scales, the industry hierarchy and job titles)
 * and stores it in PublicDataStore. run calls the three requests in turn, each from a start count
 * of 0. Each request repeats while the network is active and stops after any response, which is
 * stored only when its code is 1, or after too many exceptions. A static flag makes run return at
 * once when it is already set.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;

import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.Logger;
import com.nd.cloud.org.PublicDataStore;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.ReqIndustry;
import com.nd.cloud.org.entity.ReqIndustryAndScale;
import com.nd.cloud.org.entity.ReqJobList;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueryPublicData implements Runnable {

    /**
     * From a start count of 0, a request is tried at most four times. The first three failures
     * raise the count to 1, 2 and 3, each followed by a 2000 ms sleep; the fourth raises it to 4,
     * which exceeds 3 and ends the loop.
     */
    private static final int MAX_TRY_TIMES = 3;
    private static final int REQ_FAIL_SLEEP_TIME = 2000;
    private static final AtomicBoolean sRequesting = new AtomicBoolean(false);

    private final Context mContext;

    public QueryPublicData(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void requestIndustryAndScale(final int tryTimes) {
        // The loop condition checks only the network. No attempt is made without an active
        // network, and losing the network ends the retries early.
        for (int i = tryTimes; BaseUtil.hasActiveNetwork(mContext); ) {
            try {
                ReqIndustryAndScale ret = OrgBiz.WGetIndustryScale();
                if (ret.getCode() == 1) {
                    PublicDataStore.getInstance().setCompanyIndustries(ret.getData().getIndustryList());
                    PublicDataStore.getInstance().setCompanyScale(ret.getData().getScaleList());
                }
                // A non-1 code also ends the loop; only exceptions lead to a retry.
                break;
            } catch (Exception e) {
                i =i + 1;
                Logger.d("QueryPublicData", "try times " + i);
                if (i > MAX_TRY_TIMES) {
                    break;
                } else {
                    BaseUtil.sleepSilently(REQ_FAIL_SLEEP_TIME);
                }
            }
        }
    }

    void requestIndustryList(final int tryTimes) {
        for (int i = tryTimes; BaseUtil.hasActiveNetwork(mContext); ) {
            try {
                ReqIndustry ret = OrgBiz.WGetIndustryList(0);
                if (ret.getCode() == 1) {
                    List<CompanyIndustry> mainIndustries = ret.getData();
                    PublicDataStore.getInstance().setMajorCompanyIndustries(mainIndustries);
                    // An IOException while caching the minor lists lands in the catch below, so
                    // the whole request is repeated, major list included.
                    cacheMinorIndustries(mainIndustries);
                }
                break;
            } catch (Exception e) {
                i = i + 1;
                Logger.d("QueryPublicData", "try times " + i);
                if (i > MAX_TRY_TIMES) {
                    break;
                } else {
                    BaseUtil.sleepSilently(REQ_FAIL_SLEEP_TIME);
                }
            }
        }
    }

    /**
     * Makes one request per major industry, keyed by its id. Lists with a non-1 code are skipped,
     * and an IOException stops the loop at that industry.
     */
    void cacheMinorIndustries(List<CompanyIndustry> mainIndustries) throws IOException {
        if (mainIndustries != null) {
            for (CompanyIndustry mi : mainIndustries) {
                ReqIndustry ri = OrgBiz.WGetIndustryList(mi.getIndId());

                if (ri.getCode() == 1) {
                    PublicDataStore.getInstance().putMinorCompanyIndustries(mi.getIndId(), ri.getData());
                }
            }
        }
    }

    void requestJobList(final int tryTimes) {
        for (int i = tryTimes; BaseUtil.hasActiveNetwork(mContext); ) {
            try {
                ReqJobList ret = OrgBiz.WGetOrgZwList();
                if (ret.getCode() == 1) {
                    PublicDataStore.getInstance().setPeopleJobs(ret.getData());
                }
                break;
            } catch (Exception e) {
                i = i + 1;
                Logger.d("QueryPublicData", "try times " + i);
                if (i > MAX_TRY_TIMES) {
                    break;
                } else {
                    BaseUtil.sleepSilently(REQ_FAIL_SLEEP_TIME);
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            // getAndSet returns the earlier value, so when the flag was already true this run
            // skips all requests.
            if (sRequesting.getAndSet(true)) {
                return;
            }

            this.requestIndustryAndScale(0);
            this.requestIndustryList(0);
            this.requestJobList(0);
        } finally {
            sRequesting.set(false);
        }
    }
}
