/*
 * Re-wraps a multi-line TextView's text with explicit line breaks, measured with the view's own
 * paint and inner width. setTextAlign posts a task so the view is laid out first, then calls
 * autoSplitText and sets the result back. handleEmptyStr maps null, blank and the text null to an
 * empty string.
 */
package com.nd.cloudoffice.contractmanagement.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public class StringUtil {

    /**
     * 自动分割文本
     *
     * @param tv
     *            需要分割文本的控件，用其画笔和可用宽度测量文本
     * @return 以\n分割的文本
     */
    private static String autoSplitText(TextView tv) {
        String content = tv.getText().toString();
        if (content != null && !"".equals(content)) {
            Paint p = tv.getPaint();
            // Padding is excluded; the width is only meaningful after layout.
            final float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            // 将原始文本按行拆分
            String[] rawTextLines = content.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();

            for (String rawTextLine : rawTextLines) {
                if (p.measureText(rawTextLine) <= width) {
                    // 如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else {
                    // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    // On overflow a break is inserted and cnt steps back, so the same character
                    // starts the next line: at width 100 with 30 px characters, abcd becomes abc,
                    // newline, d.
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        char ch = rawTextLine.charAt(cnt);
                        float chWidth = p.measureText(String.valueOf(ch));
                        lineWidth += chWidth;
                        // A character wider than the view still takes a line of its own.
                        if (lineWidth <= width || lineWidth == chWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            --cnt;
                        }
                    }
                }
                // Each raw line gets a trailing newline, and the check below drops the last one
                // unless the text ended with a newline.
                sbNewText.append("\n");
            }
            // 把结尾多余的\n去掉
            if (!content.endsWith("\n")) {
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }
            return sbNewText.toString();
        }
        return "";
    }

    public static String handleEmptyStr(String value) {
        // Whitespace-only input becomes empty; other input is returned untrimmed.
        return (value == null || "".equals(value.trim()) || "null".equals(value)) ? "" : value;
    }

    /**
     * 设置平均对齐分行多个字符，使单个文本最多占一行，多余那行，对文本自动换行切割，并重新设置TextView的TextView,平均分配宽度，
     * 使其对齐，最后一个字符需要紧贴屏幕水平方向尾对齐
     *
     * @param textView
     */
    public static void setTextAlign(final TextView textView) {
        //需要延时一定的时间，不然会取不到TextView的宽度
        textView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = textView.getLineCount();
                // A single line is left as laid out.
                if (lineCount > 1) {
                    String newText = autoSplitText(textView);
                    if (!TextUtils.isEmpty(newText)) {
                        textView.setText(newText);
                    }
                }
            }
        });
    }

}
