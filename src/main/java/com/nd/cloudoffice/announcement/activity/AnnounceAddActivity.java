/*
 * Screen for composing a new announcement or editing an existing one and sending it as a draft or
 * a published notice. onCreate reads an id from the intent: a nonzero id loads the announcement on
 * NDApp.threadPool and fills the form on the UI thread, while zero loads the category list and
 * preselects its first entry. Form choices made here and on other screens are kept in public
 * static fields (otherSetData, imageUrls, pathSet, pathCount, selImgOrPeo, mPhotoStorePath), which
 * initData resets each time the screen is created. Saving runs handle for validation, then
 * saveHandle, which builds the Announcement with getSaveAnnouncement and submits an add or edit
 * request in the background. If the server reports a full top list, the request is resent after
 * confirmation; on success, reloadHandle refreshes the lists and closes the screen.
 */
package com.nd.cloudoffice.announcement.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceImageAdapter;
import com.nd.cloudoffice.announcement.entity.AnnounceResult;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.announcement.entity.Category;
import com.nd.cloudoffice.announcement.entity.Vote;
import com.nd.cloudoffice.announcement.entity.VoteContent;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.cloudoffice.announcement.utils.ViewUtils;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the adapter's image-button callback so the adapter can ask this activity to show its
 * popup; click handling for every control goes through onClick.
 */
public class AnnounceAddActivity extends ErpSkinActivity implements View.OnClickListener,
        AnnounceImageAdapter.OnSelectImageBtnClick {

    /**
     * Views bound in initView from announce_add; the back button and the three setting rows are
     * LinearLayouts used as click targets.
     */
    private LinearLayout ivBack;
    private ImageView addImg;
    private LinearLayout selCatetory;
    private LinearLayout selVisibleRange;
    private LinearLayout otherSetting;
    private EditText announceTitle;
    private EditText announceContent;
    private EditText autoGraphs;
    private TextView wordCount;
    private GridView photoContainer;
    private TextView saveDraft;
    private TextView publish;
    private TextView tvCategory;
    private TextView tvOther;
    private TextView tvVisibleRange;
    private LinearLayout loadingView;

    /**
     * Holds the image URLs and local paths shown in photoContainer; its mData list is read
     * directly both for the current image count and to decide which old attachments were removed.
     */
    private AnnounceImageAdapter adapter;

    // 是否是新建
    public static boolean isNew;
    // 编辑的公告id
    private int announceId = 0;
    /**
     * Server result for the announcement being edited; its vote list and attachment list are
     * compared with the edited values when saving, and it stays null on the create path.
     */
    private AnnounceResult ar;
    /**
     * Notice taken from ar; when it is not null, a real save writes the edited fields into this
     * same object instead of a new one.
     */
    private Announcement acm;
    /**
     * Visible range: "all", a comma-separated person id list, or "nosel" when nobody was chosen;
     * "nosel" is sent as an empty string.
     */
    private String personIds = "all";
    /**
     * Name of the list the edit was opened from; reloadHandle reloads list 0 when it equals
     * "draft", otherwise list 2.
     */
    private String editfrom;
    /**
     * Id of the first category loaded on the create path, passed to AnnounceUtils.isAcEquals when
     * deciding whether to warn on leaving.
     */
    private int firstCyId;

    // 默认最大为1
    public static int maxNum = 1;

    /**
     * Tells onActivityResult how to read a result, since the people and album pickers both use
     * request code 1; checked for "album", "photograph" and "people".
     */
    public static String selImgOrPeo;

    /**
     * Read as the single new image path when selImgOrPeo is "photograph".
     */
    public static String mPhotoStorePath;

    /**
     * Form settings by key: Boolean flags topSetting, commentSetting, smsSetting and voteSetting,
     * a Category under "category" and a Vote under "vote"; getSaveAnnouncement unboxes the flags,
     * so initData must seed them first.
     */
    public static Map<String, Object> otherSetData = new HashMap<String, Object>();
    // 上传的图片
    public static Map<String, String[]> imageUrls = new HashMap<String, String[]>();
    // 上传的图片path
    public static Set<String> pathSet = new HashSet<String>();

    // 本地图片path数量
    public static int pathCount = 0;

    /**
     * Category list fetched on the create path; its first entry becomes the default category.
     */
    public static List<Category> cyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_add);

        // initView binds the widgets that initEvent attaches listeners to, and initData clears
        // static state left by an earlier instance before the loaders below fill it again.
        initView();
        initData();
        initEvent();

        // Created before either branch runs, because both branches hand it to photoContainer.
        adapter = new AnnounceImageAdapter(this , this);
        Intent intent = getIntent();
        // Read under the key "annoucenementId"; the default 0 selects the create path.
        announceId = intent.getIntExtra("annoucenementId", 0);
        editfrom = intent.getStringExtra("editfrom");
        if (announceId != 0) {// 编辑
            // The loading overlay stays visible until the fetched data has been applied on the UI
            // thread.
            loadingView.setVisibility(View.VISIBLE);
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {

                    // The network call runs on the pool thread; the result is only applied to
                    // views through runOnUiThread.
                    ar = AnnounceBz.findAnnouncementById(announceId);
                    acm = ar.getNotice();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);

                            // With a null notice the form stays empty and photoContainer gets no
                            // adapter on this path.
                            if (acm != null) {
                                announceTitle.setText(acm.getTitle());
                                // Puts the cursor at the end of the loaded title.
                                announceTitle.setSelection(acm.getTitle().length());
                                announceContent.setText(acm.getContent());
                                autoGraphs.setText(acm.getAutoGraphs());
                                tvCategory.setText(acm.getCategoryName());

                                // Rebuilds a Category from the notice so saving finds one under
                                // "category", just as after a fresh pick.
                                Category category = new Category();
                                category.setId(acm.getCategoryId());
                                category.setName(acm.getCategoryName());
                                otherSetData.put("category", category);

                                personIds = acm.getVisibleRange();
                                // A null or empty range becomes "nosel" with a blank label; a list
                                // shows its id count, e.g. "12,34,56" shows 3.
                                if ("all".equals(personIds)) {
                                    tvVisibleRange.setText("所有人");
                                } else {
                                    String[] ids = null;
                                    if (Utils.notEmpty(personIds)) {
                                        ids = personIds.split(",");
                                    } else {
                                        personIds = "nosel";
                                    }

                                    if ("all".equalsIgnoreCase(personIds)) {
                                        tvVisibleRange.setText("所有人");
                                    } else {
                                        tvVisibleRange.setText(ids == null ? "" : (ids.length + ""));
                                    }
                                }

                                // Builds a label such as "、置顶、评论" from the enabled options while
                                // mirroring each into otherSetData; substring(1) later drops the
                                // leading separator, giving "置顶、评论".
                                StringBuffer buffer = new StringBuffer();
                                if (1 == acm.getIsTop()) {
                                    buffer.append("、置顶");
                                    otherSetData.put("topSetting", true);
                                }
                                if (1 == acm.getIsAllowComment()) {
                                    buffer.append("、评论");
                                    otherSetData.put("commentSetting", true);
                                }
                                if (1 == acm.getIsSmsNotify()) {
                                    buffer.append("、短信");
                                    otherSetData.put("smsSetting", true);
                                }
                                if (Utils.notEmpty(acm.getVoteTitle())) {
                                    buffer.append("、投票");
                                    otherSetData.put("voteSetting", true);

                                    Vote vote = new Vote();
                                    vote.setTitle(acm.getVoteTitle());
                                    List<VoteContent> voteList = ar.getVoteList();
                                    List<VoteContent> numberedList = new ArrayList<VoteContent>();
                                    if (voteList != null) {
                                        // Vote options are numbered from 1 in server order, e.g.
                                        // three options get 1, 2 and 3.
                                        int num = 1;
                                        for (VoteContent voteContent : voteList) {
                                            voteContent.setNum(num);
                                            numberedList.add(voteContent);
                                            num++;
                                        }
                                    }
                                    vote.setContentList(numberedList);
                                    otherSetData.put("vote", vote);
                                }
                                if (buffer.length() > 0) tvOther.setText(buffer.substring(1));

                                // Only image attachments are shown; their URLs enter the adapter,
                                // whose list getSaveAnnouncement later compares with the old
                                // attachments to mark deletions.
                                List<Attachment> imgList = AnnounceUtils.getImageList(ar.getAttachList());
                                if (imgList != null && imgList.size() > 0) {
                                    List<String> data = new ArrayList<String>();
                                    for (Attachment attachment : imgList) {
                                        data.add(attachment.getUrl());
                                    }
                                    adapter.addData(data);
                                }
                                photoContainer.setAdapter(adapter);
                            }
                        }
                    });
                }
            });
        } else {
            // On the create path there is nothing to load, so the adapter is attached at once.
            photoContainer.setAdapter(adapter);
            // 获取分类
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {

                    cyList = AnnounceBz.getCategoryList();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The first category is preselected and its id kept in firstCyId; an
                            // empty list leaves category null, which blocks publishing in handle.
                            if (Utils.notEmpty(cyList)) {
                                Category category = cyList.get(0);
                                tvCategory.setText(category.getName());
                                firstCyId = category.getId();
                                otherSetData.put("category", category);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Binds every view from announce_add and prefills the signature with SysContext.personName.
     */
    private void initView() {

        ivBack = (LinearLayout) findViewById(R.id.back);
        addImg = (ImageView) findViewById(R.id.add_img);
        selCatetory = (LinearLayout) findViewById(R.id.select_category);
        selVisibleRange = (LinearLayout) findViewById(R.id.select_visible_range);
        otherSetting = (LinearLayout) findViewById(R.id.other_setting);
        announceTitle = (EditText) findViewById(R.id.announce_title);
        announceContent = (EditText) findViewById(R.id.announce_content);
        autoGraphs = (EditText) findViewById(R.id.autoGraphs);
        wordCount = (TextView) findViewById(R.id.word_count);
        photoContainer = (GridView) findViewById(R.id.photo_container);
        saveDraft = (TextView) findViewById(R.id.saveDraft);
        publish = (TextView) findViewById(R.id.publish);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvVisibleRange = (TextView) findViewById(R.id.tv_visible_range);
        loadingView = (LinearLayout) findViewById(R.id.lly_loading);

        autoGraphs.setText(SysContext.personName);
    }

    /**
     * Static fields outlive a single activity instance, so every form value is reset here; the
     * three Boolean flags must be non-null for the unboxing in getSaveAnnouncement, and cyList is
     * cleared in place.
     */
    private void initData() {
        otherSetData.put("topSetting", false);
        otherSetData.put("commentSetting", false);
        otherSetData.put("smsSetting", false);
        otherSetData.put("voteSetting", false);
        otherSetData.put("category", null);
        otherSetData.put("vote", null);
        imageUrls.clear();
        pathSet.clear();
        pathCount = 0;
        selImgOrPeo = null;
        mPhotoStorePath = null;
        if (Utils.notEmpty(cyList)) {
            cyList.clear();
        }
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        addImg.setOnClickListener(this);
        selCatetory.setOnClickListener(this);
        selVisibleRange.setOnClickListener(this);
        otherSetting.setOnClickListener(this);
        saveDraft.setOnClickListener(this);
        publish.setOnClickListener(this);

        // Limits are 64 characters for the title, with a live counter in wordCount, 2048 for the
        // content and 64 for the signature.
        wordLimitEvent(announceTitle, 64, wordCount);
        wordLimitEvent(announceContent, 2048, null);
        wordLimitEvent(autoGraphs, 64, null);

        // 控制是否可点击
        announceTitle.addTextChangedListener(new EditChangedListener());
        // Both fields get their own listener instance; a change in either one re-evaluates both
        // texts.
        announceContent.addTextChangedListener(new EditChangedListener());
    }

    /**
     * 输入框字数限制事件
     */
    private void wordLimitEvent(final EditText editText, final int lim, final TextView ww) {
        // Truncating calls setText on the same field, which fires this watcher again; the second
        // pass finds the text within lim and only redraws the counter.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    String result = editText.getText().toString();
                    if (ww != null) {
                        // Counter text is "length/lim", e.g. "12/64"; the colored span runs from 0
                        // to the digit count of the length, here 2, in #FF5C00.
                        TextViewUtil.setTextColor(ww, result.length() + "/" + lim, Color.parseColor("#FF5C00"), 0, (result.length() + "").length());
                    }

                    // Over-long text, e.g. 70 characters with lim 64, is cut to its first 64 and
                    // the cursor is moved to the end.
                    if (result.length() > lim) {
                        String s1 = result.substring(0, lim);
                        editText.setText(s1);
                        editText.setSelection(s1.length());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are processed, and the super call also happens only in that case.
        if (Activity.RESULT_OK == resultCode) {
            try {
                if ("album".equals(selImgOrPeo) || "photograph".equals(selImgOrPeo)) {

                    // count is the number of entries already in the adapter; at 10 or more nothing
                    // is added.
                    int count = adapter.mData.size();
                    if (count >= 10) {
                        ToastHelper.displayToastLong(AnnounceAddActivity.this, "图片最多只能上传9张");
                        return;
                    }

                    List<String> paths = null;
                    // A photo result yields the single path mPhotoStorePath; an album result
                    // supplies a list under "result".
                    if ("photograph".equals(selImgOrPeo)) {
                        paths = new ArrayList<String>();
                        paths.add(mPhotoStorePath);
                    } else {
                        paths = data.getStringArrayListExtra("result");
                    }

                    if (paths != null) {

                        List<String> limitedPaths = paths;

                        // On overflow, paths already in pathSet are removed first, then only as
                        // many as fit are kept: with count 7 and 5 new paths, 10 - 7 = 3 are
                        // taken.
                        if (paths.size() + count > 10) {
                            for (String key : pathSet) {
                                if (paths.contains(key)) {
                                    paths.remove(key);
                                }
                            }

                            if (paths.size() + count > 10) {
                                ToastHelper.displayToastLong(AnnounceAddActivity.this, "图片最多只能上传9张");
                            }
                            limitedPaths = new ArrayList<String>();
                            for (int i = 0; i < 10 - count && i < paths.size(); i++) {
                                limitedPaths.add(paths.get(i));
                            }
                        }

                        List<String> paths2 = new ArrayList<String>();
                        for (String path : limitedPaths) {
                            // Paths already in pathSet are skipped, so the same image picked twice
                            // is added once.
                            if (!pathSet.contains(path)) {
                                File file = new File(path);
                                file.getAbsolutePath();
                                String fileName = file.getName();

                                // Files over 100 KB, e.g. 150000 bytes giving 146, are compressed
                                // by PictureUtil as "small_" + fileName, and the adapter gets that
                                // name under SysContext.imgPath instead of the original.
                                if (file.length() / 1024 > 100) {// 大于100K
                                    // 压缩
                                    String smallName = "small_" + fileName;
                                    String smallPath = SysContext.imgPath + File.separator + smallName;
                                    PictureUtil.imgCompress(smallName, file.getAbsolutePath());//压缩图片
                                    paths2.add(smallPath);
                                } else {
                                    paths2.add(path);
                                }

                                // pathSet stores the original path, not the compressed one, and
                                // pathCount counts each accepted image; handle refuses to save
                                // while pathCount is above 0.
                                pathSet.add(path);
                                pathCount++;
                            }
                        }
                        adapter.addData(paths2);
                        adapter.notifyDataSetChanged();
                    }
                } else if ("people".equals(selImgOrPeo)) {

                    // If the chooser returns no list, the selection is taken from OrgTempCache
                    // through getPeoplesAndSet(null).
                    List<OrgPeople> orgPeopleList = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
                    if (Utils.isEmpty(orgPeopleList)) {
                        orgPeopleList = OrgTempCache.getInstance().getPeoplesAndSet(null);
                    }

                    if (Utils.notEmpty(orgPeopleList)) {
                        int count = 0;
                        StringBuffer sf = new StringBuffer();
                        // Entries with personId 0 are skipped; ids are joined with commas, e.g. 12
                        // and 34 give "12,34", and the label shows 2.
                        for (OrgPeople orgPeople : orgPeopleList) {
                            if (orgPeople.getPersonId() != 0) {
                                sf.append(",").append(orgPeople.getPersonId());
                                count ++;
                            }
                        }
                        personIds = sf.length() > 0 ? sf.substring(1) : "";
                        tvVisibleRange.setText(count+"");
                    } else {
                        // An empty selection is stored as "nosel", which handle treats as not
                        // containing the current user.
                        personIds = "nosel";
                        tvVisibleRange.setText("");}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The category and other-settings screens receive this activity's TextViews through static
        // fields and are started without a result; the people and album pickers both use request
        // code 1.
        int id = v.getId();
        if (id == R.id.back) {
            backEvent();
        } else if (id == R.id.select_category) {
            AnnounceCategoryActivity.tvCategory = tvCategory;
            startActivity(new Intent(getApplication(), AnnounceCategoryActivity.class));
        } else if (id == R.id.select_visible_range) {
            selImgOrPeo = "people";
            Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
            intent.putExtra("multiple_choice", true);
            intent.putExtra("state", "1");

            intent.putExtra("org_people_columns", new String[]{"SPersonName", "LUcPeocode", "PersonId"
                    , "SFirstSpell", "LState", "LUserRight", "LDepCode"});

            // A concrete id list is passed to the chooser as its preselection; "all", "nosel" or
            // an empty value ask it to include everyone instead.
            if (Utils.notEmpty(personIds) && !"nosel".equals(personIds) && !"all".equals(personIds)) {
                intent.putExtra("include_org_people_id", personIds);
            } else {
                intent.putExtra("include_org_people_all", true);
            }

            if (SysContext.isDeptor && !SysContext.isAdmin) {
                intent.putExtra("only_mgr_departments", true);
            }

            startActivityForResult(intent, 1);
        } else if (id == R.id.other_setting) {
            AnnounceOtherActivity.tvOther = tvOther;
            startActivity(new Intent(getApplication(), AnnounceOtherActivity.class));
        } else if (id == R.id.add_img) {
            selImgOrPeo = "album";
            startActivityForResult(new Intent(getApplication(), CoChoiceAlbumListActivity.class), 1);
        } else if (id == R.id.saveDraft) {
            // Both buttons check connectivity first; handle(0) saves a draft and handle(1)
            // publishes.
            if (!AnnounceUtils.noInternet(this, null))
                handle(0);
        } else if (id == R.id.publish) {
            if (!AnnounceUtils.noInternet(this, null))
                handle(1);
        }
    }

    private void backEvent() {

        // Passing isBack true builds a throwaway Announcement, so acm is left untouched; the
        // discard prompt appears only when isNew is set and isAcEquals reports a difference from
        // ar, otherwise the screen closes at once.
        Announcement ann = getSaveAnnouncement(0, true);
        if (isNew && !AnnounceUtils.isAcEquals(ar, ann, (firstCyId))) {

            final Dialog dialog = new Dialog(this, R.style.Dialog);
            dialog.setContentView(R.layout.withdraw_dialog);
            TextView tvContent = (TextView) dialog.findViewById(R.id.visited_count); // 内容
            TextView tvRk = (TextView) dialog.findViewById(R.id.tv_rk);
            TextView tv = (TextView) dialog.findViewById(R.id.positiveButton);

            tv.setText("确定");
            tvContent.setText("已经修改了内容，关闭后将无法保存。确认关闭吗？");
            tvRk.setVisibility(View.GONE);
            dialog.show();

            dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Enables the draft button while either the title or the content has text; with both empty it
     * is disabled and given the save_draft_bg_selector background.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String textOne = announceTitle.getText().toString();
            String textTwo = announceContent.getText().toString();

            if (Utils.isEmpty(textOne) && Utils.isEmpty(textTwo)) {
                saveDraft.setBackgroundResource(R.drawable.save_draft_bg_selector);
                saveDraft.setEnabled(false);
            } else {
                saveDraft.setBackgroundResource(R.drawable.publish_bg_selector);
                saveDraft.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the first back-key press to backEvent so the discard prompt also covers the
        // hardware key; repeated key events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            backEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * st becomes the status, 0 for a draft and 1 for publishing as passed by handle; any exception
     * inside the try is printed and the partly filled object is still returned.
     */
    private Announcement getSaveAnnouncement(int st, boolean isBack) {

        String title = announceTitle.getText().toString();
        String content = announceContent.getText().toString();
        String autoG = autoGraphs.getText().toString();
        Object category = otherSetData.get("category");

        Announcement ann = null;
        if (isBack) {
            ann = new Announcement();
        } else {
            if (acm != null) {
                ann = acm;
            } else {
                ann = new Announcement();
            }
        }
        try {
            ann.setId(announceId);
            ann.setTitle(title);
            ann.setContent(content);
            ann.setAutoGraphs(autoG);

            Category cy = (Category) category;
            // A missing category is sent as id 0 with a null name.
            ann.setCategoryId(cy == null ? 0 : cy.getId());
            ann.setCategoryName(cy == null ? null : cy.getName());
            ann.setIsTop(((Boolean) otherSetData.get("topSetting")) ? 1 : 0);
            ann.setIsAllowComment(((Boolean) otherSetData.get("commentSetting")) ? 1 : 0);
            ann.setIsSmsNotify(((Boolean) otherSetData.get("smsSetting")) ? 1 : 0);
            ann.setVisibleRange("nosel".equals(personIds) ? "" : personIds);
            ann.setPoint("0,0");

            Vote vote = (Vote) otherSetData.get("vote");
            List<VoteContent> newlistdata = null;
            if (vote != null) {
                newlistdata = vote.getContentList();
            }
            ann.setVoteTitle(vote == null ? null : vote.getTitle());
            // On the create path the vote options are sent as they are; otherwise they are
            // compared with ar's options, and when both lists are empty the vote list is left
            // unset.
            if (isNew) {
                if (vote != null) {
                    ann.setVoteList(newlistdata);
                }
            } else {

                // New options with none before are sent as they are; no options now but some
                // before sends an empty vote title; both present means a comparison of sizes and
                // contents.
                List<VoteContent> oldData = ar.getVoteList();
                if (Utils.notEmpty(newlistdata) && Utils.isEmpty(oldData)) {
                    ann.setVoteList(newlistdata);
                } else if (Utils.isEmpty(newlistdata) && Utils.notEmpty(oldData)) {
                    ann.setVoteTitle("");
                } else if (Utils.notEmpty(newlistdata) && Utils.notEmpty(oldData)) {
                    // Example: old A,B and new B,A match twice, so num 2 equals size 2 and oldData
                    // is reused; new A,C gives num 1 and a rebuilt list.
                    int num = 0;
                    int lenn = newlistdata.size();
                    int len = oldData.size();
                    if (len != lenn) {
                        ann.setVoteList(getUpdateVcList(newlistdata, oldData));
                    } else {
                        for (VoteContent oldContent : oldData) {
                            for (VoteContent newContent : newlistdata) {
                                if (oldContent.getContent().equals(newContent.getContent())) {
                                    num++;
                                    break;
                                }
                            }
                        }

                        if (num != lenn) {
                            ann.setVoteList(getUpdateVcList(newlistdata, oldData));
                        } else {
                            ann.setVoteList(oldData);
                        }
                    }
                }
            }

            // Each uploaded image becomes an "add" attachment with name value[0], URL value[1] and
            // size fixed at "0K".
            List<Attachment> attachmentList = new ArrayList<Attachment>();
            for (Map.Entry<String, String[]> entry : imageUrls.entrySet()) {
                Attachment attachment = new Attachment();
                attachment.setName(entry.getValue()[0]);
                attachment.setEdit("add");
                attachment.setSize("0K");
                attachment.setUrl(entry.getValue()[1]);
                attachmentList.add(attachment);
            }

            // When editing, every old image attachment is sent again; those whose URL is no longer
            // in the adapter list are marked "del", and the rest keep their existing edit value.
            if (!isNew) {
                List<String> deList = adapter.mData;

                List<Attachment> oldList = AnnounceUtils.getImageList(ar.getAttachList());
                if (Utils.notEmpty(oldList)) {
                    for (Attachment attachment : oldList) {
                        try {
                            if (!deList.contains(attachment.getUrl())) {
                                attachment.setEdit("del");
                            }
                            attachmentList.add(attachment);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            ann.setAttachmentList(attachmentList);
            ann.setStatus(st);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ann;
    }

    /**
     * 投票选项改变时，生成新增与删除的选项集合
     */
    private List<VoteContent> getUpdateVcList(List<VoteContent> newVList, List<VoteContent> oldVList) {
        // New options are copied without ids and marked "add", and old ones keep their ids and are
        // marked "del", so the whole old set is removed and the whole new set added; 2 old and 3
        // new give 5 entries.
        List<VoteContent> newList = new ArrayList<VoteContent>();
        for (VoteContent source : newVList) {
            VoteContent target = new VoteContent();
            target.setAnnouncementId(source.getAnnouncementId());
            target.setEdit("add");
            target.setContent(source.getContent());
            newList.add(target);
        }
        for (VoteContent source : oldVList) {
            VoteContent target = new VoteContent();
            target.setAnnouncementId(source.getAnnouncementId());
            target.setId(source.getId());
            target.setEdit("del"); // 很关键
            target.setContent(source.getContent());
            newList.add(target);
        }
        return newList;
    }

    /**
     * Publishing (st 1) requires a title, content and category and a range that includes the
     * current user; drafts need only a title or content.
     */
    private void handle(final int st) {

        String title = announceTitle.getText().toString();
        String content = announceContent.getText().toString();
        Object category = otherSetData.get("category");

        if (1 == st) {
            if (!Utils.notEmpty(title)) {
                ToastHelper.displayToastLong(this, "公告标题不能为空");
                return;
            }

            if (!Utils.notEmpty(content)) {
                ToastHelper.displayToastLong(this, "公告详情不能为空");
                return;
            }

            if (category == null) {
                ToastHelper.displayToastLong(this, "公告分类不能为空");
                return;
            }

            // Publishing requires that the visible range is "all", or that its id list includes
            // SysContext.personId.
            if (!"all".equals(personIds) && ("nosel".equals(personIds) || ("," + personIds + ",").indexOf("," + SysContext.personId + ",") < 0)) {// 可见范围须包含本人
                // Reached for "nosel", or when e.g. ",12,56," lacks ",34," for personId 34;
                // wrapping both sides in commas stops 3 from matching inside 34.
                ToastHelper.displayToastLong(this, "公告可见范围至少要包含本人");
                return;
            }
        } else { // 存草稿不做必填校验
            if (!Utils.notEmpty(title) && !Utils.notEmpty(content)) {
                ToastHelper.displayToastLong(this, "公告标题和详情至少填一项");
                return;
            }
            // After a draft, a later visible-range pick therefore starts from everyone, because an
            // empty personIds selects include_org_people_all.
            personIds = "nosel".equals(personIds) ? "" : personIds;
        }

        // Pending uploads block both saving and publishing, e.g. 2 left shows "还剩2张".
        if (pathCount > 0) {
            ToastHelper.displayToastLong(this, "图片还未上传完，还剩" + pathCount + "张");
        } else if (1 == st) {

            // Publishing waits for a confirmation dialog; drafts go straight to saveHandle.
            final Dialog dialog = new Dialog(this, R.style.Dialog);
            dialog.setContentView(R.layout.ac_confirm_dialog);
            TextView tvContent = (TextView) dialog.findViewById(R.id.message);
            tvContent.setText("确认发布这条公告吗？");
            dialog.show();

            dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    saveHandle(st, false);
                }
            });

            dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            saveHandle(st, false);
        }
    }

    private void saveHandle(final int st, final boolean isure) {

        // The Announcement is built on the UI thread before submit, so the worker thread only
        // makes the add or edit call chosen by isNew.
        final Announcement ac = getSaveAnnouncement(st, false);
        if (ac != null) {
            ac.setIsure(isure);
            NDApp.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    final Object[] trs = isNew ? AnnounceBz.addAnnouncement(ac) : AnnounceBz.editAnnouncement(ac);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // trs[0] equal to -600 opens top_limit_dialog, whose confirm
                                // repeats the save with isure true; a non-null trs[1] is shown as
                                // the error, and anything else counts as success.
                                if (-600 == Integer.parseInt(trs[0].toString())) { // 置顶数已达上限
                                    final Dialog dialog = new Dialog(AnnounceAddActivity.this, R.style.Dialog);
                                    dialog.setContentView(R.layout.top_limit_dialog);
                                    dialog.show();

                                    dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            saveHandle(st, true);
                                        }
                                    });

                                    dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (trs[1] != null) {
                                    ToastHelper.displayToastLong(AnnounceAddActivity.this, trs[1].toString());
                                } else {
                                    reloadHandle(st);
                                    AnnounceUtils.restartService(AnnounceAddActivity.this);
                                }
                            } catch (Exception e) {
                                // Any exception here, such as a non-numeric trs[0], shows 操作失败 and
                                // closes the screen.
                                ToastHelper.displayToastLong(AnnounceAddActivity.this, "操作失败");
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 根据不同情况，重新加载数据
     *
     * @param st 1发布，其他保存草稿
     */
    private void reloadHandle(int st) {

        // 重新加载发送列表
        ViewUtils.reloadData(st, true, this, true);

        // 编辑时，重新加载来源列表
        if (!isNew) {
            // When editing, list 0 is reloaded if the screen came from "draft", otherwise list 2.
            ViewUtils.reloadData(editfrom.equals("draft") ? 0 : 2, false, this, false);
        }

        finish();

        ToastHelper.displayToastLong(this, 1 == st ? "发布成功" : "保存成功");

        // Only a publish updates the read status of the send list; a draft save stops after the
        // toast.
        if (1 == st) {// 发布成功，更新发送列表阅读状态
            AnnounceUtils.updateTabReadStatus(this);
        }
    }

    /**
     * Popup and anchor view from the most recent adapter callback, kept as fields.
     */
    PopupWindow pop;
    View v;

    /**
     * Callback from AnnounceImageAdapter: makes the popup focusable and dismissible by an outside
     * touch, then shows it at offset (0, 0) with gravity 0 in v's window.
     */
    @Override
    public void selectImage(PopupWindow pop, View v) {
        this.pop = pop;
        this.v = v;
        pop.setFocusable(true);// 设置pw获得焦点
        pop.setOutsideTouchable(true);// 设置可以触摸弹出框以外的区域
        int[] location = new int[2];// 获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(location);
        pop.showAtLocation(v, 0, 0, 0);
    }
}
