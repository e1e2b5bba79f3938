/*
 * Shows the hotspots of one category, given at construction, as a vertical TV list. initData
 * builds the adapter and loads the list into it. Each row shows the item's b() text and, when a()
 * is non-empty, loads a() through Glide as a thumbnail that is center-cropped and then rounded. A
 * click calls gb.b with code 107 and the clicked item; 107 is the code
 * SearchHotspotCategoryDialog.onEvent checks before hiding.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.e50;
import androidx.base.RoundCornersTransform;
import androidx.base.gb;
import androidx.base.FocusHelper;

import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchHotspot extends BaseCtrlPadFragment {
    public TvRecyclerView recyclerView;

    @Override
    public void onItemSelected(Object data) {

    }

    public List<e50.a> hotspots;
    public HotspotAdapter hotspotAdapter;

    /**
     * Every row shares these two fields, so each Glide load reuses the same transform instances.
     */
    public RoundCornersTransform cornerTransform = new RoundCornersTransform(10);
    public CenterCrop cropTransform = new CenterCrop();

    public FragmentSearchHotspot(List<e50.a> hotspots) {
        this.hotspots = hotspots;
    }


    public final void initRecyclerView() {
        recyclerView = (TvRecyclerView) findViewById(R.id.tvHotspot);
        recyclerView.setLayoutManager(new V7LinearLayoutManager(getContext()));
        hotspotAdapter = new HotspotAdapter();
        recyclerView.setAdapter(hotspotAdapter);
        // The data is set once here, and the fragment has no later path that changes it.
        hotspotAdapter.setNewData(hotspots);

        hotspotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which holds the list passed to the
                // constructor.
                e50.a hotspot = hotspotAdapter.getData().get(position);
                gb.b(107, hotspot);
            }
        });


        FocusHelper.bind(getActivity(), recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_hotspot;
    }

    @Override
    public void initData() {
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public class HotspotAdapter extends BaseQuickAdapter<e50.a, BaseViewHolder> {

        public HotspotAdapter() {
            super(R.layout.item_hotspot, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, e50.a item) {
            helper.setText(R.id.tvName, item.b());
            // The name is set first, so a row with no image URL, or one bound after the fragment
            // has lost its context, still shows its text. The early return skips only the image
            // load.
            if (getContext() == null || TextUtils.isEmpty(item.a())) {
                return;
            }

            ImageView ivCover = helper.getView(R.id.ivThumb);

            // cropTransform runs before cornerTransform, so the image is filled and cropped to the
            // view before its corners are rounded. icon_file is shown while the image loads and if
            // the load fails.
            Glide.with(getContext()).load(item.a()).transform(cropTransform, cornerTransform).placeholder(R.drawable.icon_file).error(R.drawable.icon_file).into(ivCover);
        }
    }
}
