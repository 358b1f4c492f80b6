/*
 * Answers at once when it can: success if every permission is already granted, failure below
 * Android 6.0, where runtime requests do not exist. Otherwise it adds a view-less RequestFragment
 * holding the listener and permissions. Its onCreate asks the system, and
 * onRequestPermissionsResult removes the fragment and reports success only if every result is
 * granted.
 */
package permissioncheck;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions and tells the listener whether all were granted.
 */
public final class PermissionUtil {

    private static final String TAG = "permissioncheck.request";
    /**
     * Lets the fragment ignore results that belong to other requests.
     */
    private static final int REQUEST_CODE = 0x7e57;

    private PermissionUtil() {
    }

    public static void request(Activity activity, OnPermissionResultListener listener, String... permissions) {
        // With a null activity or listener nothing happens and no callback runs.
        if (activity == null || listener == null) {
            return;
        }
        // When no permissions are given the loop finds nothing missing, so the listener succeeds
        // at once.
        if (allGranted(activity, permissions)) {
            listener.onSuccess(activity);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onFailure(activity);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mListener = listener;
        fragment.mPermissions = permissions;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity has saved its state.
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A fragment without a view that asks the system and receives the answer. */
    public static class RequestFragment extends Fragment {

        OnPermissionResultListener mListener;
        String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only request() sets these fields, so a fragment the system recreates has none and
            // removes itself without asking or answering.
            if (mPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            // The activity is read before the removal detaches the fragment, and the fragment is
            // gone before the listener runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The system gives an empty result array when the request is interrupted, which counts
            // as refused; otherwise a single denial is enough to fail.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mListener.onSuccess(activity);
            } else {
                mListener.onFailure(activity);
            }
        }
    }
}
