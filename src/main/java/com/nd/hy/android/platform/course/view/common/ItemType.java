package com.nd.hy.android.platform.course.view.common;

/** The kinds of rows of a course catalogue list. */
public enum ItemType {
    HEADER, CHAPTER, PART, RESOURCE, PLACEHOLDER
}
