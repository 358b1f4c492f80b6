/*
 * An empty implementation of IItemTypeService, which declares no methods.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.serviceInterface.IItemTypeService;

public class ItemTypeServiceImpl implements IItemTypeService {
}
