/*
 * Plain data holder for one menu row: its label and two drawable resource ids that MenuAdapter
 * shows for the normal and the selected state.
 */
package com.nd.cloudoffice.contractmanagement.menu;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 合同菜单实体
 */
public class MenuEntity {
	private String name;//名称
	/**
	 * Both icon ids are 0 until their setters run, and MenuAdapter passes them straight to
	 * setImageResource.
	 */
	private int iconNormal;//正常图标
	private int iconPress;//按下图标

	public MenuEntity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getIconNormal() {
		return iconNormal;
	}

	public int getIconPress() {
		return iconPress;
	}

	public String getName() {
		return name;
	}

	public void setIconNormal(int iconNormal) {
		this.iconNormal = iconNormal;
	}

	public void setIconPress(int iconPress) {
		this.iconPress = iconPress;
	}

	public void setName(String name) {
		this.name = name;
	}
}
