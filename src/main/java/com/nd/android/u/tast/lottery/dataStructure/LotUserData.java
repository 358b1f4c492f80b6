/*
 * Holds one lottery winning record for display. It is filled either through its setters or from a
 * JSON object by initLotUser. Every JSON key is read through JsonUtil2, so a missing or
 * non-numeric field becomes 0 or an empty string instead of throwing.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import com.nd.android.u.tast.lottery.util.JsonUtil2;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LotUserData implements Serializable{

	/**
	 * Numeric ids start at 0. JsonUtil2 also yields 0 for an absent or non-numeric key, so a
	 * stored 0 cannot be told apart from a missing value.
	 */
	private long id = 0;
	private long uid = 0;
	private long prize_id = 0 ;//奖品id
    private int errorcode ;
    private String headImg ;
    private long cate_id = 0 ;//获奖记录类型
    /**
     * depart starts as an empty string, while the other String fields start as null. Nothing in
     * initLotUser sets depart.
     */
    private String depart = "";//部门
    private String short_name ;// 中奖人部门简称
    /**
     * Holds already formatted month-day text such as 01-02, not a timestamp. It stays as it was
     * when the source date is absent or not positive.
     */
    private String create_dt ;//获奖日期
    private String user_name ;//中奖用户名
    private String prize_name ;//奖品名
    private int flag ;
    private int rank;//排名
    private String imageId;
    private String comment;
    
    
    
    public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

    public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	private static final long serialVersionUID = 1L;
    
    

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public long getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(long prize_id) {
		this.prize_id = prize_id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public LotUserData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Parses straight from JSON; initLotUser decides which keys are read and what absent keys
	 * become.
	 */
	public LotUserData(JSONObject jsonObj) {
		this.initLotUser(jsonObj);
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * 初始化中奖记录
	 */
	public void initLotUser(JSONObject jsonObj) {
		// Reads ten keys. headImg, depart, errorcode, imageId and comment are left untouched, so
		// calling this on a reused object keeps their old values. A negative number such as -1
		// becomes 0, because the digit check in JsonUtil2 rejects the sign.
		this.setId(JsonUtil2.getLong(jsonObj, "id"));
		this.setUid(JsonUtil2.getLong(jsonObj, "uid"));
		this.setUser_name(JsonUtil2.getString(jsonObj, "user_name"));
		this.setRank(JsonUtil2.getInt(jsonObj, "rank"));
		this.setPrize_name(JsonUtil2.getString(jsonObj, "prize_name"));
		this.setShort_name(JsonUtil2.getString(jsonObj, "short_name"));
		
		// The server value is taken as seconds and multiplied by 1000 for Date. Example: 86400
		// becomes 86,400,000 ms, formatted as 01-02 when the default time zone is UTC. The pattern
		// drops the year.
		long date = JsonUtil2.getLong(jsonObj, "create_dt");
		// A zero or negative value, which includes an absent key, skips the update and leaves
		// create_dt unchanged.
		if(date > 0) {
			String dateStr = new SimpleDateFormat("MM-dd").format(new Date(date*1000));
			this.setCreate_dt(dateStr);
		}
		
		this.setPrize_id(JsonUtil2.getLong(jsonObj, "prize_id"));
		this.setCate_id(JsonUtil2.getLong(jsonObj, "cate_id"));
		
		this.setFlag(JsonUtil2.getInt(jsonObj, "flag"));
		
	}
	
	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}
	

}
