/*
 * Stands in for: how the disk services sort files into categories and content types by their
 * extensions (part of the replacement server).
 */
package stubserver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A file's category by its extension: Aliyun's names (video, audio, image, doc, zip, app, others)
 * and Quark's numbers (0 folder, 1 video, 2 audio, 3 image, 4 document, 6 other, 7 archive, 8 apk),
 * and its content type.
 */
public final class Category {
    private static final Set<String> VIDEO = set("mp4", "mkv", "avi", "mov", "flv", "wmv", "rmvb", "rm", "ts",
            "m2ts", "webm", "3gp", "m4v", "mpg", "mpeg", "vob", "iso");
    private static final Set<String> AUDIO = set("mp3", "flac", "m4a", "wav", "aac", "ape", "ogg", "wma", "opus");
    private static final Set<String> IMAGE = set("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final Set<String> DOC = set("txt", "md", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
            "csv", "json", "epub", "srt", "ass", "ssa", "vtt");
    private static final Set<String> ZIP = set("zip", "rar", "7z", "tar", "gz");

    private Category() {
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    /**
     * Aliyun's category: "folder" for a folder, else video, audio, image, doc, zip, app or others.
     */
    public static String of(Drive.Entry entry) {
        if (entry.folder) {
            return "folder";
        }
        String ext = entry.extension();
        if (VIDEO.contains(ext)) {
            return "video";
        }
        if (AUDIO.contains(ext)) {
            return "audio";
        }
        if (IMAGE.contains(ext)) {
            return "image";
        }
        if (DOC.contains(ext)) {
            return "doc";
        }
        if (ZIP.contains(ext)) {
            return "zip";
        }
        return "apk".equals(ext) ? "app" : "others";
    }

    /**
     * Quark's category number.
     */
    public static int quark(Drive.Entry entry) {
        switch (of(entry)) {
            case "folder": return 0;
            case "video": return 1;
            case "audio": return 2;
            case "image": return 3;
            case "doc": return 4;
            case "zip": return 7;
            case "app": return 8;
            default: return 6;
        }
    }

    /**
     * Whether the file has a duration (video or audio).
     */
    public static boolean media(Drive.Entry entry) {
        String category = of(entry);
        return "video".equals(category) || "audio".equals(category);
    }

    /**
     * The content type the services give the file.
     */
    public static String mime(Drive.Entry entry) {
        String ext = entry.extension();
        switch (ext) {
            case "srt": return "application/x-subrip";
            case "ass": case "ssa": return "text/x-ssa";
            case "vtt": return "text/vtt";
            case "txt": return "text/plain";
            case "md": return "text/markdown";
            case "csv": return "text/csv";
            case "apk": return "application/vnd.android.package-archive";
            case "pdf": return "application/pdf";
            default: break;
        }
        String type = Response.typeOf(entry.name);
        int semicolon = type.indexOf(';');
        return semicolon < 0 ? type : type.substring(0, semicolon);
    }
}
