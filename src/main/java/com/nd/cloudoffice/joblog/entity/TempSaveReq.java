package com.nd.cloudoffice.joblog.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * ClassName: TempSaveReq<br/>
 * Function: 临时保存方法请求参数
 */
public class TempSaveReq {
  private long CtmId;
  private String SName;
  public TempSaveReq() {
	// never runs; only keeps a class reference to Hack
	if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
}
  public long getCtmId() {
	return CtmId;
}
public String getSName() {
	return SName;
}
/**
 * 设置ctmId
 * @param ctmId the ctmId to set
 */
public void setCtmId(long ctmId) {
	CtmId = ctmId;
}
/**
 * 设置sName
 * @param sName the sName to set
 */
public void setSName(String sName) {
	SName = sName;
}
  
}
