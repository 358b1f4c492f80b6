package com.erp.service.view;

import android.support.v4.app.Fragment;

/**
 * Base fragment of the cloud office modules.
 */
public class UmengBaseFragment extends Fragment {
}
