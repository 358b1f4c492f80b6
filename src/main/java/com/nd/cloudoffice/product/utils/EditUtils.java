/*
 * Formats a number string with a comma after every three integer digits, keeping a leading minus
 * sign and any decimal part. It also saves the EditText's text, trimmed and with commas removed,
 * in a static field. The returned value depends only on siNums.
 */
package com.nd.cloudoffice.product.utils;

import android.widget.EditText;

public class EditUtils {
	public static String touzi_ed_values22="";
	/**
	 * 千位分隔符，每三位加逗号
	 * @param siNums String source
	 * @param emContent String dest
	 * @return
	 */
	public static String addComma(String siNums, EditText emContent) {
		touzi_ed_values22 = emContent.getText().toString().trim();
		
		touzi_ed_values22= touzi_ed_values22.replaceAll(",", "");
		// 千位分隔符，每三位加逗号-----正
		String strValues = "";// 小数点和小数点以后的
		boolean isHaveMinus = false;// 带有减号
		if (siNums.startsWith("-")) {
			siNums = siNums.substring(1);
			isHaveMinus = true;
		}
		// 判断是否有小数点
		if (siNums.indexOf('.') != -1) {
			// 有小数点
			// 先取出小数点返回字符串
			strValues = siNums.substring(siNums.indexOf('.'));
			// 再将小数点及以后的去除，获取字符串'.'之前的值
			siNums = siNums.substring(0, siNums.indexOf('.'));
		}
		StringBuilder sbf = new StringBuilder(siNums);
		sbf.reverse();
		// 反转后每三位插入一个逗号
		for (int i = 3; i < sbf.length(); i += 4) {
			sbf.insert(i, ',');
		}
		sbf.reverse();
		if (isHaveMinus) {
			// 添加减号
			sbf.insert(0, '-');
		}
		if (strValues != null) {
			sbf.append(strValues);
		}
		return sbf.toString();
	}
}
