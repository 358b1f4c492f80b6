/*
 * Shows the list of uploads. On creation it lays out a status line and a list, has its SDK and
 * presenter injected through a subcomponent of the shared net disk graph, and then asks the
 * presenter to load. The presenter reports back through setLoadingStatus and setTransmitDentries,
 * with this screen as its view. The presenter is told of destruction before the screen's own
 * teardown.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.dagger.UploadingActivityModule;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;

import java.util.List;

import javax.inject.Inject;

/** The uploads that run, are paused or failed. */
public class UploadingActivity extends NetdiskBaseTranslucentActivity implements UploadingActivityPresenter.View {

    @Inject
    NetDiskSdk netDiskSdk;
    @Inject
    UploadingActivityPresenter presenter;
    private final UploadingAdapter adapter = new UploadingAdapter();
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_uploading);
        // This must run before presenter.onViewShow, because presenter stays null until it is
        // injected. The module is built with this screen as the presenter's view.
        DaggerInstance.INSTANCE.getNetdiskCmp().plus(new UploadingActivityModule(this)).inject(this);
        setTitle(R.string.netdisk_transfers);
        status = (TextView) findViewById(R.id.netdisk_status);
        RecyclerView list = (RecyclerView) findViewById(R.id.netdisk_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // This comes last, so the status view and the list adapter exist by the time the presenter
        // reports back.
        presenter.onViewShow();
    }

    @Override
    protected void onDestroy() {
        presenter.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void setLoadingStatus(int loadingStatus) {
        // Maps the presenter's codes to text: 1 is loading, 2 is load failed and 3 is no
        // transfers. Any other code, such as 4 or 5 for a shown list, gives 0, which hides the
        // status line.
        int text = loadingStatus == 1 ? R.string.netdisk_loading : loadingStatus == 2 ? R.string.netdisk_load_failed
                : loadingStatus == 3 ? R.string.netdisk_no_transfers : 0;
        status.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        // setText is skipped for 0 because 0 is not a string resource.
        if (text != 0) {
            status.setText(text);
        }
    }

    @Override
    public void setTransmitDentries(List<TransmitDentry> transmitDentries) {
        adapter.setTransmitDentries(transmitDentries);
    }
}
