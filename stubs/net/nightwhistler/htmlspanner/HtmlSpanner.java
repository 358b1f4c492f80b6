package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;
import android.text.Spannable;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HTML spanner library: HTML to styled text. Text is kept (entities decoded),
 * {@code br} and block tags break lines, and each tag with a registered handler gets its spans.
 */
public class HtmlSpanner {

    /**
     * Starts empty, unlike the library's HtmlSpanner, whose constructor registers built-in
     * handlers for common tags such as b, i, a and headings; this stub styles only the tags passed
     * to registerHandler.
     */
    private final Map<String, TagNodeHandler> handlers = new HashMap<String, TagNodeHandler>();

    public void registerHandler(String tagName, TagNodeHandler handler) {
        handlers.put(tagName, handler);
    }

    public Spannable fromHtml(String html) {
        HtmlCleaner cleaner = new HtmlCleaner();
        cleaner.getProperties().setTranslateSpecialEntities(true);
        cleaner.getProperties().setRecognizeUnicodeChars(true);
        TagNode root = cleaner.clean(html);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpanStack stack = new SpanStack();
        write(root, builder, stack);
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        stack.applySpans(builder);
        return builder;
    }

    private void write(TagNode node, SpannableStringBuilder builder, SpanStack stack) {
        String name = node.getName();
        boolean block = "p".equals(name) || "div".equals(name) || "li".equals(name);
        if (block && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
        int start = builder.length();
        for (Object child : node.getAllChildren()) {
            if (child instanceof ContentNode) {
                String text = ((ContentNode) child).getContent();
                if (text.indexOf('&') >= 0) {
                    text = android.text.Html.fromHtml(text).toString();
                }
                builder.append(text.replace('\u00a0', ' '));
            } else if (child instanceof TagNode) {
                write((TagNode) child, builder, stack);
            }
        }
        if ("br".equals(name)) {
            builder.append('\n');
        }
        TagNodeHandler handler = handlers.get(name);
        if (handler != null) {
            handler.handleTagNode(node, builder, start, builder.length(), stack);
        }
        if (block) {
            builder.append('\n');
        }
    }
}
