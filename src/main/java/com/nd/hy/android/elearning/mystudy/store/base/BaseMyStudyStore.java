/*
 * Base of the my-study stores: each getClientApi call asks the shared manager, so a client rebuilt
 * for a new base URL is picked up.
 */
package com.nd.hy.android.elearning.mystudy.store.base;

import com.nd.hy.android.elearning.mystudy.request.EleMyStudyClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;

/** A source of the my-study component's data. */
public abstract class BaseMyStudyStore {
    protected EleMyStudyClientApi getClientApi() {
        return EleMyStudyServiceManager.INSTANCE.getClientApi();
    }
}
