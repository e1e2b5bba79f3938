/*
 * Stands in for: the user accounts of the disk services (Aliyun Drive, Quark, Baidu) that a phone signs
 * in with when it scans the app's QR code (part of the replacement server).
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts listed in accounts/accounts.json (beside the data folder), each with its avatar
 * image in the same folder. A QR code confirmed for a disk signs in that disk's accounts in turn,
 * so a second sign-in ("add account") gets the next one.
 */
public final class Accounts {
    public static final String ALIYUN = "aliyun";
    public static final String QUARK = "quark";
    public static final String BAIDU = "baidu";

    private final Path folder;
    private final List<Account> accounts;
    private final Map<String, Integer> turn = new HashMap<>();

    Accounts(Path folder) throws IOException {
        this.folder = folder;
        String text = Files.readString(folder.resolve("accounts.json"), StandardCharsets.UTF_8);
        this.accounts = Json.GSON.fromJson(text, new TypeToken<List<Account>>() {
        }.getType());
    }

    /**
     * The folder holding accounts.json and the avatar images.
     */
    public Path folder() {
        return folder;
    }

    public synchronized List<Account> of(String disk) {
        List<Account> list = new ArrayList<>();
        for (Account account : accounts) {
            if (account.disk.equals(disk)) {
                list.add(account);
            }
        }
        return list;
    }

    /**
     * The account the next confirmed sign-in of this disk is for.
     */
    public synchronized Account next(String disk) {
        List<Account> list = of(disk);
        if (list.isEmpty()) {
            throw new IllegalStateException("no " + disk + " account in accounts.json");
        }
        int index = turn.getOrDefault(disk, 0);
        turn.put(disk, index + 1);
        return list.get(index % list.size());
    }

    public synchronized Account find(String disk, String userId) {
        for (Account account : accounts) {
            if (account.disk.equals(disk) && account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * One account as accounts.json holds it; the drive ids are Aliyun's.
     */
    public static final class Account {
        public String disk;
        public String userId;
        public String nickName;
        public String userName;
        public String phone;
        /** File name of the avatar image in the accounts folder. */
        public String avatar;
        public String defaultDriveId;
        public String resourceDriveId;
        public String backupDriveId;
    }
}
