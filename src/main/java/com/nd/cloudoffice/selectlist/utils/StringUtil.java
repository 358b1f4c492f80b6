/*
 * Cleans up empty-looking strings and rewraps a multi-line TextView's text by hand. setTextAlign
 * posts to the view, so the work runs after layout, when the line count and width are known, and
 * only for text that takes more than one line. autoSplitText then measures each source line with
 * the view's paint and puts an explicit newline wherever the next character would overflow the
 * width inside the padding.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 空字符串处理
 */
public class StringUtil {
    public StringUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 空字符串去除
     *
     * @param value 需要去除空字符串的值
     * @return 处理后的 value值
     */
    public static String handleEmptyStr(String value){
        // Null, whitespace-only text and the literal text "null" all become "".
        if (value == null || "".equals(value.trim()) || "null".equals(value)){
            return "";
        }
        return value;
    }

    /**
     * 通过TextView 内容控制居左/居中
     *
     * @param pTextView
     */
    public static void setTextAlign(final TextView pTextView) {
        pTextView.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                int lineCount = pTextView.getLineCount();
                // Text on a single line is left as it is.
                if (lineCount > 1) {
                    String handledStr = autoSplitText(pTextView);
                    if (!TextUtils.isEmpty(handledStr)) pTextView.setText(handledStr);
                }
            }
        });

    }

    /**
     * 自动分割文本
     *
     * @param tv 需要自动分割文本的TextView
     * @return 一个字符串，如果该TextView没有设置文本，则返回空字符串
     */
    private static String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        String result = "";
        if (rawText == null || "".equals(rawText))
            return result;
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example with a width of 100 and characters 30 wide: a, b and c reach 90; d makes
                // 120, so a newline goes in, the width resets, and cnt steps back so d is measured
                // again at the start of the new line.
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
                        --cnt;
                    }
                }
            }

            // Every source line ends with a newline here. The final one is removed unless the raw
            // text ended with a newline, because split drops that trailing empty piece.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n"))
            sbNewText.deleteCharAt(sbNewText.length() - 1);

        result = sbNewText.toString();
        return result;
    }
}
