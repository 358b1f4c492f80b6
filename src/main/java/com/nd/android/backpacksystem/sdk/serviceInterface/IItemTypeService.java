package com.nd.android.backpacksystem.sdk.serviceInterface;

/**
 * The backpack's item types; the program calls none of them.
 */
public interface IItemTypeService {
}
