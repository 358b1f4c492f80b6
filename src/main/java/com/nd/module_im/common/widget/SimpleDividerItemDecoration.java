package com.nd.module_im.common.widget;

public class SimpleDividerItemDecoration {
}
