/*
 * Builds the display text of an IM message as RxJava observables for four places: the chat view,
 * the recent-conversation list, system notifications and multi-forward summaries. Subclasses
 * supply the base text through getContentObservable as a pair of a Boolean flag and text. Each
 * public method then adds, as needed, the recall notice, the multi-language replacement from
 * MultiLanguageItemPresenter, an at-me notice, the sender's display name and emotion decoding.
 * getRecallContentObservable emits only for recalled messages and completes empty otherwise, so
 * switchIfEmpty falls through to the normal content. Display names come from ContactCacheManager,
 * using a cache type derived from the sender.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * The Boolean in each Pair is a flag set by subclasses; recall text always sets it true. The paths
 * below AND it with the multi-language flag, force it false when an at-me notice is present, or
 * drop content whose flag is false before building notification text.
 */
public abstract class BaseMessageContentSupplier implements IContentSupplier {
    @Override
    public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage message) {
        // Emits the recall notice for a recalled message; otherwise it emits the subclass content
        // after multi-language replacement, with the flag discarded. Java evaluates the
        // switchIfEmpty argument eagerly, so getContentObservable is called even for a recalled
        // message, but it is only subscribed when the recall stream completes empty.
        return getRecallContentObservable(context, message)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                })
                .switchIfEmpty(getContentObservable(context, message)
                        .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                            @Override
                            public Observable<Pair<Boolean, CharSequence>> call(final Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second);
                            }
                        })
                        .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                            @Override
                            public CharSequence call(Pair<Boolean, CharSequence> charSequence) {
                                return charSequence.second;
                            }
                        })
                );


    }

    @Override
    public Observable<CharSequence> getContentSummaryForMultiForward(final Context context, final ISDPMessage message, final int size) {
        // The prefix is the sender's cached display name followed by a full-width colon. When that
        // name is empty the raw sender id is used, so a sender 'u100' with no cached name gives
        // 'u100：'.
        final Observable<CharSequence> senderObservable = ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(message), message.getSender())
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        String name = message.getSender();
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                        return name + "：";
                    }
                });

        Observable<Pair<Boolean, CharSequence>> contentObservable = getDecodedContentObservable(context, message, size);


        // combineLatest emits a new summary each time either the name or the decoded content emits
        // again, once both have emitted at least once; the content's flag is dropped.
        return Observable.combineLatest(senderObservable, contentObservable, new Func2<CharSequence, Pair<Boolean, CharSequence>, CharSequence>() {
            @Override
            public CharSequence call(CharSequence series, Pair<Boolean, CharSequence> contentPair) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(series);
                ssb.append(contentPair.second);
                return ssb;
            }
        });
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage message, final int size) {
        // For a recalled message the recall pair, with flag true, is emitted unchanged. Otherwise
        // the at-me notice, the group sender prefix and the decoded content are joined in that
        // order.
        return getRecallContentObservable(context, message).switchIfEmpty(
                Observable.combineLatest(
                        getAtContentObservable(context, message),
                        getSenderPrefixObservable(message),
                        getDecodedContentObservable(context, message, size),
                        new Func3<CharSequence, CharSequence, Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                            @Override
                            public Pair<Boolean, CharSequence> call(CharSequence at, CharSequence senderName, Pair<Boolean, CharSequence> pair) {
                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                boolean isLast = pair.first;
                                // A non-empty at-me notice forces the flag false, whatever the
                                // content's flag was.
                                if (!TextUtils.isEmpty(at)) {
                                    isLast = false;
                                }
                                // The at-me text is an HTML string built by
                                // getAtContentObservable, so it is parsed to keep its font color;
                                // the empty string from the early exits adds nothing.
                                ssb.append(Html.fromHtml(at.toString()));
                                ssb.append(senderName);
                                ssb.append(pair.second);
                                return Pair.create(isLast, ssb);
                            }
                        }
                )
        );
    }


    /**
     * Runs the subclass content through multi-language replacement and ANDs the two flags. It then
     * turns newlines into spaces and decodes emotion codes at size by size.
     */
    private Observable<Pair<Boolean, CharSequence>> getDecodedContentObservable(final Context context, final ISDPMessage message, final int size) {
        return getContentObservable(context, message)
                .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                    @Override
                    public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        final boolean last = booleanCharSequencePair.first;
                        return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second)
                                .map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                                    @Override
                                    public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> pair) {
                                        // The flag survives only if both the subclass and the
                                        // replacement set it: true and false give false.
                                        return Pair.create(last && pair.first, pair.second);
                                    }
                                });
                    }
                })
                .map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> pair) {
                        try {
                            CharSequence src = pair.second;
                            // Styled text makes an HTML round trip. It is serialised, newlines
                            // become spaces, Jsoup strips every tag except font with its color
                            // attribute, and the result is parsed back before emotion decoding, so
                            // other styling is lost.
                            if (src instanceof Spanned) {
                                String str = Html.toHtml((Spanned) src);
                                str = str.replaceAll("\n", " ");
                                // A new Whitelist allows no tags; addAttributes then allows the
                                // font tag with only its color attribute.
                                Whitelist whitelist = new Whitelist();
                                whitelist.addAttributes("font", "color");
                                str = Jsoup.clean(str, whitelist);
                                Spanned spanned = Html.fromHtml(str);
                                CharSequence decoded = EmotionManager.getInstance().decode(spanned, size, size);
                                return Pair.create(pair.first, decoded);
                            } else {
                                // Plain text only has its newlines replaced before emotion
                                // decoding, so 'hi\nthere' becomes 'hi there'.
                                String str = src.toString();
                                str = str.replaceAll("\n", " ");
                                src = EmotionManager.getInstance().decode(str, size, size);
                                return Pair.create(pair.first, src);
                            }
                        } catch (Exception e) {
                            return pair;
                        }
                    }
                });
    }


    @Override
    public Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage message) {
        // Produces plain text. A recalled message gives the recall notice alone and skips
        // decodeToText. Otherwise the at-me notice, the sender name and the content are
        // concatenated, the at-me HTML is reduced to text, and emotions are converted to text.
        return getRecallContentObservable(context, message)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                        return booleanCharSequencePair.second;
                    }
                })
                .switchIfEmpty(
                        Observable.combineLatest(
                                getAtContentObservable(context, message),
                                getSenderNameObservable(message),
                                getContentObservable(context, message)
                                        .flatMap(new Func1<Pair<Boolean, CharSequence>, Observable<Pair<Boolean, CharSequence>>>() {
                                            @Override
                                            public Observable<Pair<Boolean, CharSequence>> call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                final boolean last = booleanCharSequencePair.first;
                                                return MultiLanguageItemPresenter.getReplaceObservable(message, booleanCharSequencePair.second)
                                                        .map(new Func1<Pair<Boolean, CharSequence>, Pair<Boolean, CharSequence>>() {
                                                            @Override
                                                            public Pair<Boolean, CharSequence> call(Pair<Boolean, CharSequence> pair) {
                                                                return Pair.create(last && pair.first, pair.second);
                                                            }
                                                        });

                                            }
                                        })
                                        .filter(new Func1<Pair<Boolean, CharSequence>, Boolean>() {
                                            @Override
                                            public Boolean call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                return booleanCharSequencePair.first;
                                            }
                                        })
                                        .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                                            @Override
                                            public CharSequence call(Pair<Boolean, CharSequence> booleanCharSequencePair) {
                                                return booleanCharSequencePair.second;
                                            }
                                        }),
                                new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence at, CharSequence messageName, CharSequence content) {
                                        // The at-me HTML is parsed and flattened to a String so
                                        // its color markup does not leak into the notification.
                                        return Html.fromHtml(at.toString()).toString() + messageName.toString() + content;
                                    }
                                }
                        ).
                                map(new Func1<CharSequence, CharSequence>() {
                                    @Override
                                    public CharSequence call(CharSequence charSequence) {
                                        return EmotionManager.getInstance().decodeToText(context, charSequence.toString());
                                    }
                                })
                );
    }

    /**
     * 获取at消息的内容
     */
    @NonNull
    public Observable<CharSequence> getAtContentObservable(@NonNull final Context context, @NonNull final ISDPMessage message) {
        // Only unread group messages can show an at-me notice. Every early exit emits an empty
        // string instead of completing empty, so the callers' combineLatest can still emit.
        if (!MessageUtils.isGroupMessage(message) || message.isRead()) {
            return getEmptyContentObservable();
        }

        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation == null) {
            return getEmptyContentObservable();
        }

        IConversationExt_At extraInfo = conversation.getExtraInfo(IConversationExt_At.class);
        if (extraInfo == null) {
            return getEmptyContentObservable();
        }

        final ArrayList<AtMeInfo> atMsgList = extraInfo.getAtMsgList();
        if (atMsgList.size() <= 0) {
            return getEmptyContentObservable();
        }

        // isSingleAt stays true while every entry comes from the first sender. Senders [A, A, A]
        // keep it true; [A, A, B] set it false at B and stop the loop.
        boolean isSingleAt = true;
        List<String> uids = new ArrayList<String>();
        for (AtMeInfo atMsg : atMsgList) {
            if (uids.size() > 0 && !uids.contains(atMsg.getSenderUid())) {
                isSingleAt = false;
                break;
            }
            uids.add(atMsg.getSenderUid());
        }
        int textColorSecondary = ContextCompat.getColor(context, R.color.im_chat_someone_at_you);
        // Keeps only the RGB bits of the resource color and formats them as six hex digits, so
        // 0xFF3399FF becomes '#3399FF'; the string resources below take it as their color
        // argument.
        final String colorString = String.format("#%06X", (0xFFFFFF & textColorSecondary));
        if (isSingleAt) {
            // Single sender: the notice names them, using the cached display name or the uid when
            // that name is empty.
            final String uid = atMsgList.get(0).getSenderUid();
            return ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(message), uid)
                    .map(new Func1<CharSequence, String>() {
                        @Override
                        public String call(CharSequence charSequence) {
                            String name = uid;
                            if (!TextUtils.isEmpty(charSequence)) {
                                name = charSequence.toString();
                            }
                            return context.getString(R.string.im_chat_user_at_you, colorString, name);
                        }
                    });
        } else {
            // Several senders: a generic notice without a name, still colored.
            return Observable.just(context.getString(R.string.im_chat_someone_at_you, colorString));
        }
    }

    private Observable<CharSequence> getSenderPrefixObservable(final ISDPMessage message) {
        // Non-group messages get no sender prefix in the recent list.
        return MessageUtils.isGroupMessage(message) ? getSenderNameObservable(message) : getEmptyContentObservable();
    }

    /**
     * Emits an empty string for a null message, an own message, a received recall, or any sender
     * that is not a person. Otherwise it emits the display name, or the raw sender id, followed by
     * a full-width colon.
     */
    private Observable<CharSequence> getSenderNameObservable(final ISDPMessage pMessage) {
        if (pMessage == null) {
            return getEmptyContentObservable();
        }
        if (pMessage.isFromSelf()) {
            return getEmptyContentObservable();
        }
        if (pMessage.getRecallFlag() == RecallFlag.RECALL_RECEIVED.getValue()) {
            return getEmptyContentObservable();
        }

        final String sender = pMessage.getSender();
        if (MessageEntity.getType(sender, false) != MessageEntity.PERSON) {
            return getEmptyContentObservable();
        }


        return ContactCacheManager.getInstance().getDisplayNameExceptKey(getContactCacheType(pMessage), sender)
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        String name = sender;
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                        return name + "：";
                    }
                });
    }

    @NonNull
    private Observable<Pair<Boolean, CharSequence>> getRecallContentObservable(final Context ctx, final ISDPMessage message) {
        // Returns Observable.empty() rather than an empty string for normal messages; the public
        // methods rely on this so that switchIfEmpty moves on to the regular content.
        if (!MessageUtils.isRecalledMessage(message)) {
            return Observable.empty();
        }

        // An own recall gives a fixed notice. Another sender's recall names them through
        // getDisplayName, not getDisplayNameExceptKey as elsewhere, falling back to the raw sender
        // id; both pairs carry flag true.
        if (message.isFromSelf()) {
            return Observable.just(Pair.create(true, ctx.getString(R.string.im_chat_recall_self)));
        } else {
            return ContactCacheManager.getInstance().getDisplayName(getContactCacheType(message), message.getSender())
                    .map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                        @Override
                        public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
                            String name = message.getSender();
                            if (!TextUtils.isEmpty(charSequence)) {
                                name = charSequence.toString();
                            }
                            return Pair.create(true, ctx.getString(R.string.im_chat_recall_other, name));
                        }
                    });

        }
    }


    /**
     * Chooses the contact cache for name lookups from the sender URI and whether the message is a
     * group message. Persons and groups use USER, the agents and the file assistant use AGENT,
     * public numbers use PSP, and anything else falls back to USER.
     */
    private ContactCacheType getContactCacheType(final ISDPMessage message) {
        ContactCacheType cacheType;
        String uri = message.getSender();
        boolean isGroup = MessageUtils.isGroupMessage(message);
        MessageEntity messageEntity = MessageEntity.getType(uri, isGroup);

        switch (messageEntity) {
            case PERSON:
            case GROUP:
                cacheType = ContactCacheType.USER;
                break;

            case FRIEND_AGENT:
            case GROUP_AGENT:
            case PSP_AGENT:
            case FILE_ASSISTANT:
            case APP_AGENT:
                cacheType = ContactCacheType.AGENT;
                break;
            case PUBLIC_NUMBER:
                cacheType = ContactCacheType.PSP;
                break;
            default:
                cacheType = ContactCacheType.USER;
                break;
        }
        return cacheType;
    }

    /**
     * Emits one empty string. combineLatest needs every source to emit at least once, so an empty
     * Observable here would suppress the combined output.
     */
    private static Observable<CharSequence> getEmptyContentObservable() {
        return Observable.just("");
    }


    /**
     * Synchronous raw text of a message for subclasses to build their content from; this base
     * class never calls it.
     */
    protected abstract CharSequence getContent(Context context, ISDPMessage pMessage);

    /**
     * 获取消息为当前消息展示的内容
     */
    protected abstract Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, final ISDPMessage pMessage);
}
