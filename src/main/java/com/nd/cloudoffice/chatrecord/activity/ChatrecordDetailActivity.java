/*
 * Shows one communication record in detail with its paged comment list, and lets the user comment,
 * delete comments, and edit or delete the record. onCreate reads the record id and a preloaded
 * item from the intent, builds a header inside the pull-to-refresh comment list, and shows the
 * preloaded item at once. It then refetches the record on NDApp.threadPool and redraws the header
 * from the result. Comments load ten per page, and pageIndex, hasMore and loading are shared by
 * the scroll listener, pull-to-refresh, the footer and the load callbacks. Each network call runs
 * on the pool and posts its result back with runOnUiThread, and a successful comment submit or
 * delete sets dataChanged so that leaving the screen reports a result to the caller.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.service.app.NDApp;
import com.erp.common.util.BaseHelper;
import com.erp.common.widget.NoScrollGridView;
import com.erp.common.widget.RoundImageView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.android.cloudoffice.widget.ContainsEmojiEditText;
import com.nd.android.cloudoffice.widget.MyListView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.business.module.detail.BusinessDetailController;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordCommentAdapter;
import com.nd.cloudoffice.chatrecord.adapter.ChatrecordMediaAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceDetailListAdapter;
import com.nd.cloudoffice.chatrecord.bz.BzGet;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordComment;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordCommentData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListRela;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.erp.android.app.NDLog;

public class ChatrecordDetailActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "ChatrecordDetailActivity";
    /**
     * Static pointer to the most recently created instance. It is set in onCreate and cleared in
     * onDestroy only when it still refers to the instance being destroyed, so an older instance
     * finishing cannot wipe a newer one.
     */
    public static ChatrecordDetailActivity instance = null;

    /**
     * Inflated once and added as the list header, so all record fields scroll together with the
     * comments below them.
     */
    private View headerView;

    private RoundImageView avatarView;
    private TextView personNameView;
    private TextView dateView;
    private TextView fromText;
    private TextView themeView;
    private ImageView modeIcon;

    private TextView commTimeView;
    private TextView playersView;
    private TextView linkmansView;
    private TextView contentView;
    private NoScrollGridView photoGrid;
    private TextView addressView;
    private ChatrecordMediaAdapter mediaAdapter;
    private VoiceDetailListAdapter voiceAdapter;
    private MyListView voiceListView;
    private TextView commentTotal;
    private View addressLayout;
    private TextView noAddressView;
    private PullToRefreshListView refreshList;
    private ListView commentListView;
    private View footerView;
    private ChatrecordCommentAdapter commentAdapter;
    /**
     * Result of the last record or comment delete call. It is written on a pool thread and copied
     * to a final local before the UI thread reads it.
     */
    private CommonTagData opResult;
    private ContainsEmojiEditText commentInput;
    private Button submitButton;
    private Toast toast;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Backing list given to the comment adapter; the code changes it only through the adapter's
     * clear and add methods.
     */
    private List<ChatRecordComment> comments = new ArrayList<ChatRecordComment>();
    private ImageView backButton;
    private TextView titleView;
    private ImageView operButton;
    /**
     * Last response from fetching the record by id; set to null when that request throws.
     */
    private ChatRecordListData communicationData;
    private ChatRecordCommentData commentResponse;

    /**
     * True while the adapter holds fewer comments than the server's total. resetPaging clears it,
     * and each successful page recomputes it.
     */
    private boolean hasMore = false;
    /**
     * Keeps the scroll listener from starting a second page load. It is set before an append load,
     * and both the loaded and failed callbacks clear it.
     */
    private boolean loading = false;
    /**
     * One-based page number for the next comment request. It goes up by one before an append and
     * goes back by one, never below 1, when that page fails or returns no data.
     */
    private int pageIndex = 1;

    /**
     * Record id from the intent, 0 when the extra is missing. With 0 the record is not refetched
     * and the submit button refuses to post.
     */
    private long commId;
    /**
     * When true, tapping a customer or linkman source finishes this screen instead of opening that
     * source's detail page.
     */
    private boolean isFromRelay;
    /**
     * Operation codes of the displayed record. showOperationMenu reads "4002" as delete and "4001"
     * as edit, and loadComments adds or removes "4001" according to the comment count.
     */
    private List<String> operPrivileges = new ArrayList<String>();
    /**
     * Record currently displayed. Each non-null showItem call replaces it, and the click handlers
     * and the edit and delete actions read it.
     */
    private ChatRecordListItemData currentItem;
    /**
     * Record passed serialized in the intent extra "data" and shown before the network fetch
     * completes; it may be null.
     */
    private ChatRecordListItemData initialItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatrecord_detail_activity);
        context = this;
        instance = this;

        // The order matters: views must exist before showItem and loadCommunication draw into
        // them, and setListeners also starts the first comment load, which needs the adapter
        // created in initViews.
        readIntentArgs();
        initViews();
        loadCommunication();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the voice adapter whenever the screen leaves the foreground; the next showItem
        // call creates a fresh one.
        if (voiceAdapter != null) {
            voiceAdapter.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void readIntentArgs() {
        commId = getIntent().getLongExtra("commId", 0);
        isFromRelay = getIntent().getBooleanExtra("isFromRelay", false);
        initialItem = (ChatRecordListItemData) getIntent().getSerializableExtra("data");
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_iv_back);
        operButton = (ImageView) findViewById(R.id.oper);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        titleView.setText(getResources().getString(R.string.chatrecord_detail_lable));

        commentInput = (ContainsEmojiEditText) findViewById(R.id.publish_edit_text);
        submitButton = (Button) findViewById(R.id.publish_submit);

        refreshList = (PullToRefreshListView) findViewById(R.id.refreshable_comment);

        // Header and footer are inflated without a parent because the ListView attaches them
        // itself through addHeaderView and addFooterView.
        headerView = LayoutInflater.from(this).inflate(R.layout.chatrecord_detail_head, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.chatrecord_list_no_more, null);
        // Sets the texts and typeface the pull-to-refresh layout shows while pulling, refreshing
        // and after release.
        ILoadingLayout startLabelse = refreshList.getLoadingLayoutProxy();
        startLabelse.setPullLabel(getResources().getString(R.string.refresh_pull_label));
        startLabelse.setRefreshingLabel(getResources().getString(R.string.refresh_refreshing_label));
        startLabelse.setReleaseLabel(getResources().getString(R.string.refresh_release_label));
        startLabelse.setTextTypeface(Typeface.SANS_SERIF);
        commentAdapter = new ChatrecordCommentAdapter(this, comments);
        commentListView = refreshList.getRefreshableView();
        commentListView.setDivider(getResources().getDrawable(R.color.comment_list_divide));
        commentListView.setDividerHeight(2);
        // Header and footer are added as non-selectable items before setAdapter, which older
        // Android versions require for header and footer views.
        commentListView.addHeaderView(headerView, null, false);
        commentListView.addFooterView(footerView, null, false);
        commentListView.setAdapter(commentAdapter);

        avatarView = (RoundImageView) headerView.findViewById(R.id.rv_avatar);
        personNameView = (TextView) headerView.findViewById(R.id.person_name);
        dateView = (TextView) headerView.findViewById(R.id.tv_date);
        fromText = (TextView) headerView.findViewById(R.id.ifrom_text);
        themeView = (TextView) headerView.findViewById(R.id.tv_theme);
        modeIcon = (ImageView) headerView.findViewById(R.id.im_mode);

        commTimeView = (TextView) headerView.findViewById(R.id.communication_time);
        playersView = (TextView) headerView.findViewById(R.id.players);
        linkmansView = (TextView) headerView.findViewById(R.id.linkmans);
        contentView = (TextView) headerView.findViewById(R.id.tv_content);
        photoGrid = (NoScrollGridView) headerView.findViewById(R.id.photo_container);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        voiceListView = (MyListView) headerView.findViewById(R.id.voice_list_view);
        commentTotal = (TextView) headerView.findViewById(R.id.comm_total);

        addressLayout = (LinearLayout) headerView.findViewById(R.id.lv_address_lv);
        noAddressView = (TextView) headerView.findViewById(R.id.tv_no_address);

        // Draws the record carried in the intent right away. showItem ignores null, so the header
        // stays empty until loadCommunication returns.
        showItem(initialItem);
    }

    /**
     * Fetches the record on the thread pool. When the code is 1, it redraws the header with the
     * first item of the response. Another code shows the server's error message, and an exception
     * or an empty data list leaves the current display unchanged.
     */
    private void loadCommunication() {
        if (commId != 0) {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        communicationData = BzGet.getCommunicationById(commId);
                    } catch (Exception e) {
                        communicationData = null;
                        e.printStackTrace();
                    }
                    // Copied into a final local so that the UI runnable reads a fixed value even
                    // if communicationData is reassigned later.
                    final ChatRecordListData result = communicationData;

                    final List<ChatRecordListItemData> chatRecordLists = result != null ? result.getData() : null;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    if (chatRecordLists != null && chatRecordLists.size() > 0) {
                                        ChatRecordListItemData data = chatRecordLists.get(0);
                                        showItem(data);
                                    }
                                } else {
                                    displayToast(result.getErrorMessage());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills every header field from one record and rebuilds the photo and voice adapters. It can
     * be called repeatedly: first with the intent item, then with the fetched one.
     */
    private void showItem(final ChatRecordListItemData data) {
        if (data != null) {
            currentItem = data;
            // The avatar's user id is looked up through PeopleDao from the record's company id and
            // operator id.
            long uid = PeopleDao.getUcIdByPId(data.getComId(), data.getLoperator());
            ImagesLoader.getInstance(context).displayAvatar(uid, avatarView);
            personNameView.setText(data.getSoperatorName());
            dateView.setText(DateUtil.getFormatDateTimeString(context, data.getDaddTime(), DateUtil.FORMAT_FULL_T));
            /** 解析关联对象 */
            List<ChatRecordListRela> relaList = data.getRelaList();
            // Joins the source names of all relations with commas; for example, names "A" and "B"
            // give "A,B". A null or empty list gives "".
            String rela = "";
            if (relaList != null && relaList.size() > 0) {
                for (int i = 0; i < relaList.size(); i++) {
                    if (i == relaList.size() - 1) {
                        rela += relaList.get(i).getSfromName();
                    } else {
                        rela += relaList.get(i).getSfromName() + ",";
                    }
                }
            }

            String from = "";
            // The source type picks the format string that wraps the joined names: 1 the customer
            // text, 2 the business text, 3 the linkman text. Any other value leaves the source
            // line empty.
            switch (data.getIfrom()) {
                case 1:
                    from = String.format(context.getResources().getString(R.string.chatrecord_from_type_customer), rela);
                    break;
                case 2:
                    from = String.format(context.getResources().getString(R.string.chatrecord_from_type_bus), rela);
                    break;
                case 3:
                    from = String.format(context.getResources().getString(R.string.chatrecord_from_type_link), rela);
                    break;
                default:
                    break;
            }

            fromText.setText(from);
            themeView.setText(data.getSthemeName());
            commTimeView.setText(DateUtil.getFormatCommDateString(data.getDcommDate(),
                    DateUtil.FORMAT_FULL_T) + " " + data.getScommInterval());
            playersView.setText(data.getSpartIn());
            linkmansView.setText(data.getSlinkName());
            contentView.setText(data.getScommContent());
            // The mode icon is chosen by comparing the mode name with localized resource strings.
            // A name that matches none of them keeps the icon set before.
            String modeName = data.getSwayName();
            if (modeName.equals(context.getResources().getString(R.string.mode_meet))) {
                modeIcon.setImageResource(R.drawable.chatrecord_icon_meet);
            } else if (modeName.equals(context.getResources().getString(R.string.mode_tel))) {
                modeIcon.setImageResource(R.drawable.chatrecord_icon_phone);
            } else if (modeName.equals(context.getResources().getString(R.string.mode_email))) {
                modeIcon.setImageResource(R.drawable.chatrecord_icon_email);
            } else if (modeName.equals(context.getResources().getString(R.string.mode_weixin))) {
                modeIcon.setImageResource(R.drawable.chatrecord_icon_weixin);
            } else if (modeName.equals(context.getResources().getString(R.string.mode_qq))) {
                modeIcon.setImageResource(R.drawable.chatrecord_icon_qq);
            }

            // Only the first relation decides the color: isDel 1 selects the first text color,
            // while any other isDel value or an empty or null list selects the third.
            if (data.getRelaList() != null && data.getRelaList().size() > 0) {
                if (data.getRelaList().get(0).getIsDel() == 1) {
                    fromText.setTextColor(context.getResources()
                            .getColor(R.color.text_first_color));
                } else {
                    fromText.setTextColor(context.getResources()
                            .getColor(R.color.text_third_color));
                }
            } else {
                fromText.setTextColor(context.getResources()
                        .getColor(R.color.text_third_color));
            }

            // Visibility changes only when a position text exists. The tappable address row shows
            // when both coordinates are non-zero; otherwise the plain no-address text shows. With
            // an empty position, both views keep their previous visibility.
            if (!data.getSposition().equals("")) {
                if (data.getLat() != 0 && data.getLng() != 0) {
                    addressLayout.setVisibility(View.VISIBLE);
                    noAddressView.setVisibility(View.GONE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                    noAddressView.setVisibility(View.VISIBLE);
                }
            }

            // Both views receive the same text, so whichever one is visible shows the position.
            noAddressView.setText(data.getSposition());
            addressView.setText(data.getSposition());

            // A new media adapter is built on every call from the record's pictures, replacing the
            // grid's previous adapter.
            mediaAdapter = new ChatrecordMediaAdapter(context, imageLoader, photoGrid, data.getPicList(), true);
            photoGrid.setAdapter(mediaAdapter);
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Collects every picture path in list order so that the pager's index matches
                    // the clicked grid position. For example, clicking the second of three photos
                    // opens the pager at index 1 over all three paths.
                    ArrayList<String> urlList = new ArrayList<String>();
                    List<ChatRecordPic> picList = data.getPicList();
                    if (picList != null && picList.size() > 0) {
                        for (int i = 0; i < picList.size(); i++) {
                            urlList.add(picList.get(i).getSpath());
                        }
                    }

                    String[] urls = urlList.toArray(new String[picList.size()]);
                    Intent intent = new Intent(ChatrecordDetailActivity.this.context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", position);
                    ChatrecordDetailActivity.this.context.startActivity(intent);
                }
            });

            // A new voice adapter is built for this record; onPause and pull-to-refresh destroy
            // it.
            voiceAdapter = new VoiceDetailListAdapter(ChatrecordDetailActivity.this, data.getVoiceList(), -1);
            voiceListView.setAdapter(voiceAdapter);

            //获取权限
            operPrivileges = currentItem.getOprPri();
            // The operation button shows only when the record carries at least one operation code.
            if (operPrivileges == null || operPrivileges.size() == 0) {
                operButton.setVisibility(View.GONE);
            } else {
                operButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes all click targets to onClick and sets up the footer, pull-to-refresh and scroll
     * paging. It also starts the first comment page load.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        addressView.setOnClickListener(this);
        operButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fromText.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // Tapping the footer reloads from page 1 and closes any open refresh indicator when the
        // load ends.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPaging();
                loadComments(true, true);
            }
        });
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Stamps the last-updated label with the current date and time, releases the voice
                // adapter, and reloads comments from page 1.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                voiceAdapter.destroy();
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                resetPaging();
                loadComments(true, true);
            }
        });
        commentListView.setOnScrollListener(scrollListener);
        // First load of page 1. needFinishRefreshing is false because no pull gesture is in
        // progress.
        loadComments(true, false);

        commentAdapter.setOnDelClickListener(new ChatrecordCommentAdapter.OnDelClickListener() {
            @Override
            public void onClick(long cmtId) {
                deleteComment(cmtId);
            }
        });

        commentInput.addTextChangedListener(commentWatcher);
    }

    /**
     * Infinite scrolling. The list's counts include the header and footer, so first + visible ==
     * total means the last row is on screen; for example, first 5, visible 8, total 13. If more
     * comments exist and no load is running, it marks loading, advances the page and appends.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (hasMore && !loading) {
                    loading = true;
                    pageIndex++;
                    loadComments(false, false);
                }
            }
        }
    };

    /**
     * Puts paging back at its start before a full reload. loading is left to the load callbacks.
     */
    private void resetPaging() {
        hasMore = false;
        pageIndex = 1;
    }

    /**
     * Set after a successful comment submit or delete. Leaving the screen then returns
     * RESULT_CANCELED with the extra "result" = "1".
     */
    private boolean dataChanged;

    @Override
    public void onClick(View v) {
        // Title-bar back: when data changed, the result is set before finish so that the caller
        // receives it.
        if (v.getId() == R.id.title_bar_iv_back) {
            if (dataChanged) {
                Intent intent = new Intent(this, ChatrecordMainActivity.class);
                intent.putExtra("result", "1");
                setResult(Activity.RESULT_CANCELED, intent);
            }
            finish();
        } else if (v.getId() == R.id.tv_address) {
            if (currentItem == null) {
                return;
            }
            // The map page opens only when both coordinates are non-zero, with the position text
            // as its address parameter; otherwise a no-location toast shows.
            if (currentItem.getLat() != 0 && currentItem.getLng() != 0) {
                AppFactory.instance().goPage(
                        context.getApplicationContext(),
                        "cmp://com.nd.cloudoffice.thirdlib/ShowPoint?latitude="
                                + currentItem.getLat() + "&longitude="
                                + currentItem.getLng() + "&address="
                                + currentItem.getSposition());
            } else {
                displayToast(context.getResources().getString(R.string.chatrecord_no_location));
            }
        } else if (v.getId() == R.id.oper) {
            showOperationMenu();
        } else if (v.getId() == R.id.rv_avatar) {
            if (currentItem == null) {
                return;
            }
            // Opens the operator's profile page, keyed by operator id; nothing happens before a
            // record is shown.
            AppFactory.instance().goPage(
                    context,
                    "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id="
                            + currentItem.getLoperator());
        } else if (v.getId() == R.id.ifrom_text) {
            // Source tap branches on type: 1 customer, 3 linkman, 2 business. Each branch first
            // checks that the matching component is present, then looks only at the first
            // relation.
            int iFrom = currentItem.getIfrom();
            // Customer: an empty or null relation list does nothing, and a first relation with
            // isDel other than 0 shows the deleted toast. Otherwise, when opened from a relation
            // screen, this screen finishes; if not, it opens the company page for the first
            // relation's source id.
            if (iFrom == 1) {
                if (AppFactory.instance().getComponent("com.nd.cloudoffice.customer") != null) {
                    if (currentItem.getRelaList() != null && currentItem.getRelaList().size() > 0) {
                        if (currentItem.getRelaList().get(0).getIsDel() == 0) {
                            if (isFromRelay) {
                                finish();
                            } else {
                                AppFactory.instance().goPage(
                                        context,
                                        "cmp://com.nd.cloudoffice.customer/customerCompanyDetailPage?customerId="
                                                + currentItem.getRelaList().get(0).getIfromId());
                            }
                        } else {
                            displayToast(context.getResources().getString(R.string.component_del_customer));
                        }
                    }

                } else {
                    displayToast(context.getResources().getString(R.string.component_no_customer));
                }

            } else if (iFrom == 3) {
                // Linkman: an empty or null list passes the deleted check, but the inner test then
                // does nothing. Only a non-empty list whose first relation has isDel 0 navigates,
                // either back via finish or to the personal detail page.
                if (AppFactory.instance().getComponent("com.nd.cloudoffice.cloudcontacts") != null) {
                    if (currentItem.getRelaList() == null || currentItem.getRelaList().size() == 0
                            || currentItem.getRelaList().get(0).getIsDel() == 0) {
                        if (currentItem.getRelaList() != null && currentItem.getRelaList().size() > 0) {
                            if (isFromRelay) {
                                finish();
                            } else {
                                AppFactory.instance().goPage(
                                        context,
                                        "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId="
                                                + currentItem.getRelaList().get(0).getIfromId());
                            }
                        }
                    } else {
                        displayToast(context.getResources().getString(R.string.component_del_linkman));
                    }
                } else {
                    displayToast(context.getResources().getString(R.string.component_no_linkman));
                }

            } else if (iFrom == 2) {
                // Business follows the same checks but always starts BusinessDetailController with
                // the first relation's id as "bussId", with no isFromRelay shortcut.
                if (AppFactory.instance().getComponent("com.nd.cloudoffice.business") != null) {
                    if (currentItem.getRelaList() == null || currentItem.getRelaList().size() == 0
                            || currentItem.getRelaList().get(0).getIsDel() == 0) {
                        if (currentItem.getRelaList() != null && currentItem.getRelaList().size() > 0) {
                            Intent intent = new Intent(context, BusinessDetailController.class);
                            intent.putExtra("bussId", currentItem.getRelaList().get(0).getIfromId());
                            context.startActivity(intent);
                        }
                    } else {
                        displayToast(context.getResources().getString(R.string.component_del_business));
                    }
                } else {
                    displayToast(context.getResources().getString(R.string.component_no_business));
                }

            }
        } else if (v.getId() == R.id.publish_submit) {
            // Empty text is rejected with a toast. A record id of 0 or less shows the not-uploaded
            // message instead of posting.
            final String content = commentInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                displayToast(context.getResources().getString(R.string.chatrecord_comm_not_empty));
            } else {
                if (commId > 0) {
                    submitComment(content);
                } else {
                    displayToast(context.getResources().getString(R.string.chatrecord_comm_not_upload));
                }
            }
        }
    }

    /**
     * Posts a comment when a network is available. On code 1 it marks data changed, hides the
     * keyboard, clears the input and reloads from page 1. Another code shows the server message,
     * and an exception shows a generic error toast and keeps the typed text.
     */
    private void submitComment(final String content) {
        boolean hasInternet = BaseHelper.hasInternet(ChatrecordDetailActivity.this);
        if (!hasInternet) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayToast(getResources().getString(R.string.chatrecord_no_network_toast));
                }
            });
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ChatRecordCommentData commentResponse;
                    try {
                        commentResponse = BzGet.saveComment(commId, content);
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayToast(getResources().getString(R.string.chatrecord_get_error));
                            }
                        });
                        commentResponse = null;
                        e.printStackTrace();
                        NDLog.e(TAG, "saveCommunication", e);
                    }

                    // Copied into a final local so that the UI runnable sees the value from this
                    // attempt; null after an exception, which skips the UI branch.
                    final ChatRecordCommentData result = commentResponse;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    dataChanged = true;
                                    InputMethodManager imm = (InputMethodManager) context
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

                                    commentInput.setText("");
                                    resetPaging();
                                    loadComments(true, false);
                                } else {
                                    displayToast(result.getErrorMessage());
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Loads page pageIndex of comments, ten per request. isRefresh replaces the list instead of
     * appending, and needFinishRefreshing closes the pull-to-refresh indicator when done. Without
     * a network, it shows a toast and rolls the page back at once, closing the indicator after 500
     * ms if needed.
     */
    private void loadComments(final boolean isRefresh, final boolean needFinishRefreshing) {
        boolean hasInternet = BaseHelper.hasInternet(ChatrecordDetailActivity.this);
        if (!hasInternet) {
            if (needFinishRefreshing) {
                refreshList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList.onRefreshComplete();
                    }
                }, 500);
            }
            displayToast(getResources().getString(R.string.chatrecord_no_network_toast));
            // Passes false because the delayed post above already closes the indicator.
            onCommentsFailed(false);
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ChatRecordCommentData commentResponse;
                    try {
                        // pageIndex is read on the pool thread when the task runs, not when it was
                        // submitted.
                        commentResponse = BzGet.getComment(commId, pageIndex, 10);
                    } catch (Exception e) {
                        commentResponse = null;
                        e.printStackTrace();
                    }
                    final ChatRecordCommentData result = commentResponse;
                    if (commentResponse != null) {
                        commentResponse.getData();
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    // The edit code "4001" follows the comment count: it is added
                                    // when the total is 0 and removed otherwise. As a result,
                                    // showOperationMenu offers editing only for records without
                                    // comments.
                                    int count = result.getTotalRecord();
                                    if (operPrivileges != null) {
                                        if (count == 0) {
                                            if (!operPrivileges.contains("4001")) {
                                                operPrivileges.add("4001");
                                            }
                                        } else {
                                            if (operPrivileges.contains("4001")) {
                                                operPrivileges.remove("4001");
                                            }
                                        }
                                    }
                                    commentTotal.setText("" + result.getTotalRecord());
                                    onCommentsLoaded(isRefresh, result, needFinishRefreshing);
                                } else {
                                    displayToast(result.getErrorMessage());
                                    onCommentsFailed(needFinishRefreshing);
                                }
                            } else {
                                onCommentsFailed(needFinishRefreshing);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Applies a successful page. Pull-to-refresh is disabled when the server reports zero
     * comments, and a refresh clears the adapter and scrolls to the top before adding. hasMore
     * stays true while the adapter count is below the total: 20 of 25 gives true, 25 of 25 gives
     * false. Null data rolls the page back as a failure does.
     */
    private void onCommentsLoaded(boolean isRefresh, ChatRecordCommentData commentResponse, boolean needFinishRefreshing) {
        if (commentResponse.getData() != null) {
            if (commentResponse.getTotalRecord() == 0) {
                refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (isRefresh) {
                commentAdapter.clear();
                if (needFinishRefreshing) {
                    refreshList.onRefreshComplete();
                }
                commentListView.setSelection(0);
            }
            commentAdapter.addChatRecordListData(commentResponse.getData());
            hasMore = commentAdapter.getCount() >= commentResponse.getTotalRecord() ? false : true;
        } else {
            pageIndex = Math.max(1, pageIndex - 1);
            if (needFinishRefreshing) {
                refreshList.onRefreshComplete();
            }
        }
        // Cleared on every path so that the scroll listener can request the next page.
        loading = false;
    }

    /**
     * Undoes the increment of a failed append, for example 3 back to 2, while Math.max keeps a
     * failed first page at 1.
     */
    private void onCommentsFailed(boolean needFinishRefreshing) {
        pageIndex = Math.max(1, pageIndex - 1);
        if (needFinishRefreshing) {
            refreshList.onRefreshComplete();
        }
        loading = false;
    }

    /**
     * Both sheet listeners ignore the clicked index, since each is attached to a single item.
     */
    private ActionSheetDialog.OnSheetItemClickListener deleteItemListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            deleteCommunication();
        }
    };

    /**
     * Opens the add screen in edit mode, passing the displayed record as "data".
     */
    private ActionSheetDialog.OnSheetItemClickListener editItemListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            Intent intent = new Intent(ChatrecordDetailActivity.this, ChatRecordAddActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("data", currentItem);
            startActivity(intent);
        }
    };

    /**
     * Scans the operation codes for "4002" (delete) and "4001" (edit) and shows an action sheet
     * with the matching items, edit listed above delete. With neither code, no sheet appears.
     */
    private void showOperationMenu() {
        boolean flag_delete = false;
        boolean flag_edit = false;

        if (operPrivileges != null && operPrivileges.size() > 0) {
            for (int i = 0; i < operPrivileges.size(); i++) {
                String oper = operPrivileges.get(i);
                if ("4002".equals(oper)) {
                    flag_delete = true;
                }
                if ("4001".equals(oper)) {
                    flag_edit = true;
                }
            }
        }

        if (flag_delete && flag_edit) {
            new com.nd.android.cloudoffice.widget.ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getResources().getString(R.string.detail_menu_edit),
                            "#30a2f1", editItemListener)
                    .addSheetItem(getResources().getString(R.string.detail_menu_delete),
                            "#ff828c", deleteItemListener)
                    .show();
        } else if (flag_delete && !flag_edit) {
            new com.nd.android.cloudoffice.widget.ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getResources().getString(R.string.detail_menu_delete),
                            "#ff828c", deleteItemListener)
                    .show();
        } else if (!flag_delete && flag_edit) {
            new com.nd.android.cloudoffice.widget.ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getResources().getString(R.string.detail_menu_edit),
                            "#30a2f1", editItemListener)
                    .show();
        }
    }

    /**
     * Deletes the displayed record by that record's own commId. On code 1 it returns the changed
     * result to the caller and finishes; another code shows the server message, and an exception
     * shows nothing.
     */
    private void deleteCommunication() {
        boolean hasInternet = BaseHelper.hasInternet(ChatrecordDetailActivity.this);
        if (!hasInternet) {
            displayToast(getResources().getString(R.string.chatrecord_no_network_toast));
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        opResult = BzGet.deleteCommunicationById(currentItem.getCommId());
                    } catch (Exception e) {
                        opResult = null;
                        e.printStackTrace();
                    }
                    final CommonTagData result = opResult;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    /** 输入结果给上一级页面 */
                                    Intent intent = new Intent(ChatrecordDetailActivity.this, ChatrecordMainActivity.class);
                                    intent.putExtra("result", "1");
                                    setResult(Activity.RESULT_CANCELED, intent);
                                    finish();
                                } else {
                                    displayToast(result.getErrorMessage());
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Deletes one comment by id. On code 1 it marks data changed and reloads from page 1, so the
     * total and the "4001" edit code are recomputed.
     */
    private void deleteComment(final long cmtId) {
        boolean hasInternet = BaseHelper.hasInternet(ChatrecordDetailActivity.this);
        if (!hasInternet) {
            displayToast(getResources().getString(R.string.chatrecord_no_network_toast));
        } else {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        opResult = BzGet.deleteComment(cmtId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final CommonTagData result = opResult;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    dataChanged = true;
                                    resetPaging();
                                    loadComments(true, false);
                                } else {
                                    displayToast(result.getErrorMessage());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    // Restores the previous text when an insertion of 3 or more characters does not match namePattern
    private TextWatcher commentWatcher = new TextWatcher() {
        // Saves the text and cursor before each change, except while a revert is pending, so that
        // previousText holds the text the user last had.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!textReverting) {
                selectionPos = commentInput.getSelectionEnd();
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only pure insertions, where nothing was replaced, are checked; deletions and
            // replacements pass through unchecked.
            if (before == 0) {
                // While textReverting is set, the first pure insertion clears the flag instead of
                // being checked.
                if (textReverting) {
                    textReverting = false;
                } else {
                    // An insertion of three or more characters must match namePattern as a whole.
                    // For example, "abc" matches the letters-and-digits alternative and is kept,
                    // while "ab!" matches no alternative, so previousText is restored.
                    if (count >= 3) {
                        // The inserted run is read from the cursor position saved before the
                        // change, taking count characters.
                        CharSequence input = s.subSequence(selectionPos, selectionPos + count);
                        Matcher m = namePattern.matcher(input.toString());
                        if (!m.matches()) {
                            textReverting = true;
                            commentInput.setText(previousText);
                            commentInput.invalidate();
                        }
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // Set just before the watcher restores previousText, so that the watcher's own reaction to
        // the restore is not treated as user input.
        private boolean textReverting;
        private int selectionPos;
        private String previousText;
    };

    private final String namePatternSource = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|" +
            "@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|" +
            "[wap.]{4}|[///:*?<>|/\"/n/t]|[www.]{4}|" +
            "[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|" +
            "[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    private Pattern namePattern = Pattern.compile(namePatternSource);

    /**
     * A single Toast is reused: later messages update its text and show it again instead of
     * creating a new toast.
     */
    public void displayToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(message);
            toast.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The back key mirrors the title-bar back button, setting the changed result before
        // finishing. The method returns false for every key and never calls the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                Intent intent = new Intent(this, ChatrecordMainActivity.class);
                intent.putExtra("result", "1");
                setResult(Activity.RESULT_CANCELED, intent);
            }
            this.finish();
        }
        return false;
    }

}
