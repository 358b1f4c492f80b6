/*
 * A LinkMovementMethod that separates taps from long presses by timing. ACTION_DOWN records the
 * press time. On ACTION_UP, a press held for at least the system long-press timeout goes to the
 * delegate; a shorter one opens the link under the finger, if there is one. Every other action
 * goes to LinkMovementMethod unchanged.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/** Links in a text open on a tap; a long press goes to the delegate instead. */
public class LongClickLinkMovementMethod extends LinkMovementMethod {

    private final View.OnLongClickListener delegate;
    /**
     * Set by each ACTION_DOWN and read on the next ACTION_UP, so the order of those two events
     * matters.
     */
    private long downTime;

    public LongClickLinkMovementMethod(View.OnLongClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        }
        // Example: if the timeout were 500 ms, a press held for 600 ms reaches the delegate and
        // never opens the link.
        if (action == MotionEvent.ACTION_UP && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
            // Without a delegate, the long press is not consumed and no link opens.
            return delegate != null && delegate.onLongClick(widget);
        }
        if (action == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                // The touch point is shifted into layout coordinates by subtracting the padding
                // and adding the scroll, so links still match in a padded or scrolled TextView.
                int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int off = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                // When several clickable spans cover the offset, only the first is clicked.
                if (links.length > 0) {
                    links[0].onClick(widget);
                    return true;
                }
            }
            // A short tap that misses every link, or comes before the text is laid out, is not
            // consumed, so the view's own click handling can still run.
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
