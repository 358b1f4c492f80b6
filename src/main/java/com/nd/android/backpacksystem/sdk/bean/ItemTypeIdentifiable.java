package com.nd.android.backpacksystem.sdk.bean;

/**
 * A backpack record that belongs to one item type.
 */
public interface ItemTypeIdentifiable {
    int getItemTypeId();
}
