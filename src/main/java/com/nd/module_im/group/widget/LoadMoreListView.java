package com.nd.module_im.group.widget;

public interface LoadMoreListView {
}
