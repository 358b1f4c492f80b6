/*
 * Copies SDK lottery records and prize combinations into the LotUserData and PrizeData holders.
 * Only the fields set below are copied. Others keep the holders' defaults, such as a null
 * short_name and a cate_id of 0.
 */
package com.nd.android.u.tast.lottery.util;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据格式类型转换辅助类
 *
 */
public final class DataConverter {
	
	public static LotUserData toLotUserData(LotteryRecord record){
		LotUserData lotUseData = new LotUserData();
		
		lotUseData.setId(record.getId()); 
		lotUseData.setUid(record.getUid()); 
		lotUseData.setUser_name(record.getUserName());
		lotUseData.setRank(record.getRank());
		lotUseData.setPrize_id(record.getPrizeId());
		lotUseData.setPrize_name(record.getPrizeName());

		// 将时间戳转为日期字符串。
		long createDate = record.getCreateDate();
		// formatDate treats the value as milliseconds, with no seconds scaling as in
		// LotUserData.initLotUser. The pattern keeps only month and day.
		String createDateStr = formatDate(createDate, "MM-dd");
		lotUseData.setCreate_dt(createDateStr);
		
		// The record's type is stored in flag.
		lotUseData.setFlag(record.getType());
		lotUseData.setImageId(record.getImageId());

		return lotUseData;
	}
	
	// 将毫秒时间戳转为指定格式的日期字符串。
	public static String formatDate(long timeMillis, String pattern) {
		String dateStr = null;
		try {
			// Formats in the default time zone. If a NumberFormatException is raised, the text err
			// date is returned instead.
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			dateStr = df.format(new Date(timeMillis));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			dateStr = "err date";
		}
		return dateStr;
	}
	
	public static PrizeData toPrizeData(PrizeComb prizeComb){
		PrizeData prizeData =new PrizeData();
		
		prizeData.setId(prizeComb.getId());
		prizeData.setName(prizeComb.getName());
		prizeData.setRank(prizeComb.getRank());
		prizeData.setImageId(prizeComb.getImageId());
		
		return prizeData;
	}
	
}
