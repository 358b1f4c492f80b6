package com.nd.hy.android.ele.exam.extra.data.inject.component;

/** The e-exam lists' object graph as built for the product. */
public interface ProDataComponent extends DataComponent {
}
