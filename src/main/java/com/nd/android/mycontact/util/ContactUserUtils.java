package com.nd.android.mycontact.util;

public class ContactUserUtils {
}
