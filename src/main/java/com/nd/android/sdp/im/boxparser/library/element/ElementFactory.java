/*
 * Maps parsed jsoup elements to Android views. createElement picks a container view from the tag
 * and class: an hr tag is checked first, then a class containing "row", then one containing
 * "col-", and anything else raises ParseException. createLeafElement picks a leaf view for a group
 * of elements. A single element is matched by an exact class name. Zero elements, several
 * elements, or an unmatched class fall back to an InfoElement.
 */
package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElementFactory {
    public static View createElement(Context pContext, Element pElement, Config config) throws ParseException {
        ViewGroup view;
        String className = pElement.attr("class");
        // jsoup returns an empty string for a missing attribute, so a classless element reaches
        // the checks below rather than this throw. It is accepted only when its tag is hr.
        if (className == null) {
            throw new ParseException("Element without class");
        }

        if (pElement.tagName().equals("hr")) {
            view = new HrElement(pContext, pElement, config);
        } else if (className.contains("row")) {
            view = new RowElement(pContext, pElement);
        } else if (className.contains("col-")) {
            view = new ColElement(pContext, pElement);
        } else {
            throw new ParseException("Element with unknow class");
        }
        return view;
    }

    public static View createLeafElement(Context pContext, Elements pLeafElements, int pWeight, Config config) {
        View view;
        // The weight is passed only to the square and circle image views.
        if (pLeafElements.size() == 1) {
            Element childElement = pLeafElements.get(0);
            if (childElement.hasClass("img-square")) {
                view = new SquareImageElement(pContext, childElement, pWeight);
            } else if (childElement.hasClass("btn-default")) {
                view = new ButtonElement(pContext, childElement, config);
                // This runs after the ButtonElement is constructed, so the constructor still sees
                // the original style. Renaming background-color in the element's style attribute
                // means anything that reads this element's style later no longer finds that
                // property.
                String newS = childElement.attr("style").replaceAll("background-color", "background-invalid");
                childElement.attr("style", newS);
            } else if (childElement.hasClass("arrow-default")) {
                view = new ArrowElement(pContext, childElement);
            } else if (childElement.hasClass("img-circle")) {
                view = new CircleImageElement(pContext, childElement, pWeight);
            } else {
                view = new InfoElement(pContext);
            }
        } else {
            // Empty or multi-element groups always become an InfoElement.
            view = new InfoElement(pContext);
        }
        return view;
    }
}
