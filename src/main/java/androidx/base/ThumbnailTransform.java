package androidx.base;

/**
 * Glide center crop for video thumbnails, under the name the video list uses (same as
 * {@link CropTransform}).
 */
public class ThumbnailTransform extends CropTransform {
}
