package androidx.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welsatra.cloudisk.tv.base.App;

/**
 * The storage permission the app asks for at start (downloads, saved QR codes).
 */
public class PermissionHelper {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * True when the system asks at run time and storage is not granted yet.
     */
    public static boolean needsRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(App.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, 1);
    }
}
