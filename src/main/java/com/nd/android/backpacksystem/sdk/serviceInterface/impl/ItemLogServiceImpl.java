/*
 * Implements IItemLogService, which has no methods, so it is empty.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.serviceInterface.IItemLogService;

public class ItemLogServiceImpl implements IItemLogService {
}
