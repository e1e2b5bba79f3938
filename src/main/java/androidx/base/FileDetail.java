package androidx.base;

/**
 * Quark's file-info reply under the name the watch-history screen uses; same as
 * {@link FileInfoResult}.
 */
public class FileDetail extends FileInfoResult {
}
