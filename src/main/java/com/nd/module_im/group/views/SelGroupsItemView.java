package com.nd.module_im.group.views;

public class SelGroupsItemView {
}
