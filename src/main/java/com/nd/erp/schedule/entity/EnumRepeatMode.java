/*
 * Only integer constants; a value outside 1 to 3 matches none of them.
 */
package com.nd.erp.schedule.entity;

/**
 * Repeat modes of EnAffairRepeat.RepeatMode.
 */
public class EnumRepeatMode {

	public static final int Day = 1;
	public static final int Week = 2;
	public static final int Month = 3;
}
