package com.nd.android.mycontact;

public class VOrgTreeManager {
}
