package com.nd.module_im.group.adapter;

public class GroupSearchAdapter {
}
