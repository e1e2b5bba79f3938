package androidx.base;

/**
 * A Quark folder listing under the name the share-saving code uses. It is the same reply as
 * {@link FileListResponse}: {@code FileListResult.Data.FileItem} is
 * {@code FileListResponse.Data.FileItem}.
 */
public class FileListResult extends FileListResponse {
}
