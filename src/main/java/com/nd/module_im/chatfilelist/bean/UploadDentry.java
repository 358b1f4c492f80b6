/*
 * Row of table_upload recording one file upload for a chat contact, keyed by uploadId: the local
 * file path, size and MD5, the contact it belongs to, and a message id.
 */
package com.nd.module_im.chatfilelist.bean;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * The extra index runs over contact_type, contact_id and then upload_id.
 */
@Table(name = "table_upload", execAfterTableCreated = "CREATE INDEX IF NOT EXISTS index_upload ON table_upload(contact_type,contact_id,upload_id)")
public class UploadDentry {
	/**
	 * Transfer-state codes; no field of this class holds them.
	 */
	public static final int TRANSMIT_STATE_TRANSMITING = 0;
	public static final int TRANSMIT_STATE_SUCCESS = 1;
	public static final int TRANSMIT_STATE_FAILD = 2;
	
	@Column(column = "local_path")
	private String localPath;
	@Column(column = "contact_id")
	private long contactId;
	@Column(column = "contact_type")
	private int contactType;

	@Column(column = "upload_id")
	@Id
	@NotNull
	private String uploadId;
	@Column(column = "msg_id")
	private String msgId;
	
	@Column(column = "size")
	private long size;
	@Column(column ="md5")
	private String md5;
	
	/**
	 * Leaves every field at its default, with uploadId and msgId null.
	 */
	public UploadDentry() {
		
	}
	/**
	 * Sets msgId to an empty string rather than null, so a row built here has a non-null msg_id
	 * until setMsgId replaces it.
	 */
	public UploadDentry(String uuId) {
		uploadId=uuId;
		msgId="";
	}
	
	public long getSize() {
		return size;
	}
	public void setSize(long mSize) {
		size = mSize;
	}

	public String getUploadId() {
		return uploadId;
	}
	public void setUploadId(String mId) {
		uploadId = mId;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String mLocalPath) {
		localPath = mLocalPath;
	}
	public long getContactId() {
		return contactId;
	}
	public void setContactId(long mContactId) {
		contactId = mContactId;
	}
	public int getContactType() {
		return contactType;
	}
	public void setContactType(int mContactType) {
		contactType = mContactType;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getMd5(){
		return md5;
	}
	
	public void setMsgId(String msgId){
		this.msgId = msgId;
	}
	public String getMsgId(){
		return msgId;
	}
	
}
