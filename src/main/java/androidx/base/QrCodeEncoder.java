package androidx.base;

import android.graphics.Bitmap;

/**
 * QR code bitmaps (another name of {@link QRCodeUtil}).
 */
public class QrCodeEncoder {
    public static Bitmap encode(String content, int width, int height, int margin) {
        return QRCodeUtil.createQRCodeBitmap(content, width, height, margin);
    }
}
