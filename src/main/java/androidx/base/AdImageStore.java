package androidx.base;

import android.graphics.drawable.Drawable;

import com.welsatra.cloudisk.tv.base.App;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The splash pictures kept on this device, one file per splash tip, named by the tip's id.
 */
public class AdImageStore {

    /** The folder of the pictures (created when missing). */
    public static File getDirectory() {
        File dir = new File(App.getInstance().getFilesDir(), "splash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The picture of the tip with that id; throws when it is not on the device or unreadable. */
    public static Drawable loadDrawable(File directory, Integer id) throws FileNotFoundException {
        File file = new File(directory, String.valueOf(id));
        Drawable drawable = file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
        if (drawable == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return drawable;
    }
}
