package nd.sdp.android.im.contact.group;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;

final public class MyGroupMap {
	private static MyGroupMap instance = null;
	private Map<String,String> groupIdsByConvid = new HashMap<String,String>();
	private GroupOperator groupOperator = null;
	private MyGroupMap(Context context, String uri) {
		this.groupOperator = new GroupOperatorImpl(context);
		loadGroups();
	}
	private void loadGroups(){
		List<Group> nGroupList = groupOperator.dbGetGroupList(0, -1);
		groupIdsByConvid.clear();
		for (Group group : nGroupList) {
			groupIdsByConvid.put(group.getConvid(), String.valueOf(group.getGid()));
		}
	}

	/**
	 * Lazy singleton without locking; context is used only on the first call and uri is never
	 * read.
	 */
	static public MyGroupMap getInstance(Context context, String uri) {
		if (null == instance) {
			instance = new MyGroupMap(context, uri);
		}
		return instance;
	}

	/**
	 * 检测群组Convid是否是我的群组
	 * @param convid 检测的群组的Convid
	 * @return 返回true表示是我的群组，否则是他人的群组
	 */
	synchronized public boolean isMyGroup(String convid) {
		// Reloads from the database on every call. The map is rebuilt each time, so a convid is
		// reported as mine only while it is in the current group list.
		loadGroups();
		return groupIdsByConvid.containsKey(convid);
	}

}
