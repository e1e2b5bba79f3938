/*
 * Builds a settings dialog in which each setting is an OptionRowView picker started from its
 * stored SettingsPrefs value; there is also a folder colour choice. On selection, a picker posts
 * an AppEventBus code with the new value; some pickers also write the preference directly. The
 * view-mode picker's listener enables or disables the column and folder-thumbnail pickers, which
 * are kept in fields so it can reach them. The folder colour is written to SettingsPrefs,
 * broadcast, and shown in a tinted preview.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.base.AppEventBus;
import androidx.base.ColorPickerListener;
import androidx.base.DiskManager;
import androidx.base.OnOptionSelectListener;
import androidx.base.OptionItem;
import androidx.base.OptionRowView;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * description ：视图设置界面（显示方式，排列顺序，文件类型）
 */

public class ViewSettingDialog extends BaseTvDialog implements View.OnClickListener {

    public OptionRowView columnPicker, folderThumbPicker;
    public Activity activity;

    public ViewSettingDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getWidth() {
        return 950;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_view_setting;
    }

    @Override
    public void initView() {
        setupSortOrder();
        setupViewModePickers();
        setupFileFilter();
        setupSpaceChoose();
        setupSkinPicker();
        // The folder colour section is hidden when the disk source is 2.
        if(DiskManager.getDiskSource() == 2){
            findView(R.id.layoutFolderColor).setVisibility(View.GONE);
        }
        findView(R.id.layoutDefaultFolderColor).setOnClickListener(this);
        findView(R.id.layoutCustomFolderColor).setOnClickListener(this);
        // Tints the preview once at start so it matches the stored colour before any click.
        updateFolderColorPreview();
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
		// The default choice posts code 110 with -1, stores -1, and refreshes the preview; -1 is
		// the value the preview treats as "use the default colour".
		if(id == R.id.layoutDefaultFolderColor){
		    AppEventBus.post(110, -1);
		    SettingsPrefs.setFolderColor(-1);
		    updateFolderColorPreview();
        }else if(id == R.id.layoutCustomFolderColor){
            // The custom picker opens only on API 21 or later; older systems get a toast instead.
            if(supportsColorPicker()){
                // A preset-only picker that opens on the stored colour. A chosen colour follows
                // the same post, store and preview steps as the default branch.
                ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                    .setColor(SettingsPrefs.getFolderColor())
                    .setAllowCustom(false)
                    .create();
                colorPicker.setColorPickerDialogListener(new ColorPickerListener() {
                        @Override
                        public void onDialogDismissed(int dialogId) {
    
                        }
    
                        @Override
                        public void onColorSelected(int dialogId, int color) {
                            AppEventBus.post(110, color);
                            SettingsPrefs.setFolderColor(color);
                            updateFolderColorPreview();
                        }
                    });
                // getSupportFragmentManager needs the host activity to be a FragmentActivity.
                colorPicker.show(getActivity().getSupportFragmentManager(), "color-picker-dialog");
            }else{
                ToastUtil.show("系统版本不支持");
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and fills it with the stored colour. When the stored value
     * is -1 or the drawable is null, the else branch applies folderColorDefault.
     */
    private void updateFolderColorPreview(){
        Integer currentColor = SettingsPrefs.getFolderColor();
        ImageView thumbViewFolderColor = (ImageView) findView(R.id.layoutCurrentFolderColor);
        Drawable drawable = thumbViewFolderColor.getDrawable();
        if(currentColor != -1 && drawable != null){
            DrawableCompat.setTint(drawable, currentColor);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        }else{
            DrawableCompat.setTint(drawable, getContext().getResources().getColor(R.color.folderColorDefault));
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        }
    }
    
    public boolean supportsColorPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void setupViewModePickers(){
        // The folder-thumbnail picker can be enabled only when the current disk type is 1.
        boolean showThumbSwitch = DiskManager.getCurrentDisk().getDiskType() == 1;
        OptionRowView actionPicker = new OptionRowView(getActivity(), (TvRecyclerView) findView(R.id.tvArrangeWay), SettingsPrefs.getArrangeWay());
        actionPicker.addOption("缩略图", 0);
        actionPicker.addOption("列表", 1);
        actionPicker.setItemWidth(120);
        actionPicker.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                // Example: selecting 0 enables the folder-thumbnail picker, if the disk allows it,
                // and disables the column picker; selecting 1 does the reverse. The value is
                // posted with code 42 and not written here.
                Integer arrangeWay = Integer.valueOf(option.getValue().toString());
                AppEventBus.post(42, arrangeWay);
                if(showThumbSwitch) {
                    folderThumbPicker.setEnabled(arrangeWay == 0);
                }else{
                    folderThumbPicker.setEnabled(false);
                }
                columnPicker.setEnabled(arrangeWay != 0);
            }
        });

        columnPicker = new OptionRowView(getActivity(), (TvRecyclerView) findView(R.id.tvListColumnNumber), SettingsPrefs.getColumnNumber());
        // Starts enabled only when the stored arrange way is not 0, the same rule the mode
        // listener applies.
        columnPicker.setEnabled(SettingsPrefs.getArrangeWay() != 0);
        columnPicker.addOption("1列", 1);
        columnPicker.addOption("2列", 2);
        columnPicker.addOption("3列", 3);
        columnPicker.addOption("4列", 4);
        columnPicker.setItemWidth(120);
        columnPicker.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                // Posts code 43 with the count 1 to 4; the preference is not written here.
                Integer count = Integer.valueOf(option.getValue().toString());
                AppEventBus.post(43, count);
            }
        });

        // The option values are Booleans, and the listener turns them back into one through
        // toString and Boolean.valueOf.
        folderThumbPicker = new OptionRowView(getActivity(),
                (TvRecyclerView) findView(R.id.layoutShowFolderThumb),
                Boolean.valueOf(SettingsPrefs.isShowFolderThumb()));
        folderThumbPicker.setEnabled(SettingsPrefs.getArrangeWay() == 0);
        folderThumbPicker.addOption("显示文件夹缩略图", Boolean.TRUE);
        folderThumbPicker.addOption("隐藏文件夹缩略图", Boolean.FALSE);
        folderThumbPicker.setItemWidth(246);
        folderThumbPicker.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                Boolean visible = Boolean.valueOf(option.getValue().toString());
                // The preference is written before code 32 is posted.
                SettingsPrefs.setShowFolderThumb(visible);
                AppEventBus.post(32, visible);
            }
        });
        // Overrides the enable just above for disks without the thumbnail switch.
        if(!showThumbSwitch){
            folderThumbPicker.setEnabled(false);
        }
    }

    private void setupSkinPicker() {
        // Option values are drawable resource ids. Selecting one casts the host to BaseActivity to
        // set the window background and stores false under isFirstChangeTheme.
        OptionRowView skinPicker = new OptionRowView(getActivity(), (TvRecyclerView) findView(R.id.tvSkin), SettingsPrefs.getSkinBackground());
        skinPicker.addOption("默认", R.drawable.background);
        skinPicker.addOption("多彩", R.drawable.background_5);
        skinPicker.addOption("炫彩", R.drawable.background_10);
        skinPicker.addOption("深蓝", R.drawable.background_12);
        skinPicker.addOption("雅黑", R.drawable.background_8);
        skinPicker.setItemWidth(149);
        skinPicker.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                ((BaseActivity) getActivity()).setWindowBackground(Integer.valueOf(option.getValue().toString()));
                Hawk.put("isFirstChangeTheme",false);
            }
        });
    }

    private void setupFileFilter() {
        // Posts code 44 with the chosen value from 0 to 3; the preference is not written here.
        OptionRowView tvFileFilter = new OptionRowView(getActivity(), (TvRecyclerView) findView(R.id.tvFileFilter), SettingsPrefs.getFileFilter());
        tvFileFilter.addOption("全部显示", 0);
        tvFileFilter.addOption("视频", 1);
        tvFileFilter.addOption("音频视频", 2);
        tvFileFilter.addOption("音视频和图片", 3);
        tvFileFilter.setItemWidth(184);
        tvFileFilter.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                AppEventBus.post(44, Integer.valueOf(option.getValue().toString()));
            }
        });
    }

    private void setupSortOrder() {
        // Selecting an order posts code 41 and closes the dialog. focusSelected moves focus to the
        // stored order.
        OptionRowView orderPicker = new OptionRowView(getActivity(), (TvRecyclerView) findView(R.id.tvArrangeOrder), SettingsPrefs.getArrangeOrder());
        orderPicker.addOption("名称↑", 0);
        orderPicker.addOption("名称↓", 1);
        orderPicker.addOption("时间↑", 2);
        orderPicker.addOption("时间↓", 3);
        orderPicker.addOption("大小↑", 4);
        orderPicker.addOption("大小↓", 5);
        orderPicker.setItemWidth(120);
        orderPicker.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                AppEventBus.post(41, Integer.valueOf(option.getValue().toString()));
                dismiss();
            }
        });
        orderPicker.focusSelected();
    }

    private void setupSpaceChoose()
    {
        // Built only when the disk source is 1; otherwise the section is hidden and nothing is set
        // up.
        if(DiskManager.getDiskSource() != 1) {
            findView(R.id.layoutSpaceChoose).setVisibility(View.GONE);
            return;
        }
        // Values 0, 2 and 1 are not in display order. Selecting one stores the value, then posts
        // code 10 without data.
        OptionRowView tvSpaceChoose = new OptionRowView(getActivity(), (TvRecyclerView) findView(R.id.tvSpaceChoose), SettingsPrefs.getFileSpace());
        tvSpaceChoose.addOption("全部显示", 0);
        tvSpaceChoose.addOption("资源库", 2);
        tvSpaceChoose.addOption("备份盘", 1);
        tvSpaceChoose.setItemWidth(247);
        tvSpaceChoose.setOnOptionSelectListener(new OnOptionSelectListener() {
            @Override
            public void onSelect(OptionItem option) {
                SettingsPrefs.setFileSpace(Integer.valueOf(option.getValue().toString()));
                AppEventBus.postCode(10);
            }
        });

    }
}
