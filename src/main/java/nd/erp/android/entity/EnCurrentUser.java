/*
 * Adds a session GUID and begin and end times to the inherited EnLoginUser fields. The accessors
 * use prefixed names (getsGuid, getdBeginTime) that differ from the field names.
 */
package nd.erp.android.entity;

import java.util.Date;

public class EnCurrentUser extends EnLoginUser {

	private String guid;
	
	private Date beginTime;
	
	private Date endTime;
	
	public String getsGuid() {return guid;}

	public void setsGuid(String sGuid) {guid = sGuid;}

	public Date getdBeginTime() {return beginTime;}

	public void setdBeginTime(Date dBeginTime) {beginTime = dBeginTime;}

	public Date getdEndTime() {return endTime;}

	public void setdEndTime(Date dEndTime) {endTime = dEndTime;}
}
