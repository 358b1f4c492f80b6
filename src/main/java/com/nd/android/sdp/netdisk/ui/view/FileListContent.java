/*
 * Shows one net disk folder at a time in a RecyclerView. Calls such as show, refresh and back go
 * to the injected presenter through onViewShow with strategy 6. The presenter answers through the
 * View methods below: setRootDentry, pushToStack, the entry lists, setLoadingStatus, setTitle and
 * error. The stack of folders passed through is the navigation state, and its top is the current
 * folder. setAdapter has to come before entries arrive or sort is called, because those methods
 * use the adapter field directly.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.dagger.FileListViewModule;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

/**
 * One folder of the net disk at a time: its entries (folders first, sorted), the folders gone
 * through to reach it, and a line that says it is loading, failed or empty.
 */
public class FileListContent extends FrameLayout implements FileListViewPresenter.View {

    /** Shows the local cache at once, then the server's list. */
    public static final int STRATEGY_LOCAL_AND_NET = 6;

    @Inject
    FileListViewPresenter presenter;
    @Inject
    NetDiskSdk netDiskSdk;
    /**
     * Folders on the way to the current one, with the current folder on top. Only pushToStack adds
     * to it, and only back removes from it. The root is kept apart in root.
     */
    private final Stack<NetDiskDentry> stack = new Stack<NetDiskDentry>();
    private RecyclerView list;
    private TextView status;
    private FileListAdapter adapter;
    private NetDiskDentry root;
    private OnFolderShownListener folderShownListener;

    /** Told which folder the content shows. */
    public interface OnFolderShownListener {
        void onFolderShown(NetDiskDentry folder, boolean isRoot);
    }

    public FileListContent(Context context) {
        this(context, null);
    }

    public FileListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.netdisk_view_file_list, this);
        list = (RecyclerView) findViewById(R.id.netdisk_list);
        status = (TextView) findViewById(R.id.netdisk_status);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Injection fills presenter and netDiskSdk. Until this line they are null, so nothing may
        // reach the presenter before construction ends.
        DaggerInstance.INSTANCE.getNetdiskCmp().plus(new FileListViewModule(this)).inject(this);
    }

    public void setAdapter(FileListAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
    }

    public void setOnFolderShownListener(OnFolderShownListener listener) {
        folderShownListener = listener;
    }

    /** Shows a folder (the root for null). */
    public void show(NetDiskDentry folder) {
        presenter.onViewShow(folder, STRATEGY_LOCAL_AND_NET);
    }

    public void refresh() {
        presenter.onViewShow(current(), STRATEGY_LOCAL_AND_NET);
    }

    /** Back to the folder above; false at the root. */
    public boolean back() {
        // A stack of one or none has no parent to go back to.
        if (stack.size() < 2) {
            return false;
        }
        // The current folder is popped, and then the parent too. The parent comes back on top only
        // when pushToStack is called with it. Example: [A, B, C] becomes [A] here, and pushing B
        // again gives [A, B].
        stack.pop();
        presenter.onViewShow(stack.pop(), STRATEGY_LOCAL_AND_NET);
        return true;
    }

    public void sort(SortType sortType) {
        presenter.sort(adapter.getDentries(), sortType);
    }

    public NetDiskDentry current() {
        // With an empty stack the root counts as current, so refresh still has a folder to ask
        // for.
        return stack.isEmpty() ? root : stack.peek();
    }

    public NetDiskDentry getRoot() {
        return root;
    }

    public Stack<NetDiskDentry> getStack() {
        return stack;
    }

    public void detach() {
        presenter.onDetached();
    }

    @Override
    public void setTitle(NetDiskDentry netDiskDentry) {
        if (folderShownListener != null && netDiskDentry != null) {
            // The folder is the root only if it is the very object stored by setRootDentry. This
            // is a reference comparison, not an id comparison.
            folderShownListener.onFolderShown(netDiskDentry, netDiskDentry == root);
        }
    }

    @Override
    public void setLoadingStatus(int loadingStatus) {
        // Status codes: 1 means loading, 2 means failed and 3 means empty folder. Any other value
        // maps to 0, which hides the status line and sets no text.
        int text = loadingStatus == 1 ? R.string.netdisk_loading : loadingStatus == 2 ? R.string.netdisk_load_failed
                : loadingStatus == 3 ? R.string.netdisk_empty_folder : 0;
        status.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            status.setText(text);
        }
    }

    @Override
    public void pushToStack(NetDiskDentry netDiskDentry) {
        // A second push of the folder already on top is ignored, judged by dentry id, so repeated
        // calls for one folder add a single entry.
        if (netDiskDentry != null && (stack.isEmpty() || !stack.peek().getDentryId().equals(netDiskDentry.getDentryId()))) {
            stack.push(netDiskDentry);
        }
    }

    @Override
    public void setRootDentry(NetDiskDentry netDiskDentry) {
        // Setting the root always reports it to the listener as a root, whatever the stack holds.
        root = netDiskDentry;
        if (folderShownListener != null) {
            folderShownListener.onFolderShown(netDiskDentry, true);
        }
    }

    @Override
    public void setNetDiskDentries(List<NetDiskDentry> dentries) {
        adapter.setDentries(dentries);
    }

    @Override
    public void refreshDiskDentries(List<NetDiskDentry> dentries) {
        adapter.setDentries(dentries);
    }

    @Override
    public void getDataComplete() {
    }

    @Override
    public void error(Throwable e) {
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
