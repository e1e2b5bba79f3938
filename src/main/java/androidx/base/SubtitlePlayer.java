package androidx.base;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Subtitles of the libVLC player (and the file that the ExoPlayer's {@link SubtitleManager} loads). A subtitle is fetched through the app's HTTP client into the
 * cache folder and handed to the player as a subtitle track:
 * <ul>
 * <li>a file on the disk (source "aliyun" or "quark", path = its file id): from its download link
 * (the listing's url, else a fresh one);</li>
 * <li>a subtitle found online (type 1) or made by Aliyun (type 3): from its url.</li>
 * </ul>
 * An archive (zip) gives its first subtitle file. The style the subtitle settings dialog sets
 * (text size, distance from the bottom) goes into the player's start options.
 */
public class SubtitlePlayer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String[] FORMATS = {"srt", "ass", "ssa", "vtt"};
    private static final String ALIYUN_REFERER = "https://www.aliyundrive.com/";
    private static final String KEY_SIZE = "vlcSubtitleSize";
    private static final String KEY_MARGIN = "vlcSubtitleMargin";
    /** libVLC's relative font sizes: a smaller number draws bigger text. */
    private static final int[] FONT_SIZES = {20, 18, 16, 12, 6};

    // ----- style -----

    /** Text size step 0 (smallest) to 4 (biggest); 2 at first. */
    public static int getSizeLevel() {
        return Hawk.get(KEY_SIZE, 2);
    }

    public static void setSizeLevel(int level) {
        Hawk.put(KEY_SIZE, Math.max(0, Math.min(FONT_SIZES.length - 1, level)));
    }

    /** Distance of the subtitle from the bottom of the picture, in pixels. */
    public static int getMargin() {
        return Hawk.get(KEY_MARGIN, 0);
    }

    public static void setMargin(int margin) {
        Hawk.put(KEY_MARGIN, Math.max(0, margin));
    }

    /**
     * Adds to libVLC's start options those of the settings (decoding, audio output), the preferred
     * audio language and the subtitle style.
     */
    public static void addPlayerOptions(List<String> options) {
        VlcOptions.addCustomOptions(options);
        String language = SettingsPrefs.getPreferredAudioLanguage();
        if (!TextUtils.isEmpty(language)) {
            options.add("--audio-language=" + language);
        }
        options.add("--freetype-rel-fontsize=" + FONT_SIZES[getSizeLevel()]);
        options.add("--sub-margin=" + getMargin());
    }

    // ----- choosing -----

    /**
     * The subtitle chosen for this video before (kept with its play record), or null. The entry
     * carries its own link, so the folder's list is not needed to load it.
     */
    public static SubTitleItem findSaved(VideoItem video, List<SubTitleItem> subtitles) {
        return PathUtil.getSubtitleFor(video);
    }

    /**
     * The first subtitle whose file name starts with the video's name without its extension
     * ("a.s01e02.mkv" takes "a.s01e02.chs.srt"), or null.
     */
    public static SubTitleItem matchByName(VideoItem video, List<SubTitleItem> subtitles) {
        if (subtitles == null || video.getName() == null) {
            return null;
        }
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        for (SubTitleItem subtitle : subtitles) {
            String label = subtitle.getLabel();
            if (!TextUtils.isEmpty(label) && label.startsWith(base)) {
                return subtitle;
            }
        }
        return null;
    }

    /**
     * A subtitle Aliyun made for the video (type 3): the Chinese one when there is one, else the
     * first that is finished.
     */
    public static SubTitleItem fromTranscoded(List<LiveTranscodingSubtitleTaskListBean> tasks) {
        LiveTranscodingSubtitleTaskListBean chosen = null;
        for (LiveTranscodingSubtitleTaskListBean task : tasks) {
            if (TextUtils.isEmpty(task.getUrl())) {
                continue;
            }
            String language = task.getLanguage() == null ? "" : task.getLanguage().toLowerCase(Locale.ROOT);
            if (chosen == null || language.startsWith("chi") || language.startsWith("zh")) {
                chosen = task;
            }
            if (language.startsWith("chi") || language.startsWith("zh")) {
                break;
            }
        }
        if (chosen == null) {
            return null;
        }
        SubTitleItem item = new SubTitleItem(3, chosen.getLanguage(), chosen.getLanguage());
        item.setLabel(chosen.getLanguage());
        item.setUrl(chosen.getUrl());
        item.setFormat("vtt");
        return item;
    }

    // ----- loading -----

    /**
     * Loads the subtitle into the player as its subtitle track; null switches subtitles off. The
     * file is fetched in the background; the track is added on the main thread once it is there.
     */
    public static void applySubtitle(final MediaPlayer mediaPlayer, final SubTitleItem item) {
        if (mediaPlayer == null) {
            return;
        }
        if (item == null) {
            mediaPlayer.setSpuTrack(-1);
            return;
        }
        load(item, new Target() {
            @Override
            public void onFile(File subtitleFile) {
                if (!mediaPlayer.hasMedia()) {
                    return;
                }
                boolean added = mediaPlayer.addSlave(Media.Slave.Type.Subtitle, Uri.fromFile(subtitleFile), true);
                if (!added) {
                    ToastUtil.show("字幕加载失败");
                }
            }
        });
    }

    /** Told the subtitle file once it is in the cache folder, on the main thread. */
    public interface Target {
        void onFile(File file);
    }

    /**
     * Fetches the subtitle into the cache folder in the background (a disk file from its download
     * link, else from its url) and hands the file to the target on the main thread.
     */
    public static void load(final SubTitleItem item, final Target target) {
        if ("quark".equals(item.getSource())) {
            QuarkApi.getInstance().getDownloadUrl(item.getPath(), new QuarkApi.Callback<String>() {
                @Override
                public void onSuccess(HttpResponse<String> response) {
                    DiskInfo account = DiskManager.getCurrentDisk();
                    String cookie = account == null || account.getToken() == null ? "" : account.getToken();
                    fetch(target, item, response.body(), cookie, "https://pan.quark.cn/", null);
                }

                @Override
                public void onError(HttpResponse<String> response) {
                    super.onError(response);
                    ToastUtil.show("获取字幕链接失败");
                }
            });
        } else if ("aliyun".equals(item.getSource())) {
            // The listing's link may have run out (a subtitle chosen earlier): then a fresh one.
            Runnable freshLink = () -> fetchAliyunLink(target, item);
            if (TextUtils.isEmpty(item.getUrl())) {
                freshLink.run();
            } else {
                fetch(target, item, item.getUrl(), null, ALIYUN_REFERER, freshLink);
            }
        } else {
            fetch(target, item, item.getUrl(), null, item.isType3() ? ALIYUN_REFERER : null, null);
        }
    }

    private static void fetchAliyunLink(final Target target, final SubTitleItem item) {
        ApiCallback api = ApiCallback.getInstance();
        api.getDownloadUrl(api.getDefaultDriveId(), item.getPath(), new JsonCallback<GetDownloadResp>() {
            @Override
            public void onSuccess(HttpResponse<GetDownloadResp> response) {
                GetDownloadResp body = response.body();
                if (body == null || TextUtils.isEmpty(body.getUrl())) {
                    ToastUtil.show("获取字幕链接失败");
                    return;
                }
                fetch(target, item, body.getUrl(), null, ALIYUN_REFERER, null);
            }

            @Override
            public void onError(HttpResponse<GetDownloadResp> response) {
                ToastUtil.show("获取字幕链接失败");
            }
        });
    }

    private static void fetch(final Target target, final SubTitleItem item, final String url,
                              final String cookie, final String referer, final Runnable fallback) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("字幕没有下载地址");
            return;
        }
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    file = download(item, url, cookie, referer);
                } catch (IOException e) {
                    LogUtil.e("字幕下载失败: " + url, e);
                    file = null;
                }
                if (file == null && fallback != null) {
                    MAIN.post(fallback);
                    return;
                }
                final File subtitleFile = file;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (subtitleFile == null) {
                            ToastUtil.show("字幕加载失败");
                            return;
                        }
                        target.onFile(subtitleFile);
                    }
                });
            }
        });
    }

    /**
     * Fetches the subtitle into the cache folder (once per link's file) and returns the file, or
     * null when the answer holds no subtitle.
     */
    private static File download(SubTitleItem item, String url, String cookie, String referer) throws IOException {
        File dir = new File(App.getInstance().getCacheDir(), "subtitles");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no cache folder " + dir);
        }
        String key = !TextUtils.isEmpty(item.getPath()) && item.getSource() != null
                ? item.getSource() + item.getPath() : url;
        String name = Integer.toHexString(key.hashCode()) + "." + extensionOf(item, url);
        File file = new File(dir, name);
        if (file.length() > 0) {
            return file;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        if (referer != null) {
            request.header("Referer", referer);
        }
        try (Response response = HttpClientManager.getInstance().getClient().newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            byte[] bytes = body.bytes();
            if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
                return unzip(bytes, dir, Integer.toHexString(key.hashCode()));
            }
            write(file, bytes);
            return file;
        }
    }

    private static File unzip(byte[] bytes, File dir, String baseName) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String ext = FileNameUtil.getExtension(entry.getName()).toLowerCase(Locale.ROOT);
                if (!entry.isDirectory() && isSubtitle(ext)) {
                    File file = new File(dir, baseName + "." + ext);
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(zip, out);
                    }
                    return file;
                }
            }
        }
        return null;
    }

    private static String extensionOf(SubTitleItem item, String url) {
        String ext = item.getFormat();
        if (TextUtils.isEmpty(ext) || !isSubtitle(ext.toLowerCase(Locale.ROOT))) {
            ext = FileNameUtil.getExtension(item.getLabel() == null ? "" : item.getLabel());
        }
        if (TextUtils.isEmpty(ext) || !isSubtitle(ext.toLowerCase(Locale.ROOT))) {
            ext = FileNameUtil.getExtension(item.getPath() == null ? "" : item.getPath());
        }
        if (TextUtils.isEmpty(ext) || !isSubtitle(ext.toLowerCase(Locale.ROOT))) {
            String path = Uri.parse(url).getLastPathSegment();
            ext = FileNameUtil.getExtension(path == null ? "" : path);
        }
        ext = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        return isSubtitle(ext) ? ext : "srt";
    }

    private static boolean isSubtitle(String ext) {
        for (String format : FORMATS) {
            if (format.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
