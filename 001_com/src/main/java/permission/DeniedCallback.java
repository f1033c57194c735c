package permission;

import java.util.List;

/** Hears the permissions a request found denied, before its PermissionCallback answers. */
public interface DeniedCallback {
    void onDenied(PermissionScope scope, List<String> deniedList);
}
