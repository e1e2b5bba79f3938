package androidx.base;

import android.graphics.Bitmap;

/**
 * QR code drawing under its short name; thin delegate of {@link QrCodeEncoder}.
 */
public class np0 {

    /** QrCodeEncoder.encode: a width x height bitmap of the text's QR code. */
    public static Bitmap b(String content, int width, int height, int margin) {
        return QrCodeEncoder.encode(content, width, height, margin);
    }
}
