/*
 * Orders groups by their sequencer string with the default-locale collator at primary strength, so
 * differences of case or accent do not change the order; for example "abc" and "ABC" compare as
 * equal.
 */
package com.nd.module_im.group.util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 按群的排序字段比较
 */
public class GroupCollatorComparator implements Comparator<Group> {

	private final Collator collator;

	public GroupCollatorComparator() {
		collator = Collator.getInstance(Locale.getDefault());
		collator.setStrength(Collator.PRIMARY);
	}

	@Override
	public int compare(Group lhs, Group rhs) {
		// New collation keys are built on every comparison, so sorting n groups creates about
		// 2·n·log n keys.
		CollationKey l = collator.getCollationKey(lhs.getSequencer());
		CollationKey r = collator.getCollationKey(rhs.getSequencer());
		return l.compareTo(r);
	}
}
