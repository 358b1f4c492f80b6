package com.nd.android.backpacksystem.sdk.serviceInterface;

/**
 * The backpack's messages; the program calls none of them.
 */
public interface IMessageService {
}
