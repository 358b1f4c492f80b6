package com.nd.smartcan.core.restful;

public class ClientResource {
}
