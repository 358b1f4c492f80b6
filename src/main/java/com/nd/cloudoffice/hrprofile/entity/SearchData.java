/*
 * Wraps one page of search results: an int code, a list of SearchItem entries under the key data,
 * and the paging counters pageIndex, totalPage and totalRecord. fastjson uses the generic type of
 * setData to turn each array element into a SearchItem. The counters are primitive ints, so any
 * missing key reads as 0.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SearchData {

	private int code;
	/**
	 * Stays null when the response has no data key, while an empty JSON array yields an empty
	 * list, so callers must handle both cases.
	 */
	private List<SearchItem> data;
	private int pageIndex;
	private int totalPage;
	private int	totalRecord;

	@JSONField(name = "code")
	public int getCode() {
		return code;
	}
	
	@JSONField(name = "data")
	public List<SearchItem> getData() {
		return data;
	}
	
	@JSONField(name = "pageIndex")
	public int getPageIndex() {
		return pageIndex;
	}
	
	@JSONField(name = "totalPage")
	public int getTotalPage() {
		return totalPage;
	}
	
	@JSONField(name = "totalRecord")
	public int getTotalRecord() {
		return totalRecord;
	}
	
	@JSONField(name = "code")
	public void setCode(int code) {
		this.code = code;
	}
	
	@JSONField(name = "data")
	public void setData(List<SearchItem> data) {
		this.data = data;
	}
	@JSONField(name = "pageIndex")
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	@JSONField(name = "totalPage")
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
	@JSONField(name = "totalRecord")
	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}
	
	public SearchData() {
		super();
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
