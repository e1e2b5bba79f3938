/*
 * Base adapter for disk entries that holds the view mode and path flag read by subclasses during
 * binding; its convert and clear do nothing, so subclasses override them.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiskItemAdapter<T, K extends BaseViewHolder>
    extends BaseQuickAdapter {

  /**
   * 0 and any other value select the two layouts in CloudDiskItemAdapter; setting it refreshes no
   * rows.
   */
  public int viewMode = 0;
  public boolean pathVisible = false;

  public int getViewMode() {
    return viewMode;
  }

  public void setPathVisible(boolean pathVisible) {
    this.pathVisible = pathVisible;
  }

  public void setViewMode(int viewMode) {
    this.viewMode = viewMode;
  }

  public DiskItemAdapter(int layoutResId, @Nullable List data) {
    super(layoutResId, data);
  }

  @Override
  public void convert(BaseViewHolder holder, Object item) {}

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder((K) holder, position);
  }

  public void clear() {}
}
