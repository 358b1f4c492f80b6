package com.nd.module_collections.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsDetailPresenterImpl;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;

/**
 * A favourite's detail page: a header with the favourite's icon, title and time, the page's own
 * content under it, and a "more" menu whose choices the page offers in {@link #optionMenuMore()}.
 */
public abstract class CollectionsBaseDetailActivity extends AppCompatActivity implements CollectionsDetailPresenter.View {

    protected CollectionsDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_base_detail);
        addContent((ViewGroup) findViewById(R.id.collections_content));
        mPresenter = new CollectionsDetailPresenterImpl(this);
        initView();
        initData();
    }

    protected void addContent(ViewGroup container) {
        LayoutInflater.from(this).inflate(setContentViewId(), container, true);
    }

    /** The layout of the page's content. */
    protected int setContentViewId() {
        return R.layout.collections_detail_empty;
    }

    protected abstract void initView();

    protected abstract void initData();

    /** The "more" menu was chosen. */
    protected void optionMenuMore() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void setTopBarVisiable(boolean visible) {
        findViewById(R.id.collections_top_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setToolBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.collections_menu_more, 0, R.string.collections_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.collections_menu_more) {
            optionMenuMore();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void pending(int pHint) {
        Toast.makeText(this, pHint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorToast(Throwable e) {
        ToastExceptionUtils.toastException(this, e);
    }

    /** The favourite is gone: the page closes, and the list learns it from its result. */
    @Override
    public void deleteFavorite(Favorite favorite) {
        setResult(RESULT_OK, getIntent().putExtra(CollectionsListActivity.EXTRA_DELETED, favorite));
        finish();
    }
}
