/*
 * Carries the option groups a customer filter can offer: importance levels, persons, provinces,
 * tags and states, each as a list of small nested beans. The outer class only stores and returns
 * the list references it is given, without copying, sorting or checking them, so a list stays null
 * until its setter is called. ImportantLevel, State and STag all carry an id, an lType and a
 * display name. ImportantLevel uses a long id, while State and STag use ints. Person pairs a long
 * id with a name, and Province holds only a name.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 客户--筛选筛选信息实体
 */
public class CusFilterData {
	/**
	 * Each list field is returned as the same reference that was passed in, so changes made
	 * through a getter's result show up in this object.
	 */
	private List<ImportantLevel> importantLevel;
	private List<Person> persons;
	private List<Province> provinces;
	/**
	 * The getter and setter for this list are named getSTag and setSTag, while the field itself is
	 * sTag.
	 */
	private List<STag> sTag;
	private List<State> state;

	/**
	 * Boolean.FALSE unboxes to false, so the print never runs; the constructor only leaves every
	 * list null.
	 */
	public CusFilterData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<ImportantLevel> getImportantLevel() {
		return importantLevel;
	}

	public List<Person> getPersons() {
		return persons;
	}

	public List<Province> getProvinces() {
		return provinces;
	}

	public List<STag> getSTag() {
		return sTag;
	}

	public List<State> getState() {
		return state;
	}

	public void setImportantLevel(List<ImportantLevel> importantLevel) {
		this.importantLevel = importantLevel;
	}

	public void setPersons(List<Person> persons) {
		this.persons = persons;
	}

	public void setProvinces(List<Province> provinces) {
		this.provinces = provinces;
	}

	public void setSTag(List<STag> sTag) {
		this.sTag = sTag;
	}

	public void setState(List<State> state) {
		this.state = state;
	}

	/**
	 * dimid is a long here but an int in State and STag, so code that treats the three option
	 * types alike must widen or cast the id.
	 */
	public static class ImportantLevel {
		private long dimid;
		private int lType;
		private String sDimName;
		public ImportantLevel() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		public long getDimid() {
			return dimid;
		}
		public int getLType() {
			return lType;
		}
		public String getSDimName() {
			return sDimName;
		}
		public void setDimid(long dimid) {
			this.dimid = dimid;
		}
		public void setLType(int lType) {
			this.lType = lType;
		}
		public void setSDimName(String sDimName) {
			this.sDimName = sDimName;
		}
	}

	/**
	 * personId defaults to 0 and sPersonName to null until their setters are called.
	 */
	public static class Person {
		private long personId;
		private String sPersonName;
		public Person() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		public long getPersonId() {
			return personId;
		}
		public String getSPersonName() {
			return sPersonName;
		}
		public void setPersonId(long personId) {
			this.personId = personId;
		}
		public void setSPersonName(String sPersonName) {
			this.sPersonName = sPersonName;
		}
	}

	public static class Province {
		private String provinceName;

		public Province() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getProvinceName() {
			return provinceName;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
	}

	/**
	 * Same shape as STag (int dimid, int lType, String sDimName), but kept as a separate type so
	 * the two lists cannot be mixed up.
	 */
	public static class State {
		private int dimid;
		private int lType;
		private String sDimName;

		public State() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public int getDimid() {
			return dimid;
		}

		public int getLType() {
			return lType;
		}

		public String getSDimName() {
			return sDimName;
		}

		public void setDimid(int dimid) {
			this.dimid = dimid;
		}

		public void setLType(int lType) {
			this.lType = lType;
		}

		public void setSDimName(String sDimName) {
			this.sDimName = sDimName;
		}
	}

	public static class STag {
		private int dimid;
		private int lType;
		private String sDimName;
		public STag() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		public int getDimid() {
			return dimid;
		}
		public int getLType() {
			return lType;
		}
		public String getSDimName() {
			return sDimName;
		}
		public void setDimid(int dimid) {
			this.dimid = dimid;
		}
		public void setLType(int lType) {
			this.lType = lType;
		}
		public void setSDimName(String sDimName) {
			this.sDimName = sDimName;
		}
	}
}
