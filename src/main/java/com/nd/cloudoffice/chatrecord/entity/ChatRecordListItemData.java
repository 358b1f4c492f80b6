/*
 * Holds one entry of the chat record list: IDs, comment count, add time, date, source, deletion
 * flag, position, operator, permission strings, and lists of participants, pictures, relations and
 * voice clips. Each accessor except those of localId pins its fastjson key with @JSONField.
 * setChatRecordData fills a given item from a ChatRecordData, fixing some fields to zero and
 * deriving the two time strings.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 获取聊天室列表封装实体
 */
public class ChatRecordListItemData implements Serializable{
	private long comId;  //租户ID
	private long commId;
	private int commentCnt;  //评论条数
	private String daddTime;  //添加时间
	private String dcommDate;
	private int ifrom;
	/**
	 * setChatRecordData always writes 0 here, whatever the target held before.
	 */
	private int isDel;
	/**
	 * Float here but double in ChatRecordData, so values copied over by setChatRecordData are
	 * narrowed.
	 */
	private float lat;
	private float lng;
	private long localId;	//数据库自增ID
	private long loperator;
	/**
	 * setChatRecordData leaves this untouched, so an item filled that way keeps whatever list it
	 * had, which is null for a new instance.
	 */
	private List<String> oprPri;  //权限集合
	private List<ChatPartListData> partList;
	private List<ChatRecordPic> picList;
	/**
	 * The element type is ChatRecordListRela, which adds company, record and relation IDs, add
	 * time and a deletion flag to ChatRecordRela.
	 */
	private List<ChatRecordListRela> relaList;
	private String scommContent;
	private String scommInterval;
	private String slinkId;
	private String slinkName;
	private String soperatorName;
	private String spartIn;
	private String sposition;
	private String sthemeName;
	private String swayName;
	private long themeId;
	private List<ChatRecordVoice> voiceList;
	private long wayId;
	
	public ChatRecordListItemData() {
		// Never runs, since Boolean.FALSE unboxes to false; it only leaves a reference to Hack in
		// the constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name = "comId")
	public long getComId() {
		return comId;
	}
	@JSONField(name = "commId")
	public long getCommId() {
		return commId;
	}
	@JSONField(name = "commentCnt")
	public int getCommentCnt() {
		return commentCnt;
	}
	@JSONField(name = "daddTime")
	public String getDaddTime() {
		return daddTime;
	}
	@JSONField(name = "dcommDate")
	public String getDcommDate() {
		return dcommDate;
	}
	@JSONField(name = "ifrom")
	public int getIfrom() {
		return ifrom;
	}
	@JSONField(name = "isDel")
	public int getIsDel() {
		return isDel;
	}
	@JSONField(name = "lat")
	public float getLat() {
		return lat;
	}
	@JSONField(name = "lng")
	public float getLng() {
		return lng;
	}

	public long getLocalId() {
		return localId;
	}

	@JSONField(name = "loperator")
	public long getLoperator() {
		return loperator;
	}
	@JSONField(name = "oprPri")
	public List<String> getOprPri() {
		return oprPri;
	}
	@JSONField(name = "partList")
	public List<ChatPartListData> getPartList() {
		return partList;
	}
	@JSONField(name = "picList")
	public List<ChatRecordPic> getPicList() {
		return picList;
	}
	@JSONField(name = "relaList")
	public List<ChatRecordListRela> getRelaList() {
		return relaList;
	}
	@JSONField(name = "scommContent")
	public String getScommContent() {
		return scommContent;
	}
	@JSONField(name = "scommInterval")
	public String getScommInterval() {
		return scommInterval;
	}
	@JSONField(name = "slinkId")
	public String getSlinkId() {
		return slinkId;
	}
	@JSONField(name = "slinkName")
	public String getSlinkName() {
		return slinkName;
	}
	@JSONField(name = "soperatorName")
	public String getSoperatorName() {
		return soperatorName;
	}
	@JSONField(name = "spartIn")
	public String getSpartIn() {
		return spartIn;
	}
	@JSONField(name = "sposition")
	public String getSposition() {
		return sposition;
	}
	@JSONField(name = "sthemeName")
	public String getSthemeName() {
		return sthemeName;
	}
	@JSONField(name = "swayName")
	public String getSwayName() {
		return swayName;
	}
	@JSONField(name = "themeId")
	public long getThemeId() {
		return themeId;
	}
	@JSONField(name = "voiceList")
	public List<ChatRecordVoice> getVoiceList() {
		return voiceList;
	}
	@JSONField(name = "wayId")
	public long getWayId() {
		return wayId;
	}

	/**
	 * Copies a ChatRecordData into the chatRecordData argument, not into this object, so the
	 * instance it is called on is not changed unless it is passed as the first argument. Both
	 * arguments must be non-null, or the first call that dereferences them throws
	 * NullPointerException. Fields it does not touch (commId, commentCnt, localId, oprPri,
	 * partList, relaList, slinkId, soperatorName) keep their earlier values on the target.
	 */
	public void setChatRecordData(ChatRecordListItemData chatRecordData,ChatRecordData mData){
		// comId and loperator are set to 0 rather than copied, since ChatRecordData has no such
		// fields.
		chatRecordData.setComId(0);
		chatRecordData.setLoperator(0);
		chatRecordData.setThemeId(mData.getThemeId());
		chatRecordData.setSthemeName(mData.getSthemeName());
		chatRecordData.setWayId(mData.getWayId());
		chatRecordData.setSwayName(mData.getSwayName());
		// Appends a fixed midnight time at offset +0800, so a date value yyyy-MM-dd becomes
		// yyyy-MM-ddT00:00:00.000+0800, the same layout used for daddTime below.
		chatRecordData.setDcommDate(mData.getDcommDate() + "T00:00:00.000+0800");
		chatRecordData.setScommContent(mData.getScommContent());
		chatRecordData.setScommInterval(mData.getScommInterval());
		chatRecordData.setSposition(mData.getSposition());
		// The double-to-float casts keep roughly seven significant digits of each coordinate.
		chatRecordData.setLat((float) mData.getLat());
		chatRecordData.setLng((float) mData.getLng());
		// Takes the current moment from new Date(), formats it with DateUtil.FORMAT_YMD and adds
		// the same midnight suffix, so daddTime carries the current date but not the time of day.
		chatRecordData.setDaddTime(DateUtil.date2Str(new Date(),DateUtil.FORMAT_YMD) + "T00:00:00.000+0800");
		chatRecordData.setIfrom(mData.getIfrom());
		chatRecordData.setSpartIn(mData.getSpartIn());
		chatRecordData.setSlinkName(mData.getSlinkName());
		chatRecordData.setIsDel(0);
		// These assign mData's own list objects, so the item and the record share them, and a
		// later change to one list shows in both.
		chatRecordData.setPicList(mData.getPicList());
		chatRecordData.setVoiceList(mData.getVoiceList());
	}

	@JSONField(name = "comId")
	public void setComId(long comId) {
		this.comId = comId;
	}
	@JSONField(name = "commId")
	public void setCommId(long commId) {
		this.commId = commId;
	}
	@JSONField(name = "commentCnt")
	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}
	@JSONField(name = "daddTime")
	public void setDaddTime(String daddTime) {
		this.daddTime = daddTime;
	}

	@JSONField(name = "dcommDate")
	public void setDcommDate(String dcommDate) {
		this.dcommDate = dcommDate;
	}
	@JSONField(name = "ifrom")
	public void setIfrom(int ifrom) {
		this.ifrom = ifrom;
	}
	@JSONField(name = "isDel")
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	@JSONField(name = "lat")
	public void setLat(float lat) {
		this.lat = lat;
	}
	@JSONField(name = "lng")
	public void setLng(float lng) {
		this.lng = lng;
	}
	public void setLocalId(long localId) {
		this.localId = localId;
	}
	@JSONField(name = "loperator")
	public void setLoperator(long loperator) {
		this.loperator = loperator;
	}
	@JSONField(name = "oprPri")
	public void setOprPri(List<String> oprPri) {
		this.oprPri = oprPri;
	}
	@JSONField(name = "partList")
	public void setPartList(List<ChatPartListData> partList) {
		this.partList = partList;
	}
	@JSONField(name = "picList")
	public void setPicList(List<ChatRecordPic> picList) {
		this.picList = picList;
	}
	@JSONField(name = "relaList")
	public void setRelaList(List<ChatRecordListRela> relaList) {
		this.relaList = relaList;
	}

	@JSONField(name = "scommContent")
	public void setScommContent(String scommContent) {
		this.scommContent = scommContent;
	}
	@JSONField(name = "scommInterval")
	public void setScommInterval(String scommInterval) {
		this.scommInterval = scommInterval;
	}
	@JSONField(name = "slinkId")
	public void setSlinkId(String slinkId) {
		this.slinkId = slinkId;
	}
	@JSONField(name = "slinkName")
	public void setSlinkName(String slinkName) {
		this.slinkName = slinkName;
	}
	@JSONField(name = "soperatorName")
	public void setSoperatorName(String soperatorName) {
		this.soperatorName = soperatorName;
	}
	@JSONField(name = "spartIn")
	public void setSpartIn(String spartIn) {
		this.spartIn = spartIn;
	}
	@JSONField(name = "sposition")
	public void setSposition(String sposition) {
		this.sposition = sposition;
	}
	@JSONField(name = "sthemeName")
	public void setSthemeName(String sthemeName) {
		this.sthemeName = sthemeName;
	}
	@JSONField(name = "swayName")
	public void setSwayName(String swayName) {
		this.swayName = swayName;
	}
	@JSONField(name = "themeId")
	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}
	@JSONField(name = "voiceList")
	public void setVoiceList(List<ChatRecordVoice> voiceList) {
		this.voiceList = voiceList;
	}
	@JSONField(name = "wayId")
	public void setWayId(long wayId) {
		this.wayId = wayId;
	}
}
