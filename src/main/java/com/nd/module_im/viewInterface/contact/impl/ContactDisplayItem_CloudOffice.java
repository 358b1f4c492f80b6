package com.nd.module_im.viewInterface.contact.impl;

public class ContactDisplayItem_CloudOffice {
}
