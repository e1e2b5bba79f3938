/*
 * Shows a fixed-size folder browser over one drive in which a breadcrumb bar and a stack of
 * FileBrowseFragment pages move together. loadFiles pushes a root crumb and, for a non-root start,
 * each folder that b1.m().y returns. Each crumb added opens a page on top through onTabAdded, and
 * each crumb removed pops one through onTabRemoved. Back climbs one level until only the root page
 * is left, then closes the dialog. The move button passes the item of the last crumb, the folder
 * now open, to the OnFileSelectListener given to setCallback.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.FolderChoice;
import androidx.base.b1;
import androidx.base.py;
import androidx.base.qx0;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.FileBrowseFragment;
import com.welsatra.cloudisk.tv.base.BaseLazyFragment;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.widget.BreadCrumbsView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FileBrowseDialog extends BaseTvDialog implements DialogInterface.OnKeyListener {
    public FragmentActivity activity;
    public String driveId;
    public String rootFileId;
    public BreadCrumbsView breadCrumbs;
    /**
     * Passed to every item and page created here, so this one flag governs selection in the whole
     * browse.
     */
    public boolean selectable = false;
    /**
     * Mirrors the breadcrumb tabs, and its last element is the visible page. Only openFragment
     * adds to it, and only FileBrowseFragment instances.
     */
    public final LinkedList<BaseLazyFragment> fragmentStack = new LinkedList<>();
    public Button moveButton;
    public TextView countText;
    public String title;
    /**
     * Must be set before the move button is pressed, because the click handler calls it without a
     * null check.
     */
    public OnFileSelectListener callback;

    public FileBrowseDialog(FragmentActivity activity, String title, String rootFileId, String driveId, boolean selectable) {
        this.activity = activity;
        this.title = title;
        this.rootFileId = rootFileId;
        this.driveId = driveId;

        this.selectable = selectable;
    }

    /**
     * Each crumb keeps its item under the "item" key, and openFragment and the move button both
     * read it back from there. The item's c() value labels the crumb.
     */
    public void addFileItem(py fileItem) {
        HashMap<String, Object> extras = new HashMap<>();

        extras.put("item", fileItem);

        breadCrumbs.pushTab(fileItem.c(), extras);
    }

    public void setCallback(OnFileSelectListener callback) {
        this.callback = callback;
    }

    public void setCountText(String text) {
        countText.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_filebrowser;
    }

    @Override
    public void initView() {
        TextView title = (TextView) findView(R.id.tvFileBrowseDialogTitle);

        title.setText(this.title);

        countText = (TextView) findView(R.id.tvChooseNum); // 选中文件数量的文本控件

        registerLoadSir(findView(R.id.fragmentContainer));

        // Both must run before loadFiles. loadFiles pushes crumbs through breadCrumbs, and the tab
        // listener has to be in place for those crumbs to open pages.
        initMoveButton();
        initBreadCrumbs();

        loadFiles(rootFileId);

        // Every key for the dialog goes through onKey below.
        getDialog().setOnKeyListener(this);

        setCancelable(true);
    }

    public final void initBreadCrumbs() {
        breadCrumbs = (BreadCrumbsView) findView(R.id.breadCrumbsView);
        breadCrumbs.setOnTabListener(new BreadCrumbsView.OnTabListener() {
            @Override
            public void onTabAdded(BreadCrumbsView.Tab tab) {
                openFragment(tab);
            }

            @Override
            public void onTabSelected(BreadCrumbsView.Tab tab) {
                // Selecting a crumb only refreshes the count shown by the top page. It does not
                // change which page is shown.
                getCurrentFragment().updateCheckedCount();
            }

            @Override
            public void onTabRemoved(BreadCrumbsView.Tab tab) {
                // popFragment runs first, so the count is refreshed from the page now on top.
                popFragment();

                getCurrentFragment().updateCheckedCount();
            }
        });
    }

    public final void initMoveButton() {
        moveButton = (Button) findView(R.id.btnMove);

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no page open there is no folder to return.
                if (getCurrentFragment() == null) {
                    return;
                }

                // The last crumb is the folder being shown, so the chosen target is the current
                // folder, not a highlighted row.
                BreadCrumbsView.Tab tab = breadCrumbs.getLastTab();

                if (tab != null) {
                    py fileItem = (py) tab.getExtras().get("item");

                    callback.onFileSelected(fileItem);
                }
            }
        });
    }

    public final void loadFiles(String fileId) {
        showLoading();
        // The drive's top folder is the first level; the path below it, when any, follows.
        addFileItem(new py(driveId, null, "root", "首页", selectable));
        // A "root" start needs no request, because the single root crumb is the whole path.
        if ("root".equals(fileId)) {
            showContent();
            return;
        }

        b1.m().y(driveId, fileId, new b1.h0<List<GetFileResp>>() {
            @Override
            public void a(qx0<List<GetFileResp>> response) {
                // On failure only the root crumb pushed above remains.
                super.a(response);

                showContent();
            }

            @Override
            public void b(qx0<List<GetFileResp>> response) {
                super.b(response);

                // Entries are pushed in list order, so the last one becomes the open page. For
                // example, a two-entry reply leaves three crumbs, with root at index 0 and the
                // second entry at index 2.
                for (int i = 0; i < response.a().size(); i++) {
                    GetFileResp file = response.a().get(i);

                    py fileItem = new py(
                            file.getDriveId(),
                            file.getParentFileId(),
                            file.getFileId(),
                            file.getName(),
                            selectable
                    );

                    addFileItem(fileItem);
                }

                showContent();
            }
        });
    }

    public BaseLazyFragment openFragment(BreadCrumbsView.Tab tab) {
        Object obj = tab.getExtras().get("item");

        if (obj == null) {
            return null;
        }

        py item = (py) obj;
        BaseLazyFragment fragment = new FileBrowseFragment(item, this, selectable);

        // The previous page is hidden in its own transaction, which is not added to the back
        // stack. That is why popFragment must show it again by hand.
        if (!fragmentStack.isEmpty()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .hide(fragmentStack.getLast())
                    .commit();
        }

        // Tagged with the crumb's index and added to the back stack, so popBackStackImmediate in
        // popFragment undoes exactly this add.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment, String.valueOf(tab.getIndex()))
                .show(fragment)
                .addToBackStack(null)
                .commit();

        fragmentStack.add(fragment);

        return fragment;
    }

    public final void popFragment() {
        if (fragmentStack == null) {
            return;
        }

        // The root page is never popped. With one page or none the call changes nothing.
        if (fragmentStack.size() <= 1) {
            return;
        }

        // Undoes only the last add. The hide of the page below was not on the back stack, hence
        // the explicit show that follows.
        getChildFragmentManager().popBackStackImmediate();

        fragmentStack.removeLast();

        FragmentManager fm = getChildFragmentManager();
        BaseLazyFragment fragment = fragmentStack.getLast();

        fm.beginTransaction().show(fragment).commit();
        // Applies the show at once rather than on a later pass of the main loop.
        fm.executePendingTransactions();
    }

    public final FileBrowseFragment getCurrentFragment() {
        // peekLast returns null on an empty stack instead of throwing. The cast holds because only
        // FileBrowseFragment pages are ever pushed.
        Object obj = fragmentStack.peekLast();

        if (obj == null) {
            return null;
        } else {
            return (FileBrowseFragment) obj;
        }
    }

    @Override
    public int getHeight() {
        return 500;
    }

    @Override
    public int getWidth() {
        return 900;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragmentStack != null && fragmentStack.size() > 1) {
                // Pops crumbs back to the parent level's index. With pages root, A and B (size 3)
                // it passes 1, which removes B, and onTabRemoved then pops B's page.
                breadCrumbs.popTabsTo(fragmentStack.size() - 2);
            } else {
                dismiss(); // 关闭当前Dialog窗口
            }

            // Back is always consumed, so it never reaches the dialog's default cancel handling.
            return true;
        }

        // 当前焦点在当前列表内项目上时，左右键切换到移动按钮
        if (getCurrentFragment() != null && getCurrentFragment().isListFocused()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                moveButton.requestFocus();

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                moveButton.requestFocus();

                return true;
            }
        }

        // With no page open every other key is consumed, so focus cannot move before the first
        // page exists.
        if (getCurrentFragment() == null) {
            return true;
        }

        // The remaining keys go to the top page's own onKey with the same dialog and event.
        return getCurrentFragment().onKey(dialog, keyCode, event);
    }

    public interface OnFileSelectListener {
        void onFileSelected(FolderChoice fileItem);
    }
}
