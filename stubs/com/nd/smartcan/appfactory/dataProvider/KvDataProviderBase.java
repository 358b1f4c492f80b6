package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's base key-value provider: keeps the observers of each key and tells them
 * of changes.
 */
public abstract class KvDataProviderBase implements IKvDataProvider {
    private final List<Object[]> mObservers = new ArrayList<Object[]>();

    @Override
    public synchronized void addObserver(String key, IKvDataObserver observer) {
        mObservers.add(new Object[]{key, observer});
    }

    @Override
    public synchronized void removeObserver(IKvDataObserver observer) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            if (mObservers.get(i)[1] == observer) {
                mObservers.remove(i);
            }
        }
    }

    /** Tells the observers of the key that its value is now the given one. */
    public void notifyChange(String key, String value) {
        List<Object[]> observers;
        synchronized (this) {
            observers = new ArrayList<Object[]>(mObservers);
        }
        for (Object[] o : observers) {
            if (key == null || key.equals(o[0])) {
                ((IKvDataObserver) o[1]).onChange(this, key, value);
            }
        }
    }

    @Override
    public void upDate(Map<String, String> datas) {
        for (Map.Entry<String, String> e : datas.entrySet()) {
            upDate(e.getKey(), e.getValue());
        }
    }
}
