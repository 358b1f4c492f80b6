/*
 * Names the three View.MeasureSpec modes as enum constants, each holding the framework's mode
 * value, so that a packed measure spec can be turned into a constant.
 */
package com.nd.cloudoffice.chatrecord.widget.range;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * MeasureSpec 模式枚举
 */
public enum MeasureSpecMode {
	/**
	 * 最大不超过 WRAP_CONTENT
	 */
	AT_MOST(View.MeasureSpec.AT_MOST),
	/**
	 * 精确大小 MATCH_PARENT 或固定值
	 */
	EXACTLY(View.MeasureSpec.EXACTLY),
	/**
	 * 任意
	 */
	UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

	private final int mModeValue;

	MeasureSpecMode(int modeValue) {
		mModeValue = modeValue;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Extracts the mode bits and scans the constants in declaration order for a matching value,
	 * returning null only if none match.
	 */
	public static MeasureSpecMode getMode(int measureSpec) {
		int measureSpecMode = View.MeasureSpec.getMode(measureSpec);
		MeasureSpecMode foundMode = null;

		for (MeasureSpecMode specMode : MeasureSpecMode.values()) {
			if (specMode.getModeValue() == measureSpecMode) {
				foundMode = specMode;
				break;
			}
		}

		return foundMode;
	}

	public int getModeValue() {
		return mModeValue;
	}

}
