/*
 * Lays out one grid row horizontally. parseChildren turns each child element into a view through
 * ElementFactory, sizes it by ColElement's weight, and recurses into children that are
 * ElementViews. The row's own background and padding come from its style in the constructor.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.jsoup.nodes.Element;

/** A row of the grid: its columns side by side, each as wide as its weight. */
public class RowElement extends LinearLayout implements ElementView {

    /**
     * The row's markup, read only when parseChildren runs.
     */
    private final Element element;

    public RowElement(Context context, Element element) {
        super(context);
        this.element = element;
        setOrientation(HORIZONTAL);
        Utils.applyBoxStyle(this, element);
    }

    @Override
    public void parseChildren() {
        Config config = Config.getConfig(this);
        int sum = 0;
        for (Element child : element.children()) {
            try {
                View view = ElementFactory.createElement(getContext(), child, config);
                int weight = ColElement.getWeight(child);
                sum += weight;
                // Weighted columns get width 0 so LinearLayout shares the width by weight; weight
                // 0 keeps the content's width.
                addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
                // The child parses after addView, so it is already inside the row when it looks up
                // its Config.
                if (view instanceof ElementView) {
                    ((ElementView) view).parseChildren();
                }
            } catch (ParseException e) {
                // A child that fails to parse is logged and left out; the rest of the row still
                // builds.
                e.printStackTrace();
            }
        }
        // The weight sum is the total weight: columns of 2 and 4 give 6, so they take a third and
        // two thirds; with no weights the default sum stays.
        if (sum > 0) {
            setWeightSum(sum);
        }
    }
}
