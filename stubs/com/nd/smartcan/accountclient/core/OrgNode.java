package com.nd.smartcan.accountclient.core;

public class OrgNode {
}
