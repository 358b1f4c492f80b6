/*
 * Parses box markup into a tree of views inside a LinearLayout and answers layout questions about
 * the last parse. parse rewrites box tags as body tags and skips all work when the rewritten text
 * matches the previous one. Otherwise it keeps whitespace inside plain span tags, parses with
 * jsoup, and builds one child view per selected top-level element, asking each ElementView to
 * build its own children. The body element, data id and config are stored and read later by
 * getWeightSum, isAutoWidth and onClick. Those calls therefore reflect the most recent parse that
 * did not return early.
 */
package com.nd.android.sdp.im.boxparser.library.parser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.element.ColElement;
import com.nd.android.sdp.im.boxparser.library.element.ElementFactory;
import com.nd.android.sdp.im.boxparser.library.element.ElementView;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BoxParser implements View.OnClickListener, IBoxParser {
    private Element bodyElement;
    private String rawData;
    private Config config;
    public static final String ATTR_DATA_HREF = "data-href";

    @Nullable
    private String dataId;


    @Override
    public Element parse(@NonNull View rootView, @NonNull LinearLayout pParentView, @NonNull String pData, @NonNull Config config, @Nullable String dataId) {

        String newRawData = pData.replaceAll("<box", "<body").replaceAll("</box>", "</body>");

        // An identical payload returns the cached body without touching the parent view, config or
        // dataId, even if a different dataId or config is passed.
        if (newRawData.equals(rawData)) {
            return bodyElement;
        }
        this.dataId = dataId;
        rawData = newRawData;
        this.config = config;

        Context context = pParentView.getContext();

        // Views from the previous payload are cleared before the new tree is built.
        if (pParentView.getChildCount() > 0) {
            pParentView.removeAllViews();
        }


        // keep spaces and line breaks inside <span> when parsed as HTML
        Pattern p = Pattern.compile("(?<=<(span)>)([\\s\\S]*?)(?=</(span)>)");
        StringBuilder sb = new StringBuilder(rawData);

        Matcher m = p.matcher(sb);

        // The matcher is rebuilt after each replacement because the builder's length changed. The
        // scan restarts from the beginning and ends once no plain span holds a space or newline.
        // Example: "<span>a b</span>" becomes "<span>a&nbsp;b</span>".
        while (m.find()) {
            // The lookbehind matches only a bare "<span>" tag, so spans with attributes are left
            // unchanged. A match without spaces or newlines lets find() continue past it.
            String oldStr = m.group();
            if (oldStr.contains(" ") || oldStr.contains("\n")) {
                String repString = oldStr.replaceAll(" ", "&nbsp;").replaceAll("\n", "<br/>");
                sb.replace(m.start(), m.end(), repString);
                m = p.matcher(sb);
            }
        }

        Document jsoup = Jsoup.parse(sb.toString());
        bodyElement = jsoup.body();
        try {
            Elements elements = getChildElements(dataId);
            for (Element element : elements) {
                View childView = null;

                // A ParseException for one element only drops that element; the remaining elements
                // are still built.
                try {
                    childView = ElementFactory.createElement(context, element, config);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (childView != null) {
                    pParentView.addView(childView);
                    if (childView instanceof ElementView) {
                        ((ElementView) childView).parseChildren();
                    }
                }
            }

            // Only the emptiness check uses the unescaped value; onClick passes the raw attribute.
            String dataHref = Utils.unescapeXml(bodyElement.attr("data-href"));
            if (!TextUtils.isEmpty(dataHref)) {
                pParentView.setOnClickListener(this);
            } else {
                // Both the listener and clickability are reset, because the same parent may still
                // carry them from an earlier parse.
                pParentView.setOnClickListener(null);
                pParentView.setClickable(false);
            }


        } catch (ParseException e) {
            e.printStackTrace();
            pParentView.setOnClickListener(null);
            pParentView.setClickable(false);
        }
        return bodyElement;
    }

    /**
     * When the body's display style is table-cell or table-block, only the children of the element
     * whose id is dataId are built. A missing element yields an empty list, and an empty dataId
     * throws.
     */
    private Elements getChildElements(@Nullable String dataId) throws ParseException {
        Map<String, String> styleMap = Utils.getStyles(bodyElement);

        Elements elements;
        String display = styleMap.get("display");
        if ("table-cell".equals(display) || "table-block".equals(display)) {
            if (TextUtils.isEmpty(dataId)) {
                throw new ParseException("Error for parse Display Cell");
            } else {
                Element element = bodyElement.getElementById(dataId);
                if (element == null) {
                    elements = new Elements();
                } else {
                    elements = element.children();
                }
            }
        } else {
            elements = bodyElement.children();
        }
        return elements;
    }


    @Override
    public Config getConfig() {
        return config;
    }

    @Override
    public boolean isAutoWidth() {
        // For example, width auto with a widest row of weight 6 is not treated as auto width,
        // while a fixed width always returns 6.
        return getWeightSum() != 6;
    }

    @Override
    public void onClick(View v) {
        OnSpanClick onSpanClick = config.getOnSpanClick();
        if (onSpanClick != null) {
            onSpanClick.onClick(bodyElement.attr(ATTR_DATA_HREF));
        }
    }

    @Override
    public int getWeightSum() {
        // Before any parse, the default sum of 6 is used.
        if (bodyElement == null) {
            return 6;
        }
        Map<String, String> styles = Utils.getStyles(bodyElement);

        if ("auto".equals(styles.get("width"))) {
            return getAutoWeightSum();
        } else {
            return 6;
        }
    }

    /**
     * The widest row wins. Rows with column weights 2+2 and 3+1+1 give 5. The search is limited to
     * the dataId element when one is set, and a missing element gives 0.
     */
    private int getAutoWeightSum() {
        Element element = bodyElement;
        if (!TextUtils.isEmpty(dataId)) {
            element = bodyElement.getElementById(dataId);
            if (element == null) {
                return 0;
            }
        }
        Elements rows = element.getElementsByClass("row");
        int maxWidth = 0;
        for (Element row : rows) {
            // Every direct child of a row counts as a column, whatever its class.
            Elements columns = row.children();
            int weight = 0;
            for (Element col : columns) {
                int colWeight = ColElement.getWeight(col);
                weight += colWeight;
            }
            if (weight > maxWidth) {
                maxWidth = weight;
            }
        }

        return maxWidth;
    }
}
