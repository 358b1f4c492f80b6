/*
 * Manages calendar affairs held in the local database and mirrored to a server. Write paths (add,
 * update, delete, accept or deny a bespeak) call the shared DaAffair and related Bz helpers. Each
 * write step appends EnMobileSyncClientSlave entries to a list, and that list is finally passed
 * with the affected user codes to BzMobileSync.addSync, mostly inside one BizDatabaseHelper
 * transaction. Read paths merge stored affairs with occurrences expanded from repeat rules, minus
 * repeat-model exceptions, and then clip, deduplicate or split them for display, or turn their
 * clocks into alarm entries. Server imports fetch a window of affairs and record server-to-local
 * code pairs as EnMapCode rows.
 */
package com.nd.erp.schedule.bz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.schedule.common.BizJSONRequest;
import com.nd.erp.schedule.common.SysContext;
import com.nd.erp.schedule.da.DaAffair;
import com.nd.erp.schedule.da.DaAffairAssistantWithAlarmClock;
import com.nd.erp.schedule.da.DaAffairRepeat;
import com.nd.erp.schedule.da.DaMobileSync;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairAssistantWithAlarmClock;
import com.nd.erp.schedule.entity.EnAffairBespeak;
import com.nd.erp.schedule.entity.EnAffairClock;
import com.nd.erp.schedule.entity.EnAffairLayout;
import com.nd.erp.schedule.entity.EnAffairMeetingBespeak;
import com.nd.erp.schedule.entity.EnAffairMeetingDecision;
import com.nd.erp.schedule.entity.EnAffairMemoRepeat;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnAlarmClock;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.entity.EnRepeatModel;
import com.nd.erp.schedule.entity.EnTodoEvent;
import com.nd.erp.schedule.entity.EnTwoWeekAffair;
import com.nd.erp.schedule.entity.message.EnAffairAlarm;
import com.nd.erp.schedule.messageCenter.da.DaAlarm;
import com.nd.erp.schedule.messageCenter.entity.Alarm;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzLoginUser;
import nd.erp.android.bz.BzPeople;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.entity.EnMapCode;
import nd.erp.android.entity.EnMobileSyncClient;
import nd.erp.android.entity.EnMobileSyncClientSlave;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.android.entity.SimplePerson;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.StrHelper;

public class BzAffair {

	private static final String TAG = "ERPMobile_BzAffair";
	/**
	 * One DAO instance is shared by most methods here; getAffair and getAlarmList build their own
	 * DaAffair instead.
	 */
	private static DaAffair dal_affair = new DaAffair();

	public BzAffair() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Delegates to the transactional AddSimpleAffair(beans), which records sync type 1.
	 */
	public static boolean AddAffair(EnComplexAffair beans) {
		return AddSimpleAffair(beans);
	}

	/**
	 * Creates an affair with its memos, bespeaks, meeting decisions, clocks and repeat rule in one
	 * transaction, then records one sync of type 1. Returns true only when every step ran without
	 * throwing; an exception is logged, the transaction is ended without being marked successful,
	 * and false is returned. Later steps read beans.getAffair().getAffairCode() after the body
	 * insert, so the decisions and the repeat rule are keyed by whatever code that insert leaves
	 * on the affair.
	 */
	public static boolean AddSimpleAffair(EnComplexAffair beans) {
		EnAffair affair = beans.getAffair();
		// A null or empty memo falls back to the title; for example, title "Weekly sync" with memo
		// "" is stored with memo "Weekly sync".
		if (affair.getMemo() == null || affair.getMemo().equals("")) {
			affair.setMemo(affair.getTitle());
			beans.setAffair(affair);
		}
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		boolean result = false;
		try {
			helper.beginTransaction();
			// sync_list gathers one slave entry per written row. usercodeList collects the invitee
			// codes that addAffairMemo adds, and it is passed to addSync at the end.
			List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();
			List<String> usercodeList = new ArrayList<String>();
			addAffairBody(beans.getAffair(), sync_list);
			List<Map<String, String>> assCodeList = null;
			// There are three cases. An isAffairType 0 affair or an order-to-TM affair gets only
			// the owner's memo. Otherwise a meeting gets a meeting bespeak and its decisions, any
			// other affair gets a plain bespeak, and memos are written for the owner and, when
			// set, for each code in getPeopleCodes.
			if (beans.getAffair().getIsAffairType() == 0) {
				addAffairMemo(null, beans.getAffair(), sync_list, usercodeList);
			} else {
				if (beans.isOrderToTM()) {
					addAffairMemo(null, beans.getAffair(), sync_list, usercodeList);
				} else {
					if(beans.isMeeting()){
						// The bespeak must be built and stored on beans before addAffairMemo runs,
						// because that method reads it back through getMeetingbespeak or
						// getBespeak and sets its state for each user.
						beans.setMeetingbespeak(BzAffairBespeak.builtMeetingBespeak(beans));
						addMeetingDecision(beans, beans.getAffair(), sync_list);
					} else {
					    beans.setBespeak(BzAffairBespeak.builtBespeak(beans));
					}
					// assCodeList pairs each memo code with its user, owner first. It stays null
					// on the owner-only path.
					assCodeList = addAffairMemo(beans, beans.getAffair(), sync_list, usercodeList);
				}
			}
			// This branch mirrors the memo branch above. When assCodeList was built (a typed
			// affair that is not order-to-TM), each clock is linked to every memo in that list.
			// Otherwise each clock is linked only to the affair's own assistant code.
			if (beans.getAlarmList() != null && beans.getAlarmList().size() > 0) {
				if (beans.getAffair().getIsAffairType() != 0 && !beans.isOrderToTM()) {
					int alarmClockNum = beans.getAlarmList().size();
					for (int i = 0; i < alarmClockNum; i++) {
						addAlarmClockWithPeople(beans.getAffair(), beans.getAlarmList().get(i), sync_list, assCodeList);
					}
				} else {
					int alarmClockNum = beans.getAlarmList().size();
					for (int i = 0; i < alarmClockNum; i++) {
						addAlarmClock(beans.getAffair(), beans.getAlarmList().get(i), sync_list);
					}
				}
			}
			
			// A repeat rule is stored only for a repeat master, meaning isRepeat 1 with parentCode
			// 0. An occurrence split off with a non-zero parentCode keeps the flag but gets no
			// rule of its own.
			if (beans.getAffair().getIsRepeat() == 1 && beans.getAffair().getParentCode() == 0) {
				EnAffairRepeat repeat = beans.getRepeat();
				repeat.setAffairCode(beans.getAffair().getAffairCode());
				BzAffairRepeat.addAffairRepeat(repeat, sync_list);
			}

			// Sync type 1 is the type this class's add paths record. It is passed on together with
			// the collected user codes.
			EnMobileSyncClient sync = new EnMobileSyncClient();
			sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
			sync.setlSyncType(1);
			BzMobileSync.addSync(sync, sync_list, usercodeList);
			result = true;
			helper.setTransactionSuccessful();
		} catch (Exception e) {
			NDLog.e(TAG, "[AddSimpleAffair]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			helper.endTransaction();
		}
		return result;
	}

	/**
	 * Runs the same steps as the transactional overload, but without opening a transaction or
	 * calling addSync. Entries go into the caller's sync_list, so the caller owns both the
	 * transaction and the final sync. Returns true whenever it finishes; exceptions propagate to
	 * the caller.
	 */
	public static boolean AddSimpleAffair(EnComplexAffair beans, List<EnMobileSyncClientSlave> sync_list) {
		EnAffair affair = beans.getAffair();
		if (affair.getMemo() == null || affair.getMemo().equals("")) {
			affair.setMemo(affair.getTitle());
			beans.setAffair(affair);
		}
		List<String> usercodeList = new ArrayList<String>();
		addAffairBody(beans.getAffair(), sync_list);
		List<Map<String, String>> assCodeList = null;

		if (beans.getAffair().getIsAffairType() == 0) {
			addAffairMemo(null, beans.getAffair(), sync_list, usercodeList);
		} else {
			if (beans.isOrderToTM()) {
				addAffairMemo(null, beans.getAffair(), sync_list, usercodeList);
			} else {
				if(beans.isMeeting()){
					beans.setMeetingbespeak(BzAffairBespeak.builtMeetingBespeak(beans));
					addMeetingDecision(beans, beans.getAffair(), sync_list);
				} else {
					beans.setBespeak(BzAffairBespeak.builtBespeak(beans));
				}
				assCodeList = addAffairMemo(beans, beans.getAffair(), sync_list, usercodeList);
			}
		}
		if (beans.getAlarmList() != null && beans.getAlarmList().size() > 0) {
			if (beans.getAffair().getIsAffairType() != 0 && !beans.isOrderToTM()) {
				int alarmClockNum = beans.getAlarmList().size();
				for (int i = 0; i < alarmClockNum; i++) {
					addAlarmClockWithPeople(beans.getAffair(), beans.getAlarmList().get(i), sync_list, assCodeList);
				}
			} else {
				int alarmClockNum = beans.getAlarmList().size();
				for (int i = 0; i < alarmClockNum; i++) {
					addAlarmClock(beans.getAffair(), beans.getAlarmList().get(i), sync_list);
				}
			}
		}

		if (beans.getAffair().getIsRepeat() == 1 && beans.getAffair().getParentCode() == 0) {
			EnAffairRepeat repeat = beans.getRepeat();
			repeat.setAffairCode(beans.getAffair().getAffairCode());
			BzAffairRepeat.addAffairRepeat(repeat, sync_list);
		}

		EnMobileSyncClient sync = new EnMobileSyncClient();
		sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
		sync.setlSyncType(1);
		return true;
	}

	/**
	 * BzAffairBespeak.acceptBespeak fills syncList and usercodeList. Sync type 4 is then recorded
	 * even when the accept reported failure, and the delegate's flag is returned.
	 */
	public static boolean acceptBespeak(EnAffair affair) {
		List<String> usercodeList = new ArrayList<String>();
		List<EnMobileSyncClientSlave> syncList = new ArrayList<EnMobileSyncClientSlave>();
		boolean isSuccess = BzAffairBespeak.acceptBespeak(affair, syncList, usercodeList);
		EnMobileSyncClient sync = new EnMobileSyncClient();
		sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
		sync.setlSyncType(4);
		BzMobileSync.addSync(sync, syncList, usercodeList);
		return isSuccess;
	}

	/**
	 * Inserts the affair body and, when a sync list is given, records it with table code 0 and
	 * type 1. Here a DAO result of 0 means no entry is recorded, while most other inserts in this
	 * class test for -1.
	 */
	public static void addAffairBody(EnAffair affair, List<EnMobileSyncClientSlave> sync_list) {
		int result = dal_affair.addAffairBody(affair);
		if (sync_list != null && result != 0) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(0);
			slave.setsTableCode(String.valueOf(result));
			slave.setlType(1);
			sync_list.add(slave);
		}
	}

	/**
	 * Overload that passes isSync false. The import paths call the five-argument form with true.
	 */
	public static List<Map<String, String>> addAffairMemo(EnComplexAffair beans, EnAffair affair, 
			List<EnMobileSyncClientSlave> sync_list, List<String> usercodeList) {
		return addAffairMemo(beans, affair, sync_list, usercodeList, false);
	}
	
	/**
	 * Writes the owner's memo first and then, when beans carries people codes, one memo per
	 * invitee. The DAO result assCode holds the memo code at index 0, recorded with table code 1;
	 * any further codes are recorded with table code 8. Returns maps keyed asscode and userid,
	 * owner first, which addAlarmClockWithPeople uses to link clocks; the result is null when
	 * beans is null. A null usercodeList is replaced by a local list, so the collected codes are
	 * then not visible to the caller.
	 */
	public static List<Map<String, String>> addAffairMemo(EnComplexAffair beans, EnAffair affair, 
			List<EnMobileSyncClientSlave> sync_list, List<String> usercodeList, Boolean isSync) {
		List<Map<String, String>> assCodeList = null;
		if (usercodeList == null) {
			usercodeList = new ArrayList<String>();
		}
		int[] assCode = dal_affair.addAffairMemo(affair,isSync);
		String[] PersonCodes = null;
		// The owner's entry uses the login user's code from ErpUserConfig, not affair.getUserID().
		if (beans != null) {
			PersonCodes = beans.getPeopleCodes();
			assCodeList = new ArrayList<Map<String, String>>();
			Map<String, String> assCodeMap = new HashMap<String, String>();
			assCodeMap.put("asscode", assCode[0] + "");
			assCodeMap.put("userid", ErpUserConfig.getInstance().getUserCode());
			assCodeList.add(assCodeMap);
		}
		// Invitee codes go into usercodeList before any invitee memo is written. With beans set
		// but no people codes, nothing is added.
		if (PersonCodes != null) {
			for (int i = 0; i < PersonCodes.length; i++) {
				usercodeList.add(PersonCodes[i]);
			}
		}

		if (sync_list != null && assCode != null && assCode.length > 0) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(1);
			slave.setsTableCode(String.valueOf(assCode[0]));
			slave.setlType(1);
			sync_list.add(slave);
			
			// Every owner code after index 0 is recorded with table code 8. For example, {41, 90,
			// 91} gives one table-1 entry for 41 and table-8 entries for 90 and 91.
			for(int i=1; i<assCode.length; i++) {
				EnMobileSyncClientSlave memo = new EnMobileSyncClientSlave();
				memo.setlTableNameCode(8);
				memo.setsTableCode(String.valueOf(assCode[i]));
				memo.setlType(1);
				sync_list.add(memo);
			}
			
			// The owner's bespeak is stored with state 1, and only inside this branch, so a null
			// sync_list skips it. The invitee loop below reuses the same bespeak object, changing
			// its state and incept user before each insert.
			if (beans != null) {
				if(beans.isMeeting()) {
					EnAffairMeetingBespeak bespeak = beans.getMeetingbespeak();
					bespeak.setBespeakState(1);
					BzAffairBespeak.addBespeak(bespeak, sync_list);
				} else {
					EnAffairBespeak bespeak = beans.getBespeak();
					bespeak.setBespeakState(1);
					BzAffairBespeak.addBespeak(bespeak, sync_list);
				}
			}
		}

		if (PersonCodes == null) {
			// Only the owner's entry, if any, is returned.
		} else {
			// From here the shared affair object is changed for the invitee memos: memo
			// availability and edit rights are cleared and the type code is narrowed (for example,
			// "5,6" becomes "6"). These changes remain on the affair after the method returns.
			affair.setIsMemoAvailability(0);
			affair.setIsCanEdit(0);
			String typeCode = affair.getTypeCode();
			if (typeCode.contains("6")) {
				affair.setTypeCode("6");
			} else if (typeCode.contains("13")) {
				affair.setTypeCode("13");
			}
			// Each invitee memo is written with its memo user set to that code, and its asscode is
			// appended to assCodeList. Only index 1 of an invitee's DAO result is recorded with
			// table code 8, so when sync_list is set that result must have at least two entries.
			for (int i = 0, len = PersonCodes.length; i < len; i++) {
				affair.setMemoUserID(PersonCodes[i]);
				assCode = dal_affair.addAffairMemo(affair, isSync);
				Map<String, String> assCodeMap = new HashMap<String, String>();
				assCodeMap.put("asscode", assCode[0] + "");
				assCodeMap.put("userid", PersonCodes[i]);
				assCodeList.add(assCodeMap);
				
				if (beans.isMeeting()) {
					EnAffairMeetingBespeak bespeak = beans.getMeetingbespeak();
					bespeak.setBespeakState(0);
					bespeak.setInceptUserID(PersonCodes[i]);
					BzAffairBespeak.addBespeak(bespeak, sync_list);
				} else {
					EnAffairBespeak bespeak = beans.getBespeak();
					bespeak.setBespeakState(0);
					bespeak.setInceptUserID(PersonCodes[i]);
					BzAffairBespeak.addBespeak(bespeak, sync_list);
				}

				if (sync_list != null && assCode != null && assCode.length > 0) {
					EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
					slave.setlTableNameCode(1);
					slave.setsTableCode(String.valueOf(assCode[0]));
					slave.setlType(1);
					sync_list.add(slave);
					
					EnMobileSyncClientSlave memo = new EnMobileSyncClientSlave();
					memo.setlTableNameCode(8);
					memo.setsTableCode(String.valueOf(assCode[1]));
					memo.setlType(1);
					sync_list.add(memo);
				}
			}
		}
		return assCodeList;
	}

	/**
	 * Stores one clock and one link row tying it to the affair's own assistant code and user.
	 * Returns {clock result, link result}; the import methods use these as the local keys for the
	 * ClockCode and AutoCode map rows. Sync entries use table codes 2 and 3 and are written only
	 * when a list is given and the result is not -1.
	 */
	public static int[] addAlarmClock(EnAffair affair, EnAlarmClock clock, List<EnMobileSyncClientSlave> sync_list) {
		DaAffairAssistantWithAlarmClock dal_AffairAssistant_AlarmClock = new DaAffairAssistantWithAlarmClock();

		EnMobileSyncClientSlave slave_clock = new EnMobileSyncClientSlave();
		int clockCode = dal_affair.addClock(clock);

		if (clockCode != -1 && sync_list != null) {
			slave_clock.setlTableNameCode(2);
			slave_clock.setsTableCode(String.valueOf(clockCode));
			slave_clock.setlType(1);
			sync_list.add(slave_clock);
		}

		EnAffairAssistantWithAlarmClock affairAssistantWithAlarmClock = new EnAffairAssistantWithAlarmClock();
		affairAssistantWithAlarmClock.setAffairAssistantCode(affair.getAffairAssistantCode());
		// The link row takes clock.getClockCode() as read after addClock, while the sync entry
		// above uses the value that addClock returned.
		affairAssistantWithAlarmClock.setAlarmClockCode(clock.getClockCode());
		affairAssistantWithAlarmClock.setUserID(affair.getUserID());
		affairAssistantWithAlarmClock.setAddTime(new Date());

		int code = dal_AffairAssistant_AlarmClock.Add(affairAssistantWithAlarmClock);

		if (code != -1 && sync_list != null) {
			EnMobileSyncClientSlave slave_assistant = new EnMobileSyncClientSlave();
			slave_assistant.setlTableNameCode(3);
			slave_assistant.setsTableCode(String.valueOf(code));
			slave_assistant.setlType(1);
			sync_list.add(slave_assistant);
		}
		return new int[] { clockCode, code };
	}

	/**
	 * Variant for affairs shared with others: it writes one clock row, then one link row per
	 * assCodeList entry, each with that entry's memo code and user. For example, an owner plus two
	 * invitees gives one clock and three links. Link rows are written only inside the success
	 * branch, so a null sync_list or a clock result of -1 stores the clock alone. assCodeList must
	 * be non-null in that branch.
	 */
	public static void addAlarmClockWithPeople(EnAffair affair, EnAlarmClock clock,
			List<EnMobileSyncClientSlave> sync_list, List<Map<String, String>> assCodeList) {
		DaAffairAssistantWithAlarmClock dal_AffairAssistant_AlarmClock = new DaAffairAssistantWithAlarmClock();

		EnMobileSyncClientSlave slave_clock = new EnMobileSyncClientSlave();
		int clockCode = dal_affair.addClock(clock);

		if (clockCode != -1 && sync_list != null) {
			slave_clock.setlTableNameCode(2);
			slave_clock.setsTableCode(String.valueOf(clockCode));
			slave_clock.setlType(1);
			sync_list.add(slave_clock);

			for (Map<String, String> assCodeMap : assCodeList) {
				int assCode = Integer.parseInt(assCodeMap.get("asscode"));
				String userid = assCodeMap.get("userid");

				EnAffairAssistantWithAlarmClock affairAssistantWithAlarmClock = new EnAffairAssistantWithAlarmClock();
				affairAssistantWithAlarmClock.setAffairAssistantCode(assCode);
				affairAssistantWithAlarmClock.setAlarmClockCode(clock.getClockCode());
				affairAssistantWithAlarmClock.setUserID(userid);
				affairAssistantWithAlarmClock.setAddTime(new Date());

				int code = dal_AffairAssistant_AlarmClock.Add(affairAssistantWithAlarmClock);

				if (code != -1 && sync_list != null) {
					EnMobileSyncClientSlave slave_assistant = new EnMobileSyncClientSlave();
					slave_assistant.setlTableNameCode(3);
					slave_assistant.setsTableCode(String.valueOf(code));
					slave_assistant.setlType(1);
					sync_list.add(slave_assistant);
				}
			}
		}
	}

	public static void addAlarmedBespeaks(List<EnAffair> alarmedBespeaksList) {
		dal_affair.addBespeakAlarm(alarmedBespeaksList);

	}

	/**
	 * Fetches affairs for personCode between start and end and imports them without changing the
	 * stored import range.
	 */
	public static void addERPAffairs(String personCode, Date start, Date end) {
		EnTwoWeekAffair twoWeekAffair = dal_affair.getERPAffairs(personCode, start, end);
		addERPAffairs(personCode, twoWeekAffair, null, false);
	}

	/**
	 * Imports a fetched window in one transaction while SyncBiz.sync is held true; finally clears
	 * it whatever happens. Repeat masters are imported first, so their server-to-local codes are
	 * already in the shared maps when plain affairs resolve parent codes and when repeat models
	 * resolve their codes. With a null window nothing is imported and the transaction is not
	 * marked successful. The range array is returned as it was passed.
	 */
	private static Date[] addERPAffairs(String personCode, EnTwoWeekAffair twoWeekAffair, Date[] importTimeRange,
			boolean isUpdateTimes) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		try {
			helper.beginTransaction();
			SyncBiz.sync.getAndSet(true);
			if (twoWeekAffair != null) {
				List<EnMapCode> mapCodeList = new ArrayList<EnMapCode>();
				HashMap<Integer, Integer> affairAndAffairMemoMap = new HashMap<Integer, Integer>();
				HashMap<Integer, Integer> affairMemoRepeatAndRepeatModelMap = new HashMap<Integer, Integer>();
				HashMap<Integer, Integer> AffairAssistantAssistantMap = new HashMap<Integer, Integer>();
				importTwoWeekRepeatAffairs(affairAndAffairMemoMap, affairMemoRepeatAndRepeatModelMap,
						AffairAssistantAssistantMap, twoWeekAffair.getRepeatAffairs(), twoWeekAffair.getAffairClocks(),
						twoWeekAffair.getAffairBespeaks(), mapCodeList);
				importTwoWeekAffairs(affairAndAffairMemoMap, AffairAssistantAssistantMap,
						twoWeekAffair.getAffairs(), twoWeekAffair.getAffairClocks(), twoWeekAffair.getAffairBespeaks(),
						mapCodeList);
				// The affair map goes into the slot named affairMemoRepeatAndRepeatModelMap and
				// the repeat map into the slot named repeatModelRepeatMap. Inside the method, the
				// first is looked up by model affair code and the second by repeat code.
				importTwoWeekModelAffairs(affairAndAffairMemoMap, affairMemoRepeatAndRepeatModelMap, 
						twoWeekAffair.getModelAffairs(),twoWeekAffair.getAffairClocks(),
						twoWeekAffair.getAffairBespeaks(),mapCodeList);
				// Map rows from every import step are written together here, at the end. This is
				// why each step checks its in-run maps as well as the map table.
				if (mapCodeList.size() > 0) {
					DaMobileSync objDaMobileSync = new DaMobileSync();
					objDaMobileSync.addMapCode(mapCodeList);
				}
				// The stored range is updated only inside the non-null branch, after the imports
				// and map rows have been written.
				if (isUpdateTimes) {
					BzLoginUser.updateTimes(personCode, importTimeRange);
				}
				helper.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SyncBiz.sync.set(false);
			helper.endTransaction();
		}
		return importTimeRange;
	}

	/**
	 * Picks which three-week block to fetch around date and extends personCode's stored range.
	 * Returns null when no stored range exists for that user; otherwise returns the range array
	 * after any change. A window of six days either side of date is tested for overlap with the
	 * stored range. Example: date the 15th gives a window of the 9th to the 21st. With no stored
	 * range, or none overlapping, the fetch starts on the 8th and the range becomes the 8th to the
	 * 29th.
	 */
	public static Date[] addERPTwoWeekAffairs(String personCode, Date date, boolean isForward) {
		Date[] importTimeRange = null;
		Date[] oldImportTimeRange = BzLoginUser.getTimes(personCode);
		if (oldImportTimeRange == null) {
			return null;
		}
		Date sDate = (Date) date.clone();
		Date eDate = (Date) date.clone(); 
		// Date.setDate is lenient and rolls across month ends, so subtracting six days from the
		// 3rd lands in the previous month.
		sDate.setDate(sDate.getDate() - 6);
		eDate.setDate(eDate.getDate() + 6);
		EnTwoWeekAffair twoWeekAffair = null;
		
		if ((oldImportTimeRange[0] == null && oldImportTimeRange[1] == null) || 
				sDate.after(oldImportTimeRange[1]) || eDate.before(oldImportTimeRange[0])) {
			Date startDate = (Date) date.clone();
			startDate.setDate(startDate.getDate() - 7);
			twoWeekAffair = dal_affair.getERPWeeksAffairs(personCode, startDate);
			oldImportTimeRange[0] = startDate;
			oldImportTimeRange[1] = (Date) startDate.clone();
			oldImportTimeRange[1].setDate(oldImportTimeRange[1].getDate() + 21);
		} else if (isForward && date.after(oldImportTimeRange[1])) {
			twoWeekAffair = dal_affair.getERPWeeksAffairs(personCode, date);
			oldImportTimeRange[1] = (Date) date.clone();
			oldImportTimeRange[1].setDate(oldImportTimeRange[1].getDate() + 21);
		} else if (!isForward && date.before(oldImportTimeRange[0])) {
			Date startDate = (Date) date.clone();
			startDate.setDate(startDate.getDate() - 21);
			twoWeekAffair = dal_affair.getERPWeeksAffairs(personCode, startDate);
			oldImportTimeRange[0] = startDate;
		}
		importTimeRange = addERPAffairs(personCode, twoWeekAffair, oldImportTimeRange, true);
		return importTimeRange;
	}

	/**
	 * Stores each decision under mainAffair's code, so it must run after the body insert. Inserts
	 * with a result other than -1 are recorded with table code 6 and type 1. A null decision list
	 * does nothing.
	 */
	public static void addMeetingDecision(EnComplexAffair beans, EnAffair mainAffair, List<EnMobileSyncClientSlave> sync_list) {
		List<EnAffairMeetingDecision> decisionList = beans.getDecisionList();
		if(decisionList!=null){
			for(EnAffairMeetingDecision decision : decisionList){
				decision.setAffairCode(mainAffair.getAffairCode());
				int result = dal_affair.addMeetingDecision(decision);
				if(sync_list != null && result != -1){
					EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
					slave.setlTableNameCode(6);
					slave.setsTableCode(String.valueOf(result));
					slave.setlType(1);
					sync_list.add(slave);
				}
			}
		}
	}

	public static void addMeetingRoom(List<String> addressList) {
		dal_affair.addMeetingRoom(addressList);
	}

	/**
	 * Saves an edited single occurrence of a repeating affair as a new affair, all in one
	 * transaction with sync type 1. For every memo user of the existing affair it also writes a
	 * repeat model row of state 1 for deleteDay. The new affair keeps isRepeat 1 but gets
	 * parentCode set to the existing affair's code, so AddSimpleAffair stores no repeat rule and
	 * the list readers treat it as an ordinary affair.
	 */
	public static boolean addModelAndAddNewAffairSync(EnComplexAffair updateBeans, Date deleteDay) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		helper.beginTransaction();
		boolean result = false;
		try {
			//添加单次的新日程并同步
			List<String> syncUsercodeList = new ArrayList<String>();
			String peopleCodeHelp = "";
			List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();

			List<EnAffair> allAffairList = dal_affair.getAffairList(updateBeans.getAffair().getAffairCode());
			EnAffairRepeat oldRepeatBean = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance().getUserCode(), updateBeans.getAffair().getAffairCode());
			updateBeans.getAffair().setIsRepeat(1);
			updateBeans.getAffair().setParentCode(updateBeans.getAffair().getAffairCode());
			updateBeans.getAffair().setAddTime(new Date());

			// Without explicit people, invitees are rebuilt from the stored memos. Every memo user
			// goes into the sync user list, and every one other than the login user goes into a
			// comma-joined string.
			if (updateBeans.getPeopleCodes() == null) {
				int len = allAffairList.size();
				for (int i = 0; i < len; i++) {
					EnAffair item = allAffairList.get(i);
					String memoUser = item.getMemoUserID();
					syncUsercodeList.add(memoUser);
					if (!memoUser.equals(ErpUserConfig.getInstance().getUserCode())) {
						peopleCodeHelp += memoUser + ",";
					}
				}
				// "a,b," splits into {"a","b"}. With no other users the people codes are left
				// unset.
				String[] peopleList = peopleCodeHelp.split(",");
				if (peopleCodeHelp.length() > 0) {
					updateBeans.setPeopleCodes(peopleList);
				}
			}

			// Uses the non-transactional overload, so its rows share this transaction and this
			// sync_list. That overload returns true unless it throws, and a throw is caught below
			// and leaves the transaction unmarked.
			if (AddSimpleAffair(updateBeans, sync_list)) { //添加单次的新的日程
				NDLog.e(TAG, "[addModelAndAddNewAffairSync]:添加新的affair成功");
				//将删除那次在EnRepeatModel表中添加记录
				EnRepeatModel tempRepeatModel = new EnRepeatModel();
				tempRepeatModel.setAddTime(new Date());
				int len = allAffairList.size();
				// Writes one state-1 model row per memo user of the existing affair, pointing at
				// the new affair's code. A result of 0 gets no sync entry; other results are
				// recorded with table code 11.
				for (int i = 0; i < len; i++) {
					tempRepeatModel.setRepeatCode(oldRepeatBean.getRepeatCode());
					tempRepeatModel.setUserId(allAffairList.get(i).getMemoUserID());
					tempRepeatModel.setModelState(1);
					tempRepeatModel.setModelDate(deleteDay);
					tempRepeatModel.setModelAffairCode(updateBeans.getAffair().getAffairCode());
					int result_id = BzRepeatModel.add(tempRepeatModel);
					if (result_id != 0) {
						EnMobileSyncClientSlave slave_1 = new EnMobileSyncClientSlave();
						slave_1.setlTableNameCode(11);
						slave_1.setsTableCode(String.valueOf(result_id));
						slave_1.setlType(1);
						sync_list.add(slave_1);
					}
					String memoUser = allAffairList.get(i).getMemoUserID();
					syncUsercodeList.add(memoUser);
					if (!memoUser.equals(ErpUserConfig.getInstance().getUserCode())) {
						peopleCodeHelp += memoUser + ",";
					}
				}

				EnMobileSyncClient syncBean = new EnMobileSyncClient();
				syncBean.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
				syncBean.setlSyncType(1);
				BzMobileSync.addSync(syncBean, sync_list, syncUsercodeList);
				result = true;
				helper.setTransactionSuccessful();
			} else {
				result = false;
			}
		} catch (Exception e) {
			NDLog.e(TAG, "[addModelAndAddNewAffairSync]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			helper.endTransaction();
		}
		return result;
	}

	/**
	 * Returns false for a null or empty source; otherwise it compares against the decimal text of
	 * the number.
	 */
	public static boolean checkIsType(String source_types_str, int types_int) {
		if (!TextUtils.isEmpty(source_types_str)) {
			return checkIsType(source_types_str, String.valueOf(types_int));
		}
		return false;
	}

	/**
	 * Looks for an exact match among the comma-separated tokens: "5,6" contains type 6, but "16"
	 * does not. A null or empty source gives false.
	 */
	public static boolean checkIsType(String source_types_str, String types_str) {
		boolean result = false;
		if (!TextUtils.isEmpty(source_types_str)) {
			String type_source[] = source_types_str.split(",");
			for (String str : type_source) {
				if (str.equals(types_str)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Removes one occurrence of a repeating affair. For each memo user on date it writes a state-1
	 * repeat model row with model affair code 0, meaning no replacement affair, then records sync
	 * type 1 for those users. The affair body and memos are left in place. Returns false if
	 * anything throws.
	 */
	public static boolean delRepeatAffairOneDay(EnComplexAffair oldBeans, Date date) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		helper.beginTransaction();
		boolean result = false;
		try {
			List<String> usercodeList = new ArrayList<String>();
			List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();

			List<EnAffair> allAffairList = dal_affair.getAffairList(oldBeans.getAffair().getAffairCode());
			EnAffairRepeat oldRepeatBean = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance().getUserCode(), oldBeans.getAffair().getAffairCode());

			int len = allAffairList.size();
			for (int i = 0; i < len; i++) {
				//将删除那次在EnRepeatModel表中添加记录
				EnRepeatModel tempRepeatModel = new EnRepeatModel();
				tempRepeatModel.setAddTime(new Date());
				tempRepeatModel.setRepeatCode(oldRepeatBean.getRepeatCode());
				tempRepeatModel.setUserId(allAffairList.get(i).getMemoUserID());
				tempRepeatModel.setModelState(1);
				tempRepeatModel.setModelDate(date);
				tempRepeatModel.setModelAffairCode(0);
				BzRepeatModel.addModelSync(tempRepeatModel, sync_list);
				usercodeList.add(allAffairList.get(i).getMemoUserID());
			}

			EnMobileSyncClient syncBean = new EnMobileSyncClient();
			syncBean.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
			syncBean.setlSyncType(1);
			BzMobileSync.addSync(syncBean, sync_list, usercodeList);
			result = true;
			helper.setTransactionSuccessful();
		} catch (Exception e) {
			NDLog.e(TAG, "[delRepeatAffairOneDay]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			helper.endTransaction();
		}
		return result;
	}

	/**
	 * Loads the stored clocks onto beans first, so deleteSimpleAffair also removes them and their
	 * link rows.
	 */
	public static boolean deleteAffair(EnComplexAffair beans) {
		List<EnAlarmClock> alarmClockList = dal_affair.getClockList(beans.getAffair());
		beans.setAlarmList(alarmClockList);
		return deleteSimpleAffair(beans);
	}

	/**
	 * Deletes the body and records it with table code 0 and type 3. Returns false only when the
	 * DAO reports -1.
	 */
	public static boolean deleteAffairBody(EnAffair affair, List<EnMobileSyncClientSlave> sync_list) {
		int result = dal_affair.deleteAffairBody(affair);
		if (sync_list != null && result != -1) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(0);
			slave.setsTableCode(String.valueOf(result));
			slave.setlType(3);
			sync_list.add(slave);
		}
		if (result != -1) {
			return true;
		}
		return false;
	}

	/**
	 * The DAO returns lists of codes, and only the first list is recorded, each code with table
	 * code 1 and type 3. A null result records nothing. UserIDList is passed through to the DAO
	 * unchanged.
	 */
	public static void deleteAffairMemoByAffairCode(EnAffair affair, List<EnMobileSyncClientSlave> sync_list,
			List<String> UserIDList) {
		List<List<Integer>> assCode = dal_affair.deleteAffairMemoByAffairCode(affair, UserIDList);
		if (assCode != null && sync_list != null) {
			for (int j = 0; j < assCode.get(0).size(); j++) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(1);
				slave.setsTableCode(String.valueOf(assCode.get(0).get(j)));
				slave.setlType(3);
				sync_list.add(slave);
			}
		}
	}

	/**
	 * The DAO result is read by row: [0][0] is the memo code (table code 1), [1] holds link codes
	 * (table code 3) and [2] holds further codes (table code 8). All are recorded as type 3, and a
	 * null result records nothing.
	 */
	public static void deleteAffairMemoByAffairMemoCode(EnAffair affair, List<EnMobileSyncClientSlave> sync_list) {
		int[][] assCode = dal_affair.deleteAffairMemoByAffairMemoCode(affair);
		if (assCode != null && sync_list != null) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(1);
			slave.setsTableCode(String.valueOf(assCode[0][0]));
			slave.setlType(3);
			sync_list.add(slave);
			
			if (assCode[1] != null && assCode[1].length > 0) {
				for(int i=0, len=assCode[1].length; i<len; i++) {
					EnMobileSyncClientSlave sync = new EnMobileSyncClientSlave();
					sync.setlTableNameCode(3);
					sync.setsTableCode(String.valueOf(assCode[1][i]));
					sync.setlType(3);
					sync_list.add(sync);
				}
			}
			if (assCode[2] != null && assCode[2].length > 0) {
				for(int i=0, len=assCode[2].length; i<len; i++) {
					EnMobileSyncClientSlave sync = new EnMobileSyncClientSlave();
					sync.setlTableNameCode(8);
					sync.setsTableCode(String.valueOf(assCode[2][i]));
					sync.setlType(3);
					sync_list.add(sync);
				}
			}
		}
	}

	/**
	 * Deletes the clock, then every link row found for the code that the clock delete returned.
	 * Sync entries use table codes 2 and 3 with type 3 and are skipped for -1 results or a null
	 * list.
	 */
	public static void deleteAlarmClock(EnAffair affair, EnAlarmClock clock, List<EnMobileSyncClientSlave> sync_list) {
		new DaAlarm();
		DaAffairAssistantWithAlarmClock dal_AffairAssistant_AlarmClock = new DaAffairAssistantWithAlarmClock();

		EnMobileSyncClientSlave slave_clock = new EnMobileSyncClientSlave();
		int result = dal_affair.deleteClock(clock);
		if (result != -1 && sync_list != null) {
			slave_clock.setlTableNameCode(2);
			slave_clock.setsTableCode(String.valueOf(result));
			slave_clock.setlType(3);
			sync_list.add(slave_clock);
		}
		List<EnAffairAssistantWithAlarmClock> list = dal_AffairAssistant_AlarmClock.getByClockCode(result);

		for (int i = 0; i < list.size(); i++) {
			int result1 = dal_AffairAssistant_AlarmClock.delete(list.get(i));
			if (result1 != -1 && sync_list != null) {
				EnMobileSyncClientSlave slave_alarm = new EnMobileSyncClientSlave();
				slave_alarm.setlTableNameCode(3);
				slave_alarm.setsTableCode(String.valueOf(result1));
				slave_alarm.setlType(3);
				sync_list.add(slave_alarm);
			}
		}
	}

	/**
	 * Deletes clocks, bespeaks, memos and the body, in that order. Returns whether the body delete
	 * succeeded; earlier failures do not change the result. Only the affair's own userID is passed
	 * as the user list, both to the memo delete and to addSync with type 2.
	 */
	public static boolean deleteSimpleAffair(EnComplexAffair beans) {
		boolean result = true;
		List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();
		List<String> usercodeList = new ArrayList<String>();
		EnAffair affair = beans.getAffair();
		if (beans.getAlarmList() != null && beans.getAlarmList().size() > 0) {
			int clockNum = beans.getAlarmList().size();
			for (int i = 0; i < clockNum; i++) {
				deleteAlarmClock(affair, beans.getAlarmList().get(i), sync_list);
			}
		}
		String LogInPerson = affair.getUserID();
		usercodeList.add(LogInPerson);

		BzAffairBespeak.deleteByAffairCode(affair, sync_list);
		deleteAffairMemoByAffairCode(affair, sync_list, usercodeList);
		result = deleteAffairBody(affair, sync_list);

		EnMobileSyncClient sync = new EnMobileSyncClient();
		sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
		sync.setlSyncType(2);
		// Only the addSync call runs inside this transaction; the deletions above were already
		// issued through the DAOs. An exception here is printed, the transaction is ended
		// unmarked, and the body result is still returned.
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		try {
			helper.beginTransaction();
			BzMobileSync.addSync(sync, sync_list, usercodeList);
			helper.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper.endTransaction();
		return result;
	}

	/**
	 * Works like acceptBespeak: the delegate fills both lists, and sync type 4 is recorded
	 * whatever its result.
	 */
	public static boolean denyBespeak(EnAffair affair) {
		List<String> usercodeList = new ArrayList<String>();
		List<EnMobileSyncClientSlave> syncList = new ArrayList<EnMobileSyncClientSlave>();
		boolean isSuccess = BzAffairBespeak.denyBespeak(affair, syncList, usercodeList);
		EnMobileSyncClient sync = new EnMobileSyncClient();
		sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
		sync.setlSyncType(4);
		BzMobileSync.addSync(sync, syncList, usercodeList);
		return isSuccess;
	}

	/**
	 * Linear search for the first repeat entry whose affair has the given code. Entries with a
	 * null affair are skipped, and null is returned when nothing matches. getAlarmList uses it to
	 * find the series base for an affair by code.
	 */
	public static EnAffair findAffair(List<EnAffairMemoRepeat> allAffairList, int affairCode) {
		for (EnAffairMemoRepeat item : allAffairList) {
			EnAffair affair = item.getAffair();
			if (affair != null) {
				if (affair.getAffairCode() == affairCode) {
					return affair;
				}
			}
		}
		return null;
	}

	public static EnAffair getAffair(int code) {
		return new DaAffair().getAffair(code);
	}

	/**
	 * Builds a one-day layout: the end is beginDate plus one day via DateHelper.Add. The layout
	 * getters are synchronized on the class, so they run one at a time across threads.
	 */
	public synchronized static List<EnAffairLayout> getAffairLayoutList(String personCode, Date beginDate) {
		Date begin = (Date) beginDate.clone();
		Date end = DateHelper.Add(begin, Calendar.DAY_OF_MONTH, 1);
		return getAffairLayoutList(personCode, begin, end);
	}

	/**
	 * Never returns null: a null result from the four-argument form becomes an empty list.
	 */
	public synchronized static List<EnAffairLayout> getAffairLayoutList(String personCode, Date beginDate, Date endDate) {
		List<EnAffairLayout> list = getAffairLayoutList(personCode, beginDate, endDate, false);
		if (list == null) {
			list = new ArrayList<EnAffairLayout>();
		}
		return list;
	}

	/**
	 * Builds display entries for personCode between the dates. The login user's own calendar
	 * without isAlarmTime is read locally with repeats expanded; anyone else, or any isAlarmTime
	 * call, is read through getAttentionERPAffairWithCalendar. Other users' private titles are
	 * masked, each entry is clipped to the window, adjacent duplicates are merged, and the login
	 * user's entries get their server affair codes. Returns null when the source list is null.
	 */
	public synchronized static List<EnAffairLayout> getAffairLayoutList(String personCode, Date beginDate,
			Date endDate, boolean isAlarmTime) {
		List<EnAffair> allAffairList = null;
		if (!(isAlarmTime) && personCode.equals(ErpUserConfig.getInstance().getUserCode())) {
			allAffairList = getAffairList(personCode, beginDate, endDate);
		} else {
			allAffairList = dal_affair.getAttentionERPAffairWithCalendar(personCode, beginDate, endDate);
		}
		List<EnAffairLayout> result = null;
		if (allAffairList != null) {
			result = new ArrayList<EnAffairLayout>();
			// isedit is computed once for the whole list and matters only for another person's
			// entries with shareType 2.
			boolean isedit = BzPeople.checkInSameDept(personCode, ErpUserConfig.getInstance().getUserCode());
			for (int i = 0; i < allAffairList.size(); i++) {
				String a = "*******(非公开)";
				// Masking rewrites the title on the EnAffair itself, so the source objects keep
				// the masked text afterwards. For another person, shareType 0 is always masked,
				// and shareType 2 is masked when BzPeople.checkInSameDept returned false.
				if (!personCode.equals(ErpUserConfig.getInstance().getUserCode())) {
					if (allAffairList.get(i).getShareType() == 0) { // 日程设为自己可见时不显示title
						allAffairList.get(i).setTitle(a);
					} else if (allAffairList.get(i).getShareType() == 2) {// 部门可见时,只有部门人或自己才能看到
						if (!isedit) {
							allAffairList.get(i).setTitle(a);
						}
					}
				}
				EnAffairLayout tempAffairLayoutObj = switchToAffairLayout(allAffairList.get(i), beginDate, endDate);
				// Only the last kept entry is compared, so duplicates are caught only when
				// adjacent; getAffairList sorts by begin time, which places equal times next to
				// each other. For an equal title and equal shown times: a lower previous code is
				// dropped in favour of the new entry; an equal code has its type codes merged into
				// the new entry before the previous one is dropped; a higher previous code stays
				// and the new entry is skipped. Example: previous code 12 with type "6" and new
				// code 12 with "1" give one entry typed "1,6".
				if (result.size() > 0) {
					EnAffairLayout lastRemindRepeat = result.get(result.size() - 1);
					if (lastRemindRepeat != null) {
						if (lastRemindRepeat.getTitle().equals(tempAffairLayoutObj.getTitle())
								&& lastRemindRepeat.getShowBeginTime().compareTo(tempAffairLayoutObj.getShowBeginTime()) == 0
								&& lastRemindRepeat.getShowEndTime().compareTo(tempAffairLayoutObj.getShowEndTime()) == 0) {
							if (lastRemindRepeat.getAffairCode() < tempAffairLayoutObj.getAffairCode()) {
								result.remove(lastRemindRepeat);//去重
							} else if (lastRemindRepeat.getAffairCode() == tempAffairLayoutObj.getAffairCode()) {//合并同一affairCode的多条数据
								String[] typeCodes = lastRemindRepeat.getTypeCode().split(",");
								if (typeCodes != null) {
									for (int j = 0; j < typeCodes.length; j++) {
										if (!tempAffairLayoutObj.getTypeCode().contains(typeCodes[j])) {
											tempAffairLayoutObj.setTypeCode(tempAffairLayoutObj.getTypeCode() + "," + typeCodes[j]);
										}
									}
								}
								result.remove(lastRemindRepeat);
							} else {
								continue;
							}
						}
					}
				}
				result.add(tempAffairLayoutObj);
			}
			// Server codes are filled in only for the login user's own calendar, looked up with
			// table code 0 and column AffairCode.
			if (personCode.equals(ErpUserConfig.getInstance().getUserCode())) {
				for (int i = 0; i < result.size(); i++) {
					int serverAffairCode = BzMobileSync.getServerCodeByClientCode(result.get(i).getAffairCode(),
							0, "AffairCode");
					result.get(i).setsAffairCode(serverAffairCode);
				}
			}
		}
		return result;
	}

	public synchronized static List<EnAffairLayout> getAffairLayoutListWithSplit(String personCode, Date beginDate,
			Date endDate) {
		return getAffairLayoutListWithSplit(personCode, beginDate, endDate, false);
	}

	/**
	 * Works like getAffairLayoutList, with these differences: each affair is first cut into one
	 * entry per calendar day by splitAffairByDate, titles are not masked, and the result is never
	 * null. The own-calendar source passes true as getAffairList's isAlarmTime, and other users
	 * are read through getAttentionERPAffair instead of the calendar variant.
	 */
	public synchronized static List<EnAffairLayout> getAffairLayoutListWithSplit(String personCode, Date beginDate,
			Date endDate, boolean isAlarmTime) {
		List<EnAffairLayout> result = new ArrayList<EnAffairLayout>();
		List<EnAffair> allAffairList = null;
		if (!(isAlarmTime) && personCode.equals(ErpUserConfig.getInstance().getUserCode())) {
			allAffairList = getAffairList(personCode, beginDate, endDate, true);
		} else {
			allAffairList = dal_affair.getAttentionERPAffair(personCode, beginDate, endDate);
		}
		if (allAffairList != null) {
			for (int i = 0; i < allAffairList.size(); i++) {
				List<EnAffairLayout> splitList = splitAffairByDate(allAffairList.get(i));
				// Duplicate handling matches getAffairLayoutList, applied to each day piece
				// against the last kept piece.
				for (EnAffairLayout item : splitList) {
					if (result.size() > 0) {
						EnAffairLayout lastRemindRepeat = result.get(result.size() - 1);
						if (lastRemindRepeat != null) {
							if (lastRemindRepeat.getTitle().equals(item.getTitle())
									&& lastRemindRepeat.getShowBeginTime().compareTo(item.getShowBeginTime()) == 0
									&& lastRemindRepeat.getShowEndTime().compareTo(item.getShowEndTime()) == 0) {
								if (lastRemindRepeat.getAffairCode() < item.getAffairCode()) {
									result.remove(lastRemindRepeat);//去重
								} else if (lastRemindRepeat.getAffairCode() == item.getAffairCode()) {//合并同一affairCode的多条数据
									String[] typeCodes = lastRemindRepeat.getTypeCode().split(",");
									if (typeCodes != null) {
										for (int j = 0; j < typeCodes.length; j++) {
											if (!item.getTypeCode().contains(typeCodes[j])) {
												item.setTypeCode(item.getTypeCode() + "," + typeCodes[j]);
											}
										}
									}
									result.remove(lastRemindRepeat);
								} else {
									continue;
								}
							}
						}
					}
					result.add(item);
				}
			}
			if (personCode.equals(ErpUserConfig.getInstance().getUserCode())) {
				for (int i = 0; i < result.size(); i++) {
					int serverAffairCode = BzMobileSync.getServerCodeByClientCode(result.get(i).getAffairCode(),
							0, "AffairCode");
					result.get(i).setsAffairCode(serverAffairCode);
				}
			}
		}
		return result;
	}

	/**
	 * Passes isAlarmTime false, a flag that only reaches the DAO query.
	 */
	public static List<EnAffair> getAffairList(String personCode, Date beginDate, Date endDate) {
		return getAffairList(personCode, beginDate, endDate, false);
	}

	/**
	 * Combines two sources for personCode and sorts them by begin time: occurrences expanded from
	 * repeat rules, minus repeat-model exceptions, and stored affairs. Repeat masters (isRepeat 1,
	 * parentCode 0) are skipped in the stored list, because getRepeatAffair already adds the base
	 * affair when it overlaps the window. Occurrences split off with a parent code stay. Any entry
	 * whose begin is not before its end is dropped from either source.
	 */
	public static List<EnAffair> getAffairList(String personCode, Date beginDate, Date endDate, boolean isAlarmTime) {
		List<EnAffair> result = new ArrayList<EnAffair>();
		List<EnAffair> normalAffair = dal_affair.getAffairList(personCode, beginDate, endDate, isAlarmTime);

		List<EnAffairMemoRepeat> repeatList = BzAffairRepeat.getRepeatAffairList(personCode, beginDate, endDate);
		List<EnRepeatModel> modelList = BzRepeatModel.getRepeatModelList(personCode, beginDate, endDate);

		List<EnAffair> affairRepeat = null;

		if (repeatList != null) {
			affairRepeat = getRepeatAffair(beginDate, endDate, repeatList, modelList);
			for (int i = 0, len = affairRepeat.size(); i < len; i++) {
				EnAffair affair = affairRepeat.get(i);
				// The layout object only serves to clip the times to the window for the test
				// below; the unclipped affair is what gets added. The clipped begin must lie
				// before the clipped end, so an occurrence entirely after the window fails. For
				// example, window 9:00–18:00 and occurrence 19:00–20:00 clip to 19:00–18:00, and
				// the occurrence is dropped.
				EnAffairLayout a = new EnAffairLayout(affair);
				a.setShowBeginTime(a.getBeginTime());
				a.setShowEndTime(a.getEndTime());
				if (affair.getBeginTime().getTime() < beginDate.getTime()) {
					a.setShowBeginTime((Date) beginDate.clone());
				}
				if (affair.getEndTime().getTime() > endDate.getTime()) {
					a.setShowEndTime((Date) endDate.clone());
				}
				long showBeginTime = a.getShowBeginTime().getTime();
				long showEndTime = a.getShowEndTime().getTime();

				if ((showBeginTime < showEndTime) && (showEndTime >= beginDate.getTime())
						&& (showBeginTime <= endDate.getTime()) && (showBeginTime >= beginDate.getTime())) {
					result.add(affair);
				}
			}
		}

		// A stored affair needs its begin before its end and any overlap with the window, touching
		// ends included, so an affair ending exactly at beginDate is kept.
		if (normalAffair != null) {
			for (EnAffair affair : normalAffair) {
				if (affair.getIsRepeat() == 1 && affair.getParentCode() == 0) {
					continue;
				}
				long showBeginTime = affair.getBeginTime().getTime();
				long showEndTime = affair.getEndTime().getTime();
				if (showBeginTime < showEndTime && (showEndTime >= beginDate.getTime())
						&& (showBeginTime <= endDate.getTime())) {
					result.add(affair);
				}
			}
		}

		// Local comparator ordering by begin time. Collections.sort is stable, so affairs with
		// equal begin times keep their insertion order, with repeat occurrences before stored
		// ones.
		class AffairSortByBeginTime implements Comparator<EnAffair> {
			AffairSortByBeginTime() {
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(EnAffair o1, EnAffair o2) {
				return o1.getBeginTime().compareTo(o2.getBeginTime());
			}
		}

		Collections.sort(result, new AffairSortByBeginTime());
		return result;
	}

	/**
	 * Builds alarm entries for PersonCode's remind-enabled affairs in the window, from both stored
	 * affairs (repeat masters skipped) and expanded occurrences. For each clock it shifts
	 * occurrence clocks onto the occurrence day, merges any saved DaAlarm state, and saves the
	 * entry through DaAlarm.addAlarm. Only due entries are returned: the effective time has passed
	 * and now is before the affair's begin plus five minutes. With isHourAlert, the returned
	 * entries are also marked as alarmed.
	 */
	public static List<EnAffairAlarm> getAlarmList(String PersonCode, Date beginDate, Date endDate, boolean isHourAlert) {
		List<EnAffairAlarm> result = new ArrayList<EnAffairAlarm>();
		List<EnAffair> allAffairList = new ArrayList<EnAffair>();
		List<EnAffair> affairList = null;

		DaAffair dal_Affair = new DaAffair();
		List<EnAlarmClock> alarmClockList = null;

		affairList = dal_Affair.getAffairList(PersonCode, beginDate, endDate, true);
		List<EnAffairMemoRepeat> repeatList = BzAffairRepeat.getRepeatAffairList(PersonCode, beginDate, endDate);
		List<EnRepeatModel> modelList = BzRepeatModel.getRepeatModelList(PersonCode, beginDate, endDate);
		if (repeatList != null) {
			List<EnAffair> affairRepeat = getRepeatAffair(beginDate, endDate, repeatList, modelList);
			for (int i = 0; i < affairRepeat.size(); i++) {
				EnAffair affair = affairRepeat.get(i);
				long startTime = affair.getBeginTime().getTime();
				long endTime = affair.getEndTime().getTime();
				// Every entry with isRemind other than 0 is collected here, but only isRemind 1
				// has its clocks processed below.
				if (affair.getIsRemind() != 0) {
					if ((startTime < endTime) && (endTime >= beginDate.getTime()) && (startTime <= endDate.getTime())) {
						allAffairList.add(affair);
					}
				}
			}
		}

		if (affairList != null) {
			for (EnAffair affair : affairList) {
				if (affair.getIsRepeat() == 1 && affair.getParentCode() == 0) {
					continue;
				}
				long startTime = affair.getBeginTime().getTime();
				long endTime = affair.getEndTime().getTime();
				if (affair.getIsRemind() != 0) {
					if ((startTime < endTime) && (endTime >= beginDate.getTime()) && (startTime <= endDate.getTime())) {
						allAffairList.add(affair);
					}
				}
			}
		}
		
		for (EnAffair affair : allAffairList) {
			if (affair.getIsRemind() == 1) {
				alarmClockList = getList(affair);
				if (alarmClockList != null) {
					// Once flag is set it stays set for the rest of this affair's clocks. The
					// first such clock with a non-zero code that is not cleared is returned and
					// ends the loop.
					boolean flag = false;
					for (EnAlarmClock clock : alarmClockList) {
						EnAffairAlarm affairAlarm = new EnAffairAlarm();
						affairAlarm.setEnAffair(affair);// 关联日程
						affairAlarm.setEnAlarmList(new ArrayList<EnAlarmClock>());

						// 闹钟时间跟时间同步一致
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(clock.getClockTime());
						EnAffair repeatAffair = null;
						// The clock is moved by the day difference between the series base's begin
						// and this affair's begin. Example: base on the 1st, occurrence on the
						// 8th, clock on the 1st at 8:45 becomes the 8th at 8:45. The shifted time
						// is written back onto the clock object.
						if (repeatList != null) {
							repeatAffair = findAffair(repeatList, affair.getAffairCode());
						}
						if (repeatAffair != null) {
							calendar.add(Calendar.DATE, DateHelper.dateDiff(repeatAffair.getBeginTime(), affair.getBeginTime()));// 计算重复后的日期差进行叠加到相应的闹钟上
							clock.setClockTime(calendar.getTime());
						}

						Date clockTime = new Date();//当前时间
						// A saved Alarm for this clock code and time means the alarm was handled
						// before. Its code, delay, cleared and snoozed state are carried over, so
						// a cleared alarm is skipped below.
						Alarm tempAlarm = DaAlarm.getAlarm(clock.getClockCode(), clock.getClockTime());
						if (tempAlarm != null) { // 执行过延期提醒
							affairAlarm.setCode(tempAlarm.getCode());
							affairAlarm.getEnAlarmList().add(clock);
							affairAlarm.setClockCode(tempAlarm.getClockCode());
							affairAlarm.setDelayTime(tempAlarm.getDelayTime());
							affairAlarm.setIsAlarmed(tempAlarm.getIsAlarmed());
							affairAlarm.setIsActionClear(tempAlarm.getIsActionClear());
							affairAlarm.setIsActionSnooze(tempAlarm.getIsActionSnooze());
							affairAlarm.setClockTime(tempAlarm.getClockTime());
						} else {
							affairAlarm.getEnAlarmList().add(clock);// 将日程前这个闹钟添加到这个日程中
							affairAlarm.setClockCode(clock.getClockCode());
							affairAlarm.setIsAlarmed(false);
							affairAlarm.setIsActionClear(false);
							affairAlarm.setIsActionSnooze(false);
							affairAlarm.setClockTime(DateHelper.DateTimeFormat(clock.getClockTime()));
						}

						// The due test uses the delay time when one is set, otherwise the clock
						// time. Example: affair at 10:00, clock 9:45, now 9:50: 9:45 has passed
						// and 10:05 is after now, so the entry is due. At 10:06 it is no longer
						// returned, but it is still saved.
						Date endDate2 = clock.getClockTime();
						if (!TextUtils.isEmpty(affairAlarm.getDelayTime())) { // 执行过延期提醒
							endDate2 = DateHelper.buildDate(affairAlarm.getDelayTime());
						}
						
						boolean flagNew = endDate2.before(clockTime);
						
						if(flagNew && DateHelper.Add(affair.getBeginTime(), Calendar.MINUTE, 5).after(clockTime)){
							flag = true;
						}
						
						// Entries with clock code 0, or already cleared, are neither saved nor
						// returned.
						if (affairAlarm.getClockCode() != 0) { //加入alarm表
                            if(!affairAlarm.getIsActionClear()){
                            	if(flag){
                            		result.add(affairAlarm);
    							}
                            	DaAlarm.addAlarm(affairAlarm);
                            	if(flag){
                            		break;
                            	}
							}
						}
					}
				}
				// This runs once per affair, each time on the whole result gathered so far.
				if (isHourAlert && result.size() > 0) {
					DaAlarm.setAlarmed(result);
				}
			}
		}
		return result;
	}

	public static List<Map<String, String>> getAssCode(int affairCode) {
		return dal_affair.getAssCodes(affairCode);
	}

	/**
	 * Builds one map per attention user with the keys personName, personCode, sPersonPY
	 * (StrHelper.getPYHeader of the name), text as "name(code)", and depName. Returns an empty
	 * list when the DAO returns null.
	 */
	public static List<Map<String, String>> getAttentionUsers() {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		List<SimplePerson> spList = dal_affair.getAttentionUsers(ErpUserConfig.getInstance().getUserCode());

		if (spList != null) {
			for (int i = 0; i < spList.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("personName", spList.get(i).getsPersonName());
				map.put("personCode", spList.get(i).getsPersonCode());
				map.put("sPersonPY", StrHelper.getPYHeader(spList.get(i).getsPersonName()));
				map.put("text", spList.get(i).getsPersonName() + "(" + spList.get(i).getsPersonCode() + ")");
				map.put("depName", spList.get(i).getsDepName());
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * Fetches attention users on NDApp.threadPool and posts them as message 2008, with the list
	 * under bundle key data. The handler is stored in the static mainHandler, which the task reads
	 * only when it finishes, so a later call with another handler redirects earlier pending
	 * results. Failures are only logged, and then no message is sent.
	 */
	public static void getAttentionUsers(Handler handler) {
		mainHandler = handler;

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("url", SysContext.getServerURL("getAttentionUsers"));
		data.put("sPersonCode", ErpUserConfig.getInstance().getUserCode());

		Runnable r2 = new AsyncRunner(data) {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					HttpParams params = new HttpParams();
					params.add("sPersonCode", data.get("sPersonCode").toString());
					List<SimplePerson> list2 = (List<SimplePerson>) BizJSONRequest.sendForEntityList(data.get("url")
							.toString(), params, SimplePerson.class);

					Message msg = mainHandler.obtainMessage(2008);
					Bundle b = new Bundle();
					b.putSerializable("data", (Serializable) (list2));
					msg.setData(b);
					mainHandler.sendMessage(msg);
				} catch (Exception e) {
					NDLog.e("GETATTENTIONUSER_EXCEPTION", e.getStackTrace().toString());
				}
			}
		};
		// The request runs on a pool thread; the Handler then delivers the message on its own
		// looper thread.
		NDApp.threadPool.submit(r2);

	}

	/**
	 * Shared by all getAttentionUsers(Handler) calls; the handler set last receives each result.
	 */
	public static Handler mainHandler;

	public static List<EnAffair> getBespeakNotAlarm(String UserCode) {
		List<EnAffair> affairList = dal_affair.getBespeakListNotAlarm(UserCode);
		return affairList;
	}

	public static int getClientCodeByServerCode(int ServerCode, String columnName) {
		return dal_affair.getClientCodeByServerCode(ServerCode, columnName);
	}

	/**
	 * SysContext.isCloud chooses between two DAO queries for the same affair code.
	 */
	public static List<String> getDeadLineAcceptUserName(int AffairCode) {
		List<String> userNames;
		if (SysContext.isCloud) {
			userNames = dal_affair.getDeadLineAcceptUserNameV2(AffairCode);
		} else {
			userNames = dal_affair.getDeadLineAcceptUserName(AffairCode);
		}
		return userNames;
	}

	/**
	 * Sends userID and both dates, formatted by DateHelper.DateFormat, and returns the response
	 * text. Any failure is printed and the initial value of list is returned.
	 */
	public static String getHasEventList(String userCode, Date beginDate, Date endDate) {
		String list = "";
		String url = "";
		try {
			url = SysContext.getServerURL("getHasEventList");
			HttpParams params = new HttpParams();
			params.add("userID", userCode);
			
			String bDate = DateHelper.DateFormat(beginDate);
			String eDate = DateHelper.DateFormat(endDate);
			params.add("beginTime", bDate);
			params.add("endTime", eDate);
			list = BizJSONRequest.sendForEntity(url, params, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the clocks stored for the affair as the DAO gives them; getAlarmList and the remind
	 * reconcilers treat null as no clocks.
	 */
	public static List<EnAlarmClock> getList(EnAffair affair) {
		return dal_affair.getClockList(affair);
	}

	public static List<String> getLocalMeetingRoom() {
		return dal_affair.getMeetingRoom();
	}

	public static List<EnAffairMeetingDecision> getMeetingDecision(int affairCode) {
		return dal_affair.getMeetingDecision(affairCode);
	}

	/**
	 * Reads the local cache first: the local list is used when it has entries; otherwise the list
	 * is fetched from the server and stored locally. On a fetch failure the local result, null or
	 * empty, is returned.
	 */
	public static List<String> getMeetingRoom() {
		List<String> addressList = getLocalMeetingRoom();
		if (addressList == null || addressList.size() <= 0) {
		    String url = SysContext.getServerURL("getMeetingRoom");
		    try {
				addressList = BizJSONRequest.sendForEntityList(url, null, String.class);
				// 缓存到本地数据库
				addMeetingRoom(addressList);
			} catch (Exception e) {
				NDLog.e(TAG, "[getMeetingRoom]:" + e.getStackTrace().toString());
			}
		}
		return addressList;
	}

	public static List<String> getOftenPlace(String UserID) {
		List<String> data = dal_affair.getOftenPlace(UserID);
		return data;
	}

	public static String getOriginalBeginDate(EnAffair affair) {
		return dal_affair.getOriginalBeginDate(affair);
	}

	public static String[] getPeopleAdded(int AffairCode) {
		if (SysContext.isCloud) {
			return dal_affair.getPeopleAddedV2(AffairCode);
		} else {
			return dal_affair.getPeopleAdded(AffairCode);
		}
	}

	/**
	 * In cloud mode the code is parsed as a long and looked up through PeopleDao, and a missing
	 * person gives an empty name. A SQLException falls through to the local DAO lookup, which is
	 * also the path outside cloud mode.
	 */
	public static String getPersonNameFromPersonCode(String PersonCode) {
		if (SysContext.isCloud) {
			try {
				OrgPeople people = PeopleDao.getPeopleById(Long.parseLong(PersonCode));
				if (people == null) {
					return "";
				}
				return people.getSPersonName();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dal_affair.getPersonNameFromPersonCode(PersonCode);
	}

	/**
	 * 从指定时间范围内的重复中提取具体日程安排
	 */
	public static List<EnAffair> getRepeatAffair(Date beginTime, Date endTime, List<EnAffairMemoRepeat> repeatList,
			List<EnRepeatModel> modelList) {
		List<EnAffair> result = new ArrayList<EnAffair>();
		for (EnAffairMemoRepeat item : repeatList) {
			// A rule whose begin date lies after its end date yields nothing, not even the base
			// affair.
			if (item.getAffairRepeat().getBeginDate().compareTo(item.getAffairRepeat().getEndDate()) > 0) {
				continue;
			}
			// The base affair is added only when it overlaps the window strictly and
			// checkRepeatIsModel finds no exception for its day and memo user. getRepeatAffairList
			// skips the base day, so the base affair is not added twice.
			if (item.getAffair().getBeginTime().compareTo(endTime) < 0 && item.getAffair().getEndTime().compareTo(beginTime) > 0) {
				int[] UserId = {1};
				boolean isModel = BzRepeatModel.checkRepeatIsModel(modelList, item.getAffairRepeat(),
						DateHelper.getDate(item.getAffair().getBeginTime()), item.getAffair().getMemoUserID(), UserId);
				if (!isModel) {
					result.add(item.getAffair());
				}
			}
			getRepeatAffairList(result, (Date) beginTime.clone(), (Date) endTime.clone(), item.getAffairRepeat(),
					item.getAffair(), modelList);
		}
		return result;
	}

	/**
	 * Adds one copy of the base affair for each matching rule day in the window. The loop walks
	 * whole days from the later of rule begin and window begin, moved back by the affair's day
	 * span, to the earlier of rule end and window end; days before the rule begin are skipped.
	 * Example: span 1 and a window starting on the 10th: the loop starts on the 9th, so an
	 * occurrence starting on the 9th and running into the 10th is added.
	 */
	private static void getRepeatAffairList(List<EnAffair> result_list, Date beginTime, Date endTime, EnAffairRepeat repeat, EnAffair affair, List<EnRepeatModel> modelList) {
		Date beginDate = DateHelper.getDate(beginTime);
		Date endDate = DateHelper.getDate(endTime);
		int timeSpan = DateHelper.dateDiff(affair.getBeginTime(), affair.getEndTime());
		Date affairDate = DateHelper.getDate(affair.getBeginTime());

		Date useBeginDate = (Date) DateHelper.getDate(repeat.getBeginDate()).clone();
		Date useEndDate = (Date) DateHelper.getDate(repeat.getEndDate()).clone();
		if (useBeginDate.before(beginDate)) {
			useBeginDate = beginDate;
		}
		if (useEndDate.after(endDate)) {
			useEndDate = endDate;
		}
		// 往前多取跨天日程的天数
		useBeginDate.setDate(useBeginDate.getDate() - timeSpan);
		for (; useBeginDate.compareTo(useEndDate) <= 0; useBeginDate.setDate(useBeginDate.getDate() + 1)) {
			if (useBeginDate.before(repeat.getBeginDate())) {
				continue;
			}
			if (BzAffairRepeat.checkRepeat(repeat.getRepeatMode(), repeat.getRepeatValue(), repeat.getRepeatSpace(),
					repeat.getBeginDate(), useBeginDate)) {
				// userId is an out-value from checkRepeatIsModel, preset to 1. A day is added when
				// no model matches or when the value comes back other than 1. A value of 0 also
				// marks the copy with repeat model state 0 and memo availability 0.
				int[] userId = {1};
				if (!BzRepeatModel.checkRepeatIsModel(modelList, repeat, useBeginDate, affair.getMemoUserID(), userId) || userId[0] != 1) {
					// The base day is skipped because getRepeatAffair adds the base affair itself.
					if (useBeginDate.compareTo(affairDate) == 0 || useBeginDate.compareTo(endDate) > 0) {
						continue;
					}
					EnAffair temp = (EnAffair) affair.copy();
					if (userId[0] == 0) {
						temp.setRepeatModelState(0);// 拥有默认代办的重复事件标记
						temp.setIsMemoAvailability(0);
					}
					// Each copy keeps the base times of day on the matching date, and its end is
					// pushed forward by the span. For example, a base of the 9th 22:00 to the 10th
					// 01:00 on a matching 15th gives the 15th 22:00 to the 16th 01:00.
					temp.setBeginTime(DateHelper.dateSpell(useBeginDate, affair.getBeginTime()));
					Date useEndTime = DateHelper.dateSpell(useBeginDate, affair.getEndTime());
					useEndTime.setDate(useEndTime.getDate() + timeSpan);
					temp.setEndTime(useEndTime);
					result_list.add(temp);
				}
			}
		}
	}

	/**
	 * 获取日程安排最早时间展示
	 */
	public static String getStartHourOfDay(String PersonCode) {
		// Falls back to "0" when the person has no beginHour entry; a stored value is trimmed of
		// surrounding spaces.
		String startHour = "0";
		EnUserKeyPairConfig entity = BzUserKeyPairConfig.getUserKeyPairConfig(PersonCode,
				"beginHour");
		if (entity != null) {
			startHour = entity.getValue().trim();
		}
		return startHour;
	}

	/**
	 * Returns an empty list when the request throws; otherwise returns the server list as parsed.
	 */
	public static List<EnTodoEvent> getToDoEventList() {
		List<EnTodoEvent> todoList = new ArrayList<EnTodoEvent>();
		String url = SysContext.getServerURL("getToDoList");
		HttpParams pars = new HttpParams();
		pars.add("userID", ErpUserConfig.getInstance().getUserCode());
		try {
			todoList = BizJSONRequest.sendForEntityList(url, pars, EnTodoEvent.class);
		} catch (Exception e) {
			NDLog.e(TAG, "[getToDoEventList]:" + e.getStackTrace().toString());
		}
		return todoList;
	}

	public static String[] getXMName(String[] ProjectCodes) {
		return dal_affair.getXMName(ProjectCodes);
	}

	public static boolean hasAlarmClock(EnAffair affair) {
		return dal_affair.hasClock(affair);
	}

	/**
	 * Imports plain affairs from a server window. An affair unknown both to the map table and to
	 * this run gets a local parent code, a local body and memo, and map rows for AffairCode (table
	 * 0) and AffairAssistantCode (table 1). It also gets its first matching clock and, for type 6,
	 * its bespeak. A known affair whose assistant code is not yet mapped gets only a new memo,
	 * clock and bespeak. The two maps carry server-to-local codes between the import steps.
	 */
	private static void importTwoWeekAffairs(Map<Integer, Integer> affairAndAffairMemoMap,
			Map<Integer, Integer> AffairAssistantAssistantMap, List<EnAffair> affairs, List<EnAffairClock> affairClocks,
			List<EnAffairBespeak> affairBespeaks, List<EnMapCode> mapCodeList) {
		for (int i = 0; i < affairs.size(); i++) {
			EnAffair imp_affair = affairs.get(i);
			int affairServerCode = imp_affair.getAffairCode();
			int AffairAssistantCode = imp_affair.getAffairAssistantCode();
			// 1 判断日程正文是否已导入
			int affairClientCode = BzMobileSync.getClientCodeByServerCode(affairServerCode, 0,
					"AffairCode");
			// Checking the run map as well covers affairs inserted earlier in this same import,
			// whose map rows are not written until addERPAffairs finishes.
			if (affairClientCode == 0 && !affairAndAffairMemoMap.containsKey(affairServerCode)) {
				// 日程正文/备忘不存在, 插入新的affair和assitant
				if (imp_affair.getParentCode() != 0) {
					// 判断是否为重复日程正文
					Integer clientCode = BzMobileSync.getClientCodeByServerCode(imp_affair.getParentCode(),
							0, "AffairCode");
					// The parent is looked up first in the map table, then among affairs imported
					// in this run. When neither knows it, the parent code becomes 0.
					if (clientCode == 0) {
						clientCode = affairAndAffairMemoMap.get(imp_affair.getParentCode());
					}
					if (clientCode != null) {
						imp_affair.setParentCode(clientCode);
					} else {
						imp_affair.setParentCode(0);
					}
				}
				// A null sync_list means imported rows get no sync entries. After the inserts, the
				// affair's code and assistant code are read back as the local keys.
				addAffairBody(imp_affair, null);
				addAffairMemo(null, imp_affair, null,null,true);
				affairAndAffairMemoMap.put(affairServerCode, imp_affair.getAffairCode());
				AffairAssistantAssistantMap.put(AffairAssistantCode, imp_affair.getAffairAssistantCode());
				EnMapCode mapCode_affair = new EnMapCode();
				mapCode_affair.setlServerCode(String.valueOf(affairServerCode));
				mapCode_affair.setlClientCode(String.valueOf(imp_affair.getAffairCode()));
				mapCode_affair.setlTableNameCode(0);
				mapCode_affair.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
				mapCode_affair.setColumnName("AffairCode");
				mapCodeList.add(mapCode_affair);

				EnMapCode mapCode_AffairAssistant = new EnMapCode();
				mapCode_AffairAssistant.setlServerCode(String.valueOf(AffairAssistantCode));
				mapCode_AffairAssistant.setlClientCode(String.valueOf(imp_affair.getAffairAssistantCode()));
				mapCode_AffairAssistant.setlTableNameCode(1);
				mapCode_AffairAssistant.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
				mapCode_AffairAssistant.setColumnName("AffairAssistantCode");
				mapCodeList.add(mapCode_AffairAssistant);
				
				// Only the first clock whose link points at this server assistant code is
				// imported. result[0] and result[1] become the local ClockCode and AutoCode values
				// in the map rows.
				if (imp_affair.getIsRemind() == 1) {
					EnAffairClock temp_AffairClock = null;
					int clockServerCode = 0;
					int clockAssistantCode = 0;
					for (int ii = 0; ii < affairClocks.size(); ii++) {
						EnAffairClock item_AffairClock = affairClocks.get(ii);
						if (item_AffairClock.getAffairClock().getAffairAssistantCode() == AffairAssistantCode) {
							clockServerCode = item_AffairClock.getClock().getClockCode();
							clockAssistantCode = item_AffairClock.getAffairClock().getAutoCode();
							temp_AffairClock = item_AffairClock;
							break;
						}
					}
					if (temp_AffairClock != null) {
						// 添加闹钟和闹钟列表
						int[] result = addAlarmClock(imp_affair, temp_AffairClock.getClock(), null);
						// 记录同步表(闹钟)
						EnMapCode mapCode_clock = new EnMapCode();
						mapCode_clock.setlServerCode(String.valueOf(clockServerCode));
						mapCode_clock.setlClientCode(String.valueOf(result[0]));
						mapCode_clock.setlTableNameCode(2);
						mapCode_clock.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
						mapCode_clock.setColumnName("ClockCode");
						mapCodeList.add(mapCode_clock);
						// 记录同步表(闹钟列表)
						EnMapCode mapCode_AffairAssistantWithAlarmClock = new EnMapCode();
						mapCode_AffairAssistantWithAlarmClock.setlServerCode(String.valueOf(clockAssistantCode));
						mapCode_AffairAssistantWithAlarmClock.setlClientCode(String.valueOf(result[1]));
						mapCode_AffairAssistantWithAlarmClock
								.setlTableNameCode(3);
						mapCode_AffairAssistantWithAlarmClock.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
						mapCode_AffairAssistantWithAlarmClock.setColumnName("AutoCode");
						mapCodeList.add(mapCode_AffairAssistantWithAlarmClock);
					}
				}
				
				// 插入t_affair_bespeak表
				if(checkIsType(imp_affair.getTypeCode(), 6)){
					EnAffairBespeak temp_affairbespeak = null;
					int bespeakServerCode = 0;
					int bespeakClientCode = 0;
					for (int ii = 0; ii < affairBespeaks.size(); ii++) {
						EnAffairBespeak item_affairbespeak = affairBespeaks.get(ii);
						if (item_affairbespeak.getAffairCode() == affairServerCode && item_affairbespeak.getInceptUserID().equals(imp_affair.getMemoUserID())) {
							bespeakServerCode = item_affairbespeak.getAutoCode();
							item_affairbespeak.setAffairCode(affairAndAffairMemoMap.get(affairServerCode));
							temp_affairbespeak = item_affairbespeak;
							break;
						}
					}
					if (temp_affairbespeak != null) {
						bespeakClientCode = BzAffairBespeak.addBespeak(temp_affairbespeak, null);
						EnMapCode map_affairbespeak = new EnMapCode();
						map_affairbespeak.setlServerCode(String.valueOf(bespeakServerCode));
						map_affairbespeak.setlClientCode(String.valueOf(bespeakClientCode));
						map_affairbespeak.setlTableNameCode(4);
						map_affairbespeak.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
						map_affairbespeak.setColumnName("AutoCode");
						mapCodeList.add(map_affairbespeak);
					}
				}
			} else {
				// 已存在, 匹配t_map_code code
				if (affairClientCode != 0 && !affairAndAffairMemoMap.containsKey(affairServerCode)) {
					affairAndAffairMemoMap.put(affairServerCode, affairClientCode);
				}
				int AffairAssistantClientCode = BzMobileSync.getClientCodeByServerCode(AffairAssistantCode,
						1, "AffairAssistantCode");
				if (AffairAssistantClientCode == 0 && !AffairAssistantAssistantMap.containsKey(AffairAssistantCode)) {
					// The affair code is replaced by the local code from the run map before the
					// memo insert. The map always holds it here, because either the branch above
					// put it in or it was already present.
					imp_affair.setAffairCode(affairAndAffairMemoMap.get(imp_affair.getAffairCode()));
					addAffairMemo(null, imp_affair, null,null,true);
					EnMapCode mapCode_AffairAssistant = new EnMapCode();
					mapCode_AffairAssistant.setlServerCode(String.valueOf(AffairAssistantCode));
					mapCode_AffairAssistant.setlClientCode(String.valueOf(imp_affair.getAffairAssistantCode()));
					mapCode_AffairAssistant.setlTableNameCode(1);
					mapCode_AffairAssistant.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
					mapCode_AffairAssistant.setColumnName("AffairAssistantCode");
					mapCodeList.add(mapCode_AffairAssistant);
					
					if (imp_affair.getIsRemind() == 1) {
						EnAffairClock temp_AffairClock = null;
						int clockServerCode = 0;
						int clockAssistantCode = 0;
						for (int ii = 0; ii < affairClocks.size(); ii++) {
							EnAffairClock item_AffairClock = affairClocks.get(ii);
							if (item_AffairClock.getAffairClock().getAffairAssistantCode() == AffairAssistantCode) {
								clockServerCode = item_AffairClock.getClock().getClockCode();
								clockAssistantCode = item_AffairClock.getAffairClock().getAutoCode();
								temp_AffairClock = item_AffairClock;
								break;
							}
						}
						if (temp_AffairClock != null) {
							// 添加闹钟和闹钟列表
							int[] result = addAlarmClock(imp_affair, temp_AffairClock.getClock(), null);
							// 记录同步表(闹钟)
							EnMapCode mapCode_clock = new EnMapCode();
							mapCode_clock.setlServerCode(String.valueOf(clockServerCode));
							mapCode_clock.setlClientCode(String.valueOf(result[0]));
							mapCode_clock.setlTableNameCode(2);
							mapCode_clock.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
							mapCode_clock.setColumnName("ClockCode");
							mapCodeList.add(mapCode_clock);
							// 记录同步表(闹钟列表)
							EnMapCode mapCode_AffairAssistantWithAlarmClock = new EnMapCode();
							mapCode_AffairAssistantWithAlarmClock.setlServerCode(String.valueOf(clockAssistantCode));
							mapCode_AffairAssistantWithAlarmClock.setlClientCode(String.valueOf(result[1]));
							mapCode_AffairAssistantWithAlarmClock
									.setlTableNameCode(3);
							mapCode_AffairAssistantWithAlarmClock.setsPersonCode(ErpUserConfig.getInstance()
									.getUserCode());
							mapCode_AffairAssistantWithAlarmClock.setColumnName("AutoCode");
							mapCodeList.add(mapCode_AffairAssistantWithAlarmClock);
						}
					}
					// 插入t_affair_bespeak表
					if(checkIsType(imp_affair.getTypeCode(), 6)){
						EnAffairBespeak temp_affairbespeak = null;
						int bespeakServerCode = 0;
						int bespeakClientCode = 0;
						for (int ii = 0; ii < affairBespeaks.size(); ii++) {
							EnAffairBespeak item_affairbespeak = affairBespeaks.get(ii);
							if (item_affairbespeak.getAffairCode() == affairServerCode && item_affairbespeak.getInceptUserID().equals(imp_affair.getMemoUserID())) {
								bespeakServerCode = item_affairbespeak.getAutoCode();
								item_affairbespeak.setAffairCode(affairAndAffairMemoMap.get(affairServerCode));
								temp_affairbespeak = item_affairbespeak;
								break;
							}
						}
						if (temp_affairbespeak != null) {
							bespeakClientCode = BzAffairBespeak.addBespeak(temp_affairbespeak, null);
							EnMapCode map_affairbespeak = new EnMapCode();
							map_affairbespeak.setlServerCode(String.valueOf(bespeakServerCode));
							map_affairbespeak.setlClientCode(String.valueOf(bespeakClientCode));
							map_affairbespeak.setlTableNameCode(4);
							map_affairbespeak.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
							map_affairbespeak.setColumnName("AutoCode");
							mapCodeList.add(map_affairbespeak);
						}
					}
				}
			}
		}
	}

	/**
	 * Imports repeat-model rows like those that delRepeatAffairOneDay writes. Rows already in the
	 * map table are skipped. Server codes are resolved first from this run's maps, then from the
	 * map table, and a row is inserted only when its repeat code resolves; an unresolved model
	 * affair code stays 0. The model is rewritten with local codes, and its auto code, read after
	 * BzRepeatModel.add, is mapped as the local key under table code 11.
	 */
	private static void importTwoWeekModelAffairs(Map<Integer, Integer> affairMemoRepeatAndRepeatModelMap,
			Map<Integer, Integer> repeatModelRepeatMap, List<EnRepeatModel> modelAffair, 
			List<EnAffairClock> affairClocks, List<EnAffairBespeak> affairBespeaks, List<EnMapCode> mapCodeList) {
		for(int i=0;i<modelAffair.size();i++){
			EnRepeatModel model = modelAffair.get(i);
			int autoCode = model.getAutoCode();
			int clientModelAffairCode = 0;
			// A model affair code of 0, as written by delRepeatAffairOneDay, is kept as 0.
			if(model.getModelAffairCode() != 0 && affairMemoRepeatAndRepeatModelMap.get(model.getModelAffairCode()) != null){
				clientModelAffairCode = affairMemoRepeatAndRepeatModelMap.get(model.getModelAffairCode());
			}
			int clientRepeatCode = 0;
			if(repeatModelRepeatMap.get(model.getRepeatCode()) != null){
				clientRepeatCode = repeatModelRepeatMap.get(model.getRepeatCode());
			}
			//向t_repeat_model表中插入model
			int clientCode = BzMobileSync.getClientCodeByServerCode(autoCode, 11, "AutoCode");
			if( clientCode == 0){
				if(clientModelAffairCode == 0 && model.getModelAffairCode() != 0) {
					clientModelAffairCode = BzMobileSync.getClientCodeByServerCode(model.getModelAffairCode(), 0, "AffairCode");
				}
				if(clientRepeatCode == 0) {
					clientRepeatCode = BzMobileSync.getClientCodeByServerCode(model.getRepeatCode(), 7, "RepeatCode");
				}
				if( clientRepeatCode != 0){
					model.setModelAffairCode(clientModelAffairCode);
					model.setRepeatCode(clientRepeatCode);
				
					BzRepeatModel.add(model);
					
					EnMapCode aa = new EnMapCode();
					aa.setlServerCode(String.valueOf(autoCode));
					aa.setlClientCode(String.valueOf(model.getAutoCode()));
					aa.setlTableNameCode(11);
					aa.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
					aa.setColumnName("AutoCode");
					mapCodeList.add(aa);
				}
			}
		}
	}

	/**
	 * Imports repeat masters with their rules. If the rule is already mapped, only the three run
	 * maps are filled from the map table, and the affair and assistant entries may then be 0.
	 * Otherwise the master affair is inserted if still unknown, as in importTwoWeekAffairs but
	 * matching its bespeak by affair code alone. The rule is then stored under the local affair
	 * code and mapped as RepeatCode with table code 7.
	 */
	private static void importTwoWeekRepeatAffairs(Map<Integer, Integer> affairAndAffairMemoMap,
			Map<Integer, Integer> affairMemoRepeatAndRepeatModelMap,
			Map<Integer, Integer> AffairAssistantAssistantMap, List<EnAffairMemoRepeat> repeatAffairs,
			List<EnAffairClock> affairClocks, List<EnAffairBespeak> affairBespeaks, List<EnMapCode> mapCodeList) {
		for (int i = 0; i < repeatAffairs.size(); i++) {
			EnAffair imp_affair = repeatAffairs.get(i).getAffair();
			int affairServerCode = imp_affair.getAffairCode();
			int AffairAssistantCode = imp_affair.getAffairAssistantCode();

			int repeatServerCode = repeatAffairs.get(i).getAffairRepeat().getRepeatCode();
			int repeatClientCode = BzMobileSync.getClientCodeByServerCode(repeatServerCode, 7,
					"RepeatCode");
			if (repeatClientCode != 0) {
				affairMemoRepeatAndRepeatModelMap.put(repeatServerCode, repeatClientCode);

				int affairClientCode = BzMobileSync.getClientCodeByServerCode(affairServerCode, 0,
						"AffairCode");
				affairAndAffairMemoMap.put(affairServerCode, affairClientCode);

				int AffairAssistantClientCode = BzMobileSync.getClientCodeByServerCode(AffairAssistantCode,
						1, "AffairAssistantCode");
				AffairAssistantAssistantMap.put(AffairAssistantCode, AffairAssistantClientCode);
			} else {
				// 日程安排主表在t_map_code里查不到就插入新数据否则就什么都不做
				int affairClientCode = BzMobileSync.getClientCodeByServerCode(affairServerCode, 0,
						"AffairCode");
				if (affairClientCode == 0 && !affairAndAffairMemoMap.containsKey(affairServerCode)) {
					addAffairBody(imp_affair, null);
					addAffairMemo(null, imp_affair, null,null,true);
					affairAndAffairMemoMap.put(affairServerCode, imp_affair.getAffairCode());
					AffairAssistantAssistantMap.put(AffairAssistantCode, imp_affair.getAffairAssistantCode());

					EnMapCode mapCode_affair = new EnMapCode();
					mapCode_affair.setlServerCode(String.valueOf(affairServerCode));
					mapCode_affair.setlClientCode(String.valueOf(imp_affair.getAffairCode()));
					mapCode_affair.setlTableNameCode(0);
					mapCode_affair.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
					mapCode_affair.setColumnName("AffairCode");
					mapCodeList.add(mapCode_affair);

					EnMapCode mapCode_AffairAssistant = new EnMapCode();
					mapCode_AffairAssistant.setlServerCode(String.valueOf(AffairAssistantCode));
					mapCode_AffairAssistant.setlClientCode(String.valueOf(imp_affair.getAffairAssistantCode()));
					mapCode_AffairAssistant.setlTableNameCode(1);
					mapCode_AffairAssistant.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
					mapCode_AffairAssistant.setColumnName("AffairAssistantCode");
					mapCodeList.add(mapCode_AffairAssistant);
					
					if (imp_affair.getIsRemind() == 1) {
						EnAffairClock temp_AffairClock = null;
						int clockServerCode = 0;
						int clockAssistantCode = 0;
						for (int ii = 0; ii < affairClocks.size(); ii++) {
							EnAffairClock item_AffairClock = affairClocks.get(ii);
							if (item_AffairClock.getAffairClock().getAffairAssistantCode() == AffairAssistantCode) {
								clockServerCode = item_AffairClock.getClock().getClockCode();
								clockAssistantCode = item_AffairClock.getAffairClock().getAutoCode();
								temp_AffairClock = item_AffairClock;
								break;
							}
						}
						if (temp_AffairClock != null) {
							// 添加闹钟和闹钟列表
							int[] result = addAlarmClock(imp_affair, temp_AffairClock.getClock(), null);
							// 记录同步表(闹钟)
							EnMapCode mapCode_clock = new EnMapCode();
							mapCode_clock.setlServerCode(String.valueOf(clockServerCode));
							mapCode_clock.setlClientCode(String.valueOf(result[0]));
							mapCode_clock.setlTableNameCode(2);
							mapCode_clock.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
							mapCode_clock.setColumnName("ClockCode");
							mapCodeList.add(mapCode_clock);
							// 记录同步表(闹钟列表)
							EnMapCode mapCode_AffairAssistantWithAlarmClock = new EnMapCode();
							mapCode_AffairAssistantWithAlarmClock.setlServerCode(String.valueOf(clockAssistantCode));
							mapCode_AffairAssistantWithAlarmClock.setlClientCode(String.valueOf(result[1]));
							mapCode_AffairAssistantWithAlarmClock
									.setlTableNameCode(3);
							mapCode_AffairAssistantWithAlarmClock.setsPersonCode(ErpUserConfig.getInstance()
									.getUserCode());
							mapCode_AffairAssistantWithAlarmClock.setColumnName("AutoCode");
							mapCodeList.add(mapCode_AffairAssistantWithAlarmClock);
						}
					}
					// 插入t_affair_bespeak表
					if(checkIsType(imp_affair.getTypeCode(), 6)){
						EnAffairBespeak temp_affairbespeak = null;
						int bespeakServerCode = 0;
						int bespeakClientCode = 0;
						for (int ii = 0; ii < affairBespeaks.size(); ii++) {
							EnAffairBespeak item_affairbespeak = affairBespeaks.get(ii);
							if (item_affairbespeak.getAffairCode() == affairServerCode) {
								bespeakServerCode = item_affairbespeak.getAutoCode();
								item_affairbespeak.setAffairCode(affairAndAffairMemoMap.get(affairServerCode));
								temp_affairbespeak = item_affairbespeak;
								break;
							}
						}
						if (temp_affairbespeak != null) {
							bespeakClientCode = BzAffairBespeak.addBespeak(temp_affairbespeak, null);
							EnMapCode map_affairbespeak = new EnMapCode();
							map_affairbespeak.setlServerCode(String.valueOf(bespeakServerCode));
							map_affairbespeak.setlClientCode(String.valueOf(bespeakClientCode));
							map_affairbespeak.setlTableNameCode(4);
							map_affairbespeak.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
							map_affairbespeak.setColumnName("AutoCode");
							mapCodeList.add(map_affairbespeak);
						}
					}
				}
				// t_affair_repeat表匹配AffairCode
				EnAffairRepeat imp_affairRepeat = repeatAffairs.get(i).getAffairRepeat();
				Integer repeatAffairCode = affairAndAffairMemoMap.get(affairServerCode);
				// The run map holds the local code when the affair was inserted here or earlier in
				// this run; otherwise the map-table code is used.
				imp_affairRepeat.setAffairCode(repeatAffairCode != null ? repeatAffairCode : affairClientCode);
				BzAffairRepeat.addRepeat(imp_affairRepeat);
				// The rule goes into the repeat map so that repeat models imported later in this
				// run can resolve their repeat code.
				affairMemoRepeatAndRepeatModelMap.put(repeatServerCode, imp_affairRepeat.getRepeatCode());
				// 记录同步表(repeat)
				EnMapCode mapCode_repeat = new EnMapCode();
				mapCode_repeat.setlServerCode(String.valueOf(repeatServerCode));
				mapCode_repeat.setlClientCode(String.valueOf(imp_affairRepeat.getRepeatCode()));
				mapCode_repeat.setlTableNameCode(7);
				mapCode_repeat.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
				mapCode_repeat.setColumnName("RepeatCode");
				mapCodeList.add(mapCode_repeat);
			}
		}
	}

	public static List<String> insertERPDailyLog(String personCode, Date date) {
		List<String> data = new ArrayList<String>();
		data = dal_affair.insertERPDailyLog(personCode, date);
		return data;
	}

	/**
	 * 修改后续日程安排
	 */
	public static boolean repeatAffairModifyLater(EnComplexAffair newBeans, EnComplexAffair oldBeans, Date date) {
		// Splits a series at date: a new series from date onward is created from newBeans, and the
		// existing rule is ended the day before. The new rule begins at date, the affair code is
		// reset to 0, and the times are moved onto date while keeping the day span. For example,
		// 22:00 to 01:00 the next day becomes 22:00 on date to 01:00 the day after. An early false
		// return ends the transaction without marking it successful.
		boolean pass = true;
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		helper.beginTransaction();
		try {
			// 插入新的affair和assitant
			newBeans.getRepeat().setBeginDate(date);
			newBeans.getAffair().setIsRepeat(1);
			newBeans.getAffair().setAddTime(new Date());
			newBeans.getAffair().setAffairCode(0);
			
			
			//设置场次的开始结束时间
			Date beginTime = newBeans.getAffair().getBeginTime();
			Date endTime = newBeans.getAffair().getEndTime();
			int dayJarl = DateHelper.dateDiff(beginTime, endTime);
			beginTime = DateHelper.dateSpell(date, beginTime);
			endTime = DateHelper.dateSpell(date, endTime);
			endTime.setDate(endTime.getDate() + dayJarl);
			newBeans.getAffair().setBeginTime(beginTime);
			newBeans.getAffair().setEndTime(endTime);
			
			// AddAffair opens its own transaction on the same helper, inside this one.
			boolean pass1 = AddAffair(newBeans);
			if (!(pass1)) {
				return false;
			} else {
				NDLog.e(TAG, "[addModelAndAddNewAffairSync]:添加新的affair成功");
			}
			// 原重复日程截止到前一天
			EnAffairRepeat oldRepeatBean = BzAffairRepeat.getRepeatInfo(ErpUserConfig.getInstance().getUserCode(), oldBeans.getAffair().getAffairCode());
			// date is moved back one day in place, so the caller's Date object changes too. For
			// example, a split on the 20th ends the existing rule on the 19th.
			date.setDate(date.getDate() - 1);
			oldRepeatBean.setEndDate(date);
			oldBeans.setRepeat(oldRepeatBean);
			pass = updateAffairRepeatEndTime(oldBeans);
			if (!(pass)) {
				return false;
			}
			helper.setTransactionSuccessful();
		} catch (Exception e) {
			pass = false;
			NDLog.e(TAG, "[addModelAndAddNewAffairSync]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			helper.endTransaction();
		}
		return pass;
	}

	/**
	 * 将时间跨度较大的日程安排根据时间进行拆分，拆分的日程以时间为标记，id不变
	 */
	public static List<EnAffairLayout> splitAffairByDate(EnAffair affair) {
		// Cuts an affair into one layout entry per calendar day it touches, each showing a begin
		// and end within that day while keeping the affair's code. An end at exactly 00:00 counts
		// as ending on the day before. Example: the 9th 22:00 to the 11th 00:00 gives two pieces,
		// 22:00–24:00 on the 9th and 00:00–24:00 on the 10th, with the last piece ending at the
		// real end.
		List<EnAffairLayout> result = new ArrayList<EnAffairLayout>();
		Date startDate = DateHelper.buildDate(DateHelper.DateFormat(affair.getBeginTime()));
		Date endDate;
		if (affair.getEndTime().getHours() == 0 && affair.getEndTime().getMinutes() == 0) {
			endDate = (Date) affair.getEndTime().clone();
			endDate.setDate(endDate.getDate() - 1);
		} else {
			endDate = DateHelper.buildDate(DateHelper.DateFormat(affair.getEndTime()));
		}
		int days = DateHelper.dateDiff(startDate, endDate) + 1;
		if (days <= 1) {
			EnAffairLayout temp = new EnAffairLayout(affair);
			temp.setShowBeginTime(affair.getBeginTime());
			temp.setShowEndTime(affair.getEndTime());
			result.add(temp);
		} else {
			for (int i = 0; i < days; i++) {
				EnAffairLayout temp = new EnAffairLayout(affair);
				if (i == 0) {
					temp.setShowBeginTime(affair.getBeginTime());
				} else {
					temp.setShowBeginTime((Date) startDate.clone());
				}
				if (i == days - 1) {
					temp.setShowEndTime(affair.getEndTime());
				} else {
					Date d = (Date) startDate.clone();
					// setHours(24) rolls over to 00:00 of the next day.
					d.setHours(24);
					temp.setShowEndTime(d);
				}
				result.add(temp);
				startDate.setDate(startDate.getDate() + 1);
			}
		}
		return result;
	}

	/**
	 * 数据转型为相应的需要显示的AffairLayout
	 */
	private static EnAffairLayout switchToAffairLayout(EnAffair affair, Date beginDate, Date endDate) {
		// Clips the shown times to the window while the layout keeps the affair's real times; for
		// example, 8:00–20:00 in a 9:00–18:00 window shows 9:00–18:00. The window dates are
		// cloned, so later changes to a shown time cannot alter the caller's dates.
		EnAffairLayout result = new EnAffairLayout(affair);
		result.setShowBeginTime(result.getBeginTime());
		result.setShowEndTime(result.getEndTime());
		if (affair.getBeginTime().getTime() < beginDate.getTime()) {
			result.setShowBeginTime((Date) beginDate.clone());
		}
		if (affair.getEndTime().getTime() > endDate.getTime()) {
			result.setShowEndTime((Date) endDate.clone());
		}
		return result;
	}

	/**
	 * Delegates to updateSimpleAffair.
	 */
	public static boolean updateAffair(EnComplexAffair newBeans) {
		return updateSimpleAffair(newBeans);
	}

	/**
	 * Records the body update with table code 0 and type 2 when the DAO result is not -1.
	 */
	public static void updateAffairBody(EnAffair affair, List<EnMobileSyncClientSlave> sync_list) {
		int result = dal_affair.updateAffairBody(affair);
		if (sync_list != null && result != -1) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(0);
			slave.setsTableCode(String.valueOf(result));
			slave.setlType(2);
			sync_list.add(slave);
		}
	}

	/**
	 * The DAO returns a list of strings. [0] is the memo code, or "-1" for no update, and is
	 * recorded with table code 1 and type 2. [1] holds comma-separated codes recorded with table
	 * code 8 as type 3. [2] holds comma-separated codes recorded with table code 8 as type 1.
	 * Missing or empty extra entries are skipped; for example, {"17", "", "30,31"} records the
	 * memo update and two type-1 entries.
	 */
	public static void updateAffairMemo(EnAffair affair, List<EnMobileSyncClientSlave> sync_list) {
		List<String> result = dal_affair.updateAffairMemo(affair);
		if (sync_list != null && result != null && !"-1".equals(result.get(0).toString())) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(1);
			slave.setsTableCode(result.get(0).toString());
			slave.setlType(2);
			sync_list.add(slave);
			
			if (result.size() > 1 && !result.get(1).toString().isEmpty()) {
				String[] temp = result.get(1).toString().split(",");
				for(int i=0; i<temp.length; i++) {
					EnMobileSyncClientSlave deleteMemoSlave = new EnMobileSyncClientSlave();
					deleteMemoSlave.setlTableNameCode(8);
					deleteMemoSlave.setsTableCode(temp[i]);
					deleteMemoSlave.setlType(3);
					sync_list.add(deleteMemoSlave);
				}
			}
			if (result.size() > 2 && !result.get(2).toString().isEmpty()) {
				String[] temp = result.get(2).toString().split(",");
				for(int i=0; i<temp.length; i++) {
					EnMobileSyncClientSlave addMemoSlave = new EnMobileSyncClientSlave();
					addMemoSlave.setlTableNameCode(8);
					addMemoSlave.setsTableCode(temp[i]);
					addMemoSlave.setlType(1);
					sync_list.add(addMemoSlave);
				}
			}
		}
	}

	/**
	 * Like updateAffairMemo, but the DAO returns a single code; updateAffairTime uses it for each
	 * memo.
	 */
	public static void updateAffairMemoWithoutAffairType(EnAffair affair, List<EnMobileSyncClientSlave> sync_list) {
		int result = dal_affair.updateAffairMemoWithoutAffairType(affair);
		if (sync_list != null && result != -1) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(1);
			slave.setsTableCode(String.valueOf(result));
			slave.setlType(2);
			sync_list.add(slave);
		}
	}

	/**
	 * Writes the rule held on newBeans and, when the DAO reports a non-zero code, records it with
	 * table code 7 and sync type 3 for every memo user of the affair. A zero result returns false
	 * and records nothing. No transaction is opened here; repeatAffairModifyLater calls this
	 * inside its own.
	 */
	public static boolean updateAffairRepeatEndTime(EnComplexAffair newBeans) {
		boolean result = true;
		EnAffairRepeat repeatBean = newBeans.getRepeat();
		List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();
		List<String> usercodeList = new ArrayList<String>();
		List<EnAffair> oldAllAffairList = dal_affair.getAffairList(newBeans.getAffair().getAffairCode());

		for (int i = 0, len = oldAllAffairList.size(); i < len; i++) {
			usercodeList.add(oldAllAffairList.get(i).getMemoUserID());
		}

		DaAffairRepeat dal_repeat = new DaAffairRepeat();
		int tag = dal_repeat.updateRepeat(repeatBean);
		if (tag != 0) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(7);
			slave.setsTableCode(String.valueOf(tag));
			slave.setlType(2);
			sync_list.add(slave);

			EnMobileSyncClient sync = new EnMobileSyncClient();
			sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
			sync.setlSyncType(3);
			BzMobileSync.addSync(sync, sync_list, usercodeList);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Moves an affair to new times for every memo user in one transaction, with sync type 3. Each
	 * stored memo is copied, given the new begin and end, and written without changing its type;
	 * memos of users other than the affair's userID lose memo availability. Then bespeaks and
	 * clocks are brought in line.
	 */
	public static boolean updateAffairTime(EnComplexAffair newBeans) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		helper.beginTransaction();
		boolean result = false;
		try {
			EnAffair affair = newBeans.getAffair();
			List<String> usercodeList = new ArrayList<String>();
			List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();
			List<EnAffair> oldAllAffairList = dal_affair.getAffairList(affair.getAffairCode());
			for (int i = 0, len = oldAllAffairList.size(); i < len; i++) {
				EnAffair temp = oldAllAffairList.get(i).copy();
				temp.setBeginTime(affair.getBeginTime());
				temp.setEndTime(affair.getEndTime());
				
				if (!(temp.getMemoUserID().equals(affair.getUserID()))) {
					temp.setIsMemoAvailability(0);
				}
				updateAffairMemoWithoutAffairType(temp, sync_list);
				usercodeList.add(oldAllAffairList.get(i).getMemoUserID());
			}

			// Bespeaks are reset only for isAffairType 1, while the clock branch below treats
			// every non-zero type as shared with all memos.
			if (affair.getIsAffairType() == 1) {
				if(newBeans.isMeeting()) {
					BzAffairBespeak.resetMeetingBespeak(affair, sync_list, null);
				} else {
					BzAffairBespeak.resetBespeak(affair, sync_list, null);
				}
			}
			
			if(affair.getIsAffairType() == 0){
				updateRemind(newBeans, sync_list);
			}else{
				updateRemindWithPeople(newBeans, sync_list);
			}

			EnMobileSyncClient sync = new EnMobileSyncClient();
			sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
			sync.setlSyncType(3);
			BzMobileSync.addSync(sync, sync_list, usercodeList);
			result = true;
			helper.setTransactionSuccessful();
		} catch (Exception e) {
			NDLog.e(TAG, "[updateSimpleAffair]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			helper.endTransaction();
		}
		return result;
	}

	/**
	 * Updates a clock's time by its code; the reconcilers copy the old clock's code onto the new
	 * clock first.
	 */
	public static void updateAlarmClockTime(EnAffair affair, EnAlarmClock clock,
			List<EnMobileSyncClientSlave> sync_list) {
		EnMobileSyncClientSlave slave_clock = new EnMobileSyncClientSlave();
		int result = dal_affair.updateClockTime(clock);

		if (result != -1 && sync_list != null) {
			slave_clock.setlTableNameCode(2);
			slave_clock.setsTableCode(String.valueOf(result));
			slave_clock.setlType(2);
			sync_list.add(slave_clock);
		}
	}

	/**
	 * Replaces the decisions: every stored decision is deleted by item code, recorded with table
	 * code 6 and type 3 when the result is positive, and then the current list is added.
	 */
	public static void updateMeetingDecision(EnComplexAffair newBeans, EnAffair mainAffair
			, List<EnMobileSyncClientSlave> sync_list) {
		List<EnAffairMeetingDecision> oldDecisionList = getMeetingDecision(mainAffair.getAffairCode());
		for(EnAffairMeetingDecision decision : oldDecisionList) {
			int itemCode = decision.getMeetingDecisionItemCode();
			int result = dal_affair.deleteMeetingDecisionById(itemCode);
			if(sync_list != null && result > 0){
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(6);
				slave.setsTableCode(String.valueOf(result));
				slave.setlType(3);
				sync_list.add(slave);
			}
		}
		
		addMeetingDecision(newBeans, mainAffair, sync_list);
	}

	/**
	 * Brings the affair's stored clocks in line with the ones on newBeans, for the owner's link
	 * only.
	 */
	public static void updateRemind(EnComplexAffair newBeans, List<EnMobileSyncClientSlave> sync_list) {
		EnAffair affair = newBeans.getAffair();
		List<EnAlarmClock> clockList = getList(affair);
		updateRemindSelf(affair, newBeans.getAlarmList(), clockList, sync_list);
	}

	
	/**
	 * Brings stored clocks in line with a new list by position. isRemind 0 deletes every stored
	 * clock, and no stored clocks with isRemind 1 adds every new one. Otherwise extra new clocks
	 * are added, extra old ones deleted, and each shared index is updated only when its time
	 * differs; the new clock first takes the old clock's code. Example: old 9:00, 9:30 and new
	 * 9:00, 9:45, 10:00 add 10:00, keep 9:00, and update the second clock to 9:45. New clocks link
	 * to every assCodeList entry.
	 */
	public static void updateRemindOther(EnAffair affair, List<EnAlarmClock> newClockList, List<EnAlarmClock> clockList,
			List<EnMobileSyncClientSlave> sync_list,  List<Map<String, String>> assCodeList) {
		
		// Times are compared as formatted text, so differences below one second do not count as a
		// change.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if (clockList != null && affair.getIsRemind() == 0) {
			for (int i = 0; i < clockList.size(); i++) {
				deleteAlarmClock(affair, clockList.get(i), sync_list);
			}
		} else if (clockList == null && affair.getIsRemind() == 1) {
			for (int i = 0; i < newClockList.size(); i++) {
				addAlarmClockWithPeople(affair, newClockList.get(i), sync_list,assCodeList);
			}
		} else if (clockList != null && affair.getIsRemind() == 1) { // 判断闹钟数量是否一致
			int oldLength = clockList.size();
			int newLength = newClockList.size();
			if (newLength > oldLength) {
				for (int i = oldLength; i < newLength; i++) { // 先添加新的闹钟
					addAlarmClockWithPeople(affair, newClockList.get(i), sync_list,assCodeList);
				}
				for (int i = 0; i < oldLength; i++) { // 更新剩下的旧闹钟
					Date t_newNClockDate = newClockList.get(i).getClockTime();
					Date t_oldNClockDate = clockList.get(i).getClockTime();
					if (!(sdf.format(t_newNClockDate).equals(sdf.format(t_oldNClockDate)))) {
						newClockList.get(i).setClockCode(clockList.get(i).getClockCode());
						updateAlarmClockTime(affair, newClockList.get(i), sync_list);
					}
				}
			} else if (newLength == oldLength) {
				for (int i = 0; i < oldLength; i++) {
					Date t_newNClockDate = newClockList.get(i).getClockTime();
					Date t_oldNClockDate = clockList.get(i).getClockTime();
					if (!(sdf.format(t_newNClockDate).equals(sdf.format(t_oldNClockDate)))) {
						newClockList.get(i).setClockCode(clockList.get(i).getClockCode());
						updateAlarmClockTime(affair, newClockList.get(i), sync_list);
					}
				}
			} else if (newLength < oldLength) {
				// 先删除多出的旧闹钟
				for (int i = newLength; i < oldLength; i++) {
					deleteAlarmClock(affair, clockList.get(i), sync_list);
				}
				// 更新剩下的旧闹钟
				for (int i = 0; i < newLength; i++) {
					Date t_newNClockDate = newClockList.get(i).getClockTime();
					Date t_oldNClockDate = clockList.get(i).getClockTime();
					if (!(sdf.format(t_newNClockDate).equals(sdf.format(t_oldNClockDate)))) {
						newClockList.get(i).setClockCode(clockList.get(i).getClockCode());
						updateAlarmClockTime(affair, newClockList.get(i), sync_list);
					}
				}
			}
		}
	}
	
	/**
	 * Same reconciliation as updateRemindOther, except that new clocks are linked only to the
	 * affair's own assistant code through addAlarmClock.
	 */
	public static void updateRemindSelf(EnAffair affair, List<EnAlarmClock> newClockList, List<EnAlarmClock> clockList,
			List<EnMobileSyncClientSlave> sync_list) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if (clockList != null && affair.getIsRemind() == 0) {
			for (int i = 0; i < clockList.size(); i++) {
				deleteAlarmClock(affair, clockList.get(i), sync_list);
			}
		} else if (clockList == null && affair.getIsRemind() == 1) {
			for (int i = 0; i < newClockList.size(); i++) {
				addAlarmClock(affair, newClockList.get(i), sync_list);
			}
		} else if (clockList != null && affair.getIsRemind() == 1) { // 判断闹钟数量是否一致
			int oldLength = clockList.size();
			int newLength = newClockList.size();
			if (newLength > oldLength) {
				for (int i = oldLength; i < newLength; i++) { // 先添加新的闹钟
					addAlarmClock(affair, newClockList.get(i), sync_list);
				}
				for (int i = 0; i < oldLength; i++) { // 更新剩下的旧闹钟
					Date t_newNClockDate = newClockList.get(i).getClockTime();
					Date t_oldNClockDate = clockList.get(i).getClockTime();
					if (!(sdf.format(t_newNClockDate).equals(sdf.format(t_oldNClockDate)))) {
						newClockList.get(i).setClockCode(clockList.get(i).getClockCode());
						updateAlarmClockTime(affair, newClockList.get(i), sync_list);
					}
				}
			} else if (newLength == oldLength) {
				for (int i = 0; i < oldLength; i++) {
					Date t_newNClockDate = newClockList.get(i).getClockTime();
					Date t_oldNClockDate = clockList.get(i).getClockTime();
					if (!(sdf.format(t_newNClockDate).equals(sdf.format(t_oldNClockDate)))) {
						newClockList.get(i).setClockCode(clockList.get(i).getClockCode());
						updateAlarmClockTime(affair, newClockList.get(i), sync_list);
					}
				}
			} else if (newLength < oldLength) {
				// 先删除多出的旧闹钟
				for (int i = newLength; i < oldLength; i++) {
					deleteAlarmClock(affair, clockList.get(i), sync_list);
				}
				// 更新剩下的旧闹钟
				for (int i = 0; i < newLength; i++) {
					Date t_newNClockDate = newClockList.get(i).getClockTime();
					Date t_oldNClockDate = clockList.get(i).getClockTime();
					if (!(sdf.format(t_newNClockDate).equals(sdf.format(t_oldNClockDate)))) {
						newClockList.get(i).setClockCode(clockList.get(i).getClockCode());
						updateAlarmClockTime(affair, newClockList.get(i), sync_list);
					}
				}
			}
		}
	}

	/**
	 * New clocks are linked to every memo of the affair, using the codes returned by getAssCode.
	 */
	public static void updateRemindWithPeople(EnComplexAffair newBeans, List<EnMobileSyncClientSlave> sync_list) {
		EnAffair affair = newBeans.getAffair();
		List<EnAlarmClock> clockListOther= getList(affair);
		updateRemindOther(affair, newBeans.getAlarmList(), clockListOther, sync_list,getAssCode(affair.getAffairCode()));
	}

	/**
	 * Saves an edited affair and its participant changes in one transaction, with sync type 3, in
	 * numbered steps. A null people list is treated as empty, which removes every memo except the
	 * one whose user is the affair's userID. usercodeList holds only the new people codes.
	 */
	public static boolean updateSimpleAffair(EnComplexAffair newBeans) {
		BizDatabaseHelper helper = BizDatabaseHelper.getInstance();
		helper.beginTransaction();
		boolean result = false;
		try {
			List<String> usercodeList = new ArrayList<String>();
			List<EnMobileSyncClientSlave> sync_list = new ArrayList<EnMobileSyncClientSlave>();
			EnAffair affair = newBeans.getAffair();
			EnAffair oldAffair = newBeans.getOldAffair();
			List<EnAffair> oldAllAffairList = dal_affair.getAffairList(affair.getAffairCode());

			if (newBeans.getPeopleCodes() == null) {
				newBeans.setPeopleCodes(new String[] {});
			}

			for (int i = 0; i < newBeans.getPeopleCodes().length; i++) {
				usercodeList.add(newBeans.getPeopleCodes()[i]);
			}

			// 1 更新 affairBody
			updateAffairBody(affair, sync_list);

			// 2 日程安排新参与人 添加 affairAssitant/affairMemo/闹钟==》Add
			for (int i = 0; i < newBeans.getPeopleCodes().length; i++) {
				boolean isInclude = false;
				// A person is new when no stored memo user equals their code. Each new person gets
				// a memo copied from the affair with memo availability, edit rights and calendar
				// code cleared, a bespeak of state 0, and every clock on newBeans.
				for (int j = 0, len = oldAllAffairList.size(); j < len; j++) {
					if (newBeans.getPeopleCodes()[i].equals(oldAllAffairList.get(j).getMemoUserID())) {
						isInclude = true;
						break;
					}
				}
				if (!(isInclude)) {
					// 旧日程安排没有相应的参与人

					EnAffair temp = affair.copy();
					temp.setIsMemoAvailability(0);
					temp.setIsCanEdit(0);
					temp.setCalendarCode(0);
					temp.setMemoUserID(newBeans.getPeopleCodes()[i]);
					// For typed affairs the invitee's type is narrowed: a type containing 5
					// becomes 6, and one containing 12 becomes 13. The 12 test runs last, so it
					// wins when both match.
					if(affair.getIsAffairType() == 1){
						if(affair.getTypeCode().contains(String.valueOf(5))){
							temp.setTypeCode(String.valueOf(6));
						}
						if(affair.getTypeCode().contains(String.valueOf(12))){
							temp.setTypeCode(String.valueOf(13));
						}
					}
					// Index 0 of the result is recorded with table code 1 and every later index
					// with table code 8, as in addAffairMemo.
					int[] result1 = dal_affair.addAffairMemo(temp);

					// 记录操作历史
					EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
					slave.setlTableNameCode(1);
					slave.setsTableCode(String.valueOf(result1[0]));
					slave.setlType(1);
					sync_list.add(slave);

					for(int ii = 1; ii < result1.length; ii++) {
						EnMobileSyncClientSlave temp_memo_slave = new EnMobileSyncClientSlave();
						temp_memo_slave.setlTableNameCode(8);
						temp_memo_slave.setsTableCode(String.valueOf(result1[ii]));
						temp_memo_slave.setlType(1);
						sync_list.add(temp_memo_slave);
					}

					//判断是日程还是会议
					if(newBeans.isMeeting()) {
						EnAffairMeetingBespeak bespeak = new EnAffairMeetingBespeak();
						bespeak.setAffairCode(temp.getAffairCode());
						bespeak.setInitiateUserID(temp.getUserID());
						bespeak.setInceptUserID(temp.getMemoUserID());
						bespeak.setBespeakState(0);
						BzAffairBespeak.addBespeak(bespeak, sync_list);
					} else {
						EnAffairBespeak bespeak = new EnAffairBespeak();
						bespeak.setAffairCode(temp.getAffairCode());
						bespeak.setInitiateUserID(temp.getUserID());
						bespeak.setInceptUserID(temp.getMemoUserID());
						bespeak.setBespeakState(0);
						BzAffairBespeak.addBespeak(bespeak, sync_list);
					}

					if (newBeans.getAlarmList() != null && newBeans.getAlarmList().size() != 0) {
						// 存在闹钟
						for (int jj = 0; jj < newBeans.getAlarmList().size(); jj++) {
							addAlarmClock(temp, newBeans.getAlarmList().get(jj), sync_list);
						}
					}
				}
			}
			// 3 原参与人仍在则更新 affairAssitant==》Update，否则删除 affairAssitant/闹钟==》Delete
			for (int i = 0, len = oldAllAffairList.size(); i < len; i++) {
				EnAffair temp = oldAllAffairList.get(i);
				boolean isInclude = false;
				for (int j = 0; j < newBeans.getPeopleCodes().length; j++) {
					if (temp.getMemoUserID().equals(newBeans.getPeopleCodes()[j])) {
						isInclude = true;
						break;
					}
				}
				if (temp.getMemoUserID().equals(temp.getUserID())) { // 发起人同时也算作参与人
					isInclude = true;
				}
				if (isInclude) {
					// 旧日程安排有相应的参与人
					// 判断是否为原发起人
					EnAffair tempAffair = affair.copy();
					if (!(temp.getMemoUserID().equals(temp.getUserID()))) {
						tempAffair.setIsMemoAvailability(0);
						tempAffair.setIsCanEdit(0);
						if(affair.getIsAffairType() == 1){
							if(affair.getTypeCode().contains(String.valueOf(5))){
								tempAffair.setTypeCode(String.valueOf(6));
							}
							if(affair.getTypeCode().contains(String.valueOf(12))){
								tempAffair.setTypeCode(String.valueOf(13));
							}
						}
					}
					tempAffair.setAffairAssistantCode(temp.getAffairAssistantCode());
					tempAffair.setMemoUserID(temp.getMemoUserID());
					updateAffairMemo(tempAffair, sync_list);
				} else {
					// 新日程安排没有相应的参与人
					deleteAffairMemoByAffairMemoCode(temp, sync_list);
					//判断是日程还是会议
					if(newBeans.isMeeting()) {
						BzAffairBespeak.deleteMeetingBespeak(temp, sync_list);//会议
					} else {
						BzAffairBespeak.deleteBespeak(temp, sync_list);//日程
					}
				}
			}
			// 4 日程内容变更时重置所有人的状态为未处理
			if (!(affair.getTitle().equals(oldAffair.getTitle()))
					|| !(affair.getAddress().equals(oldAffair.getAddress()))
					|| !(affair.getBeginTime().equals(oldAffair.getBeginTime()))
					|| !(affair.getEndTime().equals(oldAffair.getEndTime()))
					|| !(affair.getMemo().equals(oldAffair.getMemo()))) {

				// A change to title, address, begin, end or memo resets the bespeak states. These
				// fields are compared with equals on the edited affair, so each must be non-null
				// there.
				if(newBeans.isMeeting()) {
					BzAffairBespeak.resetMeetingBespeak(affair, sync_list, null);
				} else {
					BzAffairBespeak.resetBespeak(affair, sync_list, null);
				}

			}
			
			//5 更新决议
			updateMeetingDecision(newBeans, affair, sync_list);
			
			// 6 Repeat
			BzAffairRepeat.updateAffairRepeat(newBeans, sync_list);
			
			// 7 Remind
			if(affair.getIsAffairType() == 0){
				// isAffairType 0 brings only the owner's clocks in line; other types link new
				// clocks to every memo.
				updateRemind(newBeans, sync_list);
			}else{
				updateRemindWithPeople(newBeans, sync_list);
			}

			// 同步
			EnMobileSyncClient sync = new EnMobileSyncClient();
			sync.setsPersonCode(ErpUserConfig.getInstance().getUserCode());
			sync.setlSyncType(3);
			BzMobileSync.addSync(sync, sync_list, usercodeList);
			result = true;
			helper.setTransactionSuccessful();
		} catch (Exception e) {
			NDLog.e(TAG, "[updateSimpleAffair]:" + e.getStackTrace().toString());
			e.printStackTrace();
		} finally {
			helper.endTransaction();
		}
		return result;
	}
}
