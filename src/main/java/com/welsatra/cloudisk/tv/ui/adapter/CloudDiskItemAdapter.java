/*
 * Binds a RecyclerView list of cloud-disk entries in one of two layouts, chosen for every row by
 * the viewMode inherited from DiskItemAdapter. convert sends each row to convertListItem or
 * convertGridItem, which pick icons from type, category, extension and MIME type and start Glide
 * loads. Folder rows may also fetch a preview thumbnail asynchronously and remember it in
 * thumbnailCache. A category set narrows the data both in setNewData and through the Filter.
 * Setters such as setSelectMode and setShowFolderThumb only store flags, so rows change at their
 * next bind, while setFolderTint rebuilds the shared folder icon and refreshes folder rows itself.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.base.ApiCallback;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.b1;
import androidx.base.co0;
import androidx.base.AspectRatioUtil;
import androidx.base.RoundCornersTransform;
import com.bumptech.glide.RequestBuilder;
import androidx.base.SettingsPrefs;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import androidx.base.mi;
import com.bumptech.glide.load.model.GlideUrl;
import androidx.base.qx0;
import androidx.base.u30;
import com.bumptech.glide.request.target.Target;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudDiskItemAdapter
    extends DiskItemAdapter<CloudDiskItems.Items, BaseViewHolder> implements View.OnLongClickListener,
    Filterable {
  // 用来过滤的文件类型
  public Set<String> categoryFilter = new HashSet<>();
  /**
   * Target of the long-click context menu; when null, onLongClick returns false so the event is
   * not consumed.
   */
  public CloudDiskFragment fragment;
  /**
   * Center-crop transformation applied first in every Glide request here, before the rounding
   * transform, so the image fills the view before corners are cut.
   */
  public CenterCrop requestOptions = new CenterCrop();

  /**
   * When true, grid rows show a check icon tied to each item's checked flag; list rows do not read
   * it.
   */
  public boolean selectMode = false;

  @Override
  public Filter getFilter() {
    // A new Filter is created on each call; filtering runs over the current mData, so its result
    // replaces the list that the next filter will see.
    return new Filter() {
      @Override
      public FilterResults performFiltering(CharSequence constraint) {
        String s = constraint.toString();
        FilterResults filterResults = new FilterResults();
        // An empty constraint returns results with null values, which publishResults treats as no
        // change apart from a redraw.
        if (s.isEmpty()) {
          return filterResults;
        }

        // Categories are split on commas and matched exactly, so 'video,audio' keeps items whose
        // category is exactly 'video' or 'audio'; unlike setNewData, a folder passes here only if
        // its own category is in the set.
        String[] split = constraint.toString().split(",");
        Set<String> categorySet = new HashSet<>();
        for (int i = 0; i < split.length; i++) {
          categorySet.add(split[i]);
        }

        List<CloudDiskItems.Items> newItems = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
          CloudDiskItems.Items items = (CloudDiskItems.Items) mData.get(i);
          if (categorySet.contains(items.getCategory())) {
            newItems.add(items);
          }
        }
        filterResults.values = newItems;
        return filterResults;
      }

      @Override
      public void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
          // Goes through the overridden setNewData, so a non-empty categoryFilter field narrows
          // the result again; nothing dropped here is added back.
          setNewData((List) results.values);
        }
        // Runs even when values are null, so an empty constraint still redraws every row.
        notifyDataSetChanged();
      }
    };
  }

  public Context context = null;
  public boolean showFolderThumb = true;
  /**
   * Maps a folder's file id to its preview URL, or to an empty string once a lookup found none;
   * holds at most 200 entries and drops the least recently used.
   */
  public LruCache<String, String> thumbnailCache = new LruCache(200);
  /**
   * Name color for the fixed-name folder, read from resources in the constructors.
   */
  public int highlightColor;

  /**
   * Folder icon color; a value of -1 makes setFolderIcon use the untinted resource.
   */
  public int folderTint;
  /**
   * Built by setFolderTint and set on every tinted folder row, so all those rows share one
   * drawable instance.
   */
  public LayerDrawable folderDrawable;

  /**
   * Without a fragment, a long click opens no context menu.
   */
  public CloudDiskItemAdapter(Context context) {
    super(R.layout.item_cloud_disk_gird, new ArrayList());

    this.context = context;

    roundedTransform = u30.c(context, 6);
    cornerTransform = new RoundCornersTransform(5);

    highlightColor = context.getResources().getColor(R.color.colorIndicatorLightAccent);

    // Called last because it reads drawables through context and walks getData; with the list
    // still empty, no row is notified.
    setFolderTint(SettingsPrefs.getFolderColor());
  }

  /**
   * Rounds folder preview thumbnails in loadThumbnail.
   */
  public RoundCornersTransform cornerTransform;
  /**
   * Rounding applied after center crop to file thumbnails in the list layout.
   */
  public BitmapTransformation roundedTransform;

  /**
   * Same setup as the other constructor, plus the fragment that enables the long-click context
   * menu.
   */
  public CloudDiskItemAdapter(Context context, CloudDiskFragment fragment) {
    super(R.layout.item_cloud_disk_gird, new ArrayList());

    this.context = context;
    this.fragment = fragment;

    roundedTransform = u30.c(context, 6);
    cornerTransform = new RoundCornersTransform(5);

    highlightColor = context.getResources().getColor(R.color.colorIndicatorLightAccent);

    setFolderTint(SettingsPrefs.getFolderColor());
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getItemViewType reports viewMode for every position, so all rows share one layout at a time:
    // viewType 0 inflates the grid resource and any other value the list resource.
    int layoutId = getLayoutResId(viewType);

    BaseViewHolder baseViewHolder = new BaseViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    // Listeners are attached once per holder, and only if the click listeners were set before the
    // holder was created; convert later replaces the long-click listener with this adapter on
    // every bind.
    setItemListeners(baseViewHolder);
    return baseViewHolder;
  }

  private void setItemListeners(BaseViewHolder holder) {
    if (holder == null) {
      return;
    }
    View itemView = holder.itemView;
    if (itemView == null) {
      return;
    }

    if (getOnItemClickListener() != null) {
      itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The position is read at click time and reduced by the header count, so it indexes
              // the data list even after rows have moved.
              setOnItemClick(view, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
          });
    }

    if (getOnItemLongClickListener() != null) {
      itemView.setOnLongClickListener(
          new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              return setOnItemLongClick(v, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
          });
    }
  }

  @Override
  public void setNewData(@Nullable List data) {
    // Applies only when categoryFilter is non-empty and data is non-null; e.g. with {'video'} a
    // folder and a video item stay while an 'image' item is dropped. The passed list is left as
    // is; a new list goes to super.
    if (!categoryFilter.isEmpty() && data != null) {
      // 过滤
      List<CloudDiskItems.Items> newItems = new ArrayList<>();
      for (int i = 0; i < data.size(); i++) {
        CloudDiskItems.Items item = (CloudDiskItems.Items) data.get(i);
        if (categoryFilter.contains(item.getCategory()) || item.getType().equals("folder")) {
          // 文件夹仍要正常显示
          newItems.add(item);
        }
      }

      super.setNewData(newItems);
    } else {
      super.setNewData(data);
    }
  }

  public final void setFolderIcon(ImageView imageView) {
    // Below API 21 the plain resource is used even when a tint is set.
    if (folderTint == -1) {
      imageView.setImageResource(R.drawable.icon_folder);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        imageView.setImageDrawable(folderDrawable);
      } else {
        imageView.setImageResource(R.drawable.icon_folder);
      }
    }
  }

  @Override
  public void clear() {
    // Empties the adapter's own list in place and redraws only if something was removed; an empty
    // or null list triggers nothing.
    List<CloudDiskItems.Items> items = getData();
    if (items != null) {
      if (!items.isEmpty()) {
        items.clear();
        notifyDataSetChanged();
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    return getViewMode();
  }

  public final int getLayoutResId(int viewType) {
    if (viewType == 0) {
      return R.layout.item_cloud_disk_gird;
    } else {
      return R.layout.item_cloud_disk_list;
    }
  }

  public final void loadPathText(BaseViewHolder holder, CloudDiskItems.Items items) {
    // The result arrives asynchronously: when the callback's b runs, the names in the response
    // list are joined with '/' in list order, e.g. ['a','b','c'] gives 'a/b/c', and tvPath on the
    // holder passed in shows that text. An empty list gives an empty path.
    b1.m()
        .y(
            items.getDrive_id(),
            items.getFile_id(),
            new b1.h0<List<GetFileResp>>() {

              @Override
              public void a(qx0<List<GetFileResp>> response) {
                super.a(response);
              }

              @Override
              public void b(qx0<List<GetFileResp>> response) {
                super.b(response);

                List<GetFileResp> fileResps = response.a();
                String pathname = "";
                for (int i = 0; i < fileResps.size(); i++) {
                  pathname += fileResps.get(i).getName();
                  if (i != fileResps.size() - 1) {
                    pathname += "/";
                  }
                }
                // setGone(id, true) makes a view visible and false hides it; every setGone call in
                // this adapter follows that rule.
                holder.setGone(R.id.tvPath, true);
                holder.setText(R.id.tvPath, pathname);
              }
            });
  }

  /**
   * Removes the first element equal to item; returns false for an empty list or when nothing
   * matched, and redraws only after a removal.
   */
  public boolean removeItem(CloudDiskItems.Items item) {
    List<CloudDiskItems.Items> items = getData();
    if (items != null) {
      if (!items.isEmpty()) {
        boolean removed = items.remove(item);
        if (removed) {
          notifyDataSetChanged();
        }
        return removed;
      }
    }
    return false;
  }

  public final void convertListItem(BaseViewHolder holder, CloudDiskItems.Items item) {
    String type = item.getType();

    ImageView ivThumb = holder.getView(R.id.ivThumb);
    ImageView ivFolderThumb = holder.getView(R.id.ivFolderThumb);
    // The file id tag lets loadThumbnail's late callbacks check, through isBoundTo, that this view
    // still shows the same folder.
    ivFolderThumb.setTag(R.id.tagId, item.getFile_id());
    ImageView ivStar = holder.getView(R.id.ivStar);

    // Cancels any load still pending for this recycled view, so an earlier row's image cannot land
    // on it.
    Glide.with(this.context).clear(ivThumb);

    int name = R.id.tvName;
    holder.setText(name, item.getName());
    holder.setTextColor(name, Color.WHITE);

    ivStar.setVisibility(View.GONE);

    // Drive type 1 shows a fixed label and 2 clears it; other values leave the text from the
    // previous bind.
    if (item.getDriveType() == 1) {
      holder.setText(R.id.tvDriveType, "备");
    } else if (item.getDriveType() == 2) {
      holder.setText(R.id.tvDriveType, "");
    }

    // Branches are tried in order: folder, audio category, apk, pdf, then everything else, so e.g.
    // an audio-category file with a pdf extension gets the audio icon.
    if ("folder".equals(type)) {
      holder.setGone(R.id.tvDuration, false);
      holder.setGone(R.id.tvFileExt, false);
      holder.setGone(R.id.ivPlay, false);
      setFolderIcon(ivThumb);

      // Only a folder with that name directly under the root gets highlightColor; every other row
      // stays white.
      if ("root".equals(item.getParent_file_id()) && item.getName().equals("小白云盘资源")) {
        holder.setTextColor(name, highlightColor);
      }

      // With the flag off no preview is requested, and ivFolderThumb keeps whatever visibility it
      // had.
      if (showFolderThumb) {
        loadThumbnail(item, ivFolderThumb);
      }
    } else if (item.getCategory().contains("audio")) {
      // 音乐类型
      holder.setGone(R.id.ivFolderThumb, false);
      holder.setGone(R.id.tvDuration, false);
      holder.setGone(R.id.tvFileExt, false);
      holder.setGone(R.id.ivPlay, false);
      ivThumb.setImageResource(R.drawable.icon_audio_file);

    } else if ("apk".equalsIgnoreCase(item.getFile_extension())
        && ("application/zip".equals(item.getMime_type())
            || "application/jar".equals(item.getMime_type()))) {
      // An apk counts only with a zip or jar MIME type; the extension check ignores case, so 'APK'
      // matches too.
      holder.setGone(R.id.ivFolderThumb, false);
      holder.setGone(R.id.tvDuration, false);
      holder.setGone(R.id.tvFileExt, false);
      holder.setGone(R.id.ivPlay, false);
      ivThumb.setImageResource(R.drawable.icon_apk);
    } else if ("pdf".equalsIgnoreCase(item.getFile_extension())
        || "application/pdf".equals(item.getMime_type())) {
      holder.setGone(R.id.ivFolderThumb, false);
      holder.setGone(R.id.tvDuration, false);
      holder.setGone(R.id.tvFileExt, false);
      holder.setGone(R.id.ivPlay, false);
      ivThumb.setImageResource(R.drawable.icon_pdf);
    } else {
      // Category containing 'video' or the octet-stream MIME type marks a video, e.g. category
      // 'video' or any file typed application/octet-stream.
      boolean isVideoFile =
          item.getCategory().contains("video")
              || "application/octet-stream".equals(item.getMime_type());

      // The extension label starts visible only for non-video files; the steps below may hide it
      // again.
      holder.setGone(R.id.tvFileExt, !isVideoFile);
      holder.setGone(R.id.tvDuration, false);
      holder.setGone(R.id.ivFolderThumb, false);

      if (isVideoFile) {

        // With metadata the play icon is hidden and the duration shown if present; without
        // metadata the play icon and the raw extension appear instead.
        if (item.getVideo_media_metadata() != null) {
          // 播放按钮隐藏
          holder.setGone(R.id.ivPlay, false);

          String duration = item.getVideo_media_metadata().getDuration();
          if (duration != null) {
            holder.setGone(R.id.tvDuration, isVideoFile);
            holder.setText(R.id.tvDuration, " \u25b6 " + mi.f(duration));
          }
        } else {
          // 显示播放按钮
          holder.setGone(R.id.ivPlay, true);
          holder.setText(R.id.tvFileExt, item.getFile_extension());
        }
      } else {
        holder.setGone(R.id.ivPlay, false);
      }

      // An empty URL shows the generic icon and the extension label; otherwise Glide loads the URL
      // with the generic icon as placeholder and on error.
      String url = item.getThumbnail();
      if (TextUtils.isEmpty(url)) {
        ivThumb.setImageResource(R.drawable.icon_file);
        holder.setGone(R.id.tvFileExt, true);
      } else {
        RequestBuilder requestBuilder =
            (RequestBuilder) ((RequestBuilder) ((RequestBuilder)
                    Glide.with(this.context)
                        .load(new GlideUrl(url))
                        .transform(requestOptions, roundedTransform))
                .error(R.drawable.icon_file))
                .placeholder(R.drawable.icon_file);

        requestBuilder
            .listener(
                new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(
                      @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(
                      Drawable resource,
                      Object model,
                      Target<Drawable> target,
                      DataSource dataSource,
                      boolean isFirstResource) {
                    // Hides the extension label once the image is ready; returning false still
                    // lets Glide put the image into ivThumb. On failure the label stays over the
                    // error icon.
                    holder.setGone(R.id.tvFileExt, false);
                    return false;
                  }
                })
            .into(ivThumb);
      }

      // Non-video files show the extension upper-cased, e.g. 'txt' becomes 'TXT'; a missing
      // extension gives an empty label. Video files keep the label set above.
      if (!isVideoFile) {
        String fileExt = item.getFile_extension();
        holder.setText(R.id.tvFileExt, !TextUtils.isEmpty(fileExt) ? fileExt.toUpperCase() : "");
      }
    }
  }

  /**
   * In grid mode every branch sets or resets the drive label, the detail fields and the ratio, so
   * a recycled holder keeps no earlier values. The check icon is hidden outside select mode.
   */
  public final void convertGridItem(BaseViewHolder holder, CloudDiskItems.Items item) {
    String type = item.getType();

    ImageView ivThumb = holder.getView(R.id.ivThumb);
    ImageView ivStar = holder.getView(R.id.ivStar);

    Glide.with(this.context).clear(ivThumb);

    ivStar.setVisibility(View.GONE);

    if (item.getDriveType() == 1) {
      holder.setText(R.id.tvDriveType, "备");
    } else {
      holder.setText(R.id.tvDriveType, "");
    }

    // Outside select mode ivCheck is hidden on this holder. The click flips the checked
    // flag on the data item itself.
    if (!selectMode) {
      holder.getView(R.id.ivCheck).setVisibility(View.GONE);
    }
    if (selectMode) {
      ImageView ivCheck = holder.getView(R.id.ivCheck);
      ivCheck.setVisibility(View.VISIBLE);
      if (item.isChecked()) {
        ivCheck.setImageResource(R.drawable.icon_check);
      } else {
        ivCheck.setImageResource(R.drawable.icon_uncheck);
      }
      ivCheck.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Flips the flag and the icon directly without notifying the adapter, so the state
              // lives on the item and is shown again at the next bind.
              item.setChecked(!item.isChecked());
              if (item.isChecked()) {
                ivCheck.setImageResource(R.drawable.icon_check);
              } else {
                ivCheck.setImageResource(R.drawable.icon_uncheck);
              }
            }
          });
    }

    // The lookup runs on every bind while pathVisible is set; its text is written into this holder
    // when the callback's b runs.
    if (pathVisible) {
      loadPathText(holder, item);
    }

    int name = R.id.tvName;
    holder.setText(name, item.getName());
    holder.setTextColor(name, Color.WHITE);

    if ("folder".equals(type)) {
      setFolderIcon(ivThumb);

      // Unlike the list layout, the name alone selects highlightColor here, under any parent
      // folder.
      if (item.getName().equals("小白云盘资源")) {
        holder.setTextColor(name, highlightColor);
      }
    } else {
      String url = item.getThumbnail();
      if (TextUtils.isEmpty(url)) {
        // Without a URL the icon follows the file kind; here 'apk' must be lower case, while 'pdf'
        // ignores case.
        if ("pdf".equalsIgnoreCase(item.getFile_extension())
            || "application/pdf".equals(item.getMime_type())) {
          // pdf类型
          ivThumb.setImageResource(R.drawable.icon_pdf);
        } else if ("apk".equals(item.getFile_extension())
            && ("application/zip".equals(item.getMime_type())
                || "application/jar".equals(item.getMime_type()))) {
          // apk类型
          ivThumb.setImageResource(R.drawable.icon_apk);
        } else if (item.getCategory().contains("audio")) {
          // 音乐类型
          ivThumb.setImageResource(R.drawable.icon_audio_file);
        } else {
          // 其他类型
          ivThumb.setImageResource(R.drawable.icon_file);
        }
      } else if ("pdf".equalsIgnoreCase(item.getFile_extension())
          || "application/pdf".equals(item.getMime_type())) {
        // A pdf keeps its fixed icon even when a thumbnail URL exists.
        ivThumb.setImageResource(R.drawable.icon_pdf);
      } else {
        // Center crop, then corners rounded by a RoundCornersTransform(5) built on each bind; no
        // listener is attached, so no label depends on the result.
        RequestBuilder requestBuilder =
            (RequestBuilder) ((RequestBuilder) Glide.with(this.context)
                    .load(new GlideUrl(url))
                    .transform(requestOptions, new RoundCornersTransform(5))
                    .error(R.drawable.icon_file))
                .placeholder(R.drawable.icon_file);
        requestBuilder.into(ivThumb);
      }
    }

    String time = item.getUpdated_at();
    Long filesize = item.getSize();

    // 时间信息
    holder.setGone(R.id.layoutDetailInfo, true);
    // An empty update time hides its label; otherwise the label shows the text returned by mi.j.
    if (!TextUtils.isEmpty(time)) {
      time = mi.j(time);

      holder.setGone(R.id.tvUpdateTime, true);
      holder.setText(R.id.tvUpdateTime, time);
    } else {
      holder.setGone(R.id.tvUpdateTime, false);
    }
    // The size label is hidden when the size is null or 0.
    if (filesize != null && filesize != 0) {
      holder.setGone(R.id.tvSize, true);

      holder.setText(R.id.tvSize, AspectRatioUtil.formatSize(filesize));
    } else {
      holder.setGone(R.id.tvSize, false);
    }

    // Both width and height are required; metadata holding only a duration still takes the
    // clearing branch, so that duration is not shown.
    if (item.getVideo_media_metadata() != null
        && item.getVideo_media_metadata().getWidth() != null
        && item.getVideo_media_metadata().getHeight() != null) {
      holder.setGone(R.id.tvRation, true);

      // 视频比例
      co0.i rationInfo = co0.v(item.getVideo_media_metadata().getWidth(),
          item.getVideo_media_metadata().getHeight());

      holder.setText(R.id.tvRation, rationInfo.b());
      holder.setTextColor(R.id.tvRation, context.getResources().getColor(rationInfo.a()));

      String duration = item.getVideo_media_metadata().getDuration();
      if (!TextUtils.isEmpty(duration)) {
        holder.setText(R.id.tvDuration, mi.f(duration));
      } else {
        holder.setText(R.id.tvDuration, "");
      }
    } else {
      holder.setGone(R.id.tvRation, false);
      holder.setText(R.id.tvRation, "");
      holder.setText(R.id.tvDuration, "");
      holder.setTextColor(R.id.tvRation, context.getResources().getColor(R.color.darkgray));
    }
  }

  @Override
  public void convert(BaseViewHolder holder, Object item) {
    // Set on every bind; the holder stored as the tag lets onLongClick find the row position.
    holder.itemView.setOnLongClickListener(this);
    holder.itemView.setTag(R.id.tagId, holder);

    // viewMode 0 binds with convertListItem and any other value with convertGridItem.
    if (viewMode == 0) {
      convertListItem(holder, (CloudDiskItems.Items) item);
    } else {
      convertGridItem(holder, (CloudDiskItems.Items) item);
    }
  }

  @Override
  public boolean onLongClick(View view) {
    // Reads the holder stored by convert; the menu opens at its layout position.
    BaseViewHolder holder = (BaseViewHolder) view.getTag(R.id.tagId);
    if (fragment != null) {
      fragment.showContextMenuAt(holder.getLayoutPosition());
      return true;
    }

    return false;
  }

  public void setFolderTint(int tint) {
    folderTint = tint;
    // Three layers: part1 gets the tint darkened 20% toward black, part3 the tint itself, and
    // part2 stays untinted; SRC_IN keeps each layer's own shape.
    Drawable part1 = context.getResources().getDrawable(R.drawable.icon_folder_part1);
    Drawable part2 = context.getResources().getDrawable(R.drawable.icon_folder_part2);
    Drawable part3 = context.getResources().getDrawable(R.drawable.icon_folder_part3);

    if (part1 != null) {
      // Blending 0.2 toward black scales each color channel to 80%, e.g. a red of 200 becomes 160.
      DrawableCompat.setTint(part1, ColorUtils.blendARGB(folderTint, Color.BLACK, 0.2f));
      DrawableCompat.setTintMode(part1, PorterDuff.Mode.SRC_IN);
    }
    if (part3 != null) {
      DrawableCompat.setTint(part3, folderTint);
      DrawableCompat.setTintMode(part3, PorterDuff.Mode.SRC_IN);
    }

    folderDrawable = new LayerDrawable(new Drawable[] {part1, part2, part3});

    // Only folder rows are refreshed, so they rebind and pick up the new drawable; it is rebuilt
    // even for -1, which setFolderIcon then ignores.
    List<CloudDiskItems.Items> items = getData();
    if (items != null) {
      if (!items.isEmpty()) {
        for (int i = 0; i < items.size(); i++) {
          CloudDiskItems.Items item = items.get(i);
          if ("folder".equals(item.getType())) {
            notifyItemChanged(i);
          }
        }
      }
    }
  }

  /**
   * Stores the flag only; check icons appear or vanish at each row's next bind.
   */
  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
  }

  /**
   * Stores the flag only; it takes effect at each folder row's next bind.
   */
  public void setShowFolderThumb(boolean showFolderThumb) {
    this.showFolderThumb = showFolderThumb;
  }

  /** The Aliyun session the rows' path and preview lookups belong to. */
  public ApiCallback session;

  public void setSession(ApiCallback session) {
    this.session = session;
  }

  /**
   * Replaces the set, e.g. 'video,audio' gives {'video','audio'}, and null leaves it empty so
   * setNewData stops filtering; data already loaded is not refiltered until the next setNewData.
   */
  public void setCategoryFilter(String categoryFilter) {
    this.categoryFilter.clear();
    if (categoryFilter == null) {
      return;
    }
    String[] strs = categoryFilter.split(",");
    for (int i = 0; i < strs.length; i++) {
      this.categoryFilter.add(strs[i]);
    }
  }

  public final void loadThumbnail(CloudDiskItems.Items item, ImageView ivFolderThumb) {
    // Both a missing entry and a cached empty string lead to the request path below; only a
    // non-empty cached URL is loaded directly.
    String folderThumb = thumbnailCache.get(item.getFile_id());
    if (!TextUtils.isEmpty(folderThumb)) {
      RequestBuilder requestBuilder =
          (RequestBuilder) Glide.with(context)
              .load(new GlideUrl(folderThumb))
              .transform(requestOptions, cornerTransform);
      requestBuilder
          .listener(
              new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(
                    @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                  // Visibility follows the load result: hidden on failure, shown once the image is
                  // ready.
                  ivFolderThumb.setVisibility(View.GONE);
                  return false;
                }

                @Override
                public boolean onResourceReady(
                    Drawable resource,
                    Object model,
                    Target<Drawable> target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                  ivFolderThumb.setVisibility(View.VISIBLE);
                  return false;
                }
              })
          .into(ivFolderThumb);
    } else {
      ivFolderThumb.setVisibility(View.GONE);
      // With more than 100 rows no request is made, e.g. at 101 rows an uncached folder shows no
      // preview.
      if (getData().size() > 100) {
        return;
      }

      b1.m().z(
          item.getDrive_id(),
          item.getParent_file_id(),
          item.getFile_id(),
          new b1.h0<CloudDiskItems>() {
            @Override
            public void a(qx0<CloudDiskItems> response) {
              super.a(response);
              // Records an empty entry, then hides the view only if it still shows this folder.
              thumbnailCache.put(item.getFile_id(), "");
              if (isBoundTo(ivFolderThumb, item)) {
                ivFolderThumb.setVisibility(View.GONE);
              }
            }

            @Override
            public void b(qx0<CloudDiskItems> response) {
              super.b(response);

              // A response for an item without a file id is dropped before touching the cache.
              if (TextUtils.isEmpty(item.getFile_id())) {
                return;
              }

              CloudDiskItems items = response.a();
              // Checked once: each branch below updates the cache, but touches the view only while
              // it still belongs to this item.
              boolean bound = isBoundTo(ivFolderThumb, item);
              if (items == null
                  || items.getItems() == null
                  || items.getItems().isEmpty()) {
                thumbnailCache.put(item.getFile_id(), "");
                if (bound) {
                  ivFolderThumb.setVisibility(View.GONE);
                }
              } else {
                // Only the first returned item's thumbnail serves as the folder's preview.
                CloudDiskItems.Items it = items.getItems().get(0);
                if (TextUtils.isEmpty(it.getThumbnail())) {
                  thumbnailCache.put(item.getFile_id(), "");
                  if (bound) {
                    ivFolderThumb.setVisibility(View.GONE);
                  }
                  return;
                }
                thumbnailCache.put(item.getFile_id(), it.getThumbnail());
                if (!bound) {
                  return;
                }
                ivFolderThumb.setVisibility(View.VISIBLE);

                if (it.getThumbnail() != null && !it.getThumbnail().isEmpty()) {
                  RequestBuilder requestBuilder =
                      (RequestBuilder) Glide.with(context)
                          .load(new GlideUrl(it.getThumbnail()))
                          .transform(requestOptions, cornerTransform);
                  requestBuilder
                      .into(ivFolderThumb);
                } else {
                  thumbnailCache.put(item.getFile_id(), "");
                  ivFolderThumb.setVisibility(View.GONE);
                }
              }
            }
          });
    }
  }

  private boolean isBoundTo(ImageView view, CloudDiskItems.Items item) {
    // Compares with the file id tag set in convertListItem; e.g. a view bound to folder A and
    // rebound to B fails the check for A's response, which still fills A's cache entry. A null
    // file id never matches.
    return item.getFile_id() != null && item.getFile_id().equals(view.getTag(R.id.tagId));
  }
}
