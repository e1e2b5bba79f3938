/*
 * Holds static helpers that share two pieces of state: a main-thread handler and a cached set of
 * installed package names. isInstalled fills that cache on first use, and refreshInstalledApps
 * reloads it. Installing an APK runs in three steps. The Quark installApk first fetches a download
 * address through QuarkApi's callback, while the Aliyun overload takes the listing's address
 * directly. downloadAndInstall then writes the file on a background thread. Finally installApkFile
 * is posted back to the main thread once the file is complete.
 */
package androidx.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app and the apps around it: version and system info, the QR code saved to the gallery,
 * launching other apps, the installed-app list, and APK/PDF files of the drives (downloaded to
 * {@link FileUtil#getDownloadDir()} and handed to the installer).
 */
public class AppInfoUtil {
    /**
     * Bound to the main looper so the download thread can hand the finished file back to the main
     * thread before starting the installer.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Package names of installed apps; an empty set means it has not been loaded yet. Every read
     * and write synchronizes on the set itself.
     */
    private static final Set<String> installedPackages = new HashSet<>();

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package can't be found, the version is "".
            return "";
        }
    }

    /**
     * The system info text; a null argument is filled with this app's or device's value.
     */
    public static String buildSysInfo(String appName, String appVersion, String deviceModel, String systemVersion) {
        Context context = App.getInstance();
        if (appName == null) {
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        if (appVersion == null) {
            appVersion = getVersionName(context);
        }
        if (deviceModel == null) {
            deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        }
        if (systemVersion == null) {
            // Gives text such as "Android 13 (API 33)".
            systemVersion = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        }
        return "应用名称：" + appName + "\n"
                + "应用版本：" + appVersion + "\n"
                + "设备型号：" + deviceModel + "\n"
                + "系统版本：" + systemVersion + "\n"
                + "设备标识：" + IdUtil.getDeviceId(context);
    }

    /**
     * Saves the picture shown in the view to the gallery under the given title.
     */
    public static void saveImageToGallery(Activity activity, ImageView view, String title) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap;
        // A BitmapDrawable with a bitmap is saved as is; any other drawable is first rendered into
        // a new bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, and createBitmap needs at least 1
            // pixel, so a -1 width becomes 1.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // The title is also used as the image description.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
    }

    /**
     * Opens activity className of app packageName; false when it is not installed.
     */
    public static boolean launchApp(Activity activity, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * Re-reads which apps are installed (after a package was added or removed).
     */
    public static void refreshInstalledApps() {
        List<PackageInfo> packages = App.getInstance().getPackageManager().getInstalledPackages(0);
        // The package list is queried outside the lock, and the set is cleared and refilled under
        // it. isInstalled therefore never sees a half-filled set.
        synchronized (installedPackages) {
            installedPackages.clear();
            for (PackageInfo info : packages) {
                installedPackages.add(info.packageName);
            }
        }
    }

    public static boolean isInstalled(String packageName) {
        synchronized (installedPackages) {
            if (installedPackages.isEmpty()) {
                // Java monitors are reentrant, so this refresh can take the lock that is already
                // held.
                refreshInstalledApps();
            }
            return installedPackages.contains(packageName);
        }
    }

    /**
     * Downloads an APK of the Quark drive and opens the installer.
     */
    public static void installApk(final Activity activity, final FileListResponse.Data.FileItem file) {
        ToastUtil.show("正在下载 " + file.getFileName());
        // Fetching the address is asynchronous; the download starts only from onSuccess.
        QuarkApi.getInstance().getDownloadUrl(file.getFid(), new QuarkApi.Callback<String>() {
            @Override
            public void onError(HttpResponse<String> response) {
                super.onError(response);
                ToastUtil.show("获取下载地址失败");
            }

            @Override
            public void onSuccess(HttpResponse<String> response) {
                super.onSuccess(response);
                DiskInfo account = DiskManager.getCurrentDisk();
                // The current account's token is sent as the cookie. With no account it is null,
                // and downloadAndInstall then sends no Cookie header.
                String cookie = account == null ? null : account.getToken();
                downloadAndInstall(activity, response.body(), file.getFileName(), "https://pan.quark.cn/", cookie);
            }
        });
    }

    /**
     * Downloads an APK of the Aliyun drive (its listing's download link) and opens the installer.
     */
    public static void installApk(Activity activity, CloudDiskItems.Items item) {
        // An item without a download link stops here with a toast.
        if (TextUtils.isEmpty(item.getUrl())) {
            ToastUtil.show("获取下载地址失败");
            return;
        }
        ToastUtil.show("正在下载 " + item.getName());
        // Aliyun downloads are sent with a Referer and no cookie.
        downloadAndInstall(activity, item.getUrl(), item.getName(), "https://www.aliyundrive.com/", null);
    }

    /**
     * Opens a PDF of the Aliyun drive (its listing's download link) in a PDF app.
     */
    public static void openPdf(Activity activity, CloudDiskItems.Items item) {
        if (TextUtils.isEmpty(item.getUrl())) {
            ToastUtil.show("获取下载地址失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The remote link itself is handed to the PDF app; nothing is downloaded here.
        intent.setDataAndType(Uri.parse(item.getUrl()), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开PDF的应用");
        }
    }

    private static void downloadAndInstall(final Activity activity, final String url, final String name,
                                           final String referer, final String cookie) {
        // execute() blocks, so the whole download runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file takes the drive's file name inside the download directory, and
                // FileOutputStream replaces any file already there.
                final File target = new File(FileUtil.getDownloadDir(), name);
                Request.Builder request = new Request.Builder().url(url).header("Referer", referer);
                if (!TextUtils.isEmpty(cookie)) {
                    request.header("Cookie", cookie);
                }
                try (Response response = HttpClientManager.getInstance().getClient()
                        .newCall(request.build()).execute()) {
                    // A non-2xx status or a missing body ends the download with a toast and no
                    // installer.
                    if (!response.isSuccessful() || response.body() == null) {
                        ToastUtil.show("下载失败");
                        return;
                    }
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(target)) {
                        // The body is copied in 64 KiB chunks until read returns -1.
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // A network or write error is logged and shown, and the installer is not
                    // opened.
                    LogUtil.e("下载失败", e);
                    ToastUtil.show("下载失败");
                    return;
                }
                // This is reached only after the whole body has been written and both streams are
                // closed.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        installApkFile(activity, target);
                    }
                });
            }
        }).start();
    }

    /**
     * Hands a downloaded APK to the system installer (through the app's FileProvider,
     * authority "&lt;package&gt;.fileprovider").
     */
    public static void installApkFile(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions accept the plain file URI.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("无法打开安装程序");
        }
    }
}
