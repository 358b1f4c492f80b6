/*
 * Describes one chat record: date, content, interval, position with latitude and longitude, theme,
 * way, link, participants, and lists of participants, pictures, relations and voice clips. Most
 * accessors pin their fastjson key with @JSONField; addData and localId have none, so their names
 * follow the library's default getter naming. ChatRecordListItemData.setChatRecordData reads most
 * of these fields to fill a list item, appending a time suffix to dcommDate and narrowing lat and
 * lng to float.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ChatRecordData implements Serializable{
	private String addData;
	private long commId;
	/**
	 * setChatRecordData appends "T00:00:00.000+0800" to this string, so a value of the form
	 * yyyy-MM-dd becomes midnight of that day at offset +0800 in the list item; a null value
	 * becomes the text "nullT00:00:00.000+0800".
	 */
	private String dcommDate;
	private int ifrom;
	/**
	 * Kept as double here but cast to float when copied into ChatRecordListItemData, which keeps
	 * about seven significant digits, so a coordinate such as 116.3974876 is stored there as
	 * roughly 116.39749.
	 */
	private double lat;
	private double lng;
	private long localId;	//数据库自增ID
	/**
	 * Like commId, slinkId, addData, localId and relaList, partList is not copied by
	 * setChatRecordData.
	 */
	private List<ChatPartListData> partList;
	/**
	 * setChatRecordData hands this list object, and voiceList, to the list item as is, so both
	 * objects then share the same lists and a change through either shows in the other.
	 */
	private List<ChatRecordPic> picList;
	/**
	 * Holds the base ChatRecordRela type, while list items hold ChatRecordListRela; a
	 * List<ChatRecordRela> cannot be assigned to a List<ChatRecordListRela>, and
	 * ChatRecordListRela.setRela copies ifromId, lowner and sfromName from one such element.
	 */
	private List<ChatRecordRela> relaList;
	private String scommContent;
	private String scommInterval;
	/**
	 * Not copied by setChatRecordData, while slinkName is.
	 */
	private String slinkId;
	private String slinkName;
	private String spartIn;
	private String sposition;
	private String sthemeName;
	private String swayName;
	private long themeId;
	private List<ChatRecordVoice> voiceList;
	private long wayId;
	
	public ChatRecordData() {
		// Never runs, since Boolean.FALSE unboxes to false; it only leaves a reference to Hack in
		// the constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getAddData() {
		return addData;
	}
	@JSONField(name = "commId")
	public long getCommId() {
		return commId;
	}
	@JSONField(name = "dcommDate")
	public String getDcommDate() {
		return dcommDate;
	}
	@JSONField(name = "ifrom")
	public int getIfrom() {
		return ifrom;
	}
	@JSONField(name = "lat")
	public double getLat() {
		return lat;
	}
	@JSONField(name = "lng")
	public double getLng() {
		return lng;
	}
	
	public long getLocalId() {
		return localId;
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
	public List<ChatRecordRela> getRelaList() {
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

	public void setAddData(String addData) {
		this.addData = addData;
	}
	@JSONField(name = "commId")
	public void setCommId(long commId) {
		this.commId = commId;
	}
	@JSONField(name = "dcommDate")
	public void setDcommDate(String dcommDate) {
		this.dcommDate = dcommDate;
	}
	@JSONField(name = "ifrom")
	public void setIfrom(int ifrom) {
		this.ifrom = ifrom;
	}
	@JSONField(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}
	@JSONField(name = "lng")
	public void setLng(double lng) {
		this.lng = lng;
	}
	public void setLocalId(long localId) {
		this.localId = localId;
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
	public void setRelaList(List<ChatRecordRela> relaList) {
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
