/*
 * Opens the other screens with fixed sample extras from a set of buttons. Four buttons open
 * SelectListActivity with an integer type from 1 to 4 and an isMulti flag, some with preset ids.
 * Three open DetailOpRecordActivity with a string type and id, and two open ComFileActivity or
 * CrmSearchActivity without waiting for a result. Results returned under request code 1 are shown
 * in the result text view.
 */
package com.nd.cloudoffice.selectlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.selectlist.R;

public class HomeActivity extends FragmentActivity {


    private TextView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_home);
        resultList = (TextView) findViewById(R.id.result);


        findViewById(R.id.customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SelectListActivity.class);
                // Here type is an int extra, while DetailOpRecordActivity reads type with
                // getStringExtra, so the two screens expect different extra types.
                intent.putExtra("type", 1);
                //单选
                intent.putExtra("isMulti", false);
                String busi = "2421";
                intent.putExtra("selectId", busi);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SelectListActivity.class);
                intent.putExtra("type", 2);
                //多选
                intent.putExtra("isMulti", true);
                // In multi-select mode, several preselected ids go in one string joined by commas.
                String busi = "6284,6319";
                intent.putExtra("selectId", busi);
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.business).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SelectListActivity.class);
                intent.putExtra("type", 3);
                //单选
                intent.putExtra("isMulti", false);
                // No selectId extra is put, so this selection starts with nothing preselected.
                startActivityForResult(intent, 1);
            }
        });


        findViewById(R.id.contract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SelectListActivity.class);
                intent.putExtra("type", 4);
                //单选
                intent.putExtra("isMulti", false);
                startActivityForResult(intent, 1);
            }
        });


        findViewById(R.id.customerOp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, DetailOpRecordActivity.class);
                // Passed as strings because DetailOpRecordActivity reads both extras with
                // getStringExtra; an int put here would read back as null.
                intent.putExtra("type", "1");
                intent.putExtra("selectId", "2440");
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.contactsOp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, DetailOpRecordActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("selectId", "1490");
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.businessOp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, DetailOpRecordActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("selectId", "2893");
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.contractOp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(HomeActivity.this,ComFileActivity.class);
                intent.putExtra("type", 5);
                // relationId is put as a long, so the receiver must read it as a long extra.
                intent.putExtra("relationId",Long.parseLong("58"));
                // Started without a request code, so no result comes back to onActivityResult.
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search =new Intent(HomeActivity.this,CrmSearchActivity.class);
                search.putExtra("type","3");
                startActivity(search);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every screen started for a result uses request code 1, so any of them can fill the text
        // when it returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                // A null data intent would throw here; the catch logs it and leaves the text
                // unchanged.
                String result = data.getStringExtra("selectList");

                resultList.setText("选择结果：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
