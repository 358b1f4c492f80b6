package com.nd.hy.android.elearning.compulsory.data.model;

/** The compulsory-study database ("ForceLearning") that the task tables belong to. */
public final class CompulsoryBase {
    public static final String NAME = "ForceLearning";
    public static final int VERSION = 1;

    private CompulsoryBase() {
    }
}
