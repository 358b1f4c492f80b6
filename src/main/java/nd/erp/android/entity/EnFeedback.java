/*
 * Holds one feedback entry: user, date, description text and client version, plus a local key and
 * an upload flag. The @JSONField annotations fix the JSON keys fastjson uses for the annotated
 * properties, such as SUserID and DDate.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class EnFeedback {
	private long autoCode;//本地主键
	/**
	 * String fields start empty rather than null, so their getters return "" until set.
	 */
	private String userID = "";//用户id
	private Date date;//发生日期
	private boolean upload;//是否上传
	private String memo = "";//日志内容
	private String version = "";//客户端版本号

	//客户端本地主键
	public long getAutoCode() {
		return autoCode;
	}
	public void setAutoCode(long autoCode) {
		this.autoCode = autoCode;
	}
	/**
	 * 当前用户ID
	 */
	@JSONField(name = "SUserID")
	public String getsUserID() {
		return userID;
	}
	@JSONField(name = "SUserID")
	public void setsUserID(String sUserID) {
		this.userID = sUserID;
	}
	@JSONField(name = "DDate")
	public Date getdDate() {
		return date;
	}
	@JSONField(name = "DDate")
	public void setdDate(Date dDate) {
		this.date = dDate;
	}

	public boolean isIsupload() {
		return upload;
	}
	public void setIsupload(boolean isupload) {
		this.upload = isupload;
	}

	/**
	 * 用户问题描述
	 */
	@JSONField(name = "Memo")
	public String getMemo() {
		return memo;
	}
	@JSONField(name = "Memo")
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * 版本号
	 */
	@JSONField(name = "SVersion")
	public String getsVersion() {
		return version;
	}
	@JSONField(name = "SVersion")
	public void setsVersion(String sVersion) {
		this.version = sVersion;
	}

}
