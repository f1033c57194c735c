package permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One runtime permission request of an activity. request() hands the permissions to Android through
 * a fragment without a view, which gets Android's answer from the activity's
 * onRequestPermissionsResult, takes itself away and answers the callbacks. A permission Android
 * gives no result for (an interrupted request) counts as denied.
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private String[] permissions;
    private DeniedCallback deniedCallback;

    private PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onDenied(DeniedCallback callback) {
        deniedCallback = callback;
        return this;
    }

    public void request(PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    void answer(int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (!denied.isEmpty() && deniedCallback != null) {
            deniedCallback.onDenied(new PermissionScope(), denied);
        }
        callback.onResult(denied.isEmpty(), granted, denied);
    }

    /** Receives the result of the request it made. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.answer(grantResults, callback);
            }
        }
    }
}
