/*
 * Builds a SpannableString from the source text in which each regex match is colored, and
 * optionally bolded, to highlight search keywords. One overload takes a single pattern. The other
 * applies several patterns, one after another, to the same text.
 */
package nd.sdp.cloudoffice.yellowpages.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 匹配出关键字的util类，用于搜索关键字的高亮显示
 */
public class KeywordUtil {

    /**
     * regex is compiled as a pattern, so keyword characters like . or ( keep their regex meaning.
     * A null source is treated as empty text.
     */
    public static SpannableString matcherSearchTitle(int color, String source, String regex, boolean isbold) {
        if(null==source)
            source="";

        SpannableString ss = new SpannableString(source);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ss);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match out of the
            // highlight.
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(isbold)
            ss.setSpan( new StyleSpan( android.graphics.Typeface.BOLD ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        }
        return ss;
    }

    /**
     * Spans from later patterns are added on top of earlier ones, so overlapping matches carry
     * several spans. A null regexs array throws when its length is read.
     */
    public static SpannableString matcherSearchTitle(int color, String source, String[] regexs, boolean isbold) {
        if(null==source)
            source="";

        SpannableString ss = new SpannableString(source);

        for(int j=0;j<regexs.length;j++) {
            Pattern p = Pattern.compile(regexs[j]);

            Matcher m = p.matcher(ss);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(isbold)
                    ss.setSpan( new StyleSpan( android.graphics.Typeface.BOLD ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            }
        }
        return ss;
    }
}
