/*
 * Holds two lists, company industries and company scales, that are read from and written to JSON
 * under the keys IndustryList and ScaleList; the object only carries them and does no checks.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.CompanyScale;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class IndustryScaleList {
	private ArrayList<CompanyIndustry> IndustryList;//行业
	private ArrayList<CompanyScale> scaleList;//单位规模
	
	//Json数据转对象的时候 调用改对象的无参构造
	public IndustryScaleList(){
		// Boolean.FALSE unboxes to false, so this print never runs, and both lists stay null until
		// their setters are called.
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	@JSONField(name="IndustryList")
	public ArrayList<CompanyIndustry> getIndustryList() {
		return IndustryList;
	}
	@JSONField(name="ScaleList")
	public ArrayList<CompanyScale> getScaleList() {
		return scaleList;
	}
	@JSONField(name="IndustryList")
	public void setIndustryList(ArrayList<CompanyIndustry> industryList) {
		IndustryList = industryList;
	}
	@JSONField(name="ScaleList")
	public void setScaleList(ArrayList<CompanyScale> scaleList) {
		this.scaleList = scaleList;
	}
	
	
}
