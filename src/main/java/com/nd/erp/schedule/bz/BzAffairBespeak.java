/*
 * Manages bespeak records of two kinds, regular EnAffairBespeak and meeting
 * EnAffairMeetingBespeak, through one shared DaAffairBespeak. Each local change appends an
 * EnMobileSyncClientSlave to the caller's notifyList, using table code 4 for regular rows and 5
 * for meeting rows. The lType is 1 when a row is added, 2 when a row is updated and 3 when a row
 * is deleted. BzAffair.checkIsType on the affair type code decides which kind applies, and the
 * accept, deny and reset methods also collect the user IDs involved into memoUserIDs.
 */
package com.nd.erp.schedule.bz;

import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.da.DaAffair;
import com.nd.erp.schedule.da.DaAffairBespeak;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairBespeak;
import com.nd.erp.schedule.entity.EnAffairDetail;
import com.nd.erp.schedule.entity.EnAffairMeetingBespeak;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.erp.android.entity.EnMobileSyncClientSlave;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

/**
 * 排约业务类
 */
public class BzAffairBespeak {

	/**
	 * A single static DAO is shared by every static method here.
	 */
	private static DaAffairBespeak dal_bespeak = new DaAffairBespeak();

	public BzAffairBespeak() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 接受排约
	 *
	 * @param affair
	 */
	public static boolean acceptBespeak(EnAffair affair,
			List<EnMobileSyncClientSlave> notifyList, List<String> memoUserIDs) {
		if (affair == null)
			return false;
		try {
			// The IDs are added before the availability check, so the list grows even when the
			// method returns false. A null memoUserIDs throws inside the try and yields false.
			memoUserIDs.add(affair.getMemoUserID());
			memoUserIDs.add(affair.getUserID());

			// An affair already marked available returns false with no update and no sync entry.
			if (affair.getIsMemoAvailability() == 1)
				return false;
			affair.setIsMemoAvailability(1);
			// The memo is saved before the bespeak state changes.
			BzAffair.updateAffairMemo(affair, notifyList);
			// 更改排约状态
			if (BzAffair.checkIsType(affair.getTypeCode(), 13)) {
				int resultCode = changeMeetingBespeatState(affair, true);
				// The current user's row is read only to obtain its AutoCode. An entry is added
				// only if the update did not return -1 and the row exists.
				EnAffairMeetingBespeak enAffairBespeak = dal_bespeak.getMeetingBespeak(affair,
						ErpUserConfig.getInstance().getUserCode());
				// 操作结果同步
				if (resultCode != -1 && enAffairBespeak != null
						&& notifyList != null) {
					EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
					slave.setlTableNameCode(5);
					slave.setsTableCode(String.valueOf(enAffairBespeak.getAutoCode()));
					slave.setlType(2);
					notifyList.add(slave);
				}
			} else {
				int resultCode = changeBespeatState(affair, true);
				EnAffairBespeak enAffairBespeak = dal_bespeak.getBespeak(affair,
						ErpUserConfig.getInstance().getUserCode());
				// 操作结果同步
				if (resultCode != -1 && enAffairBespeak != null
						&& notifyList != null) {
					EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
					slave.setlTableNameCode(4);
					slave.setsTableCode(String.valueOf(enAffairBespeak.getAutoCode()));
					slave.setlType(2);
					notifyList.add(slave);
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception returns false, but updates already made are not undone.
			return false;
		}

	}

	/**
	 * 新增排约
	 *
	 * @param en
	 */
	public static int addBespeak(EnAffairBespeak en,
			List<EnMobileSyncClientSlave> notifyList) {
		// getBespeakAutoCode returning 0 means no row exists, so the record is inserted with type
		// 1. Otherwise the existing state is updated with type 2. For example, an existing key 42
		// gives an entry with table 4, code "42" and type 2. A key of 0 after the insert adds no
		// entry.
		int key = 0;
		int type = 1;
		if (en != null) {
			key = dal_bespeak.getBespeakAutoCode(en);
			if (key == 0) {
				key = dal_bespeak.add(en);
			} else {
				type = 2;
				dal_bespeak.updateState(en);
			}
			// 操作结果同步
			if (key != 0 && notifyList != null) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(4);
				slave.setsTableCode(String.valueOf(key));
				slave.setlType(type);
				notifyList.add(slave);
			}
		}
		return key;
	}

	/**
	 * 新增排约
	 *
	 * @param en
	 */
	public static int addBespeak(EnAffairMeetingBespeak en,
			List<EnMobileSyncClientSlave> notifyList) {
		// Same flow as the regular overload, but with meeting rows and sync table code 5.
		int key = 0;
		int type = 1;
		if (en != null) {
			key = dal_bespeak.getBespeakAutoCode(en);
			if (key == 0) {
				key = dal_bespeak.add(en);
			} else {
				dal_bespeak.updateState(en);
				type = 2;
			}
			// 操作结果同步
			if (key != 0 && notifyList != null) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(5);
				slave.setsTableCode(String.valueOf(key));
				slave.setlType(type);
				notifyList.add(slave);
			}
		}
		return key;
	}

	/**
	 * 构建排约状态实体
	 *
	 * @param affair
	 * @return EnAffairBespeak
	 */
	public static EnAffairBespeak builtBespeak(EnComplexAffair affair) {
		// The initiating and receiving user are both the affair owner, with state 0.
		EnAffairBespeak bespeak = new EnAffairBespeak();
		EnAffair enAffair = affair.getAffair();
		bespeak.setAffairCode(enAffair.getAffairCode());
		bespeak.setInitiateUserID(enAffair.getUserID());
		bespeak.setInceptUserID(enAffair.getUserID());
		bespeak.setBespeakState(0);
		return bespeak;
	}

	/**
	 * 构建排约状态实体
	 *
	 * @param affair
	 * @return EnAffairMeetingBespeak
	 */
	public static EnAffairMeetingBespeak builtMeetingBespeak(
			EnComplexAffair affair) {
		EnAffairMeetingBespeak bespeak = new EnAffairMeetingBespeak();
		EnAffair enAffair = affair.getAffair();
		bespeak.setAffairCode(enAffair.getAffairCode());
		bespeak.setInitiateUserID(enAffair.getUserID());
		bespeak.setInceptUserID(enAffair.getUserID());
		bespeak.setBespeakState(0);
		return bespeak;
	}

	/**
	 * 更改排约状态
	 *
	 * @param affair
	 * @param state
	 * @return
	 */
	private static int changeBespeatState(EnAffair affair, boolean state) {
		EnAffairBespeak bespeak = new EnAffairBespeak();
		// true maps to state 1 and false to 2. The row is targeted by the affair code plus the
		// memo user ID as the receiving user.
		int _state = state ? 1 : 2;
		bespeak.setInceptUserID(affair.getMemoUserID());
		bespeak.setAffairCode(affair.getAffairCode());
		bespeak.setBespeakState(_state);
		return updateState(bespeak);
	}

	/**
	 * 更改排约状态
	 *
	 * @param affair
	 * @param state
	 * @return
	 */
	private static int changeMeetingBespeatState(EnAffair affair, boolean state) {
		EnAffairMeetingBespeak bespeak = new EnAffairMeetingBespeak();
		int _state = state ? 1 : 2;
		bespeak.setInceptUserID(affair.getMemoUserID());
		bespeak.setAffairCode(affair.getAffairCode());
		bespeak.setBespeakState(_state);
		return updateState(bespeak);
	}

	/**
	 * 转换排约实体
	 *
	 * @param bespeak
	 * @return EnAffairBespeak
	 */
	public static EnAffairBespeak covertMeetingBespeakToSpeak(
			EnAffairMeetingBespeak bespeak) {
		// AutoCode is not copied, so converted items keep the default auto code.
		EnAffairBespeak en = new EnAffairBespeak();
		en.setAddTime(bespeak.getAddTime());
		en.setAffairCode(bespeak.getAffairCode());
		en.setBespeakState(bespeak.getBespeakState());
		en.setInceptUserID(bespeak.getInceptUserID());
		en.setInitiateUserID(bespeak.getInitiateUserID());
		return en;
	}

	/**
	 * 删除排约
	 *
	 * @param aff
	 * @param notifyList
	 */
	public static void deleteBespeak(EnAffair aff,
			List<EnMobileSyncClientSlave> notifyList) {
		// A returned key of 0 means nothing was deleted, so no entry is added.
		int key = dal_bespeak.delete(aff);
		if (key != 0 && notifyList != null) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(4);
			slave.setsTableCode(String.valueOf(key));
			slave.setlType(3);
			notifyList.add(slave);
		}
	}

	/**
	 * 根据日程代码删除排约
	 *
	 * @param affair
	 */
	public static void deleteByAffairCode(EnAffair affair,
			List<EnMobileSyncClientSlave> notifyList) {
		// One type-3 entry is added per deleted key; a null array adds none.
		int[] keys = dal_bespeak.deleteByAffairCode(affair);
		if (keys != null && notifyList != null) {
			for (int i = 0; i < keys.length; i++) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(4);
				slave.setsTableCode(String.valueOf(keys[i]));
				slave.setlType(3);
				notifyList.add(slave);
			}
		}
	}

	/**
	 * 删除会议排约
	 *
	 * @param aff
	 * @param notifyList
	 */
	public static void deleteMeetingBespeak(EnAffair aff,
			List<EnMobileSyncClientSlave> notifyList) {
		int key = dal_bespeak.deleteMeetingBespeak(aff);
		if (key != 0 && notifyList != null) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(5);
			slave.setsTableCode(String.valueOf(key));
			slave.setlType(3);
			notifyList.add(slave);
		}

	}

	/**
	 * 拒绝排约
	 *
	 * @param affair
	 */
	public static boolean denyBespeak(EnAffair affair,
			List<EnMobileSyncClientSlave> notifyList, List<String> memoUserIDs) {
		// Unlike acceptBespeak, there is no try/catch, so exceptions propagate. The memo is
		// deleted rather than updated, and the result is true whenever the affair is non-null.
		if (affair == null)
			return false;
		memoUserIDs.add(affair.getMemoUserID());
		memoUserIDs.add(affair.getUserID());
		BzAffair.deleteAffairMemoByAffairMemoCode(affair, notifyList);
		// 更改排约状态
		if (BzAffair.checkIsType(affair.getTypeCode(), 13)) {
			int resultCode = changeMeetingBespeatState(affair, false);
			EnAffairMeetingBespeak enAffairBespeak = dal_bespeak.getMeetingBespeak(affair,
					ErpUserConfig.getInstance().getUserCode());
			// 操作结果同步
			if (resultCode != -1 && enAffairBespeak != null
					&& notifyList != null) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(5);
				slave.setsTableCode(String.valueOf(enAffairBespeak.getAutoCode()));
				slave.setlType(2);
				notifyList.add(slave);
			}
		} else {
			int resultCode = changeBespeatState(affair, false);
			EnAffairBespeak enAffairBespeak = dal_bespeak.getBespeak(affair,
					ErpUserConfig.getInstance().getUserCode());
			// 操作结果同步
			if (resultCode != -1 && enAffairBespeak != null
					&& notifyList != null) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(4);
				slave.setsTableCode(String.valueOf(enAffairBespeak.getAutoCode()));
				slave.setlType(2);
				notifyList.add(slave);
			}
		}
		return true;
	}

	public static EnAffairDetail getAffairBespeakByUserIDAndAffairCode(
			String userID, String affairCode) throws Exception {
		// Fetches the detail from the server; request failures propagate as exceptions.
		String url = SysContext.getServerURL("getAffairDetail");
		HttpParams params = new HttpParams().add("userID", userID);
		params.add("affairCode", affairCode);
		return BizJSONRequest.sendForEntity(url, params,
				EnAffairDetail.class);
	}

	/**
	 * 获取排约信息
	 *
	 * @param affairCode
	 * @return
	 * @throws Exception
	 */
	public static EnAffairDetail getBespeakAffair(int affairCode)
			throws Exception {
		EnAffairDetail affairDetail = new EnAffairDetail();
		// Types 5 or 6 load regular rows, and types 12 or 13 load meeting rows converted to the
		// regular type. Any other type leaves the bespeak list unset.
		affairDetail.setAffair(new DaAffair().getAffair(affairCode));
		if (BzAffair.checkIsType(affairDetail.getAffair().getTypeCode(), 6)
				|| BzAffair.checkIsType(affairDetail.getAffair().getTypeCode(), 5)) {
			List<EnAffairBespeak> bespeakList = new ArrayList<EnAffairBespeak>();
			bespeakList = dal_bespeak.getListByAffairCode(affairCode);
			affairDetail.setBespeakList(bespeakList);
		} else if (BzAffair.checkIsType(affairDetail.getAffair().getTypeCode(), 12)
				|| BzAffair.checkIsType(affairDetail.getAffair().getTypeCode(), 13)) {
			List<EnAffairMeetingBespeak> bespeakList = new ArrayList<EnAffairMeetingBespeak>();
			bespeakList = dal_bespeak.getMeetingListByAffairCode(affairCode);
			List<EnAffairBespeak> _list = new ArrayList<EnAffairBespeak>();
			EnAffairBespeak item = null;
			for (int i = 0; i < bespeakList.size(); i++) {
				item = new EnAffairBespeak();
				item = covertMeetingBespeakToSpeak(bespeakList.get(i));
				_list.add(item);
			}
			affairDetail.setBespeakList(_list);
		}
		return affairDetail;
	}

	public static List<EnAffairBespeak> getListByAffairCode(EnAffair affair) {
		return dal_bespeak.getListByAffairCode(affair);
	}

	/**
	 * 发起人重置状态，设置未回复时配对用户接受后，发起人未接受状态
	 *
	 * @param affair
	 * @param memoUserIDs
	 */
	public static boolean resetBespeak(EnAffair affair,
			List<EnMobileSyncClientSlave> notifyList, List<String> memoUserIDs) {
		boolean result = false;
		List<EnAffairBespeak> list = getListByAffairCode(affair);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				EnAffairBespeak bespeak = list.get(i);
				// Rows in state 2 are skipped; all other rows are set to 0 in memory. A row is
				// saved, and its IDs collected, only when the receiving user differs from the
				// initiator. For example, a row in state 1 from A to B becomes 0, gets a type-2
				// entry and adds B and A.
				if (bespeak.getBespeakState() != 2) {
					bespeak.setBespeakState(0);
					if (!bespeak.getInceptUserID().equals(
							bespeak.getInitiateUserID())) {
						if (updateState(bespeak) != -1 && notifyList != null) {
							EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
							slave.setlTableNameCode(4);
							slave.setsTableCode(String.valueOf(bespeak.getAutoCode()));
							slave.setlType(2);
							notifyList.add(slave);
						}
						if (memoUserIDs != null) {
							memoUserIDs.add(bespeak.getInceptUserID());
							memoUserIDs.add(bespeak.getInitiateUserID());
						}

					}
				}
			}
			// Returns true for any non-null list, even an empty one; false only when the DAO
			// returns null.
			result = true;
		}
		return result;
	}

	/**
	 * 发起人重置状态，设置未回复时配对用户接受后，发起人未接受状态
	 *
	 * @param affair
	 * @param memoUserIDs
	 */
	public static boolean resetMeetingBespeak(EnAffair affair,
			List<EnMobileSyncClientSlave> notifyList, List<String> memoUserIDs) {
		boolean result = false;
		// The affair must be non-null, since its code is read directly.
		List<EnAffairMeetingBespeak> list = dal_bespeak
				.getMeetingListByAffairCode(affair.getAffairCode());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				EnAffairMeetingBespeak bespeak = list.get(i);
				if (bespeak.getBespeakState() != 2) {
					bespeak.setBespeakState(0);
					if (!bespeak.getInceptUserID().equals(
							bespeak.getInitiateUserID())) {
						if (updateState(bespeak) != -1 && notifyList != null) {
							EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
							slave.setlTableNameCode(5);
							slave.setsTableCode(String.valueOf(bespeak.getAutoCode()));
							slave.setlType(2);
							notifyList.add(slave);
						}
						if (memoUserIDs != null) {
							memoUserIDs.add(bespeak.getInceptUserID());
							memoUserIDs.add(bespeak.getInitiateUserID());
						}
					}
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns the DAO result; callers here treat -1 as failure.
	 */
	public static int updateState(EnAffairBespeak bespeak) {
		return dal_bespeak.updateState(bespeak);
	}

	public static int updateState(EnAffairMeetingBespeak bespeak) {
		return dal_bespeak.updateState(bespeak);
	}
}
