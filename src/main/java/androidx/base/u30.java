package androidx.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Image helpers of the lists: rounded corners and dropping a picture that has changed.
 */
public class u30 {

    /** Corners rounded by the given radius, in mm of the design size. */
    public static BitmapTransformation c(Context context, int radius) {
        return new RoundedCorners(Math.max(1, AutoSizeUtils.mm2px(context, radius)));
    }

    /**
     * Forgets the pictures Glide keeps, so a thumbnail written anew at the same path is read again.
     */
    public static void a(Context context, String path) {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
