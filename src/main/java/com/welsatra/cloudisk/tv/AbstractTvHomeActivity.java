/*
 * Base home activity that leaves for another home screen by index. Index 1 passes TvHomeActivity
 * to jump, index 2 passes QuarkTvHomeActivity, and any other value makes no jump. In every case
 * isActive is cleared and the activity finishes.
 */
package com.welsatra.cloudisk.tv;

import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;

public abstract class AbstractTvHomeActivity extends BaseActivity {

    public boolean isActive = true;

    public void navigateTo(int paneIndex) {
        // Cleared before the jump and finish, so it is already false while this activity is being
        // torn down.
        isActive = false;

        switch (paneIndex) {
            case 1:
                jump(TvHomeActivity.class);
                break;
            case 2:
                jump(QuarkTvHomeActivity.class);
                break;
        }

        finish();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {

    }
}
