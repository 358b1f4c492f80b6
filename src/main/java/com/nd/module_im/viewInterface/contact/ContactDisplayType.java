package com.nd.module_im.viewInterface.contact;

/** Where contact entries and title menus show: the contact page, the chat list, the cloud office. */
public enum ContactDisplayType {
    NORMAL, RECENTLIST, CLOUD
}
