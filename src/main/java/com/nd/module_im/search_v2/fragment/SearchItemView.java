package com.nd.module_im.search_v2.fragment;

public class SearchItemView {
}
