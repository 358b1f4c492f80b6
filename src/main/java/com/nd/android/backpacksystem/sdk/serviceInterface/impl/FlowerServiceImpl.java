/*
 * Backs IFlowerService by handing each call straight to a DAO: FlowerDao for counts, single sends,
 * valid counts, recommendations and the ask and thank messages, MulSendFlowerDao for the batch
 * send and CleanGiveBackListDao for clearing the give-back list. A new DAO is built on every call,
 * so the class holds no state and calls need no order, and any DaoException passes to the caller
 * unchanged.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.bean.flower.SendTargetUsers;
import com.nd.android.backpacksystem.sdk.dao.CleanGiveBackListDao;
import com.nd.android.backpacksystem.sdk.dao.FlowerDao;
import com.nd.android.backpacksystem.sdk.dao.MulSendFlowerDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.smartcan.frame.exception.DaoException;

public class FlowerServiceImpl implements IFlowerService {
    @Override
    public int getFlowerAmount(int itemTypeId, long uid) throws DaoException {
        return new FlowerDao().getAmount(itemTypeId, uid);
    }

    @Override
    public int sendFlower(int itemTypeId, long uid, int amount) throws DaoException {
        return new FlowerDao().send(itemTypeId, uid, amount);
    }

    @Override
    public FlowerValidCountInfo getFlowerValidCount(int itemTypeId, long targetUid) throws DaoException {
        return new FlowerDao().getFlowerValidCount(itemTypeId, targetUid);
    }

    @Override
    public FlowerSendResult sendFlower2NoGami(int itemTypeId, long uid, int amount, String commit, String action)
            throws DaoException {
        // commit and action reach the DAO untouched; no check for null or empty text is made at
        // this level.
        return new FlowerDao().send2NoGami(itemTypeId, uid, amount, commit, action);
    }

    @Override
    public SendTargetUsers getRecommendationList(int itemTypeId, int limit) throws DaoException {
        return new FlowerDao().getRecommendationList(itemTypeId, limit);
    }

    @Override
    public String mulSendFlower(String itemTypeId, SendFlowerPostData postData) throws DaoException {
        // Only the batch send and the give-back clean use their own DAO classes, and their item
        // type stays a String all the way through.
        return new MulSendFlowerDao().mulSendFlower(itemTypeId, postData);
    }

    @Override
    public String cleanGiveBackList(String itemTypeId) throws DaoException {
        return new CleanGiveBackListDao().cleanGiveBackList(itemTypeId);
    }

    @Override
    public String getAskMessage(int itemTypeId, long uid) throws DaoException {
        return new FlowerDao().getAskMessage(itemTypeId, uid);
    }

    @Override
    public String setAskMessage(int itemTypeId, String text, String voice) throws DaoException {
        return new FlowerDao().setAskMessage(itemTypeId, text, voice);
    }

    @Override
    public String getThanksMessage(int itemTypeId) throws DaoException {
        return new FlowerDao().getThanksMessage(itemTypeId);
    }

    @Override
    public String setThanksMessage(int itemTypeId, String text, String voice) throws DaoException {
        return new FlowerDao().setThanksMessage(itemTypeId, text, voice);
    }
}
