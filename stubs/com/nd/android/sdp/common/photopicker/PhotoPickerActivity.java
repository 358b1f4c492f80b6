package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.PickerData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the photo picker library's album screen: lists the pictures (and videos, when
 * asked) in the device's Pictures, DCIM and Movies folders, newest first; a tap checks or unchecks
 * one, up to the maximum; "Done" hands the checked paths back ("SELECTED_PHOTOS_V2", and the list
 * with videos under {@link #EXTRA_RESULT_INCLUDE_VIDEO}).
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_CONFIG = "PICKER_CONFIG";
    public static final String EXTRA_RESULT = "SELECTED_PHOTOS_V2";
    public static final String EXTRA_RESULT_INCLUDE_VIDEO = "SELECTED_PHOTOS_INCLUDE_VIDEO";

    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mov", "mkv");

    protected PickerConfig config;
    protected final List<File> files = new ArrayList<File>();
    protected final ArrayList<String> checked = new ArrayList<String>();
    protected ListView list;
    protected Button done;
    protected CheckBox original;

    public static void startWithConfig(Activity activity, int requestCode, PickerConfig config) {
        activity.startActivityForResult(intent(activity, config), requestCode);
    }

    public static void startWithConfig(Fragment fragment, int requestCode, PickerConfig config) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config), requestCode);
    }

    static Intent intent(android.content.Context context, PickerConfig config) {
        return new Intent(context, PhotoPickerActivity.class).putExtra(EXTRA_CONFIG, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PickerConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new PickerConfig();
        }
        checked.addAll(config.chooseImages);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        original = new CheckBox(this);
        original.setText("原图");
        original.setChecked(config.selectImagesOriginal);
        original.setVisibility(config.needOriginal ? View.VISIBLE : View.GONE);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(original);
        root.addView(done);
        setContentView(root);
        load();
    }

    protected void load() {
        files.clear();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<String>();
        for (File f : files) {
            names.add(f.getName());
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < files.size(); i++) {
            list.setItemChecked(i, checked.contains(files.get(i).getAbsolutePath()));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = files.get(position).getAbsolutePath();
                if (checked.contains(path)) {
                    checked.remove(path);
                } else if (checked.size() < config.maxCount) {
                    checked.add(path);
                }
                list.setItemChecked(position, checked.contains(path));
                showCount();
            }
        });
        showCount();
    }

    private void collect(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f);
                continue;
            }
            String name = f.getName().toLowerCase(Locale.ROOT);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            if (PICTURES.contains(ext) || (config.video && VIDEOS.contains(ext))) {
                files.add(f);
            }
        }
    }

    private void showCount() {
        String label = config.doneTextRes != 0 ? getString(config.doneTextRes) : "完成";
        done.setText(label + " (" + checked.size() + "/" + config.maxCount + ")");
    }

    protected void onDone() {
        ArrayList<IPickerData> data = new ArrayList<IPickerData>();
        for (String path : checked) {
            data.add(new PickerData(path));
        }
        boolean isOriginal = original.isChecked();
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_RESULT, new PhotoPickerResult(new ArrayList<String>(checked), isOriginal))
                .putExtra(EXTRA_RESULT_INCLUDE_VIDEO, new PhotoIncludeVideoResult(data, isOriginal)));
        finish();
    }
}
