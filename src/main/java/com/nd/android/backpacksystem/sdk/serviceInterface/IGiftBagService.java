package com.nd.android.backpacksystem.sdk.serviceInterface;

/**
 * The backpack's gifts; the program calls none of them.
 */
public interface IGiftBagService {
}
