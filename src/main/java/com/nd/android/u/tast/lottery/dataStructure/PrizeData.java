/*
 * Plain holder for one prize's id, name, rank and image id. DataConverter.toPrizeData fills it
 * from an SDK prize object; the other fields keep their initial values.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import com.nd.sdp.imapp.fix.Hack;

public class PrizeData{
	private long id = 0;//id 
	private long sortOrder = 0 ;//排序
	private String name = "";//名称
	private String description = "";//描述
	private String thumbnailUrl = "";//缩略图
	private int rank;//奖项等级
	private String imageId;
	
	
	public PrizeData(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public long getId() {
		return id;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setId(long id) {
		this.id = id;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageId() {
		return imageId;
	}



}
