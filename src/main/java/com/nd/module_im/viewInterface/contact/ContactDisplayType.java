package com.nd.module_im.viewInterface.contact;

public class ContactDisplayType {
}
