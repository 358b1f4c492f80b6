package com.nd.module_collections.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The favourites list: search by keyword; a tap opens the favourite (audio and video pages, links
 * in the web page, files downloaded), a long press forwards or deletes it. Opened to pick one
 * ({@link #EXTRA_PICK}), a tap hands the favourite back to the caller instead.
 */
public class CollectionsListActivity extends AppCompatActivity implements CollectionsListPresenter.View,
        CollectionsListPresenter.OnRefreshListListener {

    public static final String EXTRA_PICK = "collections_pick";
    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_DELETED = "collections_deleted";
    private static final int REQUEST_DETAIL = 1;

    private final List<Favorite> favorites = new ArrayList<Favorite>();
    private ArrayAdapter<String> adapter;
    private CollectionsListPresenter presenter;
    private EditText search;
    private TextView empty;
    private boolean pick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_list);
        pick = getIntent().getBooleanExtra(EXTRA_PICK, false);
        presenter = new CollectionsListPresenterImpl(this, this);
        search = (EditText) findViewById(R.id.collections_search);
        empty = (TextView) findViewById(R.id.collections_empty);
        ListView list = (ListView) findViewById(R.id.collections_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(favorites.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(favorites.get(position));
                return true;
            }
        });
        findViewById(R.id.collections_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getFavoriteList(search.getText().toString().trim());
            }
        });
        presenter.getFavoriteList("");
    }

    private void open(Favorite favorite) {
        if (pick) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_FAVORITE, JSON.toJSONString(favorite)));
            finish();
            return;
        }
        presenter.getFavoriteStatus(favorite);
        Favorite.Content content = favorite.content == null ? new Favorite.Content() : favorite.content;
        if (content.video != null) {
            startActivityForResult(new Intent(this, CollectionsVideoDetailActivity2.class).putExtra(EXTRA_FAVORITE, favorite), REQUEST_DETAIL);
        } else if (content.audio != null) {
            startActivityForResult(new Intent(this, CollectionsAudioDetailActivity2.class).putExtra(EXTRA_FAVORITE, favorite), REQUEST_DETAIL);
        } else if (content.link != null) {
            WebViewActivity.open(this, content.link, favorite.title);
        } else if (content.file != null || content.image != null) {
            download(favorite, content.file != null ? content.file : content.image);
        } else {
            new AlertDialog.Builder(this).setTitle(favorite.title).setMessage(content.text).show();
        }
    }

    private void download(Favorite favorite, final String dentryId) {
        String name = favorite.content.name != null ? new File(favorite.content.name).getName() : dentryId;
        if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
            name = dentryId;
        }
        final File local = new File(getExternalFilesDir("collections"), name);
        presenter.download(local.getAbsolutePath(), UUID.randomUUID(), ContentService.instance.getDownloadFileUrl(dentryId),
                new IDataProcessListener() {
                    @Override
                    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
                    }

                    @Override
                    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
                    }

                    @Override
                    public void onNotifyPostExecute(String remoteUrl, final String localFilePath, boolean isDownFile, Object result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CollectionsListActivity.this,
                                        getString(R.string.collections_downloaded, localFilePath), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorToast(e);
                            }
                        });
                    }
                });
    }

    private void showMenu(final Favorite favorite) {
        String[] items = {getString(R.string.collections_forward), getString(R.string.collections_delete_item)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    presenter.forward(CollectionsListActivity.this, favorite);
                } else {
                    presenter.delete(favorite);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null) {
            Favorite deleted = data.getParcelableExtra(EXTRA_DELETED);
            if (deleted != null) {
                deleteFavorite(deleted);
            }
        }
    }

    private void show() {
        adapter.clear();
        for (Favorite f : favorites) {
            adapter.add(f.title);
        }
        empty.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loading(boolean pLoading) {
    }

    @Override
    public void pending(int pHint) {
        Toast.makeText(this, pHint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorToast(Throwable e) {
        ToastExceptionUtils.toastException(this, e);
    }

    @Override
    public void deleteFavorite(Favorite favorite) {
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getFavId() == favorite.getFavId()) {
                favorites.remove(i);
            }
        }
        show();
    }

    @Override
    public void addFavoriteList(List<Favorite> pFavorite) {
        favorites.clear();
        favorites.addAll(pFavorite);
        show();
    }

    @Override
    public void onRefreshList(Favorite favorite) {
        deleteFavorite(favorite);
    }
}
