/*
 * Shows one row per dm0 entry with its path name and hides the splitter on the row equal to the
 * last entry.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import androidx.base.dm0;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class PathItemAdapter extends BaseQuickAdapter<dm0,BaseViewHolder> {

  public PathItemAdapter() {
    super(R.layout.item_path,new ArrayList());
  }

  @Override
  public void convert(BaseViewHolder holder, dm0 item) {
    holder.setText(R.id.tvPathName,item.getPathName());

    // Matched by equals, so any earlier entry equal to the last also hides its splitter.
    dm0 lastItem = getData().get(getData().size() -1);
    holder.setGone(R.id.tvSplitter,!lastItem.equals(item));
  }
}
