/*
 * A mutable holder that pairs a tag name with a count. The constructor sets both values, and the
 * setters can change either later.
 */
package com.nd.module_im.group.bean;

public class GroupTag {
    String name;
    int count;

    public GroupTag(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
