/*
 * Hosts the yellow pages list screen: a header with back and favourites buttons, a search entry,
 * and YellowPageFilterListFragment placed in fl_container_filter_list. A tap on the window's decor
 * view posts a sticky "expand_filter_zjgx" event carrying this activity's simple name.
 * YellowPageFilterFragment uses that name to decide whether to collapse its first tab. start
 * launches the screen from any Context.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.bus.EventBus;

public class YellowPageActivity  extends BaseRxActivity {

    public static final String TAG = YellowPageActivity.class.getSimpleName();
    TextView mTvGotoSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        setContentView(R.layout.yellowpages_activity_list);

        initView();
        // Adds the fragment only on first creation. After recreation the FragmentManager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    private void initView(){

        SimpleHeader simpleHeader = (SimpleHeader)findViewById(R.id.header);
        simpleHeader.setCenterText(R.string.yellowpages_title);
        simpleHeader.bindLeftView(R.drawable.yellowpages_ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        simpleHeader.bindRightView(R.drawable.yellowpages_ic_gz, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YellowPagesCollectorActivity.start(YellowPageActivity.this);
            }
        });

        mTvGotoSearch = (TextView)findViewById(R.id.tv_goto_search);
        mTvGotoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YellowPageSearchActivity.start(YellowPageActivity.this);
            }
        });

        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "点到我了");
                // Sticky, so a receiver that registers after the post still gets it. mFlag equals
                // the simple name that the fragments compute from getActivity(), which is what
                // they compare against.
                EventBus.postSticky("expand_filter_zjgx", mFlag);
            }
        });

    }

    /**
     * Initialised at construction, before onCreate attaches any listener that reads it.
     */
    private String mFlag = TAG;

    private void showFragment(){

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        YellowPageFilterListFragment listFragment = YellowPageFilterListFragment.getInstance();
        ft.add(R.id.fl_container_filter_list, listFragment);
        // Does not throw if state has already been saved, but the added fragment can then be lost
        // on restore.
        ft.commitAllowingStateLoss();
    }

    public static void start(Context context){

        Intent intent = new Intent(context, YellowPageActivity.class);
        context.startActivity(intent);
    }
}
