package com.nd.module_im.group.util;

public class GeneralListComparator {
}
