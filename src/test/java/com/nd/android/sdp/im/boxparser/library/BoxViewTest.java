/*
 * Renders box markup with BoxView and BoxContent inside a bare Robolectric activity, then inspects
 * the view tree that results. config builds a BoxConfig whose link listener appends each followed
 * href to clicked, so a test can check which links fired and in what order. find walks the tree to
 * collect the views of one type.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.element.ColElement;
import com.nd.android.sdp.im.boxparser.library.element.InfoElement;
import com.nd.android.sdp.im.boxparser.library.element.RowElement;
import com.nd.android.sdp.im.boxparser.library.span.ClickSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Box messages as the chat shows them: grid, texts, buttons and links. */
@RunWith(RobolectricTestRunner.class)
public class BoxViewTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> clicked = new ArrayList<String>();

    private BoxConfig config() {
        return new BoxConfigBuilder().setHrefClickListener(new HrefClickListener() {
            @Override
            public void onHrefClick(String href) {
                clicked.add(href);
            }
        }).build();
    }

    /**
     * Depth first, the root before its children, and the root itself is included. Results follow
     * markup order, so index 0 is the first text in the box.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    @Test
    public void gridOfTextsAndAButtonThatFollowsItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoxView box = new BoxView(activity);
        activity.setContentView(box);
        // Two rows split by an hr. The first has col-xs-4 and col-xs-2, the second one col-xs-3.
        // The button, the details span and the box itself each carry a data-href.
        box.setContent("<box data-href=\"cmp://com.nd.social.flower/flowerManager\" style=\"width:auto\">"
                + "<div class=\"row\"><div class=\"col-xs-4\"><span>Weekly&nbsp;report</span> <b>ready</b></div>"
                + "<div class=\"col-xs-2\"><button class=\"btn-default\" data-href=\"event://open_report?id=7\">Open</button></div></div>"
                + "<hr/><div class=\"row\"><div class=\"col-xs-3\"><span data-href=\"http://report.example/7\">details</span></div></div>"
                + "</box>", config());

        List<RowElement> rows = find(box, RowElement.class, new ArrayList<RowElement>());
        assertEquals(2, rows.size());
        // 6 is the first row's 4 + 2. The second row alone gives only 3.
        assertEquals(6, box.getBoxWeightSum());
        List<InfoElement> texts = find(box, InfoElement.class, new ArrayList<InfoElement>());
        // The &nbsp; and the space between span and b both come out as plain spaces in one text.
        assertEquals("Weekly report ready", texts.get(0).getText().toString());

        // The button is found by its text among all text views.
        find(box, TextView.class, new ArrayList<TextView>()).stream()
                .filter(t -> "Open".equals(t.getText().toString())).findFirst().get().performClick();
        Spanned details = (Spanned) texts.get(1).getText();
        // The second text is the details span. Its click span is invoked directly, as a tap on the
        // link would.
        details.getSpans(0, details.length(), ClickSpan.class)[0].onClick(texts.get(1));
        box.performClick();
        // The order of the list proves the button, then the span, then the box's own link was
        // followed.
        assertEquals("[event://open_report?id=7, http://report.example/7, cmp://com.nd.social.flower/flowerManager]",
                clicked.toString());
        // parseMsgSummary joins the texts of all cells in order with single spaces, button text
        // included.
        assertEquals("Weekly report ready Open details", BoxView.parseMsgSummary(
                "<box><div class=\"row\"><div class=\"col-6\">Weekly report ready</div></div>"
                        + "<div class=\"row\"><div class=\"col-6\"><button class=\"btn-default\">Open</button> details</div></div></box>"));
    }

    @Test
    public void bubbleShowsOnlyItsSideOfATableCellBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoxContent content = new BoxContent(activity);
        activity.setContentView(content);
        String box = "<box style=\"display:table-cell\"><div id=\"data-left\"><div class=\"row\"><div class=\"col-3\">for you</div></div></div>"
                + "<div id=\"data-right\"><div class=\"row\"><div class=\"col-5\">from me</div></div></div></box>";
        // Only the data-right part is rendered: one cell with one text, and nothing from
        // data-left.
        content.setContent(box, config(), "data-right");
        List<InfoElement> texts = find(content, InfoElement.class, new ArrayList<InfoElement>());
        assertEquals(1, texts.size());
        assertEquals("from me", texts.get(0).getText().toString());
        assertTrue(find(content, ColElement.class, new ArrayList<ColElement>()).size() == 1);
    }

    @Test
    public void tableCellBoxWithoutSideShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BoxContent content = new BoxContent(activity);
        // With no side given, a table-cell box adds no child views at all. This holds even though
        // the content is never attached to the activity.
        content.setContent("<box style=\"display:table-cell\"><div id=\"data-left\"><div class=\"row\"><div class=\"col-3\">x</div></div></div></box>",
                config(), null);
        assertEquals(0, content.getChildCount());
    }
}
