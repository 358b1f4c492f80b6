package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's key-value data provider, which components share through the data center.
 */
public interface IKvDataProvider {
    String getProviderName();

    List<String> getProviderFilter();

    void upDate(String key, String value);

    void upDate(Map<String, String> datas);

    String getString(String key);

    Integer getInt(String key) throws NumberFormatException;

    Long getLong(String key) throws NumberFormatException;

    Float getFloat(String key) throws NumberFormatException;

    void addObserver(String key, IKvDataObserver observer);

    void removeObserver(IKvDataObserver observer);
}
