/*
 * Carries an analysis reply: a string array of messages, a graph type given both as an int and as
 * text, and a list of BusHopperPerson. Each accessor is bound by JSONField to a key of the same
 * name.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 霍普攻单图分析数据类
 *
 */
public class BusHopperAnalyseData {
	/**
	 * An array, not a list; it stays null when the JSON has no "analyseMsgList" key.
	 */
	private String[] analyseMsgList;
	/**
	 * graphType and graphTypeStr are read from separate keys; nothing here converts one to the
	 * other or checks that they agree.
	 */
	private int graphType;
	private String graphTypeStr;
	private List<BusHopperPerson> persons;
	
	@JSONField(name = "analyseMsgList")
	public String[] getAnalyseMsgList() {
		return analyseMsgList;
	}
	@JSONField(name = "graphType")
	public int getGraphType() {
		return graphType;
	}
	@JSONField(name = "graphTypeStr")
	public String getGraphTypeStr() {
		return graphTypeStr;
	}
	
	@JSONField(name = "persons")
	public List<BusHopperPerson> getPersons() {
		return persons;
	}
	@JSONField(name = "analyseMsgList")
	public void setAnalyseMsgList(String[] analyseMsgList) {
		this.analyseMsgList = analyseMsgList;
	}
	@JSONField(name = "graphType")
	public void setGraphType(int graphType) {
		this.graphType = graphType;
	} 
	@JSONField(name = "graphTypeStr")
	public void setGraphTypeStr(String graphTypeStr) {
		this.graphTypeStr = graphTypeStr;
	}
	@JSONField(name = "persons")
	public void setPersons(List<BusHopperPerson> persons) {
		this.persons = persons;
	}
}
