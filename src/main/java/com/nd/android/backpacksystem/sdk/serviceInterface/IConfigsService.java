package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.dao.ConfigsDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The backpack server's settings, one a key.
 */
public interface IConfigsService {
    ConfigsDao.ConfigResult getConfig(String key) throws DaoException;
}
