/*
 * Base for data managers: one process-wide UserProvider lives in a static field, and the API
 * clients and scheduler arrive by field injection at construction and are exposed to subclasses
 * through getters.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.UserProvider;

import javax.inject.Inject;

import rx.Scheduler;

public class BaseEleDataManager {
    static UserProvider userProvider;

    public static UserProvider getUserProvider() {
        return userProvider;
    }

    public static void setUserProvider(UserProvider userProvider) {
        BaseEleDataManager.userProvider = userProvider;
    }

    /**
     * Returns an empty string while no provider has been set, instead of throwing.
     */
    public static String getUserId() {
        return userProvider != null ? userProvider.getUserId() : "";
    }

    @Inject
    ClientApi clientApi;
    @Inject
    Scheduler scheduler;
    @Inject
    OldClientApi oldClientApi;

    public BaseEleDataManager() {
        // Injection runs inside the constructor, so subclass constructors already see clientApi,
        // scheduler and oldClientApi filled in.
        ElearningDataComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return clientApi;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public OldClientApi getOldClientApi() {
        return oldClientApi;
    }
}
