package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * One call to the lottery server: the path (with ${...} arguments, name then value) below its
 * address, the answer read as the given type.
 */
final class LotteryRest {

    private LotteryRest() {
    }

    static <T> T call(String method, String path, Class<T> type, Object... args) throws DaoException {
        ClientResource resource = new ClientResource(LotterySdkConfig.getEnvironmentUrl() + path);
        for (int i = 0; i + 1 < args.length; i += 2) {
            resource.bindArgument((String) args[i], args[i + 1]);
        }
        try {
            return "POST".equals(method) ? resource.post(type) : resource.get(type);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
