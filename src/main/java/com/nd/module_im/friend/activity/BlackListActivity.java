/*
 * Shows the blocked user ids in a plain list and sends every change through
 * FriendBlackListPresenter. The add item opens a dialog, and the uid entered there is added once
 * the dialog closes. The edit item toggles the adapter's delete buttons, and a delete button's tag
 * names the uri to remove. Each presenter success hands back the whole list, which replaces the
 * adapter's copy, and each failure shows a short toast. The presenter is created and initialised
 * in onCreate before the first load and is released in onDestroy.
 */
package com.nd.module_im.friend.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.friend.adapter.BlackListManagerAdapter;
import com.nd.module_im.friend.dialog.AddBlackListDialog;
import com.nd.module_im.friend.presenter.IFriendBlackListPresenter;
import com.nd.module_im.friend.presenter.impl.FriendBlackListPresenter;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the user blocked: "add" asks for a user id; "edit" shows a delete button on each.
 */
public class BlackListActivity extends BaseIMCompatActivity implements IFriendBlackListPresenter.View {

    private static final int MENU_ADD = 1;
    private static final int MENU_EDIT = 2;

    private FriendBlackListPresenter presenter;
    private BlackListManagerAdapter adapter;
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_contact_blacklist);
        ListView list = new ListView(this);
        adapter = new BlackListManagerAdapter();
        // The adapter starts with an empty list, so the screen shows no rows until
        // getBlackListSuccess brings the stored list.
        adapter.setList(new ArrayList<String>());
        adapter.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button with no tag is ignored. Otherwise the tag's text is the uri handed to
                // the presenter.
                Object uri = v.getTag();
                if (uri != null) {
                    presenter.deleteFromBlackList(uri.toString());
                }
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        // presenter is assigned only here. The delete listener above uses it only on a click,
        // which comes after onCreate. init runs before load, which asks for the list.
        presenter = new FriendBlackListPresenter(this);
        presenter.init();
        load();
    }

    private void load() {
        presenter.getBlackList();
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        adapter.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, R.string.im_chat_add);
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.im_chat_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD) {
            final AddBlackListDialog dialog = new AddBlackListDialog(this, R.style.im_chat_MyDialog);
            // The uid is read only once the dialog has closed, and a null mBlackListUid adds
            // nothing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialog.mBlackListUid != null) {
                        presenter.addToBlackList(dialog.mBlackListUid);
                    }
                }
            });
            dialog.show();
            dialog.initTitleAndValue(getString(R.string.im_chat_add_blacklist), getString(R.string.im_chat_add_blacklist_hint));
            return true;
        }
        if (item.getItemId() == MENU_EDIT) {
            // Each tap flips between showing and hiding the delete buttons, and editing remembers
            // which of the two is current.
            editing = !editing;
            adapter.setDeleteMode(editing);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(List<String> blackList) {
        // A null list shows as empty. A copy is handed over, so later changes to the presenter's
        // list don't reach the adapter until the next show.
        adapter.setList(blackList == null ? new ArrayList<String>() : new ArrayList<String>(blackList));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBlackListSuccess(List<String> blackList) {
        show(blackList);
    }

    @Override
    public void addToBlackListSuccess(List<String> blackList) {
        show(blackList);
    }

    @Override
    public void addToBlackListFail(Exception e) {
        Toast.makeText(this, ExceptionUtils.getDisplayMessage(this, e), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteFromBlackListSuccess(List<String> blackList) {
        show(blackList);
    }

    @Override
    public void deleteFromBlackListFail(Exception e) {
        Toast.makeText(this, ExceptionUtils.getDisplayMessage(this, e), Toast.LENGTH_SHORT).show();
    }
}
