package androidx.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatra.cloudisk.tv.common.R;

/**
 * The playing file's information: its name, the link being played, and that link as a QR code to
 * open it on a phone. {@link #release()} frees the QR picture.
 */
public class FileInfoDialog extends Dialog {
    private Bitmap qrBitmap;

    public FileInfoDialog(Activity activity, String name, String playUrl) {
        super(activity, R.style.UiDialog);
        setContentView(R.layout.dialog_file_info);
        ((TextView) findViewById(R.id.tvFileInfoName)).setText(name);
        ((TextView) findViewById(R.id.tvFileInfoUrl)).setText(TextUtils.isEmpty(playUrl) ? "" : playUrl);
        if (!TextUtils.isEmpty(playUrl)) {
            qrBitmap = QRCodeUtil.createQRCodeBitmap(playUrl, 400, 400, 1);
            ((ImageView) findViewById(R.id.ivFileInfoQr)).setImageBitmap(qrBitmap);
        }
    }

    public void release() {
        ((ImageView) findViewById(R.id.ivFileInfoQr)).setImageDrawable(null);
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
