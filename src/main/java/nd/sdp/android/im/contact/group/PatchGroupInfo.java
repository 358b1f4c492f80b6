/*
 * Edit request carrying a group's new name, introduction, notice and join policy, each with a
 * plain getter and setter.
 */
package nd.sdp.android.im.contact.group;

/**
 * 编辑群组信息实体类
 */
public class PatchGroupInfo {
	/**
	 * 群名称
	 */
	private String gname;
	/**
	 * 群简介
	 */
	private String introduction;
	/**
	 * 群公告
	 */
	private String notice;
	/**
	 * 群加群策略
	 */
	private int joinperm; 

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getJoinperm() {
		return joinperm;
	}

	/**
	 * joinperm is a primitive int that defaults to 0, so an unset value cannot be told apart from
	 * an explicit 0.
	 */
	public void setJoinperm(int joinperm) {
		this.joinperm = joinperm;
	}

}
