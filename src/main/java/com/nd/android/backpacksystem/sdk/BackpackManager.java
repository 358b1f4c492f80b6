/*
 * Hands out the backpack SDK's services through one lazily created, shared manager. Callers first
 * get the manager with getInstance, then ask it for a service: configs, flower, gift bag, item
 * log, item, item type or message. Each service is returned as its interface. The manager keeps no
 * state besides its own instance, and each getter builds a new implementation object on every call
 * instead of reusing one.
 */
package com.nd.android.backpacksystem.sdk;

import com.nd.android.backpacksystem.sdk.serviceInterface.IConfigsService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IGiftBagService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemLogService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemTypeService;
import com.nd.android.backpacksystem.sdk.serviceInterface.IMessageService;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ConfigsServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.FlowerServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.GiftBagServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemLogServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.ItemTypeServiceImpl;
import com.nd.android.backpacksystem.sdk.serviceInterface.impl.MessageServiceImpl;

public class BackpackManager {

    /**
     * Stays null until the first getInstance call, which sets it; every later call returns that
     * same object.
     */
    private static BackpackManager instance = null;

    /**
     * 得到背包管理器的单例
     */
    public static BackpackManager getInstance() {
        // Holding the class lock makes the null check and the creation one step, so two threads
        // calling at once cannot each build a manager; the lock is taken on every call, even after
        // creation.
        synchronized (BackpackManager.class) {
            if (instance == null) {
                instance = new BackpackManager();
            }
            return instance;
        }
    }

    /**
     * 得到系统配置服务
     */
    public IConfigsService getConfigsService() {
        // Two calls return two distinct objects; the same holds for every getter below.
        return new ConfigsServiceImpl();
    }

    /**
     * 得到鲜花服务
     */
    public IFlowerService getFlowerService() {
        return new FlowerServiceImpl();
    }

    /**
     * 得到礼包服务
     */
    public IGiftBagService getGiftBagService() {
        return new GiftBagServiceImpl();
    }

    /**
     * 得到工具日志服务
     */
    public IItemLogService getItemLogService() {
        return new ItemLogServiceImpl();
    }

    /**
     * 得到工具服务
     */
    public IItemService getItemService() {
        return new ItemServiceImpl();
    }

    /**
     * 得到工具类型服务
     */
    public IItemTypeService getItemTypeService() {
        return new ItemTypeServiceImpl();
    }

    /**
     * 得到消息服务
     */
    public IMessageService getMessageService() {
        return new MessageServiceImpl();
    }
}
