/*
 * Test screen with two buttons. One opens the yellow pages list through an AppFactory page URI,
 * and the other opens CompanyInfoActivity's business info page with the fixed strings shown.
 * Results are only logged, and only for request code 1.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

public class TestActivity extends BaseRxActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set after super.onCreate but before setContentView, so the inflated views pick up this
        // theme's attributes.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);

        setContentView(R.layout.yellowpages_dd);

        findViewById(R.id.btn_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppFactory.instance().goPage(TestActivity.this, "cmp://nd.sdp.cloudoffice.yellowpages/list");
            }
        });

        findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CompanyInfoActivity.startBussinessInfo(TestActivity.this, "er", "er");
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1 :
                // Logs only the result code. The returned Intent is not read.
                Log.i("cxy", "resultCode=" + resultCode + "---id=");
                break;
            default:
                break;
        }
    }
}
