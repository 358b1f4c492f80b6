package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

/**
 * Stand-in for the host's key-value data observer: told when a provider's value changes.
 */
public interface IKvDataObserver {
    void onChange(KvDataProviderBase provider, String key, String value);
}
