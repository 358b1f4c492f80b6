package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BaseDataList;
import com.nd.android.backpacksystem.sdk.bean.GiftDetail;

/**
 * The contents of an opened gift: {count, items}.
 */
public class GiftDetailList extends BaseDataList<GiftDetail> {
}
