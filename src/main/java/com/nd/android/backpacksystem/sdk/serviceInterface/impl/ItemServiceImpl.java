/*
 * Backs IItemService by building a new ItemDao on each call and returning its answer, so the class
 * keeps no state and a DaoException reaches the caller unchanged.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.dao.ItemDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ItemServiceImpl implements IItemService {
    @Override
    public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {
        return new ItemDao().getItemList(itemTypeId, offset, limit);
    }

    @Override
    public int getItemCountById(int itemTypeId) throws DaoException {
        return new ItemDao().getItemCountById(itemTypeId);
    }

    @Override
    public Item getItem(int itemId) throws DaoException {
        // getItem maps to the DAO's getItemById; the argument is an item id, not an item type.
        return new ItemDao().getItemById(itemId);
    }
}
