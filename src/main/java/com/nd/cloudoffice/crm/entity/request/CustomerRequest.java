/*
 * Holds paging and filter values as public fields. currPage and pageSize default to 0, and addst,
 * addet, editst and editet are Strings that nothing here parses.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

public class CustomerRequest {
	public int currPage;
	public int pageSize;
	public String lId;
	public String ltype;
	// 搜索时关键字
	public String sKeyWord;
	public String pId;
	public String addst;
	public String addet;
	public String editst;
	public String editet;
	public String orderBy;

	public CustomerRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
