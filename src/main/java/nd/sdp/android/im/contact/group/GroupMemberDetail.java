/*
 * Group member record whose fields map to database columns through @Column; when Jackson reads it
 * from JSON, unknown keys are ignored. Equality and hashing cover all ten fields, so two records
 * that differ only in updatetime are unequal.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import nd.sdp.android.im.core.orm.frame.annotation.Column;

/**
 * 群组成员信息实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class GroupMemberDetail {
	/**
	 * 群组全局ID
	 */
	@Column(column = "_gid") 
	private long gid; 
	/**
	 * 用户ID
	 */
	@Column(column = "_uid")
	private long uid;
	/**
	 * 权限
	 */
	@Column(column = "_grade")
	private int grade; 	
	/**
	 * 昵称
	 */
	@Column(column = "_nick")
	private String nick; 
	/**
	 * 性别
	 */
	@Column(column = "_sex")
	private int sex; 
	/**
	 * 手机号
	 */
	@Column(column = "_phone")
	private String phone;
	/**
	 * 邮箱
	 */
	@Column(column = "_email")
	private String email;
	/**
	 * 是否允许由其他成员添加成管理员
	 */
	@Column(column = "_allowadmin")
	private String allowadmin;
	/**
	 * 备注,个性签名
	 */
	@Column(column = "_notes")
	private String notes;
	/**
	 * 更新时间
	 */
	@Column(column = "_updatetime")
	private long updatetime;
	
	/**
	 * Folds the fields in a fixed order with multiplier 31, starting from allowadmin's hash plus
	 * 31. Null strings count as 0, and each long is cut to int by XORing its high and low halves,
	 * so gid 0x1_00000002 becomes 3. Keep the field set in step with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		return ( ( ( ( ( ( ( ( ( ( allowadmin == null ? 0 : allowadmin.hashCode() ) + prime )
				* prime + ( email == null ? 0 : email.hashCode() ) )
				* prime + (int) ( gid ^ ( gid >>> 32 ) ) )
				* prime + grade )
				* prime + ( nick == null ? 0 : nick.hashCode() ) )
				* prime + ( notes == null ? 0 : notes.hashCode() ) )
				* prime + ( phone == null ? 0 : phone.hashCode() ) )
				* prime + sex )
				* prime + (int) ( uid ^ ( uid >>> 32 ) ) )
				* prime + (int) ( updatetime ^ ( updatetime >>> 32 ) );
	}
	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a
	 * GroupMemberDetail. Strings compare by value with two nulls counted as equal, and primitives
	 * compare directly.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupMemberDetail other = (GroupMemberDetail) obj;
		if (allowadmin == null) {
			if (other.allowadmin != null)
				return false;
		} else if (!allowadmin.equals(other.allowadmin))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (gid != other.gid)
			return false;
		if (grade != other.grade)
			return false;
		if (nick == null) {
			if (other.nick != null)
				return false;
		} else if (!nick.equals(other.nick))
			return false;
		if (notes == null) {
			if (other.notes != null)
				return false;
		} else if (!notes.equals(other.notes))
			return false;
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		if (sex != other.sex)
			return false;
		if (uid != other.uid)
			return false;
		if (updatetime != other.updatetime)
			return false;
		return true;
	}
	/**
	 * allowadmin is held as a String rather than a boolean, and it is passed through unchanged.
	 */
	public String getAllowadmin() {
		return allowadmin;
	}
	public void setAllowadmin(String allowadmin) {
		this.allowadmin = allowadmin;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getGid() {
		return gid;
	}
	public void setGid(long gid) {
		this.gid = gid;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	/**
	 * updatetime is part of equals and hashCode, so changing it on an instance already used as a
	 * hash key makes that key unreachable.
	 */
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
}
