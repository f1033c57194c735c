package permission;

/** The request a DeniedCallback is called from. */
public final class PermissionScope {
}
