/*
 * Lists the signed-in cloud disk accounts and lets the user switch, add or log out, while a header
 * shows the current account and its membership. initView fills the membership area, from stored
 * VIP data or from an async member-info request for disk type 1. It then snapshots the current
 * user into currentUser and binds DiskManager's list to UserListAdapter, whose binding also fills
 * the header for the current row. Clicks route to switchUser, onAddAccountClick or onLogoutClick.
 * switchUser stamps the login time and hands off to a per-type switch that sets DiskManager's
 * current user and posts event 48 on AppEventBus.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.CacheCleaner;
import androidx.base.CacheManager;
import androidx.base.CloudUser;
import androidx.base.DeviceUtil;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import androidx.base.DriveApi;
import androidx.base.FocusGroup;
import androidx.base.HttpResponse;
import androidx.base.MemberInfoResp;
import androidx.base.QuarkApi;
import androidx.base.QuarkLogoutResp;
import androidx.base.SessionManager;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;
import androidx.base.UserInfoApi;
import androidx.base.UserInfoLoader;
import androidx.base.VipInfo;

import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserListDialog extends BaseTvDialog {

    public Activity activity;
    public TvRecyclerView recyclerView;
    public UserListAdapter adapter;
    /**
     * Snapshot of DiskManager's current user taken in initView and never reassigned here.
     * switchUser compares against it, and the adapter highlights the row that matches it.
     */
    public DiskInfo currentUser;
    /**
     * Adapter position of the highlighted row, set while that row binds; it stays -1 until the
     * current user's row is bound.
     */
    public int selectedPosition = -1;

    public UserListDialog(Activity activity) {
        this.activity = activity;
        setAutoSize(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_list;
    }

    @Override
    public void initView() {
        TextView tvMemberInfo = findView(R.id.tvMemberInfo);
        findView(R.id.btnLogin).requestFocus();
        // A member login takes VIP data already held by VipInfo; otherwise the membership line
        // depends on the cloud user's disk type.
        if (SettingsPrefs.isMemberLogin()) {
            findView(R.id.layoutThirdPartInfo).setVisibility(VipInfo.hasThirdPartBenefit() ? View.VISIBLE : View.GONE);
            if (VipInfo.hasThirdPartBenefit()) {
                TextView tvThirdPart = findView(R.id.tvThirdPartInfo);
                tvThirdPart.setText((("第三方权益包有效期：") + VipInfo.getThirdPartExpireDate()));
            }
            // Only null falls back to the plain-user label; an empty level string would be shown
            // as is.
            if (VipInfo.getMemberLevel() != null) {
                tvMemberInfo.setText(VipInfo.getMemberLevel());
            } else {
                tvMemberInfo.setText("普通用户");
            }
        } else {
            UserInfoLoader infoLoader = new UserInfoLoader(new Handler());
            CloudUser cloudUser = infoLoader.getCloudUser();
            // disk type 1: Aliyunpan, 2: Quark
            switch (cloudUser.getDiskType()) {
                case 1:
                    findView(R.id.layoutThirdPartInfo).setVisibility(VipInfo.hasThirdPartBenefit() ? View.VISIBLE : View.GONE);
                    if (VipInfo.hasThirdPartBenefit()) {
                        TextView tvThirdPart = findView(R.id.tvThirdPartInfo);
                        tvThirdPart.setText((("第三方权益包有效期：") + VipInfo.getThirdPartExpireDate()));
                    }
                    // The request is asynchronous, so tvMemberInfo keeps its layout text until
                    // onSuccess; a failure or null data leaves it unchanged.
                    UserInfoApi.getInstance().getMemberInfo(cloudUser, new UserInfoApi.MemberInfoCallback<MemberInfoResp>() {
                        @Override
                        public void onFailure(HttpResponse<MemberInfoResp> response) {
                            super.onFailure(response);
                        }

                        @Override
                        public void onSuccess(HttpResponse<MemberInfoResp> response) {
                            super.onSuccess(response);
                            MemberInfoResp resp = response.getData();
                            if (resp == null)
                                return;
                            // The member badge is only ever made visible here, never hidden again.
                            if (resp.isSearchForever()) {
                                ImageView ivMember = findView(R.id.ivMember);
                                ivMember.setVisibility(View.VISIBLE);
                            }
                            String memberInfo = resp.getDisplayInfo();
                            // With a non-empty level the text becomes level, separator, info; for
                            // example level L and info D give "L | D".
                            if (!TextUtils.isEmpty(VipInfo.getMemberLevel()))
                                memberInfo = VipInfo.getMemberLevel() + " | " + memberInfo;
                            tvMemberInfo.setText(memberInfo);
                        }
                    });
                    break;

                case 2:
                    DeviceUtil.getInstance().getQkp();
                    break;
            }
        }
        // Taken before the list binds so that convert can find and highlight the matching row.
        currentUser = DiskManager.getCurrentUser();
        recyclerView = findView(R.id.tvUserRecycler);
        adapter = new UserListAdapter();
        List<DiskInfo> userList = DiskManager.getUserList();
        adapter.setNewData(userList);
        recyclerView.setAdapter(adapter);
        // Picking a row switches to that account, which does nothing for the current one, and
        // closes the dialog.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                DiskInfo item = (DiskInfo) adapter.getItem(position);
                switchUser(item);
                dismiss();
            }
        });

        int selectedPos = userList.indexOf(currentUser);
        findView(R.id.btnLogin).setOnClickListener(this::onAddAccountClick);
        findView(R.id.btnLogout).setOnClickListener(this::onLogoutClick);
        FocusGroup focusGroup = FocusGroup.of(activity);
        focusGroup.add(R.id.btnLogin);
        focusGroup.add(R.id.btnLogout);
        // While the list holds focus, key-down LEFT jumps to the add-account button and RIGHT
        // jumps to logout. Key-up events and all other keys are not consumed, so normal navigation
        // still runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (recyclerView.hasFocus()) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        return false;
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        findView(R.id.btnLogin).requestFocus();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        findView(R.id.btnLogout).requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void onAddAccountClick(View view) {
        // The chooser gets no listener, so its login starts with isAddLogin true; this dialog
        // closes right after showing it.
        StorageChooseDialog chooseDialog = new StorageChooseDialog(getActivity());
        chooseDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dismiss();
    }

    private void onLogoutClick(View view) {
        // Logs out whoever DiskManager holds as current at click time, not the currentUser
        // snapshot.
        DiskInfo diskInfo = DiskManager.getCurrentUser();
        logoutUser(diskInfo);
        dismiss();
    }

    public final void logoutUser(DiskInfo diskInfo) {
        // The current user is cleared before removal, so DiskManager has no active user while the
        // next account is picked.
        DiskManager.clearCurrentUser();
        DiskManager.removeUser(diskInfo.getUserId());
        List<DiskInfo> users = DiskManager.getUserList();

        // Switch to the first remaining account, or ask for a new login when none is left.
        if (users != null && !users.isEmpty()) {
            // switchUser compares against the dialog's currentUser snapshot; if the first
            // remaining account has that same id, nothing is switched.
            switchUser(users.get(0));
            return;
        }

        // Reached only when no account remains; the API callback state is reset and the storage
        // chooser is shown for a fresh login.
        DiskManager.clearCurrentUser();
        ToastUtil.show("没有已登录用户，需要重新登录");
        ApiCallback.getInstance().reset();
        StorageChooseDialog chooseDialog = new StorageChooseDialog(getActivity());
        chooseDialog.show(getActivity().getSupportFragmentManager(), "dialog");

        // The remote logout of a type 2 account and the analytics sign-off below run only on this
        // no-accounts path; the logout result is ignored.
        if (diskInfo.getDiskType() == 2) {
            QuarkApi.getInstance().logout(new QuarkApi.QuarkCallback<QuarkLogoutResp>() {
                @Override
                public void onFailure(HttpResponse<QuarkLogoutResp> response) {
                    super.onFailure(response);
                }

                @Override
                public void onSuccess(HttpResponse<QuarkLogoutResp> response) {
                    super.onSuccess(response);
                }
            });
        }
        MobclickAgent.onProfileSignOff();
    }

    public class UserListAdapter extends BaseQuickAdapter<DiskInfo, BaseViewHolder> {
        public UserListAdapter() {
            super(R.layout.item_user_list, new ArrayList<>());
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, DiskInfo item) {
            // Rows show the nickname, falling back to the username when it is null or empty.
            String nickName = TextUtils.isEmpty(item.getNickname()) ? item.getUsername() : item.getNickname();
            helper.setText(R.id.tvName, nickName);
            ImageView ivHeader = helper.getView(R.id.ivThumb);
            // Binding the current user's row also sets selectedPosition and fills the header
            // through showUserInfo, so the header stays blank until that row binds.
            if (currentUser != null && currentUser.equals(item)) {
                helper.setTextColor(R.id.tvName, ivHeader.getResources().getColor(R.color.colorIndicatorLightAccent));
                selectedPosition = helper.getAbsoluteAdapterPosition();
                showUserInfo(item.getAvatar(), nickName);
            } else {
                helper.setTextColor(R.id.tvName, ivHeader.getResources().getColor(R.color.white));
            }
            // Without an avatar URL no load is issued, and ivThumb keeps whatever the layout gives
            // it.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ivHeader.setMaxWidth(40);
                Glide.with(UserListDialog.this.getContext()).load(item.getAvatar())
                        .circleCrop()
                        .placeholder(R.drawable.icon_user)
                        .error(R.drawable.icon_user)
                        .into(ivHeader);
            }
            ImageView ivDiskType = helper.getView(R.id.ivDiskType);
            // Disk types other than 1 and 2 get no logo.
            if (item.getDiskType() == 1) {
                Glide.with(UserListDialog.this.getContext()).load(R.drawable.logo_alipan).circleCrop().into(ivDiskType);
            } else if (item.getDiskType() == 2) {
                Glide.with(UserListDialog.this.getContext()).load(R.drawable.logo_quark).circleCrop().into(ivDiskType);
            }
        }
    }

    /**
     * Fills the header avatar and name; an empty avatar or name leaves that view untouched.
     */
    public final void showUserInfo(String avatar, String nickName) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageView ivHeader = findView(R.id.ivUserHeader);
            Glide.with(getContext()).load(avatar)
                    .circleCrop()
                    .placeholder(R.drawable.icon_user)
                    .error(R.drawable.icon_user)
                    .into(ivHeader);
        }
        if (!TextUtils.isEmpty(nickName)) {
            TextView tvName = findView(R.id.tvUserName);
            tvName.setText(nickName);
        }
    }

    /**
     * Only a different user id goes on. The login time is stamped for any other account, even one
     * of an unknown disk type that then switches nothing.
     */
    public final void switchUser(DiskInfo item) {
        if (item.getUserId().equals(currentUser.getUserId())) return;
        int diskType = item.getDiskType();
        DiskManager.updateLoginTime(item.getUserId(), System.currentTimeMillis());
        if (diskType == 1) {
            switchToAliyunDrive(item);
        } else if (diskType == 2) {
            switchToQuarkDrive(item);
        }
    }

    /**
     * The new user is made current, and session and callback state are cleared, before the
     * drive-info request is made.
     */
    public final void switchToAliyunDrive(DiskInfo item) {
        DiskManager.setCurrentUser(item.getUserId());
        SessionManager.clear();
        ApiCallback.getInstance().reset();
        DriveApi.getInstance().getDriveInfo(new DriveApi.DriveInfoCallback<DriveInfoResp>() {
            @Override
            public void onFailure(HttpResponse<DriveInfoResp> response) {
                // On failure the account is already current, but no drive id is stored and no
                // switch event is posted.
                ToastUtil.show("获取云盘信息失败");
            }

            @Override
            public void onSuccess(HttpResponse<DriveInfoResp> response) {
                super.onSuccess(response);
                DriveInfoResp driveInfoResp = response.getData();
                // Stores the default drive id under defaultDriveId and saves the drive info under
                // the user id from the response. It then signs in the analytics profile by phone
                // and posts event 48.
                Hawk.put("defaultDriveId", driveInfoResp.getDefaultDriveId());
                DiskManager.saveDriveInfo(driveInfoResp.getUserId(), driveInfoResp);
                MobclickAgent.onProfileSignIn(driveInfoResp.getPhone());
                AppEventBus.post(48, item.getDiskType());
            }
        });
    }

    public final void switchToQuarkDrive(DiskInfo item) {
        // The cache is cleared before the new id is set; CacheManager is then pointed at that user
        // and reloaded. Unlike type 1, event 48 is posted at once without waiting on any request.
        CacheCleaner.clear();

        DiskManager.setCurrentUser(item.getUserId());
        CacheManager.getInstance().setUserId(item.getUserId());
        CacheManager.getInstance().reload();
        QuarkApi.getInstance().switchAccount(item);
        AppEventBus.post(48, item.getDiskType());
    }
}
