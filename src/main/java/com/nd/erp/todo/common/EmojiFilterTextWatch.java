/*
 * Gives the to-do package the schedule module's watcher, passing the text view straight through.
 */
package com.nd.erp.todo.common;

import android.widget.TextView;

/**
 * 屏蔽表情符号的TextWatcher (the schedule's filter)
 */
public class EmojiFilterTextWatch extends com.nd.erp.schedule.common.EmojiFilterTextWatch {
	public EmojiFilterTextWatch(TextView editText) {
		super(editText);
	}
}
