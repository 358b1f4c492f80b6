/*
 * A Jackson-mapped holder for one app version's update data, exposed through IVersionInfo's
 * read-only getters. Each field is bound to a snake_case JSON key by @JsonProperty and starts as
 * an empty string, or "0" for the force-update flag, so keys absent from the payload keep those
 * defaults. Every value stays a string as received; only isForceUpdate interprets one.
 */
package com.nd.android.common.update;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @Description: 版本信息对象
 */
public class DefaultVersionInfo implements IVersionInfo{
	
	private static final long serialVersionUID = -2499902063384900254L;

	/** 后台序号*/
	@JsonProperty("id")
	private String id = "";
	
	/** 文件大小*/
	@JsonProperty("size")
	private String size = "";
	
	/** 版本名称*/
	@JsonProperty("version_name")
	private String version_name = "";
	
	/** 版本号*/
	@JsonProperty("version_code")
	private String version_code = "";
	
	/** 版本描述，更新说明等*/
	@JsonProperty("version_describe")
	private String version_describe = "";
	
	/** 是否强制更新*/
	@JsonProperty("is_force_update")
	private String is_force_update = "0";
	
	/** 文件下载链接*/
	@JsonProperty("download_url")
	private String download_url = "";
	
	/** 下载文件的校验值*/
	@JsonProperty("checksum")
	private String checksum = "";
	
	/** 增量包下载链接*/
	@JsonProperty("patch_download_url")
	private String patch_download_url = "";
	
	/** 增量包校验值*/
	@JsonProperty("patch_checksum")
	private String patch_checksum = "";
	
	/** 增量包尺寸*/
	@JsonProperty("patch_size")
	private String patch_size = "";
	
	/**
	 * Jackson uses this no-argument constructor to create the object before setting the annotated
	 * fields.
	 */
	public DefaultVersionInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public String getChecksum() {
		return this.checksum;
	}

	@Override
	public String getDownloadUrl() {
		return this.download_url;
	}

	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * True only for the exact string "1"; "0", "true", an empty string or an explicit JSON null
	 * all give false.
	 */
	@Override
	public boolean isForceUpdate() {
		return this.is_force_update != null && this.is_force_update.equals("1");
	}

	@Override
	public String getPatchChecksum() {
		return this.patch_checksum;
	}

	@Override
	public String getPatchDownloadUrl() {
		return this.patch_download_url;
	}

	/**
	 * Sizes are returned unparsed, and come back as an empty string when the key was absent.
	 */
	@Override
	public String getPatchSize() {
		return this.patch_size;
	}

	@Override
	public String getSize() {
		return this.size;
	}

	@Override
	public String getVersionCode() {
		return this.version_code;
	}

	@Override
	public String getVersionDescribe() {
		return this.version_describe;
	}

	@Override
	public String getVersionName() {
		return this.version_name;
	}

}
