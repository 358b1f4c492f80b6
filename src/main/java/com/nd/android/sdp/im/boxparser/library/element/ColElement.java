/*
 * Turns one grid column element into a vertical LinearLayout, styled from the element when built.
 * parseChildren must run once the view is inside a BoxView, because it finds the config through
 * its parents. If any child is a row or an hr, every child is built through ElementFactory;
 * otherwise all children make a single leaf sized by the column's weight. Each added ElementView
 * then runs its own parseChildren, so the tree is built top down.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.jsoup.nodes.Element;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column of the grid (class col-N or col-xx-N, N of 6): nested rows, or one leaf (picture,
 * button, arrow) or else the column's text.
 */
public class ColElement extends LinearLayout implements ElementView {

    /**
     * Matches a whole class token: col-4 and col-md-4 give 4, while col-4x or xcol-4 do not match.
     */
    private static final Pattern WEIGHT = Pattern.compile("(?:^|\\s)col-(?:[a-z]+-)?(\\d+)(?:\\s|$)");
    private final Element element;

    public ColElement(Context context, Element element) {
        super(context);
        this.element = element;
        setOrientation(VERTICAL);
        Utils.applyBoxStyle(this, element);
    }

    /** The N of the column's col-N class, 0 when it has none. */
    public static int getWeight(Element col) {
        Matcher m = WEIGHT.matcher(col.attr("class"));
        // Only the first matching token counts; for example, the class "row col-3 col-sm-2" gives
        // 3.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Override
    public void parseChildren() {
        Config config = Config.getConfig(this);
        boolean nested = false;
        for (Element child : element.children()) {
            // One row or hr among the children is enough to treat the whole column as nested.
            nested |= child.hasClass("row") || child.tagName().equals("hr");
        }
        if (nested) {
            for (Element child : element.children()) {
                // A child that fails to parse is printed and skipped, so its siblings still show.
                try {
                    add(ElementFactory.createElement(getContext(), child, config));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Stops here so that a nested column does not also build a leaf.
            return;
        }
        View leaf = ElementFactory.createLeafElement(getContext(), element.children(), getWeight(element), config);
        // An InfoElement gets the column's whole inner HTML, including text outside child tags.
        if (leaf instanceof InfoElement) {
            ((InfoElement) leaf).setHtml(element.html());
        }
        add(leaf);
    }

    private void add(View view) {
        // Full width and content height. parseChildren runs only after addView, so the child can
        // find the box config through its new parent.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (view instanceof ElementView) {
            ((ElementView) view).parseChildren();
        }
    }
}
