package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's data center: the key-value providers that components register by name.
 */
public class DataCenter {
    private final Map<String, IKvDataProvider> mKvProviders = new LinkedHashMap<String, IKvDataProvider>();

    public synchronized void addKvDataProvider(IKvDataProvider provider) {
        mKvProviders.put(provider.getProviderName(), provider);
    }

    public synchronized IKvDataProvider getKvProvider(String name) {
        return mKvProviders.get(name);
    }
}
