/*
 * Reports the outcome of one attachment upload: the suggested server path, the local source path,
 * the byte count and a success flag. Each is mapped to a JSON key spelled like the capitalized
 * field through @JSONField. The boolean getter is named isIsSuccess, so its annotation is what
 * fixes the key as IsSuccess.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 描述附件上传结果
 */
public class UploadResult {
	/** 上传到服务器上后建议的文件路径
	 */
	private String NewFilePath;
	/** 本地原始文件路径
	 */
	private String OldFilePath;
	/** 已上传的字节数/文件大小
	 */
	private long UploadSize;
	/** 上传是否成功
	 */
	private boolean IsSuccess;

	public UploadResult() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "NewFilePath")
	public String getNewFilePath() {
		return NewFilePath;
	}
	@JSONField(name = "OldFilePath")
	public String getOldFilePath() {
		return OldFilePath;
	}
	@JSONField(name = "UploadSize")
	public long getUploadSize() {
		return UploadSize;
	}
	@JSONField(name = "IsSuccess")
	public boolean isIsSuccess() {
		return IsSuccess;
	}
	@JSONField(name = "IsSuccess")
	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}
	@JSONField(name = "NewFilePath")
	public void setNewFilePath(String newFilePath) {
		NewFilePath = newFilePath;
	}
	@JSONField(name = "OldFilePath")
	public void setOldFilePath(String oldFilePath) {
		OldFilePath = oldFilePath;
	}
	/**
	 * UploadSize is a long, so byte counts past the int range fit without overflow.
	 */
	@JSONField(name = "UploadSize")
	public void setUploadSize(long uploadSize) {
		UploadSize = uploadSize;
	}

}
