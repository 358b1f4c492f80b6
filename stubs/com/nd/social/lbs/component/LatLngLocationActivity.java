package com.nd.social.lbs.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the location component's page LatLngLocation: the point it is given (longitude,
 * latitude), with the place's name and address (lbs_location_name, lbs_address_detail).
 */
public class LatLngLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        for (String line : new String[]{getIntent().getStringExtra("lbs_location_name"),
                getIntent().getStringExtra("lbs_address_detail"),
                getIntent().getStringExtra("latitude") + ", " + getIntent().getStringExtra("longitude")}) {
            TextView text = new TextView(this);
            text.setText(line);
            page.addView(text);
        }
        setContentView(page);
    }
}
