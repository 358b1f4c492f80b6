/*
 * One row of the local UsingLog table, and the element type of the list posted to the server.
 * DaUsingLog fills it from table columns, and BzUsingLog fills it for each new login. @JSONField
 * pins the JSON key of each annotated property, for example SUserID, DDate and LType.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 登录或操作日志
 */
public class EnUsingLog {
	/**
	 * Set from the table's AutoCode when read, and DaUsingLog.setHasUpload uses it to flag rows as
	 * uploaded.
	 */
	private long autoCode;//本地主键
	private String userID;
	private Date date;
	/**
	 * BzUsingLog.addOneTimeLoginInfo writes 1 here for a login entry.
	 */
	private int type;
	private String version;
	private String sdk;
	private String memo;
	private boolean upload;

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

	/**
	 * 日志类型
	 */
	@JSONField(name = "LType")
	public int getlType() {
		return type;
	}
	@JSONField(name = "LType")
	public void setlType(int lType) {
		this.type = lType;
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

	/**
	 * SDK 版本
	 */
	@JSONField(name = "SSDK")
	public String getsSDK() {
		return sdk;
	}
	@JSONField(name = "SSDK")
	public void setsSDK(String sSDK) {
		this.sdk = sSDK;
	}

	/**
	 * 备注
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
	 * 是否已上传
	 */
	public boolean isIsUpLoad() {
		return upload;
	}
	public void setIsUpLoad(boolean isUpLoad) {
		this.upload = isUpLoad;
	}
}
