/*
 * Runs one chat screen: it builds a bottom-anchored message list and the input bar, then finds the
 * conversation and its newest page off the main thread. Once the conversation is known it marks it
 * read, installs the "+" panel and follows the dispatcher's streams for this conversation. It then
 * catches up on messages stored in between and sends any forward passed in the arguments. Sends,
 * arrivals and updates all go through onMessageReceived or replace, which match rows by object or
 * local id. Picker results come back through onActivityResult as sends; drafts are saved on pause
 * and restored on resume.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.im_plugin_sdk.PluginClass;
import com.nd.android.sdp.module_file_explorer.LocalFileExplorerActivity;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.VideoRecordActivity;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.burn.BurnBottomFactory;
import com.nd.module_im.viewInterface.burn.BurnCallback;
import com.nd.module_im.viewInterface.burn.DefaultBurnModeManager;
import com.nd.module_im.viewInterface.burn.IBurnModeManager;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.com.handwrite.ChatActivityWriting;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IMessageFactory;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A chat: its messages (the newest at the bottom; older ones on reaching the top) and the input
 * with its "+" panel (pictures, camera, short video, file, handwriting, ...). New, changed and
 * recalled messages of the conversation show as they come. Each kind of chat (person, group,
 * public account, system, file assistant) finds its conversation and its panel.
 *
 * Arguments: the extras of {@link ChatActivity}, and for a forward from another app or component
 * "repost_content_type" ({@link #REPOST_CONTENT_TYPE_IMAGE}, {@link #REPOST_CONTENT_TYPE_FILE} or
 * {@link #REPOST_CONTENT_TYPE_MESSAGES}) with the file or the list in "repost_data", sent once the
 * chat is open.
 */
public abstract class ChatFragment extends Fragment implements PluginClass, BurnCallback, ChatBottomView.Callback,
        NameCache.NameChangeListener {

    /**
     * Values of the repost_content_type argument that sendRepost checks.
     */
    public static final String REPOST_CONTENT_TYPE_IMAGE = "repost_image";
    public static final String REPOST_CONTENT_TYPE_FILE = "repost_file";
    /** A JSON list of favourites or links another component forwards (event_ims_message_forward). */
    public static final String REPOST_CONTENT_TYPE_MESSAGES = "repost_messages";

    /** Argument: the local id of a message to forward into this chat once it is open. */
    public static final String KEY_FORWARD_LOCAL_MSG_ID = "forward_local_msg_id";

    public static final int REQUEST_CAMERA = 18;
    public static final int REQUEST_PHOTO = 19;
    public static final int REQUEST_SMALL_VIDEO = 20;
    public static final int REQUEST_NET_DISK = 26;
    public static final int REQUEST_COLLECTION = 27;
    public static final int REQUEST_WRITING = 4098;
    public static final int REQUEST_FILE = 4100;

    /**
     * Messages per page, both for the first load and for each older page.
     */
    protected static final int PAGE_SIZE = 20;

    /** Plug-ins that follow the chat's screen. */
    public interface FragmentLifeCycle {
        void onResume(ChatFragment fragment);

        void onDestroy(ChatFragment fragment);
    }

    protected String mContactId;
    protected String mConversationId;
    protected String mName;
    protected IConversation mConversation;
    /**
     * The one list the adapter shows, also given to plugins as sdp_message_list; it is changed in
     * place and every change is followed by an adapter notify.
     */
    protected final List<ISDPMessage> mMessages = new ArrayList<ISDPMessage>();
    protected SDPMessageAdapter mAdapter;
    protected RecyclerView mListView;
    protected ChatBottomView mBottomView;
    protected IBurnModeManager mBurnModeManager;

    private final Map<String, Object> mPluginData = new HashMap<String, Object>();
    /**
     * Copy-on-write lets addFragmentLifeCycle run during the onResume or onDestroy loops without a
     * ConcurrentModificationException.
     */
    private final List<FragmentLifeCycle> mLifeCycles = new CopyOnWriteArrayList<FragmentLifeCycle>();
    /**
     * Every Rx subscription of the chat is added here, so onDestroy ends them all at once.
     */
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Set when the camera starts and read when its result comes back; cleared on a cancelled or
     * used result.
     */
    private Uri mPendingCameraUri;
    /**
     * Guards loadOlder so that only one older page loads at a time.
     */
    private boolean mLoadingOlder;
    /**
     * Set once a page comes back empty; after that no older pages are asked for on this screen.
     */
    private boolean mNoOlder;

    /** Finds (or makes) the chat's conversation; runs off the main thread. Null when there is none. */
    protected abstract IConversation loadConversation() throws Exception;

    /** Whether the user may write in this chat. */
    protected boolean isInputEnabled() {
        return true;
    }

    /** The "+" panel of the chat (burn mode has its own). */
    protected List<IBottomFunction> getBottomMenus(IConversation conversation) {
        // Burn mode is checked each time the panel is built, so resetActivity can switch panels by
        // building again.
        if (mBurnModeManager != null && mBurnModeManager.isBurn()) {
            return new BurnBottomFactory(mBottomView, mBurnModeManager).getMenus(conversation);
        }
        return getBottomFactory().getMenus(conversation);
    }

    /** The panel of an ordinary chat. */
    protected IChatBottomFactory getBottomFactory() {
        return new IChatBottomFactory() {
            @Override
            public List<IBottomFunction> getMenus(IConversation conversation) {
                return new BottomMenuBuilder()
                        .enablePhoto()
                        .enableCamera(mBottomView.getCameraAction())
                        .enableSmallVideo()
                        .enableFile()
                        .build();
            }
        };
    }

    /** The person touched the chat's screen. */
    public void onUserInteraction() {
    }

    /** The kind of name that titles a chat opened without one (a link, a member's card, the conversation list). */
    protected ContactCacheType getTitleType() {
        return null;
    }

    /** A sender's name came after the rows showed the uid: they show the name. */
    @Override
    public void onNameChanged(String id, String name) {
        // post runs the redraw on the main thread whatever thread reports the name; every row is
        // redrawn because any of them may show that sender.
        if (mListView != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void addFragmentLifeCycle(FragmentLifeCycle lifeCycle) {
        if (lifeCycle != null && !mLifeCycles.contains(lifeCycle)) {
            mLifeCycles.add(lifeCycle);
            if (isResumed()) {
                // added while the chat shows: it follows from now on
                lifeCycle.onResume(this);
            }
        }
    }

    /**
     * A key-value store that plugins share; onCreateView and onConversationLoaded fill the message
     * list, adapter, contact id and toolbar keys.
     */
    @Override
    public void put(String key, Object value) {
        mPluginData.put(key, value);
    }

    @Override
    public Object get(String key) {
        return mPluginData.get(key);
    }

    public IConversation getConversation() {
        return mConversation;
    }

    public String getConversationId() {
        return mConversation != null ? mConversation.getConversationId() : mConversationId;
    }

    public String getContactId() {
        return mContactId;
    }

    public List<ISDPMessage> getMessages() {
        return mMessages;
    }

    public ChatBottomView getBottomView() {
        return mBottomView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments read as an empty bundle, leaving the contact id, conversation id and
        // name null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mContactId = args.getString(ChatActivity.KEY_URI);
        mConversationId = args.getString(ChatActivity.KEY_CONVERSATION_ID);
        mName = args.getString(ChatActivity.KEY_NAME);
        // The burn manager needs the contact; when the arguments lack it, onConversationLoaded
        // makes the manager once the contact is known.
        if (!TextUtils.isEmpty(mContactId)) {
            mBurnModeManager = new DefaultBurnModeManager(mContactId, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new RecyclerView(getActivity());
        final LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short chat at the bottom, next to the input.
        layout.setStackFromEnd(true);
        mListView.setLayoutManager(layout);
        mAdapter = new SDPMessageAdapter(getActivity(), mMessages);
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up (negative dy) while the first row shows asks for the older page;
                // loadOlder itself drops calls it cannot serve yet.
                if (dy < 0 && layout.findFirstVisibleItemPosition() == 0) {
                    loadOlder();
                }
            }
        });
        mBottomView = new ChatBottomView(getActivity());
        mBottomView.setCallback(this);
        // Chats that cannot be written in hide the input bar entirely.
        mBottomView.setVisibility(isInputEnabled() ? View.VISIBLE : View.GONE);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(mBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        put("sdp_message_list", mMessages);
        put("sdp_message_adapter", mAdapter);
        // Registered here and removed in onDestroy, so name changes reach the chat only while it
        // exists.
        NameCache.instance.addNameChangedListener(this);
        put("contact_id", mContactId);
        if (getActivity() instanceof ChatActivity) {
            put("popDropDownView", ((ChatActivity) getActivity()).getToolbar());
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the activity exists, because its result uses getActivity() for the
        // toast and the toolbar.
        open();
    }

    /** Finds the conversation and its latest messages, then follows it. */
    private void open() {
        // Filled on the io thread together with the lookup, so the first page reaches the main
        // thread with the conversation.
        final List<ISDPMessage> latest = new ArrayList<ISDPMessage>();
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<IConversation>() {
            @Override
            public void call(Subscriber<? super IConversation> subscriber) {
                try {
                    IConversation conversation = loadConversation();
                    if (conversation != null) {
                        // Long.MAX_VALUE as the time bound asks for the newest PAGE_SIZE messages
                        // with no upper limit.
                        latest.addAll(conversation.getLocalMessages(Long.MAX_VALUE, PAGE_SIZE));
                    }
                    subscriber.onNext(conversation);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IConversation>() {
                    @Override
                    public void call(IConversation conversation) {
                        if (conversation != null) {
                            // The loaded page replaces whatever the list held.
                            mMessages.clear();
                            mMessages.addAll(latest);
                        }
                        onConversationLoaded(conversation);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed lookup is shown the same way as a conversation that does not
                        // exist.
                        onConversationLoaded(null);
                    }
                }));
    }

    /** The conversation is known (null: it could not be found). */
    protected void onConversationLoaded(IConversation conversation) {
        // The fragment may have been detached while the lookup ran; nothing is touched then.
        if (getActivity() == null) {
            return;
        }
        if (conversation == null) {
            Toast.makeText(getActivity(), R.string.im_chat_conversation_not_found, Toast.LENGTH_SHORT).show();
            // Without a conversation nothing can be sent, so the input bar is hidden.
            mBottomView.setVisibility(View.GONE);
            return;
        }
        mConversation = conversation;
        mConversationId = conversation.getConversationId();
        if (TextUtils.isEmpty(mContactId)) {
            // A chat opened by conversation id alone learns its contact here, and plugins get the
            // new contact_id.
            mContactId = conversation.getChatterURI();
            put("contact_id", mContactId);
        }
        if (mBurnModeManager == null && !TextUtils.isEmpty(mContactId)) {
            mBurnModeManager = new DefaultBurnModeManager(mContactId, this);
        }
        // Marks this conversation as the one on screen; onPause clears the mark only while it
        // still names this conversation.
        IMGlobalVariable.setCurrChatConversationId(mConversationId);
        conversation.markAllMessagesAsRead();
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
        if (isInputEnabled()) {
            mBottomView.setMenus(getBottomMenus(conversation));
        }
        // follow comes before catchUp: messages stored after the first load and before subscribing
        // are found by catchUp, later ones come through follow, and indexOf drops what both
        // deliver.
        follow();
        catchUp();
        // Forwards are sent only after the list and panel are set up, so the sent message shows at
        // once.
        sendRepost();
        // The title is fetched only when the subclass names a kind and the toolbar has no title
        // yet.
        if (getTitleType() != null && getActivity() instanceof ChatActivity
                && TextUtils.isEmpty(((ChatActivity) getActivity()).getToolbar().getTitle())) {
            mSubscriptions.add(ContactCacheManager.getInstance().getDisplayNameValue(getTitleType(), mContactId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NameValue>() {
                        @Override
                        public void call(NameValue name) {
                            if (getActivity() instanceof ChatActivity) {
                                ((ChatActivity) getActivity()).setChatTitle(name.second);
                            }
                        }
                    }, ignore()));
        }
    }

    /** Messages stored between the first load and following the conversation are added now. */
    private void catchUp() {
        final IConversation conversation = mConversation;
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                // Reads the newest page again; anything in it that is not shown yet was stored in
                // the gap.
                subscriber.onNext(conversation.getLocalMessages(Long.MAX_VALUE, PAGE_SIZE));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> latest) {
                        for (ISDPMessage m : latest) {
                            // Only messages the list does not hold yet are added.
                            if (indexOf(m) < 0) {
                                onMessageReceived(m);
                            }
                        }
                    }
                }, ignore()));
    }

    private boolean isMine(ISDPMessage message) {
        // Only messages whose conversation id matches this chat's pass the dispatcher filters;
        // mConversationId is set from the loaded conversation before follow subscribes.
        return message != null && mConversationId != null && mConversationId.equals(message.getConversationId());
    }

    private void follow() {
        Func1<ISDPMessage, Boolean> mine = new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage message) {
                return isMine(message);
            }
        };
        mSubscriptions.add(MessageDispatcher.instance.getMsgReceived().filter(mine)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        onMessageReceived(message);
                    }
                }, ignore()));
        // Changes and recalls both replace the row in place; a message the list does not show is
        // ignored.
        Action1<ISDPMessage> refresh = new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                replace(message);
            }
        };
        mSubscriptions.add(MessageDispatcher.instance.getMsgChanged().filter(mine)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(refresh, ignore()));
        mSubscriptions.add(MessageDispatcher.instance.getMsgRecalled().filter(mine)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(refresh, ignore()));
        mSubscriptions.add(MessageDispatcher.instance.getMsgDeleted().filter(mine)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        // A deleted message's row is removed and the adapter is told the exact
                        // position that went.
                        int index = indexOf(message);
                        if (index >= 0) {
                            mMessages.remove(index);
                            mAdapter.notifyItemRemoved(index);
                        }
                    }
                }, ignore()));
    }

    /**
     * Swallows stream errors; in RxJava 1 a subscriber without an error handler throws
     * OnErrorNotImplementedException.
     */
    private static Action1<Throwable> ignore() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }

    private int indexOf(ISDPMessage message) {
        // Searches from the newest end; a row matches by identity or, when it has a local id, by
        // an equal local id. Example: a sent message reported again as a new object with the same
        // local id finds the row shown at send time.
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            ISDPMessage m = mMessages.get(i);
            if (m == message || (m.getLocalMsgID() != null && m.getLocalMsgID().equals(message.getLocalMsgID()))) {
                return i;
            }
        }
        return -1;
    }

    /** A message of the conversation came (or one sent here was stored). */
    protected void onMessageReceived(ISDPMessage message) {
        int index = indexOf(message);
        // A known message replaces its row in place instead of adding a second one.
        if (index >= 0) {
            mMessages.set(index, message);
            mAdapter.notifyItemChanged(index);
            return;
        }
        mMessages.add(message);
        // A new message goes at the end, the list scrolls to it, and while the chat is resumed the
        // conversation is marked read.
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        scrollToBottom();
        if (isResumed() && mConversation != null) {
            mConversation.markAllMessagesAsRead();
        }
    }

    private void replace(ISDPMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            mMessages.set(index, message);
            mAdapter.notifyItemChanged(index);
        }
    }

    private void scrollToBottom() {
        if (!mMessages.isEmpty()) {
            mListView.scrollToPosition(mMessages.size() - 1);
        }
    }

    /** Loads the page of messages before the oldest shown. */
    public void loadOlder() {
        // Skipped before the conversation loads, while a page is loading, after an empty page, or
        // with no message to page back from.
        if (mConversation == null || mLoadingOlder || mNoOlder || mMessages.isEmpty()) {
            return;
        }
        mLoadingOlder = true;
        // The oldest shown message's time bounds the query, so the page holds the PAGE_SIZE
        // messages before it.
        final long before = mMessages.get(0).getTime();
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                subscriber.onNext(mConversation.getLocalMessages(before, PAGE_SIZE));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> older) {
                        mLoadingOlder = false;
                        // An empty page ends paging for this screen.
                        if (older.isEmpty()) {
                            mNoOlder = true;
                            return;
                        }
                        mMessages.addAll(0, older);
                        // The older rows go before the shown ones, and the adapter is told the
                        // inserted range from 0 to size-1.
                        mAdapter.notifyItemRangeInserted(0, older.size());
                    }
                }, ignore()));
    }

    /** The factory of the messages the user sends (burn-after-read ones in burn mode). */
    protected IMessageFactory getMessageFactory() {
        // Whenever a burn manager exists its factory makes the messages; otherwise a default
        // factory does.
        return mBurnModeManager != null ? mBurnModeManager.getMessageFactory()
                : new nd.sdp.android.im.sdk.im.message.DefaultMessageFactory();
    }

    /** Sends the message in the chat and shows it. */
    public void send(ISDPMessage message) {
        // Nothing is sent before the conversation is known.
        if (mConversation == null || message == null) {
            return;
        }
        mConversation.sendMessage(message);
        // Shown at once; when the dispatcher later reports the same message, indexOf finds it and
        // the row is updated.
        onMessageReceived(message);
    }

    @Override
    public void onSendText(String text) {
        send(getMessageFactory().createTextMessage(text));
    }

    @Override
    public void onPictureTaken(Uri picture) {
        // the camera is starting: the picture is sent when it comes back
        mPendingCameraUri = picture;
    }

    public void sendPicture(String path) {
        File file = new File(path);
        // A path that is not an existing regular file sends nothing.
        if (file.isFile()) {
            send(getMessageFactory().createPictureMessage(file));
        }
    }

    public void sendFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            send(getMessageFactory().createFileMessage(file));
        }
    }

    /**
     * Sends a net disk file (the extras of {@link ChooseNetDiskFileActivity}): the device may lack it,
     * the content service has it by its MD5.
     */
    public void sendFile(String path, Bundle netDisk) {
        String md5 = netDisk.getString(ChooseNetDiskFileActivity.EXTRA_MD5);
        // A net-disk file that is already on the device, or one without an MD5, goes as an
        // ordinary local file.
        if (TextUtils.isEmpty(md5) || new File(path).isFile()) {
            sendFile(path);
            return;
        }
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("name", netDisk.getString(ChooseNetDiskFileActivity.EXTRA_FILE_NAME));
        attrs.put("md5", md5);
        attrs.put("size", String.valueOf(netDisk.getLong(ChooseNetDiskFileActivity.EXTRA_FILE_SIZE)));
        SDPFileImpl file = SDPFileImpl.fromAttributes(attrs);
        // The message carries the name, MD5 and size attributes together with the path.
        file.setPath(path);
        send(new FileMessageImpl(file));
    }

    /**
     * Sends forwarded items (a JSON list): links of other components (cmp, url, title, summary) and
     * favourites (text, link, or a picture, audio, video or file the content service holds).
     */
    public void sendForwarded(String json) {
        // Each element is a JSON object; one without a content object is a component link.
        for (Object o : JSON.parseArray(json)) {
            JSONObject item = (JSONObject) o;
            JSONObject c = item.getJSONObject("content");
            if (c == null) {
                // cmp wins over url when both are present.
                String url = TextUtils.isEmpty(item.getString("cmp")) ? item.getString("url") : item.getString("cmp");
                send(new LinkMessageImpl("link/xml", item.getString("title"), item.getString("summary"), null, url, null));
                continue;
            }
            // the favourite's file (its dentry id under the key of its kind) with its name, md5, size and length
            Map<String, String> attrs = new HashMap<String, String>();
            String kind = null;
            for (String key : c.keySet()) {
                // Only the keys image, audio, video and file name a kind. Their value is stored
                // under url, and the last such key seen sets kind, while other keys are copied as
                // they are. Example: {image: x, md5: m} gives url=x, md5=m and kind image.
                boolean file = key.matches("image|audio|video|file");
                kind = file ? key : kind;
                attrs.put(file ? "url" : key, c.getString(key));
            }
            SDPFileImpl file = SDPFileImpl.fromAttributes(attrs);
            JSONObject capture = c.getJSONObject("capture");
            // A link key wins over any file kind; with neither, the favourite goes as plain text.
            if (c.getString("link") != null) {
                send(new LinkMessageImpl("link/xml", item.getString("title"), c.getString("text"), null, c.getString("link"), null));
            } else if (kind == null) {
                send(getMessageFactory().createTextMessage(c.getString("text")));
            } else if ("image".equals(kind)) {
                send(new PictureMessageImpl(file));
            } else if ("audio".equals(kind)) {
                send(new AudioMessageImpl(file));
            } else if ("video".equals(kind)) {
                // The video's cover is capture.image when a capture object exists.
                send(new VideoMessageImpl(file, capture == null ? null
                        : SDPFileImpl.fromAttributes(java.util.Collections.singletonMap("url", capture.getString("image")))));
            } else {
                send(new FileMessageImpl(file));
            }
        }
    }

    public void sendVideo(String path, int durationMs) {
        File video = new File(path);
        if (!video.isFile()) {
            return;
        }
        File thumb = null;
        // When a frame can be read, it is saved beside the video as its name plus .jpg and sent as
        // the cover; if writing fails, the video goes without a cover.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame != null) {
            thumb = new File(video.getParentFile(), video.getName() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                thumb = null;
            }
        }
        send(getMessageFactory().createVideoMessage(video, thumb, durationMs));
    }

    private void sendRepost() {
        Bundle args = getArguments();
        // repost_done is written into the arguments, which Android keeps across fragment
        // recreation, so each forward is sent once.
        if (args == null || args.getBoolean("repost_done")) {
            return;
        }
        String forward = args.getString(KEY_FORWARD_LOCAL_MSG_ID);
        if (forward != null) {
            args.putBoolean("repost_done", true);
            // A forwarded local message is copied by the IM manager and sent as a new message;
            // this path wins over repost_content_type.
            send(nd.sdp.android.im.sdk._IMManager.instance.copyForForward(forward));
            return;
        }
        String type = args.getString("repost_content_type");
        String data = args.getString("repost_data");
        if (type == null || data == null) {
            return;
        }
        args.putBoolean("repost_done", true);
        if (REPOST_CONTENT_TYPE_IMAGE.equals(type)) {
            sendPicture(data);
        } else if (REPOST_CONTENT_TYPE_FILE.equals(type)) {
            // The whole arguments go along, so a net-disk forward's MD5, name and size extras are
            // used.
            sendFile(data, args);
        } else if (REPOST_CONTENT_TYPE_MESSAGES.equals(type)) {
            sendForwarded(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera drops the pending picture, so a later result cannot send an old one.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                mPendingCameraUri = null;
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (mPendingCameraUri != null) {
                    // The camera wrote to the Uri saved in onPictureTaken; its path is sent.
                    sendPicture(mPendingCameraUri.getPath());
                    mPendingCameraUri = null;
                }
                break;
            case REQUEST_PHOTO: {
                PhotoPickerResult result = data == null ? null
                        : (PhotoPickerResult) data.getParcelableExtra(PhotoPickerActivity.EXTRA_RESULT);
                if (result != null && result.getPathList() != null) {
                    // Every picked picture goes as its own message, in the picker's order.
                    for (String path : result.getPathList()) {
                        sendPicture(path);
                    }
                }
                break;
            }
            case REQUEST_SMALL_VIDEO: {
                VideoInfo video = data == null ? null : (VideoInfo) data.getSerializableExtra(VideoRecordActivity.EXTRA_VIDEO);
                if (video != null) {
                    sendVideo(video.getVideoFilePath(), video.getVideoDuration());
                }
                break;
            }
            case REQUEST_WRITING: {
                String path = data == null ? null : data.getStringExtra(ChatActivityWriting.EXTRA_PATH);
                if (path != null) {
                    sendPicture(path);
                }
                break;
            }
            case REQUEST_FILE: {
                List<String> paths = data == null ? null : data.getStringArrayListExtra(LocalFileExplorerActivity.EXTRA_PATHS);
                if (paths != null) {
                    for (String path : paths) {
                        sendFile(path);
                    }
                }
                break;
            }
            case REQUEST_NET_DISK:
                if (data != null) {
                    sendFile(data.getStringExtra(ChooseNetDiskFileActivity.EXTRA_LOCAL_FILE), data.getExtras());
                }
                break;
            case REQUEST_COLLECTION:
                if (data != null && data.getStringExtra(CollectionsListActivity.EXTRA_FAVORITE) != null) {
                    // A single favourite arrives as one JSON object; the brackets make the list
                    // that sendForwarded parses.
                    sendForwarded("[" + data.getStringExtra(CollectionsListActivity.EXTRA_FAVORITE) + "]");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void resetActivity(boolean burn) {
        // Switching burn mode rebuilds the manager and the panel; the burn argument is not read,
        // and the panel follows the new manager's isBurn.
        if (mConversation == null || TextUtils.isEmpty(mContactId)) {
            return;
        }
        mBurnModeManager = new DefaultBurnModeManager(mContactId, this);
        mBottomView.setMenus(getBottomMenus(mConversation));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this chat as current again after onPause cleared the mark.
        if (mConversationId != null) {
            IMGlobalVariable.setCurrChatConversationId(mConversationId);
        }
        if (mConversation != null) {
            mConversation.markAllMessagesAsRead();
            // what was typed and not sent last time comes back
            nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft draft =
                    mConversation.getExtraInfo(nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft.class);
            // The draft fills the input only when the input is empty, so text typed since is not
            // overwritten.
            if (draft != null && !android.text.TextUtils.isEmpty(draft.getDraft())
                    && mBottomView != null && mBottomView.getInput().getText().length() == 0) {
                mBottomView.getInput().setText(draft.getDraft());
            }
        }
        for (FragmentLifeCycle l : mLifeCycles) {
            l.onResume(this);
        }
    }

    /** Keeps the text typed and not sent as the conversation's draft (or drops the draft). */
    private void saveDraft() {
        if (mConversation == null || mBottomView == null) {
            return;
        }
        String text = mBottomView.getInput().getText().toString();
        nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft draft =
                mConversation.getExtraInfo(nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft.class);
        // Blank text, spaces included, removes any stored draft instead of saving it.
        if (android.text.TextUtils.isEmpty(text.trim())) {
            if (draft != null) {
                mConversation.deleteExtraInfo(draft);
            }
            return;
        }
        if (draft == null) {
            draft = new nd.sdp.android.im.core.im.conversation.ConversationExt_Draft();
        }
        // Saved when addDraft returns true or the draft's time is still 0.
        if (draft.addDraft(text) || draft.getDraftTime() == 0) {
            mConversation.saveOrUpdateExtraInfo(draft);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, so unsent text is kept when the chat is left.
        saveDraft();
        // Cleared only when no other chat has taken the current mark since.
        if (mConversationId != null && mConversationId.equals(IMGlobalVariable.getCurrChatConversationId())) {
            IMGlobalVariable.setCurrChatConversationId(null);
        }
    }

    @Override
    public void onDestroy() {
        // Plugins hear of the end before the subscriptions stop, while the fragment still holds
        // its data.
        for (FragmentLifeCycle l : mLifeCycles) {
            l.onDestroy(this);
        }
        // Ends every stream subscription, so no result reaches the fragment after it is gone.
        mSubscriptions.unsubscribe();
        NameCache.instance.removeNameChangedListener(this);
        super.onDestroy();
    }
}
