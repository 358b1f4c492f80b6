/*
 * Holds one expression as a field name, two int codes option and ref, and an array of string
 * values. It uses plain getters and setters without JSON annotations.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 表达式
 */

public class ExpressionDTO implements Serializable {
    private String field;
    private int option;
    private int ref;
    private String[] value;

    public ExpressionDTO() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getField() {
        return field;
    }

    public int getOption() {
        return option;
    }

    public int getRef() {
        return ref;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object's
     * value too.
     */
    public String[] getValue() {
        return value;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    /**
     * Keeps the caller's array rather than a copy, and null is accepted and returned as null.
     */
    public void setValue(String[] value) {
        this.value = value;
    }
}
