/*
 * Wraps a native beauty routine loaded from the "Beauty" library. beauty() allocates an ARGB_8888
 * output bitmap the size of the input and has faceBeauty fill it, returning null on a nonzero
 * result. The single-FairLevel overload wraps its argument in a one-element array. Two private
 * helpers split a bitmap's 4-byte pixels into an alpha plane or a 3-byte colour plane.
 */
package com.braviro;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

public class Beauty {

    static {
        // Runs once when the class is first used, so both native methods are bound before any call
        // to them.
        System.loadLibrary("Beauty");
    }

    @Nullable
    public static Bitmap beauty(FairLevel[] after_facelist, byte[] model_bin, Bitmap pic_bit) {
        int W = pic_bit.getWidth();
        int H = pic_bit.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // Only 0 counts as success; for any other code the allocated bitmap is dropped and null is
        // returned.
        int ret = faceBeauty(after_facelist, model_bin, pic_bit, outBitmap);
        if (ret == 0) {
            return outBitmap;
        } else {
            return null;
        }
    }

    /**
     * Android 获取一个Bitmap每个像素的alpha字节数组
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private static byte[] pixels2Alpha(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bgra = buffer.array();
        byte[] alpha = new byte[bgra.length / 4];
        for (int i = 0; i < bgra.length / 4; i++) {
            alpha[i] = bgra[i * 4 + 3];
        }
        return alpha;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private static byte[] pixels2BGR(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bgra = buffer.array();
        byte[] bgr = new byte[bgra.length / 4 * 3];
        for (int i = 0; i < bgra.length / 4; i++) {
            bgr[i * 3] = bgra[i * 4 + 2];
            bgr[i * 3 + 1] = bgra[i * 4 + 1];
            bgr[i * 3 + 2] = bgra[i * 4];
        }
        return bgr;
    }

    @Nullable
    public static Bitmap beauty(FairLevel after_facelist, byte[] model_bin, Bitmap pic_bit) {
        return beauty(new FairLevel[]{after_facelist}, model_bin, pic_bit);
    }

    private static native int faceBeauty(FairLevel[] after_facelist, byte[] model_bin, Bitmap pic_bit, Bitmap outBitmap);

    public static native int BeautyVersion();

}
