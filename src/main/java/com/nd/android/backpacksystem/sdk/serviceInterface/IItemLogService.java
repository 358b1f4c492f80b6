package com.nd.android.backpacksystem.sdk.serviceInterface;

/**
 * The backpack's item logs; the program calls none of them.
 */
public interface IItemLogService {
}
