/*
 * A TextWatcher that undoes any edit inserting emoji into its text view. beforeTextChanged saves
 * the text before each edit, and onTextChanged checks only the inserted span. On a match it
 * restores the saved text and moves the cursor to the end, and resetText makes the watcher skip
 * the callbacks fired by that restore.
 */
package com.nd.erp.schedule.common;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 屏蔽表情符号的TextWatcher
 */
public class EmojiFilterTextWatch implements TextWatcher {
	private final TextView editText;
	private int cursorPos;
	private String inputAfterText;
	/**
	 * Set just before the restoring setText; the next onTextChanged, caused by that setText,
	 * clears it instead of checking.
	 */
	private boolean resetText;

	public EmojiFilterTextWatch(TextView editText) {
		this.editText = editText;
	}

	/**
	 * 是否包含表情符号
	 * 
	 * @param source
	 * @return true:有的话;false:没有
	 */
	public static boolean containsEmoji(String source) {
		// An empty string gives false; null throws NullPointerException.
		int length = source.length();
		for (int i = 0; i < length; i++) {
			char codePoint = source.charAt(i);
			// Returns at the first char outside the accepted ranges. "a😀" is 'a', 0xD83D, 0xDE00:
			// 'a' passes, the high surrogate 0xD83D fails, and the result is true.
			if (!isEmojiCharacter(codePoint)) {
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是Emoji表情
	 * 
	 * @param codePoint
	 *            最小大小的Unicode编码
	 * @return true:是；false：不是
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// Accepts NUL, tab, newline, carriage return and the ranges 0x20 to 0xD7FF and 0xE000 to
		// 0xFFFD; other control chars and surrogate halves 0xD800 to 0xDFFF fall outside and count
		// as emoji.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		if (!resetText) {
			cursorPos = editText.getSelectionEnd();
			// 这里用s.toString()而不直接用s是因为如果用s，
			// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
			// inputAfterText也就改变了，那么表情过滤就失败了
			inputAfterText = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, final int start, int before,
			int count) {
		if (!resetText) {
			if (count >= 2) {// 表情符号的字符长度最小为2
				// Only the inserted range is checked, so emoji already in the text do not trigger
				// a reset.
				CharSequence input = s.subSequence(start, start + count);
				if (containsEmoji(input.toString())) {
					resetText = true;
					// 是表情符号就将文本还原为输入表情符号之前的内容
					editText.setText(inputAfterText);
					CharSequence text = editText.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}
			} else if (count == 1) {
				// A single char cannot be a surrogate pair, so only these two symbols are rejected
				// here.
				char codePoint = s.charAt(start);
				if (codePoint == '✌' || codePoint == '☺') {
					resetText = true;
					// 是表情符号就将文本还原为输入表情符号之前的内容
					editText.setText(inputAfterText);
					CharSequence text = editText.getText();
					// 光标移到末尾，避免光标位置偏移
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}
			}
		} else {
			resetText = false;
		}
	}
}
