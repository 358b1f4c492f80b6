/*
 * Gives fragments a set order. In onCreateView the layout from getLayoutId is inflated and its
 * views are injected by ButterKnife; afterCreate then runs once the activity exists. The class
 * also hands out loader ids and shows short toasts.
 */
package com.nd.hy.android.exercise.exam.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;

/** Base of the exam information fragments: the layout with its views injected, then afterCreate. */
public abstract class BaseFragment extends Fragment {
    private static final AtomicInteger LOADER_IDS = new AtomicInteger(0x1400);

    /** A loader id no other fragment of the engine uses. */
    protected static int genLoaderId() {
        // One counter is shared by every subclass and starts at 0x1400, so the first id is 0x1401,
        // then 0x1402. Because it is atomic, two callers never get the same id.
        return LOADER_IDS.incrementAndGet();
    }

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected void showMessage(String message) {
        // The toast is skipped when the fragment is detached or the message is null, so a late
        // callback does not throw.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
