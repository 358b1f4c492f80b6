/*
 * Describes the entry point a page was opened from as three strings: component, value and label.
 * The constructor stores them without checks and the setters replace them one at a time. The page
 * helper forwards value and label only when component is non-empty, so component decides whether a
 * Source counts at all.
 */
package com.nd.hy.android.e.exam.center.main.common.config;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Source implements Serializable {

    private String component;
    private String value;
    private String label;

    public Source(String component, String value, String label) {
        this.component = component;
        this.value = value;
        this.label = label;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getComponent() {
        return component;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
