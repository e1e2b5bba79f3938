/*
 * Shows cloud disk entries of type cq0.a.a_2 as grid cells or list rows and decides which entries
 * are shown. setTypeFilter only stores media-type names; setNewData maps them to numeric ids with
 * toTypeIds and keeps the matching items, while getFilter does a similar match on request and
 * replaces the data list. displayMode drives both the layout inflated in onCreateViewHolder,
 * through getItemViewType, and the binding branch chosen in convert. The binders clear any pending
 * Glide load, load thumbnails or pick fallback icons, and in list mode also draw check marks,
 * update time and size. Long presses on bound rows go to onLongClick, which opens the fragment's
 * menu when a fragment was given.
 */
package com.welsatra.cloudisk.tv.quark.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.cq0;
import androidx.base.AspectRatioUtil;
import androidx.base.RoundCornersTransform;
import androidx.base.FileNameUtil;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import androidx.base.mi;
import androidx.base.u30;
import com.bumptech.glide.request.target.Target;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.fragment.QuarkCloudDiskFragment;
import com.welsatra.cloudisk.tv.ui.adapter.DiskItemAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own long-click listener for bound rows and as the Filterable source; lists handed in
 * are cast to cq0.a.a_2 one element at a time.
 */
public class QuarkCloudDiskItemAdapter extends DiskItemAdapter<cq0.a.a_2, BaseViewHolder> implements View.OnLongClickListener, Filterable {
    public QuarkCloudDiskFragment fragment;
    /**
     * Built in each constructor from u30.c with 6, and applied after the center crop in most
     * thumbnail loads.
     */
    public BitmapTransformation roundedTransform;
    public RoundCornersTransform blurTransform;

    /**
     * One CenterCrop instance is shared by every load; it is passed first to transform, so images
     * are cropped before roundedTransform runs on them.
     */
    public CenterCrop requestOptions = new CenterCrop();
    /**
     * Holds the names stored by setTypeFilter; they are read only in setNewData, so a change takes
     * effect at the next data load.
     */
    public Set<String> typeFilters = new HashSet<String>();
    public LruCache<String, String> thumbnailCache = new LruCache<String, String>(200);
    public Context context = null;
    public boolean selectionMode = false;
    /**
     * Also serves as the view type: getLayoutResId maps 0 to the grid layout and any other value
     * to the list layout.
     */
    public int displayMode = 0;    // 0 grid, 1 list
    public boolean thumbnailEnabled = true;
    /**
     * Read once at construction and used only to color one folder name.
     */
    public int accentColor;

    /**
     * This constructor leaves fragment and blurTransform null, so long presses
     * here open no menu.
     */
    public QuarkCloudDiskItemAdapter(Context context) {
        super(R.layout.item_cloud_disk_gird,new ArrayList<>());
        this.context = context;
        roundedTransform = u30.c(context, 6);
        accentColor = context.getResources().getColor(R.color.colorIndicatorLightAccent);
    }

    public QuarkCloudDiskItemAdapter(Context context, QuarkCloudDiskFragment fragment) {
        super(R.layout.item_cloud_disk_gird, new ArrayList<>());
        this.context = context;
        this.fragment = fragment;
        roundedTransform = u30.c(context, 6);
        blurTransform = new RoundCornersTransform(5);
        accentColor = context.getResources().getColor(R.color.colorIndicatorLightAccent);
    }

    public final void bindSelectionState(BaseViewHolder helper, final cq0.a.a_2 item) {
    }

    /**
     * Listeners are attached only if they were registered before this holder was created. The
     * index is computed at click time as layout position minus header count, so with one header,
     * layout position 3 gives data index 2, and it stays right after rows move.
     */
    private void setItemClickListeners(final BaseViewHolder holder) {
        if (holder == null) {
            return;
        }

        final View itemView = holder.itemView;
        if (itemView == null){
            return;
        }
        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnItemClick(v, holder.getLayoutPosition() - QuarkCloudDiskItemAdapter.this.getHeaderLayoutCount());
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return setOnItemLongClick(v,
                            holder.getLayoutPosition() - QuarkCloudDiskItemAdapter.this.getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns displayMode, so the layout matches
        // the mode when the holder is created; holders created earlier keep their old layout.
        int layoutResId = getLayoutResId(viewType);
        BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false));
        setItemClickListeners(baseViewHolder);
        return baseViewHolder;
    }

    @Override
    public void setNewData(@Nullable List data) {
        // With filters set, keeps items whose b() is one of the mapped ids or equals 0. For
        // filters "video" and "image" the ids are {1, 3}; items with b() of 1, 3 or 0 stay and one
        // with 2 is dropped. If every stored name is unknown, the id set is empty but typeFilters
        // is not, so only b() == 0 items stay.
        if (typeFilters.isEmpty() == false) {
            //筛选媒体文件
            Set<Integer> filters = toTypeIds(typeFilters);
            List<cq0.a.a_2> newList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                cq0.a.a_2 item = (cq0.a.a_2) data.get(i);
                if (filters.contains(item.b()) || item.b() == 0) {
                    newList.add(item);
                }
            }
            super.setNewData(newList);
        } else {
            super.setNewData(data);
        }
    }

    @Override
    public int getViewMode() {
        return displayMode;
    }

    @Override
    public void setViewMode(int newMode) {
        displayMode = newMode;
    }

    /**
     * Matches with case-sensitive equals: audio gives 2, image 3 and video 1, and any other name
     * adds nothing; repeated names collapse in the set.
     */
    public final Set<Integer> toTypeIds(Set<String> filters) {
        Set<Integer> newSet = new HashSet<>();
        for (String filter : filters) {
            if ("audio".equals(filter)) {
                newSet.add(2);
            } else if ("image".equals(filter)) {
                newSet.add(3);
            } else if ("video".equals(filter)) {
                newSet.add(1);
            }
        }
        return newSet;
    }

    /**
     * The list is emptied in place, and the shown rows with it.
     */
    @Override
    public void clear() {
        List<cq0.a.a_2> list = getData();
        // Notifies only when something was actually removed, so a null or empty list leaves the
        // views untouched.
        if (list != null && list.isEmpty() == false) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public final int getLayoutResId(int viewType) {
        if (viewType == 0) {
            return R.layout.item_cloud_disk_gird;
        } else {
            return R.layout.item_cloud_disk_list;
        }
    }

    /**
     * 移除指定文件
     * @return true:移除成功， false:移除失败
     */
    public boolean removeItem(cq0.a.a_2 file) {
        // List.remove(Object) drops the first element equal by equals; on success the whole list
        // is refreshed, not one position.
        List<cq0.a.a_2> list = getData();
        if (list != null && list.isEmpty() == false) {
            boolean rc = list.remove(file);
            if (rc) {
                notifyDataSetChanged();
            }
            return rc;
        } else {
            return false;
        }
    }

    public void setSelectMode(boolean isSelectionMode) {
        selectionMode = isSelectionMode;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter; performFiltering runs off the main thread and
        // publishResults on it, as Android's Filter does. Names are split on commas and mapped
        // through toTypeIds, and only items of mData whose b() is in that set are kept; unlike
        // setNewData, b() == 0 items are not kept. For "audio" the ids are {2}.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String filterStr = charSequence.toString();
                FilterResults results = new FilterResults();
                // An empty constraint returns results with null values, so publishResults keeps
                // mData as it is and only refreshes the views.
                if (filterStr.isEmpty()) {
                    return results;
                } else {
                    String[] typeStrs = charSequence.toString().split(",");
                    Set<String> typeSet = new HashSet<String>();
                    for (int i = 0; i < typeStrs.length; i++)
                        typeSet.add(typeStrs[i]);

                    Set<Integer> typeIds = toTypeIds(typeSet);
                    List<cq0.a.a_2> filteredList = new ArrayList<>();
                    for (int i=0; i < mData.size(); i++) {
                        cq0.a.a_2 item = (cq0.a.a_2) mData.get(i);
                        if (typeIds.contains(item.b())) {
                            filteredList.add(item);
                        }
                    }
                    results.values = filteredList;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    // mData is replaced by the filtered list, so a later filter starts from this
                    // narrowed list rather than from what setNewData stored.
                    mData = (List<cq0.a.a_2>) filterResults.values;
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, so grid and list cells are never mixed in one
        // list.
        return getViewMode();
    }

    public void setTypeFilter(String typeStr) {
        // Clearing first means a null or empty string leaves no filters. Parts are not trimmed, so
        // "video, image" stores " image", which toTypeIds then skips.
        typeFilters.clear();

        if (TextUtils.isEmpty(typeStr)) {
            return;
        }

        String[] typeStrs = typeStr.toString().split(",");
        for (int i = 0; i < typeStrs.length; i++)
            typeFilters.add(typeStrs[i]);

        return;
    }

    public void setThumbnailEnabled(boolean isThumbnailEnabled) {
        thumbnailEnabled = isThumbnailEnabled;
    }

    /**
     * Grid binding: resets the shared parts of the cell, then fills it by branch: folder, fileType
     * 1, fileType 3, or any other file.
     */
    public final void bindGridItem(final BaseViewHolder helper, cq0.a.a_2 item) {
        item.i();
        int fileType = item.b();
        item.g();

        // After the views are fetched, any Glide load still pending on the thumbnail is cleared,
        // so a recycled cell does not later receive an image meant for its previous item.
        ImageView ivItemThumb = helper.getView(R.id.ivThumb);
        final ImageView ivFavorite = helper.getView(R.id.ivStar);
        final ImageView ivFolderThumbs = helper.getView(R.id.ivFolderThumb);

        //取消上次未完成的加载
        Glide.with(context).clear(ivItemThumb);

        //name
        helper.setText(R.id.tvName, item.f());
        helper.setTextColor(R.id.tvName, 0xffffffff);

        //star/isFavorite
        ivFavorite.setVisibility(View.GONE);

        // The s() check comes before the fileType checks, so a folder gets the folder icon
        // whatever its b() value is.
        if (item.s()) {
            //folder
            //时间
            helper.setVisible(R.id.tvDuration, false);
            helper.setVisible(R.id.tvFileExt, false);
            helper.setVisible(R.id.ivPlay, false);

            //设置缩略图
            ivItemThumb.setImageResource(R.drawable.icon_folder_blue);
            //文件夹名称颜色
            String fileName = item.f();
            // Only this exact folder name gets the accent color; every name was reset to white
            // above, so a recycled view does not keep the accent.
            if (fileName.equals("小白云盘资源")) {
                helper.setTextColor(R.id.tvName, accentColor);
            }

        } else if (fileType == 1) {
            //video
            //后缀类型
            helper.setVisible(R.id.tvFileExt, false);

            //时间
            helper.setVisible(R.id.tvDuration, false);
            //文件夹名称图标
            helper.setVisible(R.id.ivFolderThumb, false);

            //时间逻辑
            helper.setVisible(R.id.tvDuration, true);
            // d() is multiplied by 1000 and formatted by mi.a, then shown after a play mark;
            // tvDuration was hidden just above and is shown again here.
            String duration = " ▶ " + mi.a(item.d() * 1000);
            helper.setText(R.id.tvDuration, duration);

            //缩略图
            String thumnail = item.k();
            // A load starts only when k() is non-empty. Both callbacks return false, so Glide
            // still places the loaded image or the error icon itself; a ready image also hides
            // tvFileExt.
            if (!TextUtils.isEmpty(thumnail)) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(thumnail).
                                transform(requestOptions, roundedTransform)
                        .error(R.drawable.icon_file).
                                placeholder(R.drawable.icon_file);
                builder.listener(new RequestListener<Drawable>(){
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                helper.setVisible(R.id.tvFileExt, false);
                                return false;
                            }
                }).into(ivItemThumb);
            }
        } else if (fileType == 3) {
            //image
            //文件夹名称图标
            helper.setVisible(R.id.ivFolderThumb, false);
            //时间
            helper.setVisible(R.id.tvDuration, false);
            helper.setVisible(R.id.tvFileExt, false);
            helper.setVisible(R.id.ivPlay, false);
            //缩略图
            String thumnail = item.n();
            if (!TextUtils.isEmpty(thumnail)) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(thumnail)
                        .transform(requestOptions, roundedTransform)
                        .error(R.drawable.icon_file).
                                placeholder(R.drawable.icon_file);
                builder.listener(new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        helper.setVisible(R.id.tvFileExt, false);
                        return false;
                    }
                }).into(ivItemThumb);
            }
        } else {
            //file
            //文件夹名称图标
            helper.setVisible(R.id.ivFolderThumb, false);

            //时间
            helper.setVisible(R.id.tvDuration, false);
            //后缀类型
            helper.setVisible(R.id.tvFileExt, false);
            helper.setVisible(R.id.ivPlay, false);

            //缩略图
            String thumnail = item.k();
            // With no k() thumbnail the icon is picked by fileType: 2, 4, 7 and 8 get their own
            // icons. Any other value keeps icon_file and shows the text FileNameUtil.getExtension
            // returns for the name, or hides the label when that text is empty.
            if (TextUtils.isEmpty(thumnail)) {
                //默认图标
                int imageResId = R.drawable.icon_file;
                // This icon is replaced again after the switch.
                ivItemThumb.setImageResource(imageResId);
                switch (fileType) {
                    case 2:
                        imageResId = R.drawable.icon_audio_file;
                        break;
                    case 4:
                        imageResId = R.drawable.icon_doc;
                        break;
                    case 7:
                        imageResId = R.drawable.icon_compress;
                        break;
                    case 8:
                        imageResId = R.drawable.icon_apk;
                        break;
                    default:
                        //后缀类型
                        String fileName = item.f();
                        String ext = FileNameUtil.getExtension(fileName);
                        if (!TextUtils.isEmpty(ext)) {
                            helper.setVisible(R.id.tvFileExt, true);
                            helper.setText(R.id.tvFileExt, ext);
                        } else {
                            helper.setVisible(R.id.tvFileExt, false);
                        }
                        break;
                }
                ivItemThumb.setImageResource(imageResId);
            } else {
                // A thumbnail from k() is loaded with the same crop and rounding but no listener,
                // so tvFileExt stays hidden.
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(thumnail)
                        .transform(requestOptions, roundedTransform)
                        .error(R.drawable.icon_file).
                                placeholder(R.drawable.icon_file);
                builder.into(ivItemThumb);
            }
        }
    }

    /**
     * List binding: like the grid, plus a check mark in selection mode and an update time and size
     * line for every entry, folders included.
     */
    public final void bindListItem(final BaseViewHolder helper, final cq0.a.a_2 item) {
        item.i();
        int fileType = item.b();
        item.g();

        ImageView ivItemThumb = helper.getView(R.id.ivThumb);
        final ImageView ivFavorite = helper.getView(R.id.ivStar);

        //取消上次未完成的加载
        Glide.with(context).clear(ivItemThumb);
        //star/isFavorite
        ivFavorite.setVisibility(View.GONE);
        //选择模式
        if (selectionMode) {
            // The check mark starts from the item's r() state, so recycled rows show each item's
            // own selection.
            final ImageView check = helper.getView(R.id.ivCheck);
            check.setVisibility(View.VISIBLE);
            if (item.r())
                check.setImageResource(R.drawable.icon_check);
            else
                check.setImageResource(R.drawable.icon_uncheck);

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips r() through u() on the item itself and redraws only this icon,
                    // with no notify; the selection lives in the item objects.
                    item.u(!item.r());
                    if (item.r()) {
                        check.setImageResource(R.drawable.icon_check);
                    } else {
                        check.setImageResource(R.drawable.icon_uncheck);
                    }
                }
            });
        } else {
            helper.getView(R.id.ivCheck).setVisibility(View.GONE);
        }

        if (pathVisible) {
            // Runs only when the inherited pathVisible flag is set.
            bindSelectionState(helper, item);
        }

        //name
        String fileName = item.f();
        helper.setText(R.id.tvName, fileName);
        helper.setTextColor(R.id.tvName, 0xffffffff);

        if (item.s()) {
            //folder
            //设置缩略图
            ivItemThumb.setImageResource(R.drawable.icon_folder_blue);
            //文件夹名称颜色
            if (fileName.equals("小白云盘资源")) {
                helper.setTextColor(R.id.tvName, accentColor);
            }

        } else if (fileType == 1) {
            //video
            //缩略图
            String thumbnail = null;
            // Prefers k() and falls back to a(). This load has no transform call, unlike the other
            // thumbnail loads, which apply the center crop and rounding.
            if (!TextUtils.isEmpty(item.k())) {
                thumbnail = item.k();
            } else {
                thumbnail = item.a();
            }
            if (!TextUtils.isEmpty(thumbnail)) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(thumbnail)
                        .error(R.drawable.icon_file).
                                placeholder(R.drawable.icon_file);
                builder.listener(new RequestListener<Drawable>(){
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                }).into(ivItemThumb);
            }
        } else if (fileType == 3) {
            //image
            //缩略图
            String thumnail = item.n();
            if (!TextUtils.isEmpty(thumnail)) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(thumnail).
                                transform(requestOptions, roundedTransform)
                        .error(R.drawable.icon_file).
                                placeholder(R.drawable.icon_file);
                builder.listener(new RequestListener<Drawable>(){
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(ivItemThumb);
            }
        } else {
            //file
            //缩略图
            String thumnail = item.n();
            if (TextUtils.isEmpty(thumnail)) {
                //默认图标
                int imageResId = R.drawable.icon_file;
                ivItemThumb.setImageResource(imageResId);
                // Same icon choice as the grid, but no extension label is shown here; the
                // extension result in the default case is not used.
                switch (fileType) {
                    case 2:
                        imageResId = R.drawable.icon_audio_file;
                        break;
                    case 4:
                        imageResId = R.drawable.icon_doc;
                        break;
                    case 7:
                        imageResId = R.drawable.icon_compress;
                        break;
                    case 8:
                        imageResId = R.drawable.icon_apk;
                        break;
                    default:
                        //后缀类型
                        FileNameUtil.getExtension(item.f());
                        break;
                }
                ivItemThumb.setImageResource(imageResId);
            } else {
                Glide.with(context)
                        .load(thumnail)
                        .transform(requestOptions, roundedTransform)
                        .error(R.drawable.icon_file)
                        .placeholder(R.drawable.icon_file)
                        .into(ivItemThumb);
            }
        }

        // The update time comes from mi.e(o()) and is hidden when that text is empty. The size is
        // shown only when m() is above 0, so a zero-byte entry shows no size.
        String updateTime = mi.e(item.o());
        long fileSize = item.m();
        helper.setVisible(R.id.layoutDetailInfo, true);
        if (!TextUtils.isEmpty(updateTime)) {
            helper.setVisible(R.id.tvUpdateTime, true);
            helper.setText(R.id.tvUpdateTime, updateTime);
        } else {
            helper.setVisible(R.id.tvUpdateTime, false);
        }
        if (fileSize > 0) {
            helper.setVisible(R.id.tvSize, true);
            helper.setText(R.id.tvSize, AspectRatioUtil.formatSize(fileSize));
        } else {
            helper.setVisible(R.id.tvSize, false);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHelper, Object o) {
        // Runs on every bind, after the holder was created, so this replaces any long-click
        // listener that setItemClickListeners attached. The tag is what lets onLongClick find the
        // holder again.
        baseViewHelper.itemView.setOnLongClickListener(this);
        baseViewHelper.itemView.setTag(R.id.tagId, baseViewHelper);
        // The branch follows displayMode at bind time, while the layout was chosen from the view
        // type at creation.
        if (displayMode == 0) {
            bindGridItem(baseViewHelper, (cq0.a.a_2) o);
        } else {
            bindListItem(baseViewHelper, (cq0.a.a_2) o);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The holder comes from the tag set in convert. Its raw layout position is passed without
        // subtracting the header count, unlike the click path in setItemClickListeners.
        BaseViewHolder holder = (BaseViewHolder) v.getTag(R.id.tagId);
        if (fragment != null) {
            fragment.showMenuAt(holder.getLayoutPosition());
        }
        // The long press is consumed only when a menu is opened.
        return fragment != null;
    }
}
