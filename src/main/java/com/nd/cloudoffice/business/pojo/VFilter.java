/*
 * Describes one query condition as a field name, an operator code and a list of values, plus a ref
 * number that defaults to 1. The operator codes are the OPT_ constants, and the Operator
 * annotation marks which ints the constructor expects.
 */
package com.nd.cloudoffice.business.pojo;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 查询条件
 */
public class VFilter {

    /**
     * The codes are not contiguous; 2, 3 and 8 have no constant here.
     */
    public static final int OPT_EQ = 1; //	    =
    public static final int OPT_LT = 4; //	    <
    public static final int OPT_GE = 5; //	    ≥
    public static final int OPT_LE = 6; //	    ≤
    public static final int OPT_IN = 7; //	     in
    public static final int OPT_LIKE = 9; //	    like

    /**
     * Because the retention is SOURCE, this check happens only at compile time; setOption is not
     * annotated, so it accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OPT_EQ, OPT_LT, OPT_GE, OPT_LE, OPT_IN, OPT_LIKE})
    public @interface Operator {}

    /**
     * Starts at 1 for every new filter; its meaning is not defined in this class.
     */
    private int ref = 1;

    private String field;        //字段
    private int option;         //运算符
    /**
     * The raw List carries the operands, so even a single-value comparison such as OPT_EQ passes a
     * list.
     */
    private List value;             //值

    public VFilter(String field, @VFilter.Operator int option, List value) {
        this.field = field;
        this.option = option;
        this.value = value;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public List getValue() {
        return value;
    }

    public void setValue(List value) {
        this.value = value;
    }
}
