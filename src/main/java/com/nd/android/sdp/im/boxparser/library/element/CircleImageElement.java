/*
 * A SquareImageElement whose picture is drawn round. parseChildren loads it through a
 * RoundedBitmapDisplayer with a radius of Integer.MAX_VALUE / 2, which is far beyond any bitmap's
 * size, so the corners are fully rounded.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.jsoup.nodes.Element;

/** A round picture (img-circle), such as an avatar. */
public class CircleImageElement extends SquareImageElement {

    private final Element element;
    private final int weight;

    public CircleImageElement(Context context, Element element, int weight) {
        super(context, element, weight);
        this.element = element;
        this.weight = weight;
    }

    /**
     * Looks up the config when called, so the view needs to be inside a BoxView by then; outside
     * one, Config.getConfig gives a plain config.
     */
    @Override
    public void parseChildren() {
        display(this, element, Config.getConfig(this), weight,
                new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE / 2)));
    }
}
