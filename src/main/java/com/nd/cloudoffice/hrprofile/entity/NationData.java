/*
 * Makes a WheelObject searchable by matching a query against its title, either directly or through
 * the lowercased pinyin head characters of that title.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.nd.cloudoffice.hrprofile.utils.PingYinUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

public class NationData extends WheelObject implements com.nd.android.cloudoffice.fakesearchview.SearchItem {

	public NationData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean match(CharSequence key) {
		// Case-sensitive substring test; an empty key matches every title.
		boolean bIsMatchTitle = this.title.contains(key.toString());
		boolean bIsMatchPinyin = PingYinUtils.getPinYinHeadChar(title,2).toLowerCase(Locale.US).contains(key.toString().toLowerCase(Locale.US));
		return bIsMatchTitle || bIsMatchPinyin;
	}

}
