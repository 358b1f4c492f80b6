/*
 * Declares the backpack item reads: a page of items of one type by offset and limit, a count per
 * type, and one item by its id.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The items in the user's backpack.
 */
public interface IItemService {
    List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException;

    int getItemCountById(int itemTypeId) throws DaoException;

    Item getItem(int itemId) throws DaoException;
}
