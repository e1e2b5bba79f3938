package androidx.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.CreateFolderResp;
import com.welsatra.cloudisk.tv.bean.PlayShareParam;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "直接播放": plays a video of a public Aliyun share without saving the share. The video (the one
 * asked for, else the first video of the folder by name) is copied into the resource folder
 * "小白云盘资源" of the account's drive and played from there: the ExoPlayer player saves each
 * video of the folder as it comes to play it ({@link ShareSaver}), the libVLC player is handed a
 * copy made first. The player is told the video is a
 * share play (share code, password, the video's id and folder in the share), so its watch history
 * can play it the same way again. {@link l21} is the short-named twin.
 */
public class ShareLauncher {
    public static final String RESOURCE_FOLDER = "小白云盘资源";
    /** A copy running as an async task is looked at once a second, this many times. */
    private static final int MAX_POLLS = 60;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** The share token last got, for the share it was got for. */
    private static String tokenShareId;
    private static String shareToken;
    private static long tokenExpiresAt;

    /**
     * Gets the share's token ahead of a play, as a share is opened (no password known yet: a
     * share with one gets its token when played).
     */
    public static void prepare(String shareId) {
        if (TextUtils.isEmpty(shareId) || hasToken(shareId)) {
            return;
        }
        requestToken(shareId, "", null);
    }

    /**
     * Copies the video out of the share and plays the copy.
     *
     * @param folderId   the share folder the video is in
     * @param fileId     the video to play, or null for the folder's first video
     * @param name       the name of the share level being browsed
     * @param folderName  the folder's title, shown by the player (name when empty)
     * @param historyPlay true when played again from the watch history: the player resumes
     */
    public static void playShare(FragmentActivity activity, String shareId, String sharePwd, String folderId,
                                 String fileId, String name, String folderName, boolean historyPlay) {
        ToastUtil.show("正在转存播放...");
        String title = TextUtils.isEmpty(folderName) ? name : folderName;
        Runnable list = () -> ApiCallback.getInstance().listShareFiles(shareId, folderId, shareToken,
                ApiCallback.PAGE_SIZE, false, new JsonCallback<CloudDiskItems>() {
                    @Override
                    public void onSuccess(HttpResponse<CloudDiskItems> response) {
                        CloudDiskItems.Items video = pickVideo(response.body(), fileId);
                        if (video == null) {
                            ToastUtil.show("没有找到视频文件");
                            return;
                        }
                        Integer core = SettingsPrefs.getPlayerType();
                        if (core != null && core == 2) {
                            copyAndPlay(activity, shareId, sharePwd, folderId, video, title, historyPlay);
                        } else {
                            playSaving(activity, shareId, sharePwd, folderId, response.body(), video, title, historyPlay);
                        }
                    }

                    @Override
                    public void onError(HttpResponse<CloudDiskItems> response) {
                        super.onError(response);
                        ToastUtil.show(response.code() == 401 ? "分享已失效" : "读取分享文件出错");
                    }
                });
        if (hasToken(shareId)) {
            list.run();
        } else {
            requestToken(shareId, sharePwd, list);
        }
    }

    private static boolean hasToken(String shareId) {
        return shareId != null && shareId.equals(tokenShareId) && shareToken != null
                && System.currentTimeMillis() < tokenExpiresAt;
    }

    private static void requestToken(String shareId, String sharePwd, Runnable next) {
        ApiCallback.getInstance().getShareToken(shareId, sharePwd, new JsonCallback<ShareTokenResponse>() {
            @Override
            public void onSuccess(HttpResponse<ShareTokenResponse> response) {
                ShareTokenResponse token = response.body();
                if (token == null || TextUtils.isEmpty(token.getShareToken())) {
                    onError(HttpResponse.error(new IllegalStateException("no share token"), response.raw()));
                    return;
                }
                tokenShareId = shareId;
                shareToken = token.getShareToken();
                // A minute is kept in hand, so a token is not used just as it runs out.
                tokenExpiresAt = System.currentTimeMillis() + Math.max(0, token.getExpiresIn() - 60) * 1000L;
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onError(HttpResponse<ShareTokenResponse> response) {
                super.onError(response);
                if (next != null) {
                    ToastUtil.show("分享已失效");
                }
            }
        });
    }

    /** The item with the file id when it is a video, else the first video by name. */
    static CloudDiskItems.Items pickVideo(CloudDiskItems items, String fileId) {
        if (items == null || items.getItems() == null) {
            return null;
        }
        List<CloudDiskItems.Items> list = new ArrayList<>(items.getItems());
        if (!TextUtils.isEmpty(fileId)) {
            for (CloudDiskItems.Items item : list) {
                if (fileId.equals(item.getFile_id()) && "video".equals(item.getCategory())) {
                    return item;
                }
            }
        }
        Collections.sort(list, (a, b) -> String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
        for (CloudDiskItems.Items item : list) {
            if ("video".equals(item.getCategory())) {
                return item;
            }
        }
        return null;
    }

    private static void copyAndPlay(FragmentActivity activity, String shareId, String sharePwd, String shareFolderId,
                                    CloudDiskItems.Items video, String folderName, boolean historyPlay) {
        copy(shareId, video, saved -> play(activity, shareId, sharePwd, shareFolderId, video, saved.getDriveId(),
                saved.getFileId(), folderName, historyPlay));
    }

    /**
     * {@link ShareSaver}'s save: the video of the share copied into the resource folder, with the
     * share's token got first when there is none.
     */
    static void save(String shareId, String sharePwd, CloudDiskItems.Items video, ShareSaver.Callback callback) {
        if (hasToken(shareId)) {
            copy(shareId, video, callback);
        } else {
            requestToken(shareId, sharePwd, () -> copy(shareId, video, callback));
        }
    }

    /** Copies the video of the share into the resource folder; the callback hears of the copy. */
    private static void copy(String shareId, CloudDiskItems.Items video, ShareSaver.Callback callback) {
        String driveId = TextUtils.isEmpty(DiskManager.getResourceDriveId())
                ? ApiCallback.getInstance().getDefaultDriveId() : DiskManager.getResourceDriveId();
        ApiCallback.getInstance().createFolder(driveId, "root", RESOURCE_FOLDER, new JsonCallback<CreateFolderResp>() {
            @Override
            public void onSuccess(HttpResponse<CreateFolderResp> response) {
                String folderId = response.body().getFileId();
                q6.a copy = new q6.a();
                copy.d("0");
                copy.f("/file/copy");
                copy.e("POST");
                q6.a.b headers = new q6.a.b();
                headers.a("application/json");
                copy.c(headers);
                q6.a.a_2 body = new q6.a.a_2();
                body.d(video.getFile_id());
                body.e(shareId);
                body.f(driveId);
                body.g(folderId);
                body.c(true);
                copy.b(body);
                List<q6.a> requests = new ArrayList<>();
                requests.add(copy);
                ApiCallback.getInstance().batch(shareToken, requests, new JsonCallback<r6>() {
                    @Override
                    public void onSuccess(HttpResponse<r6> response) {
                        r6 result = response.body();
                        if (result == null || result.a() == null || result.a().isEmpty()
                                || result.a().get(0).b() >= 300 || result.a().get(0).a() == null) {
                            ToastUtil.show("转存失败，云盘可用空间不足");
                            return;
                        }
                        r6.a.a_2 copied = result.a().get(0).a();
                        Runnable play = () -> callback.onTransferComplete(
                                new ShareSaver.SaveResult(driveId, copied.c(), shareId));
                        if (result.a().get(0).b() == 202 && !TextUtils.isEmpty(copied.a())) {
                            waitForTask(copied.a(), 0, play);
                        } else {
                            play.run();
                        }
                    }

                    @Override
                    public void onError(HttpResponse<r6> response) {
                        super.onError(response);
                        ToastUtil.show("转存失败");
                    }
                });
            }

            @Override
            public void onError(HttpResponse<CreateFolderResp> response) {
                super.onError(response);
                ToastUtil.show(String.format("文件夹[%s]创建失败", RESOURCE_FOLDER));
            }
        });
    }

    /** Asks after the copy task until it is done, then runs next. */
    private static void waitForTask(String taskId, int polls, Runnable next) {
        q6.a query = new q6.a();
        query.d(taskId);
        query.f("/async_task/get");
        query.e("POST");
        q6.a.b headers = new q6.a.b();
        headers.a("application/json");
        query.c(headers);
        q6.a.a_2 body = new q6.a.a_2();
        body.b(taskId);
        query.b(body);
        List<q6.a> requests = new ArrayList<>();
        requests.add(query);
        ApiCallback.getInstance().batch(shareToken, requests, new JsonCallback<s6>() {
            @Override
            public void onSuccess(HttpResponse<s6> response) {
                s6 result = response.body();
                String state = result == null || result.a() == null || result.a().isEmpty()
                        || result.a().get(0).a() == null ? null : result.a().get(0).a().a();
                if ("Succeed".equals(state) || "PartialSucceed".equals(state)) {
                    next.run();
                } else if ("Failed".equals(state) || state == null) {
                    ToastUtil.show("转存失败，云盘可用空间不足");
                } else if (polls + 1 >= MAX_POLLS) {
                    ToastUtil.show("等待转存任务超时");
                } else {
                    HANDLER.postDelayed(() -> waitForTask(taskId, polls + 1, next), 1000);
                }
            }

            @Override
            public void onError(HttpResponse<s6> response) {
                super.onError(response);
                ToastUtil.show("等待转存任务失败");
            }
        });
    }

    /**
     * The ExoPlayer player in its share mode: it is handed the share (link and password) and the
     * folder's videos as they are in the share, and saves each into the drive as it plays it
     * ({@link ShareSaver}). The libVLC player has no share mode: it gets a copy made first.
     */
    private static void playSaving(FragmentActivity activity, String shareId, String sharePwd, String shareFolderId,
                                   CloudDiskItems folder, CloudDiskItems.Items video, String folderName,
                                   boolean historyPlay) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (CloudDiskItems.Items file : folder.getItems()) {
            if ("video".equals(file.getCategory())) {
                videos.add(shareItem(shareId, sharePwd, shareFolderId, file, file.getFile_id(), folderName));
            }
        }
        Collections.sort(videos, (a, b) -> String.valueOf(a.getName()).compareTo(String.valueOf(b.getName())));
        DeviceUtil.setPlayList(videos);
        PlayShareParam param = new PlayShareParam();
        param.setUrl(ShareLinkParser.aliyunShareUrl(shareId));
        param.setPassword(sharePwd);
        param.setTitle(folderName);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoItem", shareItem(shareId, sharePwd, shareFolderId, video, video.getFile_id(), folderName));
        bundle.putBoolean("isHistoryPlay", historyPlay);
        bundle.putBoolean("isPlayShare", true);
        bundle.putParcelable("playShareParam", param);
        NumberText.launchPlayer(activity, bundle, 1);
    }

    /** A video of the share as the player plays it: fileId is the copy's, or its id in the share. */
    private static VideoItem shareItem(String shareId, String sharePwd, String shareFolderId,
                                       CloudDiskItems.Items video, String fileId, String folderName) {
        VideoItem item = NumberText.toVideoItem(video);
        item.setFileId(fileId);
        item.setParentFileId(shareFolderId);
        item.setFolderName(folderName);
        item.setPlayShare(true);
        item.setShareId(shareId);
        item.setSharePwd(sharePwd);
        item.setShareFileId(video.getFile_id());
        return item;
    }

    private static void play(FragmentActivity activity, String shareId, String sharePwd, String shareFolderId,
                             CloudDiskItems.Items video, String driveId, String copiedFileId, String folderName,
                             boolean historyPlay) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        VideoItem item = shareItem(shareId, sharePwd, shareFolderId, video, copiedFileId, folderName);
        item.setDriveId(driveId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoItem", item);
        bundle.putBoolean("isHistoryPlay", historyPlay);
        co0.E(activity, bundle);
    }
}
