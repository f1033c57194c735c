package permission;

import java.util.List;

/** The answer to a permission request: allGranted when nothing was denied. */
public interface PermissionCallback {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
