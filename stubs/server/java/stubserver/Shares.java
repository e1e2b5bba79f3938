/*
 * Stands in for: the public share links of Aliyun Drive and Quark (other users' folders shared by
 * link, with their share tokens) (part of the replacement server).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shares the server holds, all of files of one sharing drive (its own working copy of the data
 * folder). At start each disk gets one share per folder of that drive that holds a file at any
 * depth (titled with the folder's name, no password); the app's server makes more
 * ({@link #create}). A share lists its top entries; everything under a top folder is in the
 * share. Reading a share takes a share token ({@link #token}), valid for two hours.
 */
public final class Shares {
    /** The drive id the sharing drive's files carry. */
    public static final String DRIVE_ID = "shares";
    public static final long TOKEN_SECONDS = 7200;
    private static final String BASE62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Drive drive;
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final Map<String, Grant> tokens = new HashMap<>();

    Shares(Drive drive) {
        this.drive = drive;
        for (String disk : new String[]{Accounts.ALIYUN, Accounts.QUARK}) {
            for (Drive.Entry folder : drive.walk(null)) {
                if (folder.folder && holdsFile(folder)) {
                    create(disk, folder.name, "", Collections.singletonList(folder.id), "data:" + folder.rel);
                }
            }
        }
    }

    private boolean holdsFile(Drive.Entry folder) {
        for (Drive.Entry entry : drive.walk(folder.id)) {
            if (!entry.folder) {
                return true;
            }
        }
        return false;
    }

    /**
     * The drive the shared files are in.
     */
    public Drive drive() {
        return drive;
    }

    /**
     * A new share of these entries of the sharing drive; seed makes its id (the same seed, the
     * same id on every run).
     */
    public synchronized Share create(String disk, String title, String pwd, List<String> roots, String seed) {
        String id = shareId(disk, seed);
        while (shares.containsKey(disk + ":" + id)) {
            id = shareId(disk, seed + Tokens.random(4));
        }
        Share share = new Share(disk, id, pwd == null ? "" : pwd, title, new ArrayList<>(roots), System.currentTimeMillis());
        shares.put(disk + ":" + id, share);
        return share;
    }

    private static String shareId(String disk, String seed) {
        String hash = Drive.hash(disk + ":" + seed);
        if (Accounts.QUARK.equals(disk)) {
            return hash.substring(0, 12);
        }
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 11; i++) {
            id.append(BASE62.charAt(Integer.parseInt(hash.substring(i * 2, i * 2 + 2), 16) % 62));
        }
        return id.toString();
    }

    public synchronized Share find(String disk, String id) {
        return id == null ? null : shares.get(disk + ":" + id);
    }

    public synchronized List<Share> all(String disk) {
        List<Share> list = new ArrayList<>();
        for (Share share : shares.values()) {
            if (share.disk.equals(disk)) {
                list.add(share);
            }
        }
        return list;
    }

    /**
     * A token for reading the share.
     */
    public synchronized String token(Share share) {
        String token = Tokens.random(24);
        tokens.put(token, new Grant(share, System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        return token;
    }

    /**
     * The share a live token was issued for, or null.
     */
    public synchronized Share byToken(String token) {
        Grant grant = token == null ? null : tokens.get(token);
        return grant == null || grant.expiresAt < System.currentTimeMillis() ? null : grant.share;
    }

    /**
     * The top entries of the share that are still there.
     */
    public List<Drive.Entry> top(Share share) {
        List<Drive.Entry> list = new ArrayList<>();
        for (String id : share.roots) {
            Drive.Entry entry = drive.get(id);
            if (entry != null) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * Whether the entry is one of the share's, at any depth.
     */
    public boolean contains(Share share, String id) {
        for (String root : share.roots) {
            if (drive.within(id, root)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry of the share, the top ones and all under them.
     */
    public List<Drive.Entry> entries(Share share) {
        List<Drive.Entry> list = new ArrayList<>();
        for (Drive.Entry top : top(share)) {
            list.add(top);
            if (top.folder) {
                list.addAll(drive.walk(top.id));
            }
        }
        return list;
    }

    /**
     * The token a Quark share item is saved with (share_fid_token): tied to the share and the file.
     */
    public static String fidToken(Share share, String fid) {
        return Drive.hash("fid-token:" + share.id + ":" + fid).substring(0, 24);
    }

    /**
     * The share's video files.
     */
    public int videoCount(Share share) {
        int count = 0;
        for (Drive.Entry entry : entries(share)) {
            count += "video".equals(Category.of(entry)) ? 1 : 0;
        }
        return count;
    }

    /**
     * One share link.
     */
    public static final class Share {
        public final String disk;
        public final String id;
        public final String pwd;
        public final String title;
        public final List<String> roots;
        public final long created;

        Share(String disk, String id, String pwd, String title, List<String> roots, long created) {
            this.disk = disk;
            this.id = id;
            this.pwd = pwd;
            this.title = title;
            this.roots = roots;
            this.created = created;
        }

        /**
         * The link the app opens it by.
         */
        public String url() {
            return Accounts.QUARK.equals(disk) ? "https://pan.quark.cn/s/" + id : "https://www.alipan.com/s/" + id;
        }

        /**
         * Whether the password opens it (a share without one opens with any).
         */
        public boolean opens(String pwd) {
            return this.pwd.isEmpty() || this.pwd.equals(pwd);
        }
    }

    private static final class Grant {
        final Share share;
        final long expiresAt;

        Grant(Share share, long expiresAt) {
            this.share = share;
            this.expiresAt = expiresAt;
        }
    }
}
