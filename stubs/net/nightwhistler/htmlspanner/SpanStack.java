package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the HTML spanner library: the spans gathered while the tags are written out, applied at the end. */
public class SpanStack {

    private final List<Object[]> spans = new ArrayList<Object[]>();

    public void pushSpan(Object span, int start, int end) {
        if (end > start) {
            spans.add(new Object[]{span, start, end});
        }
    }

    void applySpans(SpannableStringBuilder builder) {
        for (int i = spans.size() - 1; i >= 0; i--) {
            Object[] s = spans.get(i);
            builder.setSpan(s[0], (Integer) s[1], (Integer) s[2], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
