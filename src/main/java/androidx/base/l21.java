package androidx.base;

import androidx.fragment.app.FragmentActivity;

/**
 * "直接播放" of a public share under its obfuscated names; thin twin of {@link ShareLauncher}.
 */
public class l21 {

    /** prepare: gets the share's token as the share is opened. */
    public static void j(String shareCode) {
        ShareLauncher.prepare(shareCode);
    }

    /** playShare */
    public static void o(FragmentActivity activity, String shareCode, String sharePwd, String folderId,
                         String fileId, String name, String folderName) {
        ShareLauncher.playShare(activity, shareCode, sharePwd, folderId, fileId, name, folderName, false);
    }
}
