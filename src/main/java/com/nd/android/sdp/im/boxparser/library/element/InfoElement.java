/*
 * Renders a column's HTML string as styled text in a TextView. setHtml only stores the markup, and
 * parseChildren does the work after reading the box Config through Config.getConfig(this).
 * HtmlSpanner converts the markup: img tags go to ImageLoaderHandler, and one shared handler for
 * span, p, div, a, b, strong and font adds bold, colour, size and click spans. The result passes
 * through the config's SpannableProcessor, if one is set, before it becomes the view's text.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.SpannableProcessor;
import com.nd.android.sdp.im.boxparser.library.handler.ImageLoaderHandler;
import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.span.ClickSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

import java.util.Map;

/**
 * A column's text: its markup as styled text, with its pictures inline, bold, colours and sizes
 * of the inline styles, and tappable data-href links.
 */
public class InfoElement extends TextView implements ElementView {

    /**
     * Markup held by setHtml until parseChildren renders it; null or empty means nothing is
     * rendered.
     */
    private String html;

    public InfoElement(Context context) {
        super(context);
        // Dark gray is the default text colour; ranges with an inline color get a
        // ForegroundColorSpan over it.
        setTextColor(Color.DKGRAY);
    }

    public void setHtml(String html) {
        this.html = html;
    }

    @Override
    public void parseChildren() {
        // Unset or empty markup leaves the current text as it is and skips the Config lookup.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        Config config = Config.getConfig(this);
        HtmlSpanner spanner = new HtmlSpanner();
        // img tags are handed to ImageLoaderHandler, which is given this view and a
        // NetDrawableGetter built on the view's context.
        spanner.registerHandler("img", new ImageLoaderHandler(this, new ImageLoaderHandler.NetDrawableGetter(getContext())));
        // One handler instance serves every tag registered below, so each step checks the node's
        // own tag name, style and attributes.
        TagNodeHandler styled = new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack spanStack) {
                if ("b".equals(node.getName()) || "strong".equals(node.getName())) {
                    spanStack.pushSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end);
                }
                // A p or div appends a newline when the built text does not already end in one, so
                // blocks land on separate lines; empty text gets no leading newline.
                if (("p".equals(node.getName()) || "div".equals(node.getName()))
                        && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                    builder.append('\n');
                }
                // The raw style attribute is wrapped in a throwaway jsoup span so Utils.getStyles
                // can parse it; a missing attribute becomes the string "null", which has no colon
                // and yields no styles.
                Map<String, String> styles = Utils.getStyles(new org.jsoup.nodes.Element("span")
                        .attr("style", String.valueOf(node.getAttributeByName("style"))));
                if (styles.containsKey("color")) {
                    // The key alone decides: an unparsable colour value still gets a span, in dark
                    // gray.
                    spanStack.pushSpan(new ForegroundColorSpan(Utils.parseColor(styles.get("color"), Color.DKGRAY)), start, end);
                }
                String size = styles.get("font-size");
                // Only integer px sizes apply: "14px" gives a 14 dip AbsoluteSizeSpan (the true
                // flag means dip); "14.5px" fails Integer.parseInt and is logged; "1em" is
                // ignored.
                if (size != null && size.endsWith("px")) {
                    try {
                        spanStack.pushSpan(new AbsoluteSizeSpan(Integer.parseInt(size.substring(0, size.length() - 2)), true), start, end);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A data-href value is XML-unescaped before it goes into the ClickSpan, so "&amp;"
                // in the attribute becomes "&".
                String href = node.getAttributeByName(BoxParser.ATTR_DATA_HREF);
                if (!TextUtils.isEmpty(href) && !"img".equals(node.getName())) {
                    spanStack.pushSpan(new ClickSpan(Utils.unescapeXml(href)), start, end);
                }
            }
        };
        for (String tag : new String[]{"span", "p", "div", "a", "b", "strong", "font"}) {
            spanner.registerHandler(tag, styled);
        }
        Spannable text = spanner.fromHtml(html);
        SpannableProcessor processor = config.getSpannableProcessor();
        if (processor != null) {
            // The processor's return value replaces the text wholesale.
            text = processor.process(text);
        }
        setText(text);
        // LinkMovementMethod is what routes taps to the ClickSpan ranges; without it links render
        // but do not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
