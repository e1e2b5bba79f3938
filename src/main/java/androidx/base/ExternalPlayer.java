/*
 * play first settles the video's link in one of three ways (the item's own url, a Quark link
 * lookup, or the Aliyun drive's download link) and only then calls launch. launch builds one
 * ACTION_VIEW intent and pins it to the chosen player's package when one is known; otherwise it
 * opens a chooser. Every failure ends in a toast instead of a launch.
 */
package androidx.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;

/**
 * Hands a video to another app's player, the one chosen in the settings (1 Kodi, 2 Kodi魔改版,
 * 3 MX Player, 4 nPlayer, 5 the system's choice). The app gets the file's download link, with the
 * title, the subtitle links and (Quark) the request headers as extras (MX Player reads them).
 */
public class ExternalPlayer {

    public static void play(Activity activity, VideoItem item, ArrayList<SubTitleItem> subtitles) {
        // An item that already has a url is played as is, on any disk, with no lookup and no
        // headers.
        if (!TextUtils.isEmpty(item.getUrl())) {
            launch(activity, item, item.getUrl(), null, subtitles);
            return;
        }
        // diskType 2 is Quark, whose link comes back as a plain string body.
        if (item.getDiskType() == 2) {
            QuarkApi.getInstance().getDownloadUrl(item.getFileId(), new QuarkApi.Callback<String>() {
                @Override
                public void onError(HttpResponse<String> response) {
                    super.onError(response);
                    ToastUtil.show("未找到播放地址");
                }

                @Override
                public void onSuccess(HttpResponse<String> response) {
                    super.onSuccess(response);
                    // A successful call with an empty body still counts as no link.
                    if (TextUtils.isEmpty(response.body())) {
                        ToastUtil.show("未找到播放地址");
                        return;
                    }
                    // Quark links need the account's cookie; players that read "headers" send it.
                    DiskInfo account = DiskManager.getCurrentDisk();
                    // A missing account or token gives an empty Cookie value rather than null, so
                    // no element of the headers array is null.
                    String cookie = account == null || account.getToken() == null ? "" : account.getToken();
                    // Headers are passed flat as name, value pairs: Cookie, its value, Referer,
                    // its value.
                    launch(activity, item, response.body(),
                            new String[]{"Cookie", cookie, "Referer", "https://pan.quark.cn/"}, subtitles);
                }
            });
            return;
        }
        // Every other disk type asks the Aliyun drive client for the download link.
        CloudDiskApi.getInstance().getDownloadUrl(item.getDriveId(), item.getFileId(),
                new CloudDiskApi.ApiCallback<GetDownloadResp>() {
                    @Override
                    public void onError(HttpResponse<GetDownloadResp> response) {
                        ToastUtil.show("未找到播放地址");
                    }

                    @Override
                    public void onSuccess(HttpResponse<GetDownloadResp> response) {
                        GetDownloadResp resp = response.body();
                        // A null body or a body with an empty url is treated the same as an error.
                        if (resp == null || TextUtils.isEmpty(resp.getUrl())) {
                            ToastUtil.show("未找到播放地址");
                            return;
                        }
                        launch(activity, item, resp.getUrl(), null, subtitles);
                    }
                });
    }

    private static void launch(Activity activity, VideoItem item, String url, String[] headers,
                               ArrayList<SubTitleItem> subtitles) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra("title", item.getName());
        if (headers != null) {
            intent.putExtra("headers", headers);
        }
        // For example, setting 3 sends the intent straight to MX Player, while settings 2 and 5
        // get no package, so a chooser is shown.
        String pkg = playerPackage(SettingsPrefs.getThirdPlayer());
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        if (subtitles != null && !subtitles.isEmpty()) {
            ArrayList<Parcelable> subs = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            for (SubTitleItem sub : subtitles) {
                // Each subtitle uses its url and falls back to its download url. Subtitles with
                // neither are skipped, and their names are skipped with them, so subs and
                // subs.name stay aligned by index; of two subtitles where one has no link, each
                // array gets one entry.
                String link = !TextUtils.isEmpty(sub.getUrl()) ? sub.getUrl() : sub.getDownloadUrl();
                if (!TextUtils.isEmpty(link)) {
                    subs.add(Uri.parse(link));
                    names.add(sub.getLabel() != null ? sub.getLabel() : "");
                }
            }
            // The extras are added only when at least one subtitle link remains.
            if (!subs.isEmpty()) {
                intent.putExtra("subs", subs.toArray(new Parcelable[0]));
                intent.putExtra("subs.name", names.toArray(new String[0]));
            }
        }
        try {
            activity.startActivity(pkg == null ? Intent.createChooser(intent, "选择播放器") : intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未安装该播放器");
        }
    }

    private static String playerPackage(Integer player) {
        // An unset player setting falls back to the chooser.
        if (player == null) {
            return null;
        }
        switch (player) {
            case 1:
                return "org.xbmc.kodi";
            case 3:
                return "com.mxtech.videoplayer.ad";
            case 4:
                return "com.newin.nplayer.pro";
            default:
                return null;
        }
    }
}
