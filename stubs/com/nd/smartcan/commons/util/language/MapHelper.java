package com.nd.smartcan.commons.util.language;

public class MapHelper {
}
