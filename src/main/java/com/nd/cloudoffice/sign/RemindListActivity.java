/*
 * Lists stored reminder times, adds new ones and deletes one on long press, all through SingEx.
 * After each change, load rebuilds both the shown times and the parallel id list from the table,
 * and it closes the database connection each time. A new reminder is stored only when the typed
 * time matches HH:mm, with every day flag and the on flag set to 1.
 */
package com.nd.cloudoffice.sign;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.sign.domain.SingEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in reminders kept on the device (table signRemind, which TimerService checks every
 * minute): each one's time. A time (HH:mm) added here reminds on every weekday and weekend day;
 * a long press removes one.
 */
public class RemindListActivity extends Activity implements View.OnClickListener {

    private SingEx mSingEx;
    private ListView mList;
    private EditText mTime;
    /**
     * Row ids in the same order as the shown times, so a list position maps to its row.
     */
    private final List<String> mIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_remind_list);
        mSingEx = new SingEx(this);
        mList = (ListView) findViewById(R.id.remind_list);
        mTime = (EditText) findViewById(R.id.et_time);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_remind).setOnClickListener(this);
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes by the id of the pressed row, then reloads so the positions match again.
                mSingEx.Delete("id=?", new String[]{mIds.get(position)});
                load();
                return true;
            }
        });
        load();
    }

    private void load() {
        List<String> times = new ArrayList<String>();
        mIds.clear();
        Cursor c = null;
        try {
            // Sorted as text by time; zero-padded HH:mm makes this clock order, so 09:30 comes
            // before 10:00.
            c = mSingEx.Query(new String[]{"id", "time"}, null, null, null, null, "time");
            while (c.moveToNext()) {
                mIds.add(c.getString(0));
                times.add(c.getString(1));
            }
        } catch (Exception e) {
            // On failure the list shows whatever rows were read before it.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            mSingEx.closeDBConnect();
        }
        mList.setAdapter(new ArrayAdapter<String>(this, R.layout.sign_text_item, R.id.tv_name, times));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.add_remind) {
            String time = mTime.getText().toString().trim();
            // Needs two-digit hours 00 to 23 and minutes 00 to 59, so 9:30 and 24:00 are both
            // refused.
            if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                ToastHelper.displayToastShort(this, getString(R.string.sign_remind_time_wrong));
                return;
            }
            ContentValues values = new ContentValues();
            values.put("time", time);
            for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
                values.put(day, "1");
            }
            values.put("ison", "1");
            mSingEx.Add(values);
            // Cleared so that the next time can be typed.
            mTime.setText("");
            load();
        }
    }
}
