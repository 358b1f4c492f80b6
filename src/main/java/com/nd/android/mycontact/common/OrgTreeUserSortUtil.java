package com.nd.android.mycontact.common;

public class OrgTreeUserSortUtil {
}
