package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

/**
 * Stand-in for the host data center's result rows: read one row at a time as a map.
 */
public interface ICursor {

    int getCount();

    boolean moveToNext();

    Map<String, String> toMap();

    void close();
}
