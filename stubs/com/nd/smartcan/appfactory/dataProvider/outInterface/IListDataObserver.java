package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

/**
 * Stand-in for the host data center's listener of a list provider's changes.
 */
public interface IListDataObserver {

    void onChange(ListDataProviderBase provider);
}
