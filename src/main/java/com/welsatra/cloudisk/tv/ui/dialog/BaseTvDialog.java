/*
 * Abstract dialog base for TV screens. onCreate can switch to a full-screen style, and
 * onCreateView inflates the subclass layout into rootView. onViewCreated then sizes that view from
 * getWidth and getHeight in mm before calling the subclass initView, and onStart makes the
 * background transparent and dims what is behind it. Subclasses supply getLayoutId and initView
 * and may override the size, full-screen, transparency and alpha hooks. An optional LoadSir
 * service, registered on one view, switches it between a loading screen and its content.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.base.LoadingCallback;
import androidx.fragment.app.DialogFragment;

import com.welsatra.cloudisk.tv.common.R;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Dialog基类
 *
 */
public abstract class BaseTvDialog extends DialogFragment {

    /**
     * 是否自动大小设置
     */
    public boolean autoSize = true;

    /**
     * Created by registerLoadSir; while it is null, showLoading and showContent do nothing.
     */
    public LoadService loadService;

    /**
     * Set in onCreateView; findView reads from it, so findView cannot be used before the view
     * exists.
     */
    public View rootView;

    /**
     * Registers only once: later calls keep the first service even when they pass a different
     * view. The reload listener does nothing.
     */
    public void registerLoadSir(View view) {
        if (loadService == null) {
            loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                }
            });
        }
    }

    /**
     * 展示加载中
     */
    public void showLoading() {
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
    }

    /**
     * 展示内容
     */
    public void showContent() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }


    /**
     * 默认宽度为400,可重写获取指定宽度
     *
     * @return 宽度(单位mm)
     */
    public int getWidth() {
        return 400;
    }

    /**
     * Zero means wrap content in setDialogSize; any other value is taken as mm.
     */
    public int getHeight() {
        return 0;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }


    /**
     * 是否使用全屏样式
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate rather than later.
        if (isFullScreen()) {
            // 设置全屏的样式
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The feature is requested here because the inflated view becomes the dialog's content
        // only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflateLayout(inflater, container, getLayoutId());
        getDialog().getWindow().setType(1000);
        return rootView;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public final View inflateLayout(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // attachToRoot is false, so the view comes back unattached and the dialog, not container,
        // ends up as its parent.
        return inflater.inflate(layoutId, container, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        // Unchecked cast: T is inferred from the caller's target type, so a mismatched view type
        // fails with ClassCastException at the assignment.
        return (T) rootView.findViewById(id);
    }

    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 设置对话框大小
     */
    public final void setDialogSize(View view) {
        // 1、获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Zero maps to WRAP_CONTENT and skips the mm conversion below; e.g. getWidth() 400 becomes
        // AutoSizeUtils.mm2px(context, 400) pixels.
        int width = getWidth() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : getWidth();
        int height = getHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : getHeight();

        // 2、获取设置宽度属性
        width = getWidth() == 0 ? width : AutoSizeUtils.mm2px(getContext(), width);
        height = getHeight() == 0 ? height : AutoSizeUtils.mm2px(getContext(), height);

        // 3、根据view的LayoutParams设置宽高
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left at the size its layout gave it.
        if (null != params) {
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams _params = (ViewGroup.MarginLayoutParams) params;
                _params.width = width;
                _params.height = height;
            } else {
                // Params that are not MarginLayoutParams are replaced by new MarginLayoutParams
                // carrying the computed width and height.
                params = new ViewGroup.MarginLayoutParams(width, params.height);
                params.height = height;
            }

            view.setLayoutParams(params);
        }

    }

    /**
     * 是否设置透明背景
     *
     * @return true设置透明背景并调暗
     */
    public boolean isTransparentBackground() {
        return true;
    }

    /**
     * 窗口透明度，0~1
     *
     * @return 0全透明 1不透明
     */
    public float getDimAlpha() {
        return 0.95f;
    }

    /**
     * 设置背景与透明度
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && getActivity() != null) {
            // Only for transparent dialogs: the area behind is dimmed to 0.3 and the window alpha
            // comes from getDimAlpha, whose default of 0.95 leaves the dialog nearly opaque.
            if (isTransparentBackground()) {
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount = 0.3f;// 调暗亮度0~1
                lp.alpha = getDimAlpha();
                dialog.getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Full-screen dialogs keep the size from their style. Sizing runs before initView, so
        // subclasses start from the final layout params.
        if (isAutoSize() && !isFullScreen()) {
            setDialogSize(view);
        }

        initView();
    }

    public abstract void initView();
}
