/*
 * Plain holder pairing a user uid with an integer invite status, each with a getter and setter.
 */
package nd.sdp.android.im.contact.group;

/**
 * 返回的ndinvite.群组里用户与群组操作情况
 */
public class GroupInviteStatus {
	/**
	 * 返回的ndinvite.用户uid
	 */
	private long uid;
	/**
	 * 返回的ndinvite.状态
	 */
	private int status; 

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
