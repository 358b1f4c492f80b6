/*
 * Supplies content for messages whose text is summarised by BoxView.parseMsgSummary. The raw
 * message enters the base pipeline unchanged with flag true. The recent-conversation and
 * notification texts assembled by the base class are then replaced by the summary parsed from
 * them, or by a generic app-message string when that summary is empty.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class BoxMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context context, ISDPMessage pMessage) {
        // A null message yields null, which getContentObservable then wraps into the pair as is.
        return (pMessage == null) ? null : pMessage.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, final ISDPMessage pMessage) {
        return Observable.just(Pair.create(true, (CharSequence) getContent(context, pMessage)));
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, ISDPMessage message, int size) {
        return super.getContentForRecentConversationObservable(context, message, size).map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                // The whole combined text is parsed, including any at-me notice, sender prefix or
                // recall notice, while the flag passes through unchanged.
                String result = BoxView.parseMsgSummary(booleanCharSequencePair.second.toString());
                if (TextUtils.isEmpty(result)) {
                    result = context.getString(R.string.im_chat_app_message);
                }

                return Pair.create(booleanCharSequencePair.first, (CharSequence) result);
            }
        });
    }

    @Override
    public Observable<CharSequence> getContentForNotificationObservable(final Context context, ISDPMessage message) {
        return super.getContentForNotificationObservable(context, message).map(new Func1<CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence charSequence) {
                // Same fallback as the recent list: an empty parsed summary is replaced by the
                // generic app-message string.
                String s = BoxView.parseMsgSummary(charSequence.toString());
                if (TextUtils.isEmpty(s)) {
                    s = context.getString(R.string.im_chat_app_message);
                }
                return s;
            }
        });
    }

}
