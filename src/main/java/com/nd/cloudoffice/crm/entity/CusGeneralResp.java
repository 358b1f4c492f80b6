/*
 * Holds a summary response made of one int level and a list of named counts. Each SummaryDataBean
 * pairs a count with a name and a detailName. Every accessor only reads or writes its field, and
 * the list reference is stored as given.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CusGeneralResp {

	private int level;
	private List<SummaryDataBean> summaryData;

	public CusGeneralResp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getLevel() {
		return level;
	}

	public List<SummaryDataBean> getSummaryData() {
		return summaryData;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSummaryData(List<SummaryDataBean> summaryData) {
		this.summaryData = summaryData;
	}

	/**
	 * count is a primitive int defaulting to 0; the two names are separate strings and neither is
	 * derived from the other.
	 */
	public static class SummaryDataBean {
		private int count;
		private String detailName;
		private String name;

		public SummaryDataBean() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public int getCount() {
			return count;
		}

		public String getDetailName() {
			return detailName;
		}

		public String getName() {
			return name;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setDetailName(String detailName) {
			this.detailName = detailName;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
