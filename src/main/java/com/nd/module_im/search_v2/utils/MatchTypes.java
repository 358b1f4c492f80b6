package com.nd.module_im.search_v2.utils;

public class MatchTypes {
}
