/*
 * Groups three lists, persons, sales stages and tags, each null until its setter is called.
 * SalesStage and Tag declare the same four fields with the same accessors but remain separate
 * types, so a list of one cannot be assigned to a list of the other. None of these classes carries
 * JSONField annotations, so any binding relies on the bean property names.
 */
package com.nd.cloudoffice.business.entity;

import java.util.List;

/***
 * 筛选器对应的实体类
 */
public class BusFilterData {
	private List<Person> persons;
	
	private List<SalesStage> salesStageList;
	
	private List<Tag> tagList;

	public List<Person> getPersons() {
		return persons;
	}

	public List<SalesStage> getSalesStageList() {
		return salesStageList;
	}

	public List<Tag> getTagList() {
		return tagList;
	}

	public void setPersons(List<Person> persons) {
		this.persons = persons;
	}

	public void setSalesStageList(List<SalesStage> salesStageList) {
		this.salesStageList = salesStageList;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}

	/**
	 * Carries an int dimId and ltype plus two text names, with no checks in the setters.
	 */
	public static class SalesStage {
		private int dimId;
		private int ltype;
		private String sdimName;
		private String sdimSurName;

		public int getDimId() {
			return dimId;
		}

		public int getLtype() {
			return ltype;
		}

		public String getSdimName() {
			return sdimName;
		}

		public String getSdimSurName() {
			return sdimSurName;
		}

		public void setDimId(int dimId) {
			this.dimId = dimId;
		}

		public void setLtype(int ltype) {
			this.ltype = ltype;
		}

		public void setSdimName(String sdimName) {
			this.sdimName = sdimName;
		}

		public void setSdimSurName(String sdimSurName) {
			this.sdimSurName = sdimSurName;
		}
	}
	
	/**
	 * Same four fields as SalesStage; a change to one class is not reflected in the other.
	 */
	public static class Tag {
		private int dimId;
		private int ltype;
		private String sdimName;
		private String sdimSurName;
		
		public int getDimId() {
			return dimId;
		}
		public int getLtype() {
			return ltype;
		}
		public String getSdimName() {
			return sdimName;
		}
		public String getSdimSurName() {
			return sdimSurName;
		}
		public void setDimId(int dimId) {
			this.dimId = dimId;
		}
		public void setLtype(int ltype) {
			this.ltype = ltype;
		}
		public void setSdimName(String sdimName) {
			this.sdimName = sdimName;
		}
		public void setSdimSurName(String sdimSurName) {
			this.sdimSurName = sdimSurName;
		}
	}
	
	/**
	 * Pairs an int personId with a text name.
	 */
	public static class Person {
		private int personId;
		private String spersonName;
		public int getPersonId() {
			return personId;
		}
		public String getSpersonName() {
			return spersonName;
		}
		public void setPersonId(int personId) {
			this.personId = personId;
		}
		public void setSpersonName(String spersonName) {
			this.spersonName = spersonName;
		}
	}
}
