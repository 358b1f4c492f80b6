/*
 * Text view that paints its own text one character at a time, in at most two lines, wrapping when
 * a character no longer fits and ending the second line with an ellipsis. Text size and padding
 * are read once in the constructor, colour and text are read again on each draw, and the
 * superclass drawing is not called.
 */
package com.nd.erp.todo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class NsTextView extends TextView {

	private String text;
	private float textSize;
	private int textColor;
	private Paint paint1 = new Paint();
	private float textShowWidth;
	private float paddingLeft;
	private float paddingRight;

	public NsTextView(Context context, AttributeSet attr) {
		super(context, attr);

		// 得到textview中设置的文字，字体尺寸/颜色等
		text = this.getText().toString();
		textSize = this.getTextSize();
		textColor = this.getTextColors().getDefaultColor();
		paddingLeft = this.getPaddingLeft();
		paddingRight = this.getPaddingRight();
		// 这里我们先设置字体尺寸/颜色
		paint1.setTextSize(textSize);
		paint1.setColor(textColor);

		paint1.setAntiAlias(true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint1.setColor(this.getCurrentTextColor());
		// Usable width uses the padding read at construction, so later padding changes are not
		// seen.
		textShowWidth = this.getMeasuredWidth() - paddingLeft - paddingRight;
		float offset = 0;
		int line = 0;
		text = this.getText().toString();
		if (text != null) {
			char[] texts = text.toCharArray();
			// 一个一个字来绘制
			for (int i = 0; i < texts.length; ++i) {

				float textwidth = paint1.measureText(texts, i, 1);
				if (texts[i] == '\n') {
					++line;
					offset = 0;
					continue;
				}
				// 已经无法在当前行显示这个字符
				if (textShowWidth - offset < textwidth) {
					offset = 0;
					line++;
				}
				if (line > 1) {
					break;
				}
				if (line == 1 && i < texts.length) {
					// On the second line the ellipsis replaces the character when less than two
					// character widths remain; at 85 of 100 px with 10 px characters, 15 < 20.
					if (textShowWidth - offset < (textwidth * 2)) {
						canvas.drawText("...", 0, 3, offset + paddingLeft,
								(line + 1) * textSize + 8 * line, paint1);
						break;
					}
				}
				canvas.drawText(texts, i, 1, offset + paddingLeft,
						(line + 1) * textSize + 8 * line, paint1);

				offset += textwidth;
			}
		}

	}

}
