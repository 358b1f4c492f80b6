/*
 * Implements IMessageService, which has no methods, so it is empty.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.serviceInterface.IMessageService;

public class MessageServiceImpl implements IMessageService {
}
