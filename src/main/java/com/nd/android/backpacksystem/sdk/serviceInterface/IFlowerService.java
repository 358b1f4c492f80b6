/*
 * Declares the flower calls against the backpack server, each reporting failure as DaoException;
 * FlowerServiceImpl answers every one through a new DAO. Counts, single sends, messages and
 * recommendations take the item type as an int, while the batch send and the give-back clean take
 * it as a String.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.bean.flower.SendTargetUsers;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Flowers: counts, sending (one, or a batch given back), suggested receivers and the ask and thank
 * messages of the backpack server.
 */
public interface IFlowerService {
    int getFlowerAmount(int itemTypeId, long uid) throws DaoException;

    int sendFlower(int itemTypeId, long uid, int amount) throws DaoException;

    FlowerValidCountInfo getFlowerValidCount(int itemTypeId, long targetUid) throws DaoException;

    /**
     * Unlike sendFlower, this returns a FlowerSendResult, and commit and action go through to the
     * DAO as given.
     */
    FlowerSendResult sendFlower2NoGami(int itemTypeId, long uid, int amount, String commit, String action) throws DaoException;

    SendTargetUsers getRecommendationList(int itemTypeId, int limit) throws DaoException;

    /**
     * postData carries everything but the item type, and the server's reply comes back as a raw
     * String.
     */
    String mulSendFlower(String itemTypeId, SendFlowerPostData postData) throws DaoException;

    String cleanGiveBackList(String itemTypeId) throws DaoException;

    String getAskMessage(int itemTypeId, long uid) throws DaoException;

    String setAskMessage(int itemTypeId, String text, String voice) throws DaoException;

    String getThanksMessage(int itemTypeId) throws DaoException;

    String setThanksMessage(int itemTypeId, String text, String voice) throws DaoException;
}
