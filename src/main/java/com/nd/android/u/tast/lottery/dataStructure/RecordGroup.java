package com.nd.android.u.tast.lottery.dataStructure;

import java.util.List;

/**
 * The winners of one prize: its name and picture, how many won and who.
 */
public class RecordGroup {
    public String name;
    public String imageId;
    public int count;
    public List<LotUserData> userList;
}
