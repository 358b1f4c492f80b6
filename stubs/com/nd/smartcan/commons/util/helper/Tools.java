package com.nd.smartcan.commons.util.helper;

public class Tools {
}
