package nd.sdp.android.im.contact.group.local_model;

import android.content.Context;
import android.content.SharedPreferences;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * Group sync config, kept in SharedPreferences per user.
 */
public class GroupConfig {

	/**
	 * Cached on first use. The file name includes the uid that is current at that moment, so this
	 * instance keeps reading and writing that user's file even if the uid later changes.
	 */
	private SharedPreferences sp;

	public SharedPreferences getSp() {
		if (sp == null) {
			sp = IMSDKGlobalVariable.getContext().getSharedPreferences("SP_GROUP_CONFIG_" + IMSDKGlobalVariable.getCurrentUid(),
					Context.MODE_PRIVATE);
		}
		return sp;
	}

	private void saveLong(String key, long rev) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putLong(key, rev);
		// apply() updates the in-memory copy at once but writes to disk asynchronously.
		editor.apply();
	}

	private long getLong2(String key) {
		// Returns -1 when the key was never saved, so callers can tell "never synced" apart from a
		// stored revision or time.
		return getSp().getLong(key, -1);
	}

	/**
	 * group sync rev
	 * 
	 * @return long
	 */
	public long getGroupSynRev() {
		return getLong2("KEY_SYN_GROUP_REV");
	}

	/**
	 * save group sync rev
	 * 
	 * @param rev
	 */
	public void saveGroupSynRev(long rev) {
		saveLong("KEY_SYN_GROUP_REV", rev);
	}

	/**
	 * get group member sync rev
	 * 
	 * @param gid
	 * @return long
	 */
	public long getGroupMemberSynRev(String gid) {
		// Each group gets its own key. For example, gid "42" is stored under
		// "KEY_SYN_GROUP_MEMBER_REV_42".
		String KEY = "KEY_SYN_GROUP_MEMBER_REV_" + gid;
		return getLong2(KEY);
	}

	/**
	 * save group member rev
	 * 
	 * @param gid
	 * @param rev
	 */
	public void saveGroupMemberSynRev(String gid, long rev) {
		String KEY = "KEY_SYN_GROUP_MEMBER_REV_" + gid;
		saveLong(KEY, rev);
	}

	/**
	 * save sync group time
	 * 
	 * @param time
	 */
	public void saveSynGroupTime(long time) {
		saveLong("KEY_SYN_GROUP_TIME", time);
	}

	/**
	 * get sync group time
	 * 
	 * @return long
	 */
	public long getSynGroupTime() {
		return getLong2("KEY_SYN_GROUP_TIME");
	}
}
