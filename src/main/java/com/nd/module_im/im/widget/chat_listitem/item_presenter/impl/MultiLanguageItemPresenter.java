/*
 * Turns a message text that holds one string per language as a JSON object into the string for the
 * device's language, wrapped in an Observable of a pair whose flag is always true. Text that is
 * not such an object, or that fails to parse, is returned unchanged.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.v4.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.nd.module_im.common.utils.CommonUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * Picks the device's language from a text given in several: {"zh":"...","en":"..."} (the first
 * language when the device's is not there); other texts stay as they are.
 */
public final class MultiLanguageItemPresenter {
    private MultiLanguageItemPresenter() {
    }

    public static Observable<Pair<Boolean, CharSequence>> getReplaceObservable(ISDPMessage message, CharSequence content) {
        return Observable.just(Pair.create(true, pick(content)));
    }

    static CharSequence pick(CharSequence content) {
        String text = content == null ? "" : content.toString().trim();
        if (!text.startsWith("{")) {
            return content;
        }
        try {
            JSONObject byLang = JSONObject.parseObject(text);
            String lang = CommonUtils.getCurrSysLanguage();
            for (String key : byLang.keySet()) {
                // Keys match by prefix in lower case: with language "zh", a key "zh-CN" matches.
                if (key.toLowerCase().startsWith(lang)) {
                    return byLang.getString(key);
                }
            }
            // When no key matched, the first key in the object's iteration order wins; an empty
            // object keeps the raw text.
            return byLang.isEmpty() ? content : byLang.getString(byLang.keySet().iterator().next());
        } catch (RuntimeException e) {
            return content;
        }
    }
}
