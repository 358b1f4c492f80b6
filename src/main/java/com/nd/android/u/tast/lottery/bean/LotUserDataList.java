package com.nd.android.u.tast.lottery.bean;

import com.nd.android.u.tast.lottery.dataStructure.LotUserData;

import java.util.HashMap;
import java.util.List;

/**
 * A page of winners grouped by prize id, with the total count of winners.
 */
public class LotUserDataList {
    private int count;
    private HashMap<Long, List<LotUserData>> dataMap;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public HashMap<Long, List<LotUserData>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(HashMap<Long, List<LotUserData>> dataMap) {
        this.dataMap = dataMap;
    }
}
