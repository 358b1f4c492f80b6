package com.nd.module_im.group.activity;

public class SearchGroupsActivity {
}
