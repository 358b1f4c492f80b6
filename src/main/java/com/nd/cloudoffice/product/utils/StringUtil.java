/*
 * Re-wraps a TextView's text with explicit line breaks placed where measured character widths
 * would pass the view's content width. setTextAlign posts this work so it runs once the view has a
 * width and a line count. It replaces the text only when the text spans several lines.
 * handleEmptyStr normalises blank input to an empty string.
 */
package com.nd.cloudoffice.product.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class StringUtil {

    public StringUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将用换行符的换行结果重新排版 循环遍历 节点
     *
     * @param v
     * @return
     */
    public static String autoSplitText(final TextView v) {
        final String rawText = v.getText().toString(); // 原始文本
        if (rawText == null || "".equals(rawText)) {
            return "";
        }
        final Paint tvPaint = v.getPaint(); // paint，包含字体等信息
        // Depends on getWidth, so before layout this is zero or negative and every character ends
        // up on its own line.
        final float tvWidth = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(); // 控件可用宽度
        // 将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);

            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // A character wider than the view still takes a line of its own.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);

                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping cnt back retries the same character on the new line, e.g. width
                        // 100 with 30 wide characters turns "abcd" into "abc\nd".
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        // 把结尾多余的 ”\n“ 去掉
        if (!rawText.endsWith("\n")) {
            // Drops the newline appended after the last line unless the source text itself ended
            // with one.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    public static String handleEmptyStr(final String content) {
        // Only the exact lowercase string "null" maps to empty; blank means nothing left after
        // trim.
        if (content == null || "".equals(content.trim()) || "null".equals(content)) {
            return "";
        }
        return content;
    }

    public static void setTextAlign(final TextView textView) {
        textView.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                int count = textView.getLineCount();
                // Single-line text is left alone, and an empty result never overwrites the view.
                if (count > 1) {
                    String text = StringUtil.autoSplitText(textView);
                    if (!TextUtils.isEmpty(text)) {
                        textView.setText(text);
                    }
                }
            }
        });
    }
}
