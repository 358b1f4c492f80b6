package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host's data center: the key-value and list providers that components register
 * by name.
 */
public class DataCenter {
    private final Map<String, IKvDataProvider> mKvProviders = new LinkedHashMap<String, IKvDataProvider>();

    public synchronized void addKvDataProvider(IKvDataProvider provider) {
        mKvProviders.put(provider.getProviderName(), provider);
    }

    public synchronized IKvDataProvider getKvProvider(String name) {
        return mKvProviders.get(name);
    }

    private final Map<String, ListDataProviderBase> mListProviders = new LinkedHashMap<String, ListDataProviderBase>();

    public synchronized void addListDataProvider(ListDataProviderBase provider) {
        mListProviders.put(provider.getProviderName(), provider);
    }

    public synchronized ListDataProviderBase getListProvider(String name) {
        return mListProviders.get(name);
    }
}
