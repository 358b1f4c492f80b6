/*
 * Wraps two lists that travel together: EnMobileSyncServer records and integer failure entries,
 * bound by fastjson under the keys EnMobileSyncServerList and FailList.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EnPostSyncBackInfo {

	/**
	 * Both fields are public as well as exposed through accessors, so code can read or replace the
	 * lists either way; both start as null.
	 */
	public List<EnMobileSyncServer> EnMobileSyncServerList;
	public List<Integer> FailList;

	public EnPostSyncBackInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name="EnMobileSyncServerList")
	public List<EnMobileSyncServer> getEnMobileSyncServerList() {
		return EnMobileSyncServerList;
	}
	@JSONField(name="EnMobileSyncServerList")
	public void setEnMobileSyncServerList(List<EnMobileSyncServer> enMobileSyncServerList) {
		this.EnMobileSyncServerList = enMobileSyncServerList;
	}
	@JSONField(name="FailList")
	public List<Integer> getFailList() {
		return FailList;
	}
	@JSONField(name="FailList")
	public void setFailList(List<Integer> failList) {
		this.FailList = failList;
	}
}
