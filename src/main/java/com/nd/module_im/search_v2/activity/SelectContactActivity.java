package com.nd.module_im.search_v2.activity;

public class SelectContactActivity {
}
