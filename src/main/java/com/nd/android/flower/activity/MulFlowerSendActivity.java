/*
 * Lets the user pick how many flowers each of people_amount senders gets back, within the
 * flower_count flowers left. It offers one row per count from 1 up to a cap. Tapping a row returns
 * that count as "valid_send_flower" with RESULT_OK. Leaving through the toolbar sets no result.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.flower.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks how many flowers each of the people_amount senders gets back, as far as the flower_count
 * flowers left allow; the chosen count goes back as "valid_send_flower".
 */
public class MulFlowerSendActivity extends SocialBaseCompatActivity {

    /**
     * Upper bound on the flowers offered per person, whatever the stock.
     */
    private static final int MAX_EACH = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_mul_send_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.flower_mul_send_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int people = getIntent().getIntExtra("people_amount", 0);
        int flowers = getIntent().getIntExtra("flower_count", 0);
        // For example, 3 people and 20 flowers give 20/3 = 6, then min(10, 6) = 6 rows. Zero
        // people skips the division and gives no rows. Fewer flowers than people also gives 0
        // rows.
        int most = people <= 0 ? 0 : Math.min(MAX_EACH, flowers / people);
        List<String> choices = new ArrayList<String>();
        for (int each = 1; each <= most; each++) {
            // Each row shows the count per person and the total, e.g. 2 each for 3 people is 6.
            choices.add(getString(R.string.flower_mul_send_choice, each, each * people));
        }
        ListView listView = (ListView) findViewById(R.id.flower_lv_counts);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, choices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The rows start at 1 with no gaps, so position + 1 is the per-person count of the
                // tapped row.
                data.putExtra("valid_send_flower", position + 1);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
