/*
 * Keeps local flower message settings in the flower_msg_set_t table through the ORM base,
 * addressed by a uid and type pair. Saving deletes any row for that pair before inserting, so
 * getData sees the latest save, and updatePath rewrites only the msg_path column of the matching
 * row.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

public class FlowerMsgSetDao extends OrmDao<FlowerMsgSet, Integer> {

	public FlowerMsgSetDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public void saveData(FlowerMsgSet msg) {
		// A null setting is ignored and nothing is written.
		if (msg == null) {
			return;
		}
		// Stamps the current time on the object before it is inserted, so the stored row carries
		// the time of this save.
		msg.setUpadateTime(System.currentTimeMillis());
		// Removing the old row first keeps one row per uid and type when saving goes through this
		// method.
		String strSql = "delete from flower_msg_set_t where uid=" + msg.getUid() + " and type=" + msg.getType();
		executeRaw(strSql);
		insert(msg);
	}
	
	public FlowerMsgSet getData(long uid, int type) {
		String strSql = "select * from flower_msg_set_t where uid=" + uid + " and type=" + type;
		List<FlowerMsgSet> list = query(strSql);
		// Returns the first match, or null when nothing is stored for the pair.
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	
	public void delData(long uid, int type) {
		String strSql = "delete from flower_msg_set_t where uid=" + uid + " and type=" + type;
		executeRaw(strSql);
	}
	
	public void updatePath(long uid, int type, String path) {
		// escape single quotes so the path stays inside the SQL string literal
		String safePath = path == null ? null : path.replace("'", "''");
		// A null path stores SQL NULL; e.g. the path it's is written as 'it''s' inside the
		// statement.
		String strSql = "update flower_msg_set_t set msg_path=" + (safePath == null ? "NULL" : "'" + safePath + "'") + " where type=" + type + " and uid=" + uid;
		executeRaw(strSql);
	}
}
