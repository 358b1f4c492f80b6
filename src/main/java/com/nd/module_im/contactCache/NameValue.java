/*
 * Tags a display name with a flag: fromValue marks a name as usable (true), fromKey marks the bare
 * key sent as a placeholder while loading (false), and toCharSequence drops the flag for binding
 * to views.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

public class NameValue extends Pair<Boolean, CharSequence> {

    public NameValue(Boolean first, CharSequence second) {
        super(first, second);
    }

    public static NameValue fromValue(CharSequence value) {
        return new NameValue(true, value);
    }

    public static NameValue fromKey(CharSequence key) {
        return new NameValue(false, key);
    }

    public static Func1<NameValue, CharSequence> toCharSequence() {
        return new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(final NameValue nameValue) {
                return nameValue.second;
            }
        };
    }
}
