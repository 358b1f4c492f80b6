/*
 * Reads one configuration entry by building a ConfigsDao for the key and returning its
 * ConfigResult; the class keeps no fields, so nothing is cached between calls.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.dao.ConfigsDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IConfigsService;
import com.nd.smartcan.frame.exception.DaoException;

public class ConfigsServiceImpl implements IConfigsService {
    @Override
    public ConfigsDao.ConfigResult getConfig(String key) throws DaoException {
        return new ConfigsDao(key).getConfig();
    }
}
