/*
 * An empty implementation of IGiftBagService, which declares no methods.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.serviceInterface.IGiftBagService;

public class GiftBagServiceImpl implements IGiftBagService {
}
