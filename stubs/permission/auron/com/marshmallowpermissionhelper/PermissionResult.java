// Stand-in for the permission helper library's callback (the library is not served by any registry).
package permission.auron.com.marshmallowpermissionhelper;

/**
 * Answer to {@link ActivityManagePermission#askCompactPermissions(String[], PermissionResult)}: exactly one of the three is called per request.
 */
public interface PermissionResult {

    /** All the permissions asked for are granted. */
    void permissionGranted();

    /** At least one was denied, and the system will still show the request next time. */
    void permissionDenied();

    /** At least one was denied for good ("don't ask again"); only the settings screen can grant it. */
    void permissionForeverDenied();
}
