/*
 * Stands in for: the content hosts of the disk services, which serve a file's bytes and its
 * thumbnails at signed, expiring links (Aliyun Drive's https://cn-beijing-data.aliyundrive.net,
 * Quark's https://dl-pc.quark.cn) (part of the replacement server).
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Links of the form {@code https://<host>/<drive>/<fileId>/<name>?user=..&x-oss-expires=<unix s>&sign=..}:
 * the signature (an HMAC with a key made at start) covers drive, file, user and expiry, so a link
 * works for anyone who has it until it expires, as the services' links do. A GET serves the file's
 * bytes (Range honoured). With {@code x-oss-process=image/resize,w_<n>} it serves an image file as
 * it is; with {@code x-oss-process=video/snapshot,t_<ms>,w_<n>} a picture standing for the video
 * at that time ({@link Png}). Readers registered with {@link #onRead} hear of every byte request.
 */
public final class FileLinks {
    static final String ALIYUN_HOST = "cn-beijing-data.aliyundrive.net";
    static final String QUARK_HOST = "dl-pc.quark.cn";
    private static final Pattern SNAPSHOT = Pattern.compile("video/snapshot,t_(\\d+)(?:,w_(\\d+))?.*");
    private static final Pattern RANGE_START = Pattern.compile("bytes=(\\d+)-.*");

    /** Told of each request for a file's bytes: who read how far into which file. */
    public interface Reader {
        void read(Drive drive, Drive.Entry entry, String user, long offset);
    }

    private final State state;
    private final byte[] key = Tokens.random(32).getBytes(StandardCharsets.US_ASCII);
    private final List<Reader> readers = new CopyOnWriteArrayList<>();

    FileLinks(State state) {
        this.state = state;
    }

    void register(StubServer server) {
        server.host(ALIYUN_HOST).get("/{drive}/{id}/{name}", this::serve);
        server.host(QUARK_HOST).get("/{drive}/{id}/{name}", this::serve);
    }

    /** The longest a download link lasts (the services' own limits apply within it); shorter for a test of expiry. */
    public volatile long maxSeconds = Long.MAX_VALUE;

    public void onRead(Reader reader) {
        readers.add(reader);
    }

    /**
     * The link to a file's bytes on the disk's content host, valid for the given seconds.
     */
    public String download(String disk, Drive drive, Drive.Entry entry, String user, long seconds) {
        long expires = System.currentTimeMillis() / 1000 + Math.min(seconds, maxSeconds);
        return link(disk, drive, entry, user, expires);
    }

    /**
     * The thumbnail of an image (the image itself) or a video (a snapshot at the given ms), or null
     * for other files. Valid for at least four hours; the same link within an hour.
     */
    public String thumbnail(String disk, Drive drive, Drive.Entry entry, String user, long atMs, int width) {
        String category = Category.of(entry);
        long expires = (System.currentTimeMillis() / 1000 / 3600 + 5) * 3600;
        if ("image".equals(category)) {
            return link(disk, drive, entry, user, expires) + "&x-oss-process=image/resize,w_" + width;
        }
        if ("video".equals(category)) {
            return link(disk, drive, entry, user, expires) + "&x-oss-process=video/snapshot,t_" + atMs + ",w_" + width;
        }
        return null;
    }

    private String link(String disk, Drive drive, Drive.Entry entry, String user, long expires) {
        String host = Accounts.QUARK.equals(disk) ? QUARK_HOST : ALIYUN_HOST;
        String name = URLEncoder.encode(entry.name, StandardCharsets.UTF_8).replace("+", "%20");
        String who = user == null ? "" : user;
        return "https://" + host + "/" + drive.name() + "/" + entry.id + "/" + name
                + "?user=" + URLEncoder.encode(who, StandardCharsets.UTF_8) + "&x-oss-expires=" + expires
                + "&sign=" + sign(drive.name(), entry.id, who, expires);
    }

    private String sign(String drive, String id, String user, long expires) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] digest = mac.doFinal((drive + "\n" + id + "\n" + user + "\n" + expires).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Response serve(Request request) throws IOException {
        Drive drive = state.driveNamed(request.path("drive"));
        String id = request.path("id");
        String user = request.param("user") == null ? "" : request.param("user");
        long expires;
        try {
            expires = Long.parseLong(request.param("x-oss-expires"));
        } catch (NumberFormatException e) {
            return denied("Request has expired.");
        }
        if (drive == null || !sign(drive.name(), id, user, expires).equals(request.param("sign"))) {
            return denied("The request signature we calculated does not match the signature you provided.");
        }
        if (expires < System.currentTimeMillis() / 1000) {
            return denied("Request has expired.");
        }
        Drive.Entry entry = drive.get(id);
        if (entry == null || entry.folder) {
            return Response.bytes(404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>"
                    + "NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String process = request.param("x-oss-process");
        if (process != null) {
            Matcher snapshot = SNAPSHOT.matcher(process);
            if (snapshot.matches()) {
                int width = snapshot.group(2) == null ? 480 : Math.max(16, Math.min(1920, Integer.parseInt(snapshot.group(2))));
                double seconds = MediaInfo.of(entry.path).duration;
                double at = Long.parseLong(snapshot.group(1)) / 1000.0;
                return Response.bytes(200, "image/png", Png.snapshot(entry.id, seconds > 0 ? at / seconds : 0,
                        width, width * 9 / 16));
            }
            if (process.startsWith("image/") && "image".equals(Category.of(entry))) {
                return Response.file(entry.path, Response.typeOf(entry.name), null);
            }
        }
        String range = request.header("Range");
        Matcher start = range == null ? null : RANGE_START.matcher(range.trim().toLowerCase(Locale.ROOT));
        long offset = start != null && start.matches() ? Long.parseLong(start.group(1)) : 0;
        for (Reader reader : readers) {
            reader.read(drive, entry, user, offset);
        }
        return Response.file(entry.path, Response.typeOf(entry.name), range);
    }

    private static Response denied(String message) {
        return Response.bytes(403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>"
                + "AccessDenied</Code><Message>" + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
