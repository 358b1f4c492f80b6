/*
 * Gathers the lottery backend calls that screens use: loading the jackpot of an activity, drawing,
 * picking and listing winning records. It also reads backpack item counts. Calls go straight to
 * the LotteryManager and BackpackManager services on the calling thread, and DaoException reaches
 * the caller unless a method says otherwise. Records are given display names from the cached user
 * details where a cached user exists. Recent records are reshaped into a flat list in which a head
 * entry starts each rank.
 */
package com.nd.android.u.tast.lottery.common;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryRecentRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.bean.LotteryRecordSimple;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.bean.LotUserDataList;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.android.u.tast.lottery.util.DataConverter;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 抽奖的业务逻辑整合类，用于上层及外部调用
 */
public class LotteryDataHelper {

	public LotteryDataHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Fills prizeList as an output parameter and returns a jackpot whose turnId marks the outcome:
	 * 0 when prizeList is null, -1 when the activity has no jackpot or its first jackpot has no
	 * prizes, otherwise the first jackpot from the server. prizeList is cleared and refilled only
	 * in the success case, so on failure the caller's old prizes stay in place.
	 */
	public Jackpot getJackpot2(List<PrizeData> prizeList, int activityId) throws DaoException{
	            Jackpot jackpot = null;
            if (prizeList == null){
                    //CANCEL
                    jackpot = new Jackpot();
                    jackpot.setTurnId(0);
            } 
            else{
                    JackpotList jackpotList = LotteryManager.INSTANCE.getJackpotService().getJackpot(activityId);
                    if(jackpotList != null && jackpotList.getItems() != null && jackpotList.getItems().size() != 0){
                            jackpot = jackpotList.getItems().get(0);
                            //Legal jackpot
                            if(jackpot != null && jackpot.getItems() != null && !jackpot.getItems().isEmpty()) {
                                prizeList.clear();
                                for (PrizeComb pc : jackpot.getItems()){
                                    PrizeData pd = DataConverter.toPrizeData(pc);
                                    // Converted prizes with an id of 0 or less are dropped, so the
                                    // list can end up shorter than the jackpot's items.
                                    if (pd.getId() > 0) {
                                            prizeList.add(pd);
                                    }
                                }
                            }
                            else{
                                //FAIL
                                jackpot = new Jackpot();
                                jackpot.setTurnId(-1);
                            }
                    }
                    else{
                            //FAIL
                            jackpot = new Jackpot();
                            jackpot.setTurnId(-1);
                    }
				}
			return jackpot;
		}
	
	/**
	 * 获取用户中奖记录 <br>
	 * @param recordType
	 * @param offset
	 * @param pageSize
	 */
	public LotteryRecordGroup getUserLotteryRecord(int recordType, int offset,int pageSize) throws DaoException{
		// Stays null when reading the current user throws AccountException, so callers must handle
		// a null group.
		LotteryRecordGroup  lrg = null;
		try {
			long mUid = UCManager.getInstance().getCurrentUser().getUserInfo().getUid();
			lrg = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByUser(0, recordType, offset, mUid, pageSize);
		} catch (AccountException e1) {
			e1.printStackTrace();
		}
		return lrg;
	}
	
	public LotteryRecordGroup getMarqueeRecords(long turnId) throws DaoException{
		LotteryRecordGroup rrgw = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordInMarquee(turnId);
		if(rrgw != null && rrgw.getItems() != null ){
			String nickName = "";
			List<LotteryRecord> items = rrgw.getItems();
			for (LotteryRecord r : items) {
				// When the cache has no user, the record keeps whatever name it came with.
				User user = User.getUserDetailFromCache(r.getUid(), "nickname");
				if (user != null) {
					nickName = user.getNickName();
				}
				if (user != null) {
					r.setUserName(nickName);
				}
			}
		}
		return rrgw;
	}
	/**
	 * 统计指定等级的中奖数目 <br>
	 */
	private int countByRank(int rank, List<LotteryRecentRecordGroup> lrrgs){
		int ans = 0;
		for(LotteryRecentRecordGroup lrrg : lrrgs){
			ans = (lrrg.getRank() == rank ? lrrg.getCount() + ans: ans);
		}
		return ans;
	}
	/**
	 * Never returns null; a missing wrapper or item list gives an empty list. For each group it
	 * adds a head entry when the rank differs from the previous group's rank, then adds one entry
	 * for the group. Sorted ranks 1, 1, 2 therefore produce head(1), item, item, head(2), item,
	 * and each head carries the total from countByRank.
	 */
	public List<RecentLotteryRecord> getRecentRecords(long turnId) throws DaoException{
		List<RecentLotteryRecord> recentLotteryRecords = null;
		LotteryRecordGroupWrapper lrgw = LotteryManager.INSTANCE.getLotteryService().getRecentLotteryRecord(turnId);
		if(lrgw != null && lrgw.getItems() != null){
			recentLotteryRecords = new ArrayList<RecentLotteryRecord>();
			List<LotteryRecentRecordGroup> lrrgs = lrgw.getItems();
			//sort LotteryRecentRecordGroup Objects
			Collections.sort(lrrgs);
			LotteryRecentRecordGroup lrrgPrev;
			LotteryRecentRecordGroup lrrgNow;
			RecentLotteryRecord rlt;
			boolean rankSwitch;
			
			for(int i = 0; i < lrrgs.size(); ++ i){
				// Placeholder for i == 0; its rank is never compared, because rankSwitch is forced
				// true for the first group.
				lrrgPrev = new LotteryRecentRecordGroup(); // 首前缀
				if(i > 0){
					lrrgPrev = lrrgs.get(i - 1);
				}
				lrrgNow = lrrgs.get(i);
				rankSwitch = (i == 0 ? true : (lrrgPrev.getRank() == lrrgNow.getRank()) ? false : true); 
				if(rankSwitch == true){
					 rlt = new RecentLotteryRecord(true, turnId, lrrgNow.getRank(), countByRank(lrrgNow.getRank(), lrrgs));
					 rlt.setCateId(lrrgNow.getCate_id());
					 rlt.setPrizeId(lrrgNow.getPrize_id());
					 recentLotteryRecords.add(rlt);
				}
				rlt = new RecentLotteryRecord();
				List<RecentLotteryRecord.UserLotteryRecord> userLotteryRecordList = toRecentUserRecords(lrrgNow.getRecent_logs());
				rlt.setCount(lrrgNow.getCount());
				rlt.setPrizeId(lrrgNow.getPrize_id());
				rlt.setCateId(lrrgNow.getCate_id());
				rlt.setIsHead(false);
				rlt.setTurnId(turnId);
				rlt.setPrizeName(lrrgNow.getPrize_name());
				rlt.setPrizeDentryId(lrrgNow.getImgfile_id());
				rlt.setUserLotteryRecordList(userLotteryRecordList);
				recentLotteryRecords.add(rlt);
			}
			
		}else{
			recentLotteryRecords = new ArrayList<RecentLotteryRecord>(0);
		}
		return recentLotteryRecords;
	}
	/**
	 * Keeps at most the first two simple records, in list order, with names from the user cache
	 * where present. A null or empty input gives an empty list.
	 */
	private List<RecentLotteryRecord.UserLotteryRecord> toRecentUserRecords(List<LotteryRecordSimple> lrsList){
		List<RecentLotteryRecord.UserLotteryRecord> userLotteryRecordList = new ArrayList<RecentLotteryRecord.UserLotteryRecord>(2);
		if(lrsList != null && lrsList.size() != 0){
			RecentLotteryRecord.UserLotteryRecord urt;
			for(LotteryRecordSimple lrs : lrsList){
				urt = new RecentLotteryRecord.UserLotteryRecord(lrs.getId(), lrs.getUid(), lrs.getCreate_dt());
				User user = User.getUserDetailFromCache(lrs.getUid(), "");
				if (user != null) {
					urt.setUserName(user.getNickName());
				}
				userLotteryRecordList.add(urt);
				if(userLotteryRecordList.size() == 2){
					break;
				}
			}
			return userLotteryRecordList;
		}else{
			return userLotteryRecordList;
		}
	}
	
	/**
	 * A null draw result is turned into a DaoException with code -1 and a localized message, so
	 * callers only ever get a non-null result or an exception. The context is used only for that
	 * message.
	 */
	public LotteryResult drawLottery(Context context, final long turnId, int muid) throws DaoException{
		LotteryResult mlr = LotteryManager.INSTANCE.getJackpotService().lottery(turnId, muid);
		if(mlr != null){

            return mlr;
		}
		else{
			throw  new DaoException(-1, context.getString(R.string.lot_wrong_return_data));
		}
	}
	
	/**
	 * Always returns a list with a map attached. The count is set whenever the group exists, even
	 * with no items. Records are grouped by prize id in server order: prize ids 7, 9, 7 give {7:
	 * [first, third], 9: [second]}.
	 */
	public LotUserDataList getRankRecords(final long activityId, final long turnId, long prizeId, int offset, int pageSize) throws DaoException {
		LotUserDataList lotUserDataList = new LotUserDataList();
		HashMap<Long, List<LotUserData>> prizeDataMap = new HashMap<Long, List<LotUserData>>();
		lotUserDataList.setDataMap(prizeDataMap);
		LotteryRecordGroup  lrg = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByRank(activityId, turnId, prizeId, offset, pageSize);
		if(lrg != null){
			lotUserDataList.setCount(lrg.getCount());
		}
		if(lrg != null && lrg.getItems() != null && lrg.getItems().size() != 0){

			String nickName  = "";
			for(LotteryRecord lr : lrg.getItems()){
				User user = User.getUserDetailFromCache(lr.getUid(), "nickname");
				if (user != null) {
					nickName = user.getNickName();
					lr.setUserName(nickName);
				}

				LotUserData lotUserData = DataConverter.toLotUserData(lr);
				if(prizeDataMap.containsKey(lotUserData.getPrize_id())){
					prizeDataMap.get(lotUserData.getPrize_id()).add(lotUserData);
				}else{
					List<LotUserData> lotUserDatasList = new ArrayList<LotUserData>();
					lotUserDatasList.add(lotUserData);
					prizeDataMap.put(lotUserData.getPrize_id(), lotUserDatasList);
				}
			}
		}
		return lotUserDataList;
	}
	
	/** The winners of one prize of a category in a turn, a page at a time. */
	public LotUserDataList getPrizeUsers(long turnId, long cateId, long prizeId, int offset, int pageSize) throws DaoException {
		// Forwards cateId in the activityId position of getRankRecords.
		return getRankRecords(cateId, turnId, prizeId, offset, pageSize);
	}

	/**
	 * Exceptions from the backpack service go to the caller, unlike getItemAmount.
	 */
	public int getItemCount(int itemId) throws DaoException {
		return BackpackManager.getInstance().getItemService().getItemCountById(itemId);
	}
	/**
	 * Gives 0 both when the item is missing and when the backpack lookup throws DaoException, so
	 * the two cases cannot be told apart.
	 */
	public int getItemAmount(int itemId){
		int amount = 0 ;
		Item item;
		try {
			item = BackpackManager.getInstance().getItemService().getItem(itemId);
			if(item != null){
				amount = item.getAmount();
			}
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return amount;
		
	}
}
