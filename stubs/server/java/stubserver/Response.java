/*
 * Stands in for: an answer of a remote host the app calls (part of the replacement server).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Status, headers and body of one answer: JSON, text, bytes, or a file's bytes honouring a
 * single-range Range header (206 with Content-Range, 416 when it lies past the end).
 */
public final class Response {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final int status;
    private final List<String[]> headers = new ArrayList<>();
    private final byte[] body;
    private final Path file;
    private final long offset;
    private final long length;

    private Response(int status, String contentType, byte[] body, Path file, long offset, long length) {
        this.status = status;
        this.body = body;
        this.file = file;
        this.offset = offset;
        this.length = length;
        if (contentType != null) {
            headers.add(new String[]{"Content-Type", contentType});
        }
    }

    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        return bytes(status, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The JSON error shape shared by the Aliyun APIs: {"code": ..., "message": ...}.
     */
    public static Response error(int status, String code, String message) {
        return json(status, Json.obj("code", code, "message", message));
    }

    public static Response text(int status, String text) {
        return bytes(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(int status, String contentType, byte[] data) {
        return new Response(status, contentType, data, null, 0, data.length);
    }

    /**
     * The file's bytes; with "Range: bytes=a-b", "bytes=a-" or "bytes=-n" only that part (206).
     */
    public static Response file(Path file, String contentType, String range) throws IOException {
        long size = Files.size(file);
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            // Only a single range matches here, so a multi-range header such as "bytes=0-1,5-6"
            // fails the pattern and gets the whole file with 200, whereas HTTP also lets a server
            // answer such a request with a 206 multipart/byteranges body.
            if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                long from;
                long to;
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, size - Long.parseLong(m.group(2)));
                    to = size - 1;
                } else {
                    from = Long.parseLong(m.group(1));
                    to = m.group(2).isEmpty() ? size - 1 : Math.min(Long.parseLong(m.group(2)), size - 1);
                }
                if (from >= size || from > to) {
                    return bytes(416, null, new byte[0]).header("Content-Range", "bytes */" + size);
                }
                return new Response(206, contentType, null, file, from, to - from + 1)
                        .header("Content-Range", "bytes " + from + "-" + to + "/" + size)
                        .header("Accept-Ranges", "bytes");
            }
        }
        return new Response(200, contentType, null, file, 0, size).header("Accept-Ranges", "bytes");
    }

    /**
     * The content type of a file by its extension.
     */
    public static String typeOf(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "mkv": return "video/x-matroska";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "flac": return "audio/flac";
            case "srt": case "ass": case "txt": case "md": case "csv": return "text/plain;charset=UTF-8";
            case "json": return "application/json;charset=UTF-8";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    /**
     * Adds a header; a name given twice is sent twice (Set-Cookie).
     */
    public Response header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public int status() {
        return status;
    }

    void send(HttpExchange exchange, boolean head) throws IOException {
        for (String[] header : headers) {
            exchange.getResponseHeaders().add(header[0], header[1]);
        }
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length == 0) {
            return;
        }
        try (OutputStream out = exchange.getResponseBody()) {
            if (file == null) {
                out.write(body);
                return;
            }
            try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
                in.seek(offset);
                byte[] buffer = new byte[64 * 1024];
                long left = length;
                while (left > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
    }
}
