/*
 * Shows the play history as rows with a thumbnail, a folder name, an episode and position line, a
 * progress bar and two status icons. How the thumbnail is found depends on thumbMode, read once
 * from DiskManager when the adapter is built: mode 2 loads a preview URL built from the file id,
 * while mode 1 uses the stored thumbnail for cloud entries and loadLocalThumb for the rest.
 * loadLocalThumb reads a local file for shared plays, otherwise a URL from the static
 * thumbnailCache, otherwise asks b1 for the file and caches the thumbnail URL that comes back.
 * setItem and addItem remember the entry they changed, so that entry's cached URL and image are
 * refreshed on its next load.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.aq0;
import androidx.base.b1;
import androidx.base.bq0;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import androidx.base.LogUtil;
import androidx.base.mi;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import androidx.base.qx0;
import androidx.base.u30;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.base.DiskManager;
import androidx.base.PathUtil;

import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoHistoryItemAdapter extends BaseQuickAdapter<VideoHistory, BaseViewHolder> {

    public CenterCrop transform = new CenterCrop();
    public Activity activity;
    public boolean showCloudSync = false;
    public BitmapTransformation cornerTransform;
    // 1: 使用缩略图地址，2: 使用夸克预览图
    public int thumbMode;
    public RequestOptions cloudOptions;
    public RequestOptions localOptions;
    /**
     * Shared by every adapter instance for the life of the process and maps a file id to its last
     * thumbnail URL; within this class, entries are removed only by removeCachedThumb.
     */
    public static Map<String, String> thumbnailCache = new HashMap<>();

    public static Map getThumbnailCache() {
        return thumbnailCache;
    }

    public VideoHistoryItemAdapter(Activity activity, boolean showCloudSync) {
        super(R.layout.item_cloud_video_history, new ArrayList());
        this.activity = activity;
        this.showCloudSync = showCloudSync;
        // u30 supplies the second transformation, which every thumbnail load applies after
        // CenterCrop.
        cornerTransform = u30.c(this.activity, 10);

        // Read once, so a change of disk type after construction does not reach this adapter; any
        // value other than 1 or 2 loads no thumbnail in convert.
        thumbMode = DiskManager.getCurrentDiskType();

        // The two option sets differ only in the DiskCacheStrategy passed to diskCacheStrategy().
        cloudOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        localOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

    }

    public void setShowCloudSync(boolean showCloudSync) {
        this.showCloudSync = showCloudSync;
    }

    /**
     * Drops the cached URL when the entry is the one last added or set, so loadLocalThumb fetches
     * a fresh one. lastAdded and lastSet are left in place so that clearPlayingThumb can still
     * match them when the reply arrives.
     */
    public final void removeCachedThumb(VideoHistory videoHistory) {
        if(lastAdded != null && lastAdded.getFileId().equals(videoHistory.getFileId())) {
            thumbnailCache.remove(videoHistory.getFileId());
        }
        if(lastSet != null && lastSet.getFileId().equals(videoHistory.getFileId())) {
            thumbnailCache.remove(videoHistory.getFileId());
        }
    }

    // 刚添加或更新的记录，清除该缩略图地址的图片缓存
    public final void clearPlayingThumb(String path, VideoHistory videoHistory) {
        if(lastAdded != null && lastAdded.getFileId().equals(videoHistory.getFileId())) {
            u30.a(activity, path);
            lastAdded = null;
        }
        if(lastSet != null && lastSet.getFileId().equals(videoHistory.getFileId())) {
            u30.a(activity, path);
            lastSet = null;
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VideoHistory videoHistory) {

        if(videoHistory == null ) {
            return;
        }

        LogUtil.d("渲染VideoHistoryItem: %s", videoHistory.getName());

        // Binding stops once the activity is destroyed, because Glide rejects loads for a
        // destroyed activity; isDestroyed exists only from API 17, so older devices skip this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        final ImageView ivThumb = baseViewHolder.getView(R.id.ivThumb);
        // The file id kept as the tag lets the asynchronous reply in loadLocalThumb tell whether
        // this recycled view still shows the same entry.
        ivThumb.setTag(R.id.ivThumb, videoHistory.getFileId());

        // Mode 2 also calls requestPreview.
        if(thumbMode == 2) {
            String url = "https://drive-pc.quark.cn/1/clouddrive/file/video/preview?fid="+videoHistory.getFileId()+"&pr=ucpro&fr=pc";
            Glide.with(ivThumb.getContext()).load(url).apply(cloudOptions)
                    .placeholder(R.drawable.icon_img).error(R.drawable.icon_img)
                    .transform(transform, cornerTransform)
                    .into(ivThumb);
            requestPreview(videoHistory);
        }
        else if(thumbMode == 1) {

            if(videoHistory.isCloud()) {
                String url = videoHistory.getThumbnail();
                // An empty thumbnail shows the placeholder without starting a Glide request.
                if (TextUtils.isEmpty(url)) {
                    ivThumb.setImageResource(R.drawable.icon_img);
                } else {
                    Glide.with(ivThumb.getContext()).load(new GlideUrl(url)).apply(cloudOptions)
                            .placeholder(R.drawable.icon_img).error(R.drawable.icon_img)
                            .transform(transform, cornerTransform)
                            .into(ivThumb);
                }
            }
            else {
                loadLocalThumb(videoHistory, ivThumb);
            }
        }

        String playTimeInfo = "";
        // Example: episode 3 gives "第3集 看到 <t>", while a null or zero episode leaves a leading
        // space, " 看到 <t>", where <t> is mi.a's text for the play position.
        if(videoHistory.getSerialNum() != null && videoHistory.getSerialNum() > 0) {
            playTimeInfo += "第"+videoHistory.getSerialNum() + "集";
        }
        String playTime = mi.a(videoHistory.getPlayPosition());
        playTimeInfo = String.format("%s 看到 %s",playTimeInfo, playTime);

        if (!TextUtils.isEmpty(videoHistory.getParentName())) {
            baseViewHolder.setText(R.id.tvParentName, videoHistory.getParentName());
        }
        else {
            baseViewHolder.setText(R.id.tvParentName, "");
        }
        baseViewHolder.setText(R.id.tvName, videoHistory.getName());
        baseViewHolder.setText(R.id.playPercentage, playTimeInfo);
        // Multiplies by 100 and truncates, so 0.456 becomes 45.
        baseViewHolder.setProgress(R.id.sbPlayPercentage,(int)(videoHistory.getPlayPercentage() * 100));
        // With this library's setGone the flag means visible, so true shows the icon.
        baseViewHolder.setGone(R.id.ivCloudSync, showCloudSync);
        baseViewHolder.setGone(R.id.ivSharePlay, videoHistory.isPlayShare());

    }

    /**
     * Empties the adapter's own list in place; a null or already empty list skips the redraw.
     */
    public void clear() {
        List<VideoHistory> data = getData();
        if(data == null || data.isEmpty()) {
            return;
        }
        data.clear();

        notifyDataSetChanged();
    }

    public void removeItem(VideoHistory video) {
        List<VideoHistory> list = getData();
        if(list == null || list.isEmpty()) {
            return;
        }

        // indexOf matches by VideoHistory's equals, and an entry that is not found is ignored.
        int index = list.indexOf(video);
        if(index != -1) {
            super.remove(index);
        }
    }

    public final void loadLocalThumb(VideoHistory videoHistory, ImageView ivThumb) {

        // Shared plays load a thumbnail file from PathUtil's path with localOptions, which skip
        // the disk cache, and never consult thumbnailCache; any Throwable raised while starting
        // the load is printed and swallowed.
        if(videoHistory.isPlayShare()) {
            try {
                String thumbnailPath = PathUtil.getThumbnailPath(videoHistory.getFileId());
                File file = new File(thumbnailPath);
                Glide.with(ivThumb.getContext()).load(file).apply(localOptions)
                        .placeholder(R.drawable.icon_img).error(R.drawable.icon_img)
                        .transform(transform, cornerTransform)
                        .into(ivThumb);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }

        // Must run before the cache lookup so that a just-changed entry misses the cache and is
        // fetched again.
        removeCachedThumb(videoHistory);

        String imgUrl = thumbnailCache.get(videoHistory.getFileId());
        if(!TextUtils.isEmpty(imgUrl)) {
            Glide.with(ivThumb.getContext()).load(new GlideUrl(imgUrl)).apply(cloudOptions)
                    .error(R.drawable.icon_img)
                    .placeholder(R.drawable.icon_img)
                    .transform(transform, cornerTransform)
                    .into(ivThumb);
            return;
        }
        // Clearing first cancels any pending Glide load on this recycled view, so an older image
        // cannot land on it while the request runs.
        Glide.with(ivThumb.getContext()).clear(ivThumb);
        ivThumb.setImageResource(R.drawable.icon_img);
        b1.m().F(videoHistory.getDriveId(), videoHistory.getFileId(),
                videoHistory.playPosition,
                new b1.h0<GetFileResp>() {

                    @Override
                    public void a(qx0<GetFileResp> response) {
                        super.a(response);
                    }

                    @Override
                    public void b(qx0<GetFileResp> response) {
                        super.b(response);
                        // The reply is used only when it carries a non-empty thumbnail and the
                        // activity is still alive.
                        if(response.a() != null) {
                            String imgUrl = response.a().getThumbnail();
                            if(!TextUtils.isEmpty(imgUrl)) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                                    return;
                                }
                                clearPlayingThumb(imgUrl, videoHistory);
                                // The URL is cached even when the view now shows another entry, so
                                // the next bind of this entry hits the cache.
                                if(videoHistory.getFileId().equals(ivThumb.getTag(R.id.ivThumb))) {
                                    Glide.with(ivThumb.getContext()).load(new GlideUrl(imgUrl)).apply(cloudOptions)
                                            .placeholder(R.drawable.icon_img).error(R.drawable.icon_img)
                                            .transform(transform, cornerTransform)
                                            .into(ivThumb);
                                }
                                getThumbnailCache().put(videoHistory.getFileId(), imgUrl);
                            }
                        }
                    }
                });
    }

    public VideoHistory lastSet;
    /**
     * The entry is recorded before setData so that the rebind it triggers sees lastSet and skips
     * the stale cached URL.
     */
    public void setItem(int index, @NonNull VideoHistory videoHistory) {
        lastSet = videoHistory;
        super.setData(index, videoHistory);
    }

    public VideoHistory lastAdded;
    /**
     * As in setItem, the entry is recorded before addData so that its first bind fetches a fresh
     * thumbnail instead of reading the cache.
     */
    public void addItem(int index, @NonNull VideoHistory videoHistory) {
        lastAdded = videoHistory;
        super.addData(index, videoHistory);
    }

    /**
     * Asks aq0 for preview data by file id; both callbacks only defer to the base callback, and
     * nothing from the response is used here.
     */
    public final void requestPreview(VideoHistory videoHistory) {
        aq0.h().l(videoHistory.getFileId(), new aq0.c0<bq0>() {

            @Override
            public void a(qx0<bq0> response) {
                super.a(response);
            }

            @Override
            public void b(qx0<bq0> response) {
                super.b(response);
            }
        });
    }

}
