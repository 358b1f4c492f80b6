/*
 * Caches tag prefixes per group, keyed by gid string: saveGroupTags builds one from a Group and
 * stores it, getGroupNameTags returns it or null, and removeGroupTags drops it.
 */
package com.nd.module_im;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.module_im.common.widget.IconImageSpan;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public enum NameTagCache {
    instance;

    private ConcurrentHashMap<String, CharSequence> mGroupTags = new ConcurrentHashMap<>();

    public CharSequence generateGroupTags(Group group) {
        CharSequence tags = null;
        SpannableStringBuilder ssb;
        // Only department groups get a tag; every other tag value yields null, which saveGroupTags
        // does not store.
        if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
            IconImageSpan imageSpan = new IconImageSpan(AppFactory.instance().getApplicationContext(),
                    R.drawable.chat_icon_department_group);
            // The image span covers only index 0, replacing the '#' with the department icon, and
            // the trailing space separates the icon from text placed after it.
            ssb = new SpannableStringBuilder("# ");
            ssb.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tags = ssb;
        }
        return tags;
    }

    public void saveGroupTags(Group group) {
        if (group != null) {
            CharSequence tags = generateGroupTags(group);
            if (tags != null) {
                // Keyed by the decimal gid, the same form NameCache uses, so group 42 is stored
                // under "42".
                mGroupTags.put("" + group.getGid(), tags);
            }
        }
    }

    public void removeGroupTags(String gid) {
        if (!TextUtils.isEmpty(gid) && mGroupTags.containsKey(gid)) {
            mGroupTags.remove(gid);
        }
    }

    public CharSequence getGroupNameTags(String gid) {
        if (!TextUtils.isEmpty(gid) && mGroupTags.containsKey(gid)) {
            return mGroupTags.get(gid);
        }
        return null;
    }
}
