// Stand-in for the permission helper library's base activity (the library is not served by any registry).
package permission.auron.com.marshmallowpermissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base activity that asks for runtime permissions and answers through a {@link PermissionResult}.
 */
public class ActivityManagePermission extends AppCompatActivity {

    /** Callbacks of the requests still waiting for the user, by request code. */
    private final Map<Integer, PermissionResult> pending = new HashMap<>();
    private int nextRequestCode = 1;

    /**
     * Calls {@code callback.permissionGranted()} at once when every permission is already granted; otherwise asks
     * for the missing ones and answers from {@link #onRequestPermissionsResult}.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.permissionGranted();
            return;
        }
        // Request codes stay within the lower 16 bits, as FragmentActivity requires.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 0xFFFF + 1;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResult callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean denied = grantResults.length == 0; // an interrupted request grants nothing
        boolean deniedForGood = false;
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        if (!denied) {
            callback.permissionGranted();
        } else if (deniedForGood) {
            callback.permissionForeverDenied();
        } else {
            callback.permissionDenied();
        }
    }

    /** Opens the system settings screen of this app, where the user can grant permissions. */
    public void openSettingsApp(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ctx.getPackageName(), null));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
