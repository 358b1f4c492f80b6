/*
 * Decides whether a repeating affair occurs on a given day, and adds, updates or deletes repeat
 * rules through one shared DaAffairRepeat. When a caller passes a slave list, each write that
 * returns a usable code appends a sync entry tagged with table-name code 7 and operation type 1, 2
 * or 3 for add, update and delete. updateAffairRepeat picks the operation by comparing the
 * affair's old and new repeat rule. checkRepeat first tests the repeat mode against the day, then
 * tests the repeat interval, and either test can clear the result.
 */
package com.nd.erp.schedule.bz;

import com.nd.erp.schedule.da.DaAffairRepeat;
import com.nd.erp.schedule.entity.EnAffairMemoRepeat;
import com.nd.erp.schedule.entity.EnAffairRepeat;
import com.nd.erp.schedule.entity.EnComplexAffair;
import com.nd.erp.schedule.entity.EnumRepeatMode;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

import nd.erp.android.entity.EnMobileSyncClientSlave;
import nd.erp.sdk.util.DateHelper;

public class BzAffairRepeat {
	/**
	 * Shared by every static method here, so all calls go through one data-access instance.
	 */
	private static DaAffairRepeat dal_repeat = new DaAffairRepeat();

	public BzAffairRepeat() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 新增重复记录
	 * 
	 * @param repeat
	 */
	public static void addAffairRepeat(EnAffairRepeat repeat,
			List<EnMobileSyncClientSlave> slaveList) {
		// A returned code of 0 is treated as failure, and no sync entry is queued for it.
		int repeatCode = addRepeat(repeat);
		if (slaveList != null && repeatCode != 0) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(7);
			slave.setsTableCode(String.valueOf(repeatCode));
			slave.setlType(1);
			slaveList.add(slave);
		}
	}

	/**
	 * 新增重复记录，返回其代码
	 * 
	 * @param repeat
	 * @return
	 */
	public static int addRepeat(EnAffairRepeat repeat) {
		return dal_repeat.add(repeat);
	}

	/**
	 * 判断重复事务当前日期是否满足在重复范围内
	 * 
	 * @return
	 */
	public static boolean checkRepeat(int repeatMode, String repeatValue,
			int repeatInterval, Date beginDate, Date showDate) {

		boolean modeResult = true;

		// For Day and Week modes this index is also used below to shift dates to the start of
		// their week.
		int dayOfWeek = DateHelper.dayOfWeek(showDate);
		if (repeatMode == EnumRepeatMode.Day) {
			// With repeat value "1", days for which dayOfWeek returns 0 or 6 never match.
			if (repeatValue.equals("1")) {
				if (dayOfWeek == 0 || dayOfWeek == 6) {
					return false;
				}
			}
		} else if (repeatMode == EnumRepeatMode.Week) {
			// Week mode matches only if BzAffair.checkIsType accepts this day index against the
			// stored repeat value.
			if (!BzAffair
					.checkIsType(repeatValue, String.valueOf(dayOfWeek))) {
				return false;
			}
		} else if (repeatMode == EnumRepeatMode.Month) {
			Date m = new Date();
			// A value with no comma is a day of the month; a value "row,col" names a week row and
			// a weekday.
			if (repeatValue.indexOf(',') == -1) {// 月指定几号
				int day;

				try {
					day = Integer.valueOf(repeatValue);
				} catch (Exception ex) {
					// An unparsable day number means no match rather than an exception.
					return false;
				}

				// java.util.Date normalizes days past the month's end, so day 31 in a 30-day month
				// becomes the 1st of the next month and the comparison below fails.
				m = new Date(showDate.getYear(), showDate.getMonth(), day);

			} else {// 月指定列某一行
				// 获取本月第一天的日期信息;
				Date now = new Date(showDate.getYear(), showDate.getMonth(), 1);
				Date forwardDate;// 判断的指定日所在时间
				String[] set = repeatValue.split(",");

				forwardDate = (Date) now.clone();

				// Moves back to the first cell of the week row holding the 1st.
				forwardDate.setDate(forwardDate.getDate()
						- DateHelper.dayOfWeek(now));

				int row;// 指定第几行
				int col;// 指定星期几
				try {
					row = Integer.valueOf(set[0]);// 获取指定第几行
					col = Integer.valueOf(set[1]);// 获取指定星期几
					// Weekday 0 is pushed one row later. Example: the 1st has dayOfWeek 3 and the
					// value is "1,0", so the date is 1 - 3 + 0 + 7 = the 5th.
					if (col == 0) {
						row++;
					}

					// Example: the 1st has dayOfWeek 3 and the value is "2,1", so the date is 1 -
					// 3 + 1 + 7 = the 6th.
					forwardDate.setDate(forwardDate.getDate() + col + 7
							* (row - 1));

				} catch (Exception ex) {
					// Catches both bad numbers and a value with no second field.
					return false;
				}

				m = forwardDate;

			}
			// A mismatch clears the result but does not return at once, so the interval check
			// below still runs.
			if (DateHelper.getDate(showDate).compareTo(DateHelper.getDate(m)) != 0) {
				modeResult = false;
			}
		}

		// An interval of 0 means every period, so no interval check is made.
		if (repeatInterval > 0) {
			if (repeatMode == EnumRepeatMode.Day
					|| repeatMode == EnumRepeatMode.Week) {// 每日/每周重复
				// Both dates are moved back to the start of their weeks so their difference is a
				// whole number of weeks, even in Day mode.
				Date daysBegin = (Date) showDate.clone();
				daysBegin.setDate(daysBegin.getDate()
						+ (0 - DateHelper.dayOfWeek(showDate)));
				Date daysEnd = (Date) beginDate.clone();
				daysEnd.setDate(daysEnd.getDate()
						+ (0 - DateHelper.dayOfWeek(beginDate)));
				// 日期差
				int diff = DateHelper.dateDiff(DateHelper.getDate(daysEnd),
						DateHelper.getDate(daysBegin));

				int intervalFlag = (int) (diff / 7);
				// 处理重复周期
				if (dayOfWeek == 0) {
					intervalFlag += repeatInterval;
				}

				// Example: interval 1 (every second week) and show week 14 days after the begin
				// week gives 2 % 2 = 0, a match; 7 days gives 1 % 2, no match.
				if (intervalFlag % (repeatInterval + 1) > 0) {
					modeResult = false;
				}
			} else if (repeatMode == EnumRepeatMode.Month) {
				// 重复间隔按月,相隔月数
				int diff = (showDate.getYear() - beginDate.getYear()) * 12
						+ (showDate.getMonth() - beginDate.getMonth());
				// Example: begin in January, show in April, interval 2 gives 3 % 3 = 0, a match. A
				// show month before the begin month gives a remainder of zero or less, which still
				// passes.
				if (diff % (repeatInterval + 1) > 0) {
					modeResult = false;
				}
			}

		}

		return modeResult;
	}

	/**
	 * 判定重复事物是否相同(用于更新)
	 * 
	 * @param repeat
	 * @param otherRepeat
	 * @return
	 */
	public static boolean checkSame(EnAffairRepeat repeat,
			EnAffairRepeat otherRepeat) {
		boolean same;
		// Only begin date, end date, mode and value are compared; the first argument's dates and
		// value must not be null.
		same = (repeat.getBeginDate().compareTo(otherRepeat.getBeginDate()) == 0)
				&& (repeat.getEndDate().compareTo(otherRepeat.getEndDate()) == 0)
				&& (repeat.getRepeatMode() == otherRepeat.getRepeatMode())
				&& repeat.getRepeatValue()
						.equals(otherRepeat.getRepeatValue());
		return same;
	}

	/**
	 * 删除重复事务
	 * 
	 * @param affair
	 * @param slaveList
	 */
	public static void deleteAffairRepeat(EnComplexAffair affair,
			List<EnMobileSyncClientSlave> slaveList) {
		// -1 from deleteRepeat is treated as no deletion, and no sync entry is queued.
		int repeatCode = dal_repeat.deleteRepeat(affair.getRepeat());
		if (repeatCode != -1 && slaveList != null) {
			EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
			slave.setlTableNameCode(7);
			slave.setsTableCode(String.valueOf(repeatCode));
			slave.setlType(3);
			slaveList.add(slave);
		}
	}

	/**
	 * 查询展示用日程的重复事务列表
	 * 
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public static List<EnAffairMemoRepeat> getRepeatAffairList(String userId,
			Date beginDate, Date endDate) {
		return dal_repeat.getRepeatAffairList(userId, beginDate, endDate);
	}

	/**
	 * 返回事务对应重复Model
	 * 
	 * @param affairCode
	 * @return
	 */
	public static EnAffairRepeat getRepeatInfo(String userId, int affairCode) {
		return dal_repeat.getRepeatInfo(userId,affairCode);
	}

	/**
	 * 更新重复事物 会有新增、更新、删除三种方式
	 * 
	 * @param affair
	 * @param slaveList
	 */
	public static void updateAffairRepeat(EnComplexAffair affair,
			List<EnMobileSyncClientSlave> slaveList) {

		EnAffairRepeat repeat = affair.getOldRepeat();
		EnAffairRepeat newRepeat = affair.getRepeat();

		// If both old and new rules are null, type stays -1 and the switch does nothing.
		int type = -1;

		// 原来不是重复事物，现在变成重复事务
		if (repeat == null && newRepeat != null) {
			// A new rule must carry the owning affair's code before it is stored.
			newRepeat.setAffairCode(affair.getAffair().getAffairCode());

			type = 1;

		}
		// 原来是重复事物，现在只是部分更改
		else if (repeat != null && newRepeat != null) {
			type = 2;
		}
		// 原来是重复事物，现在其变成非重复事物
		else if (repeat != null && newRepeat == null) {
			type = 3;
		}
		switch (type) {
		case 1:
			int repeatCode = dal_repeat.add(newRepeat);

			if (slaveList != null && repeatCode != 0) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(7);
				slave.setsTableCode(String.valueOf(repeatCode));
				slave.setlType(1);
				slaveList.add(slave);
			}
			// 新增
			break;
		case 2:
			if (!checkSame(repeat, newRepeat)) {
				// The old rule's code is copied so the update targets the existing row.
				newRepeat.setRepeatCode(repeat.getRepeatCode());
				repeatCode = dal_repeat.updateRepeat(newRepeat);

				if (slaveList != null && repeatCode != 0) {
					EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
					slave.setlTableNameCode(7);
					slave.setsTableCode(String.valueOf(repeatCode));
					slave.setlType(2);
					slaveList.add(slave);
				}
			}

			break;
		case 3:
			repeatCode = dal_repeat.deleteRepeat(repeat);

			if (slaveList != null && repeatCode != -1) {
				EnMobileSyncClientSlave slave = new EnMobileSyncClientSlave();
				slave.setlTableNameCode(7);
				slave.setsTableCode(String.valueOf(repeatCode));
				slave.setlType(3);
				slaveList.add(slave);
			}

			break;
		default:
			break;
		}
	}
}
