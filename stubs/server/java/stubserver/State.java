/*
 * Stands in for: what the remote hosts the app calls keep between requests (accounts, tokens, QR
 * codes, the drives) (part of the replacement server).
 */
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

/**
 * Everything the server keeps while it runs, in memory, and the working copies of the data
 * folder (one per disk, one for the public shares) in a temporary folder that {@link #close}
 * deletes.
 */
public final class State {
    /** The name of the drive the public shares are made from. */
    public static final String SHARES = "shares";

    public final Accounts accounts;
    public final Tokens tokens = new Tokens();
    public final Shares shares;
    public final FileLinks links = new FileLinks(this);
    /** The play reports the app's server was sent, oldest first. */
    public final List<JsonObject> plays = new CopyOnWriteArrayList<>();
    private final Map<String, QrCodes> qrCodes = new HashMap<>();
    private final Map<String, Drive> drives = new HashMap<>();
    private final Path workDir;

    State(Path dataDir, Path accountsDir) throws IOException {
        if (!Files.isDirectory(dataDir)) {
            throw new IOException("no data folder " + dataDir.toAbsolutePath());
        }
        accounts = new Accounts(accountsDir);
        workDir = Files.createTempDirectory("cloudisk-stub-");
        drives.put(Accounts.ALIYUN, new Drive(Accounts.ALIYUN, "root", dataDir, workDir.resolve(Accounts.ALIYUN)));
        drives.put(Accounts.QUARK, new Drive(Accounts.QUARK, "0", dataDir, workDir.resolve(Accounts.QUARK)));
        drives.put(SHARES, new Drive(SHARES, "root", dataDir, workDir.resolve(SHARES)));
        shares = new Shares(drives.get(SHARES));
    }

    /**
     * The QR codes of one sign-in service (by a name the service picks).
     */
    public synchronized QrCodes qrCodes(String service) {
        return qrCodes.computeIfAbsent(service, s -> new QrCodes());
    }

    /**
     * The drive of a disk (Accounts.ALIYUN or Accounts.QUARK).
     */
    public Drive drive(String disk) {
        return drives.get(disk);
    }

    /**
     * A drive by its name (Accounts.ALIYUN, Accounts.QUARK, {@link #SHARES}), or null.
     */
    public Drive driveNamed(String name) {
        return name == null ? null : drives.get(name);
    }

    void close() {
        try (Stream<Path> paths = Files.walk(workDir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            System.err.println("stub server: could not delete " + workDir + ": " + e);
        }
    }
}
