package com.welsatra.cloudisk.tv.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.base.EmptyCallback;
import androidx.base.ErrorCallback;
import androidx.base.LoadingCallback;
import androidx.fragment.app.Fragment;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * Base of the app's page fragments. The page's layout (getLayoutId) is inflated once, then
 * initData builds it. Pages are kept in the fragment manager and shown and hidden rather than
 * replaced, so onFragmentResume is called each time the page comes to the front: when it
 * resumes while shown, and when it is shown again after being hidden. A view registered with
 * registerLoadSir gets the loading, empty and error states drawn over it.
 */
public abstract class BaseLazyFragment extends Fragment {
    public Context mContext;
    public Context context;
    public View rootView;
    public LoadService loadService;
    public View defaultFocusView;
    public View stateView;

    public abstract int getLayoutId();

    /**
     * Builds the page, once, after its view is inflated.
     */
    public abstract void initData();

    /**
     * Called each time the page comes to the front: the page's default view (setDefaultFocus)
     * takes focus.
     */
    public void onFragmentResume() {
        if (defaultFocusView != null && rootView != null && !rootView.hasFocus()) {
            defaultFocusView.requestFocus();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onFragmentResume();
        }
    }

    @Override
    public void onDestroyView() {
        loadService = null;
        stateView = null;
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * The view that takes focus when the page comes to the front.
     */
    public void setDefaultFocus(View view) {
        defaultFocusView = view;
    }

    /**
     * Gives focus back to the page: its default view, else the view of its loading states (its
     * list).
     */
    public void restoreFocus() {
        View view = defaultFocusView != null ? defaultFocusView : stateView;
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Sets the header (icon and title) of the host activity.
     */
    public void setPageTitle(int iconRes, String title) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setHeader(iconRes, title);
        }
    }

    /**
     * Follows the host activity's design axis (1280 wide or 720 high).
     */
    public boolean isBaseOnWidth() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isBaseOnWidth();
        }
        return true;
    }

    public void jumpActivity(Class<? extends Activity> activity, Bundle bundle) {
        Intent intent = new Intent(mContext, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Only the first view passed in is registered; later calls keep it.
     */
    public void registerLoadSir(View view) {
        if (loadService == null) {
            stateView = view;
            loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    // As on BaseActivity: a page reloads through its own refresh, not the state view.
                }
            });
        }
    }

    public void registerLoadingView(View view) {
        registerLoadSir(view);
    }

    public void registerLoadView(View view) {
        registerLoadSir(view);
    }

    public void setLoadingView(View view) {
        registerLoadSir(view);
    }

    public void setStateView(View view) {
        registerLoadSir(view);
    }

    public void showLoading() {
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
    }

    public void showEmpty() {
        if (loadService != null) {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showError() {
        if (loadService != null) {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    /**
     * Shows the registered view itself (the content).
     */
    public void showSuccess() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    public void showContent() {
        showSuccess();
    }

    public void hideLoading() {
        showSuccess();
    }

    // The same states under the libVLC control pad's names (added by the player helper).

    public void setupListView(View view) {
        registerLoadSir(view);
    }

    public void showOnlyView(View view) {
        setLoadingView(view);
    }

    public void clearResults() {
        showLoading();
    }

    public void refreshResultState() {
        showSuccess();
    }

    // The same under the ExoPlayer control pad's names.

    public void initRecycler(View view) {
        setupListView(view);
    }

    public void showView(View view) {
        showOnlyView(view);
    }

    public void hideSuggest() {
        clearResults();
    }

    public void refreshState() {
        refreshResultState();
    }
}
