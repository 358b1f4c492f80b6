package com.nd.smartcan.content.obj;

public class CSClient {
}
