package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.Item;

/**
 * A page of backpack items: {count, items}.
 */
public class ItemList extends BaseDataList<Item> {
}
