/*
 * Lists friend groups obtained through a FriendGroupPresenter and lets the user add, rename and
 * delete them. When the launching intent sets the select-mode flag, it instead lets the user pick
 * one group and return that group's id. onCreate builds the presenter, reads the flag, then runs
 * initViews, initData, initListeners and loadFriendGroups in that order, and subclasses hook into
 * those protected steps. User actions pass a network check and then go to the presenter, which
 * reports back through the FriendGroupView callbacks; these refresh the adapter and show toasts.
 * The menu item, the add-group row and the adapter's edit mode together form the edit/done toggle.
 */
package com.nd.module_im.friend.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.CommonDialog;
import com.nd.module_im.common.dialog.InputDialog;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.NetworkToast;
import com.nd.module_im.friend.adapter.FriendGroupAdapter;
import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;
import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupException;
import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView;
import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.RenameDefaultGroupException;
import com.nd.module_im.friend.presenter.impl.FriendGroupPresenter;
import com.nd.module_im.im.util.ErrorMessages;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * 好友分组管理
 */
public class FriendGroupManagerActivity extends BaseIMCompatActivity implements OnClickListener, FriendGroupView {

    /**
     * Its visibility doubles as the edit-mode flag: visible means not editing, gone means editing
     * (see onClick).
     */
    private View addGroupLayout; // 新建分组布局
    /**
     * Stays null until the first showFriendGroups call, so every method that can run earlier
     * checks it for null.
     */
    private FriendGroupAdapter adapter; // 列表适配器
    private ListView listView; // 显示全部分组的ListView

    private MenuItem createMenuItem; // 右上角菜单按钮
    /**
     * Protected so a subclass can set it in initData, which runs before initListeners and before
     * the menu is built, the two places that read it.
     */
    protected boolean selectMode = false; // 选择模式，可选择好友分组

    private IFriendGroupManagerPresenter presenter; // 好友分组管理控制器
    private LoadingDialog loadingDialog;
    /**
     * Holds the menu item's intended visibility when showFriendGroups runs before
     * onCreateOptionsMenu has created createMenuItem; onCreateOptionsMenu then applies it.
     */
    private boolean menuVisibleOnLoad; // 是否是读取数据完毕的第一次Menu显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_friend_group_manager);
        
        // The activity passes itself as the FriendGroupView, so all presenter results come back
        // through the callbacks at the bottom of this class.
        presenter = new FriendGroupPresenter(this, getResources());
        
        Intent intent = getIntent();
        if(intent != null) {
            // Defaults to manage mode when the extra is absent or there is no intent.
            selectMode = intent.getBooleanExtra("FriendGroupManagerActivity.selectMode", false);
        }
        
        // Order matters: initViews must fill addGroupLayout and listView before initListeners uses
        // them, and initData must run before initListeners so a subclass's selectMode change is
        // seen.
        initViews();
        initData();
        initListeners();
        loadFriendGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the presenter, then dismisses any loading dialog so it is not left attached
        // to the destroyed activity.
        presenter.destroy();
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // The loading dialog is dismissed here too, because a finish from select mode can happen
        // while a load is still pending.
        super.finish();
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void loadFriendGroups() {
        // Without network no request is made, so no callback arrives and the list stays empty
        // apart from the toast.
        if(!Tools.isNetworkAvailable(this)) {
            NetworkToast.show(this, R.string.im_chat_network_unavailable);
        }
        else {
            // A new cancellable dialog replaces the field on each load; showFriendGroups or
            // onLoadFailed dismisses it.
            loadingDialog = new LoadingDialog(this, getString(R.string.im_chat_loading_friend_request_text));
            loadingDialog.setCancelable(true);
            presenter.loadFriendGroups();
        }
    }

    protected void initViews() {
        listView = (ListView)findViewById(R.id.lv_friend_group_manager);
        addGroupLayout = findViewById(R.id.add_friend_group_layout);
    }

    /**
     * Empty hook that runs between initViews and initListeners; the subclass uses it to read its
     * extra and force select mode.
     */
    protected void initData() {
    }
    
    // 好友分组点击事件
    private OnClickListener groupClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断网络（网络无连接提示）
            if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this)) {
                NetworkToast.show(FriendGroupManagerActivity.this, R.string.im_chat_network_unavailable);
            } else {
                // Only a view whose tag holds a FriendGroup starts the delete confirmation; a null
                // tag or any other type is ignored.
                Object tag = v.getTag();
                if (tag != null && tag instanceof FriendGroup) {
                    //弹出提示框，确认是否删除好友分组。
                    final FriendGroup group = (FriendGroup) tag;
                    final CommonDialog myDialog = new CommonDialog(FriendGroupManagerActivity.this);
                    myDialog.setTitle(R.string.im_chat_dialog_delete_group_title);
                    myDialog.setContent(R.string.im_chat_dialog_delete_group_content);
                    myDialog.setLeftButton(getString(R.string.im_chat_dialog_delete_group_leftbtn), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                    // Only the right button leads to deletion, and deleteFriendGroup checks the
                    // network again at that moment.
                    myDialog.setRightButton(getString(R.string.im_chat_dialog_delete_group_rightbtn), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            deleteFriendGroup(group);
                        }
                    });
                }
            }
        }
    };

    // 设置监听
    protected void initListeners() {
        addGroupLayout.setOnClickListener(this);
        
        // In manage mode no item click listener is set, so a plain tap on a row does nothing; rows
        // still respond to long clicks from showFriendGroups.
        if(selectMode) {
            // 选择模式，选中的项目置为选中状态
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
                    // The adapter only stores the index, and notifyDataSetChanged is needed to
                    // redraw the rows with the new selection.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        createMenuItem = menu.findItem(R.id.chat_menu_create);
        // This branch chooses the icon (confirm in select mode, edit in manage mode); the
        // visibility it sets is always overridden just below.
        if(selectMode) {
            // 选择分组
            createMenuItem.setVisible(true);
            // 显示确定图标
            createMenuItem.setIcon(R.drawable.general_top_icon_confirm);
        } else {
            // 管理
            createMenuItem.setVisible(false);
            // 显示修改图标
            createMenuItem.setIcon(R.drawable.chat_bt_header_edit);
        }
        
        // 用户体验：如果当前已经加载完毕
        if(menuVisibleOnLoad) {
            // Visibility depends only on whether data has already loaded; for example, if
            // showFriendGroups received three groups before the menu existed, menuVisibleOnLoad is
            // true and the item appears.
            createMenuItem.setVisible(true);
        } else {
            createMenuItem.setVisible(false);
        }
        
        return true;
    }

    @Override
    public void onClick(View v) {
        // Handles three ids: the header back button, the header setting button (confirm or edit
        // toggle) and the add-group row.
        int id = v.getId();

        if (id == R.id.common_iv_header_back) {
            finish();
            // 右侧按钮事件
        } else if (id == R.id.common_iv_header_setting) {
            if (selectMode) {
                //（选择模式）确定按钮

                //判断网络（网络无连接提示）
                if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this)) {
                    NetworkToast.show(FriendGroupManagerActivity.this, R.string.im_chat_network_unavailable);
                    return;
                }
                // Confirm needs a non-empty adapter and a non-null item at the selected index; in
                // any other case it falls through to the no-selection toast.
                if (adapter != null && adapter.getCount() > 0) {
                    int selectedPosition = adapter.getSelectedPosition();
                    FriendGroup group = (FriendGroup) adapter.getItem(selectedPosition);
                    if (group != null) {
                        returnSelectedGroup(group);
                        return;
                    }
                }

                NetworkToast.show(FriendGroupManagerActivity.this, R.string.im_chat_friend_group_no_selected_group);
            } else {
                //（管理模式）修改按钮事件：修改按钮状态(“修改”、“完成”)，修改分组管理状态（可编辑、不可编辑）
                if (addGroupLayout.getVisibility() == View.VISIBLE) {
                    // With no groups there is nothing to edit, so the toggle does nothing.
                    if (adapter.getCount() == 0) {
                        return;
                    }
                    createMenuItem.setIcon(R.drawable.general_top_icon_confirm);
                    //隐藏添加分组button
                    addGroupLayout.setVisibility(View.GONE);
                    //设置adapter编辑状态
                    adapter.setEditMode(true);//设置为可编辑

                } else {
                    createMenuItem.setIcon(R.drawable.chat_bt_header_edit);
                    //显示添加按钮
                    addGroupLayout.setVisibility(View.VISIBLE);
                    // When leaving edit mode with an empty list, for example after the last group
                    // was deleted, the menu item is hidden, matching what showFriendGroups does
                    // for an empty list.
                    if (adapter.getCount() == 0) {
                        createMenuItem.setVisible(false);
                    }
                    adapter.setEditMode(false);//设置为不可编辑
                }
            }
            // 添加分组
        } else if (id == R.id.add_friend_group_layout) {
            //编辑状态下无法添加分组；添加分组文本框
            //添加新的分组，输入字数上限为20个字。
            final InputDialog myDialog = new InputDialog(FriendGroupManagerActivity.this, R.style.im_chat_MyDialog);
            myDialog.show();
            myDialog.setup(
                    getString((R.string.im_chat_friend_group_mgr_add_group_text)),
                    getString((R.string.im_chat_friend_group_mgr_input_name_text)),
                    null);
            // Caps the new group name at 20 characters.
            myDialog.setMaxLength(20);
            // A non-null inputText is taken as the entered name; it is reset to null before use so
            // the same text cannot be submitted twice.
            myDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InputDialog myDialog = (InputDialog) dialog;
                    if (myDialog.inputText != null) {
                        String friendGroupName = myDialog.inputText;
                        myDialog.inputText = null;
                        addFriendGroup(friendGroupName);
                    }
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * 返回选中的好友分组
     *
     * @param group
     */
    protected void returnSelectedGroup(FriendGroup group) {
        // The caller receives the chosen group's id under "result.friendgroup.id" with RESULT_OK;
        // the subclass overrides this method to send a friend request instead.
        Intent intent = new Intent();
        intent.putExtra("result.friendgroup.id", group.getFriendGroupId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 添加好友分组操作
     *
     * @param groupName
     */
    private void addFriendGroup(String groupName) {
        // The add request is sent only when the network is available at the moment the dialog
        // closes.
        if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this)) {
            NetworkToast.show(FriendGroupManagerActivity.this, R.string.im_chat_network_unavailable);
        } else {
            presenter.addFriendGroup(groupName);
        }
    }

    /**
     * 删除好友分组操作
     *
     * @param group
     */
    private void deleteFriendGroup(FriendGroup group) {
        if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this)) {
            NetworkToast.show(FriendGroupManagerActivity.this, R.string.im_chat_network_unavailable);
        } else {
            // The list is not changed here; onDeleteSuccess or onDeleteFailed reports the outcome.
            presenter.deleteFriendGroup(group);
        }
    }

    /**
     * 显示分组编辑对话框
     */
    private boolean showEditDialog(final FriendGroup group) {
        // Id 0 is treated as the default group; returning false leaves the long click unconsumed,
        // so no rename dialog appears.
        if (group.getFriendGroupId() == 0) { //默认分组不处理
            return false;
        }

        final InputDialog myDialog = new InputDialog(FriendGroupManagerActivity.this, R.style.im_chat_MyDialog);
        myDialog.show();
        myDialog.setup(
                getString(R.string.im_chat_modify_friend_group_name),
                getString(R.string.im_chat_input_friend_group_name),
                group.getFriendGroupName());

        // This dismiss listener does not dismiss again, unlike the add dialog, and it checks the
        // network against the base context.
        myDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputDialog myDialog = (InputDialog) dialog;
                if (myDialog.inputText != null) {
                    String newGroupName = myDialog.inputText;
                    myDialog.inputText = null;

                    if (!Tools.isNetworkAvailable(getBaseContext())) {
                        NetworkToast.show(getBaseContext(), R.string.im_chat_network_unavailable);
                    } else {
                        presenter.editFriendGroup(group, newGroupName);
                    }
                }
            }
        });

        // True marks the long click as consumed.
        return true;
    }

    //---------------------------------------------
    // FriendGroupView 接口实现，完成View层的显示
    //---------------------------------------------
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#showFriendGroups(java.util.List)
     */
    @Override
    public void showFriendGroups(List<FriendGroup> list) {
        // The loading dialog is dismissed before the finishing check so it never outlives a
        // closing activity.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(this.isFinishing()) {
            return;
        }
        
        // A non-empty list shows the menu item, or records that it should show if the menu has not
        // been created yet; an empty list shows the add row and hides the item.
        if(list != null && list.size() > 0) {
            if(createMenuItem != null) {
                createMenuItem.setVisible(true);
            } else {
                menuVisibleOnLoad = true;
            }
        } else {
            addGroupLayout.setVisibility(View.VISIBLE);
            if(createMenuItem != null) {
                createMenuItem.setVisible(false);
            } else {
                menuVisibleOnLoad = false;
            }
        }
        
        // The first result builds the adapter and attaches listeners once; later results only swap
        // the data and redraw.
        if(adapter == null) {
            // 初始化好友分组列表
            adapter = new FriendGroupAdapter(this);
            adapter.setData(list);
            // 设置分组点击事件
            adapter.setGroupClickListener(groupClickListener);
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new OnItemLongClickListener() {
                
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The group comes from the list's adapter by position, and showEditDialog's
                    // return value decides whether the long click is consumed.
                    FriendGroup group = (FriendGroup)parent.getAdapter().getItem(position);
                    return showEditDialog(group);
                }
            });
            if(selectMode) {
                // 默认有个分组是选中的
                adapter.setSelectedPosition(0);
            }
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onLoadFailed(java.lang.Throwable)
     */
    @Override
    public void onLoadFailed(Throwable e) {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(this.isFinishing()) {
            return;
        }
        // Falls back to the generic load-failure text when ErrorMessages yields null or an empty
        // string.
        String msg = ErrorMessages.getMessage(this, e);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.im_chat_friend_group_get_failure);
        }
        NetworkToast.show(this, msg);
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onAddSuccess(nd.sdp.android.im.contact.friend.model.FriendGroup)
     */
    @Override
    public void onAddSuccess(FriendGroup group) {
        if(this.isFinishing()) {
            return;
        }
        NetworkToast.show(this, R.string.im_chat_friend_group_add_success);
        if(adapter != null) {
            // Only redraws; no new data is passed to the adapter here.
            adapter.notifyDataSetChanged();
        }
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onAddFailed(java.lang.Throwable)
     */
    @Override
    public void onAddFailed(Throwable e) {
        if(this.isFinishing()) {
            return;
        }
        String msg = ErrorMessages.getMessage(this, e);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.im_chat_friend_group_add_failure);
        }
        NetworkToast.show(this, msg);
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onDeleteSuccess()
     */
    @Override
    public void onDeleteSuccess() {
        if(this.isFinishing()) {
            return;
        }
        NetworkToast.show(this, R.string.im_chat_friend_group_delete_success);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onDeleteFailed(java.lang.Throwable)
     */
    @Override
    public void onDeleteFailed(Throwable e) {
        // A null error is ignored with no toast.
        if(this.isFinishing() || e == null) {
            return;
        }
        // A FriendGroupException on delete is shown as the group-still-has-friends message rather
        // than the generic error text.
        if (e instanceof FriendGroupException) {
            NetworkToast.show(this, R.string.im_chat_friend_group_has_friend);
        }  else {
            String msg = ErrorMessages.getMessage(this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.im_chat_friend_group_delete_failure);
            }
            NetworkToast.show(this, msg);
        }
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onEditSuccess()
     */
    @Override
    public void onEditSuccess() {
        if(this.isFinishing()) {
            return;
        }
        NetworkToast.show(this, R.string.im_chat_friend_group_eidt_success);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /* (non-Javadoc)
     * @see com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter.FriendGroupView#onEditFailed(java.lang.Throwable)
     */
    @Override
    public void onEditFailed(Throwable e) {
        if(this.isFinishing() || e == null) {
            return;
        }
        // FriendGroupException maps to the plain edit-failure text, and
        // RenameDefaultGroupException maps to the cannot-modify-default message; other errors use
        // ErrorMessages with the same fallback.
        if (e instanceof FriendGroupException) {
            NetworkToast.show(this, R.string.im_chat_friend_group_edit_failure);
        } else if(e instanceof RenameDefaultGroupException) {
            NetworkToast.show(this, R.string.im_chat_friend_group_no_modify_default);
        } else {
            String msg = ErrorMessages.getMessage(this, e);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.im_chat_friend_group_edit_failure);
            }
            NetworkToast.show(this, msg);
        }
    }
}
