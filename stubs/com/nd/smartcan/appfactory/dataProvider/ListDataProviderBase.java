package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host data center's list provider: a component's named list that others query
 * page by page (page and size -2 when not given) and observe.
 */
public abstract class ListDataProviderBase {

    private final List<IListDataObserver> mObservers = new ArrayList<IListDataObserver>();

    public abstract String getProviderName();

    /** The fields a query may filter by. */
    public abstract List<String> getProviderFilter();

    public abstract ICursor query(Map<String, String> where, int page, int size);

    public synchronized void addObserver(IListDataObserver observer) {
        mObservers.add(observer);
    }

    public synchronized void removeObserver(IListDataObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyChange() {
        List<IListDataObserver> observers;
        synchronized (this) {
            observers = new ArrayList<IListDataObserver>(mObservers);
        }
        for (IListDataObserver observer : observers) {
            observer.onChange(this);
        }
    }
}
