package com.nd.cloudoffice.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.cloudoffice.crm.view.AddressMarkActivity;

/**
 * The SearchAddress page: the CRM's marking page, whose place goes back as the callers read it
 * (latitude and longitude as numbers, the address also as the place's title).
 */
public class SearchAddressActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, AddressMarkActivity.class).putExtras(getIntent()), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            data.putExtra("title", data.getStringExtra("address"));
            data.putExtra("latitude", Double.parseDouble(data.getStringExtra("latitude")));
            data.putExtra("longitude", Double.parseDouble(data.getStringExtra("longitude")));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
