package androidx.base;

import android.content.Context;
import android.os.Environment;

import com.welsatra.cloudisk.tv.base.App;

import java.io.File;

public class FileUtil {

    /**
     * The app's own download folder, or its private files folder when there is no external
     * storage.
     */
    public static File getDownloadDir() {
        Context context = App.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * The file name's extension, without the dot ({@link FileNameUtil#getExtension}).
     */
    public static String getExtension(String fileName) {
        return FileNameUtil.getExtension(fileName);
    }
}
