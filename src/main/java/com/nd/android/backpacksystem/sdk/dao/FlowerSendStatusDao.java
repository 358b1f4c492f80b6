/*
 * Stores in flower_send_status the time value saved for a sender and receiver pair, keeping one
 * row per pair through the ORM base, and reads that row back.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerSendStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

public class FlowerSendStatusDao extends OrmDao<FlowerSendStatus, Integer> {

	public FlowerSendStatusDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void saveData(long fromUid, long toUid, long toTime) {
		// A fresh object is built from the three values, so no stored fields of the old row are
		// carried over.
		FlowerSendStatus status = new FlowerSendStatus();
		status.setFromUid(fromUid);
		status.setToUid(toUid);
		status.setToTime(toTime);
		// The existing row for the pair is deleted before the insert, so saving twice leaves only
		// the newer time.
		String strSql = "delete from flower_send_status where from_uid=" + fromUid + " and to_uid=" + toUid;
		executeRaw(strSql);
		insert(status);
	}
	
	public FlowerSendStatus getData(long fromUid, long toUid) {
		String strSql = "select * from flower_send_status where from_uid=" + fromUid + " and to_uid=" + toUid;
		List<FlowerSendStatus> list = query(strSql);
		// Returns the first row, or null when the pair has never been saved.
		if (list!=null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
}
