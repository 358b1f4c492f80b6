/*
 * Lets the user pick a date and writes it as yyyy-MM-dd into the static tvTime on submit. The
 * DateView callback stores the formatted string in time, and submit copies it over only if a date
 * was picked.
 */
package com.nd.cloudoffice.announcement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.announcement.R;
import com.nd.erp.skin.activity.ErpSkinActivity;

public class AnnounceDateActivity extends ErpSkinActivity implements View.OnClickListener, DateView.OnDateSelectListener {

    private DateView date;
    private TextView submit;
    /**
     * Static and never set here, so the caller must assign it before opening this screen.
     */
    public static TextView tvTime;

    private void initView() {
        date = (DateView) findViewById(R.id.annouce_date);
        submit = (TextView) findViewById(R.id.submit);
    }

    private void setOperEvent() {
        submit.setOnClickListener(this);
        date.setOnDateSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.submit) {
            // time is null until onDateSelected fires, and in that case tvTime keeps its previous
            // text.
            if (time != null) {
                tvTime.setText(time);
            }
            finish();
        } else if (id == R.id.select_category) {
            startActivity(new Intent(getApplication(), AnnounceCategoryActivity.class));
        } else if (id == R.id.other_setting) {
            startActivity(new Intent(getApplication(), AnnounceOtherActivity.class));
        } else if (id == R.id.add_img) {
            Intent i = new Intent(getApplication(), CoChoiceAlbumListActivity.class);
            startActivityForResult(i, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_date);
        initView();
        setOperEvent();
    }

    String time;
    @Override
    public void onDateSelected(int year, int month, int day) {
        // The month arrives 0-based, so 1 is added first. Month and day are then zero-padded to
        // two digits, so month 0 and day 5 become "-01-05".
        month += 1;
        time = year + "-" + (month > 9 ? month : "0" + month) + "-" + (day > 9 ? day : "0" + day);
    }
}
