// Stand-in for the cameraview library (not served): only the members this app calls.
package com.cymezo.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymezo.cameraview.controls.Facing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera stand-in usable from XML. There is no camera device behind it: the "scene in front of
 * the lens" is the image file named by the system property {@code camera.stub.image}; without a
 * readable file the camera sees a plain grey-blue frame of 600x800.
 *
 * <p>While open, the view previews that scene (mirrored when facing FRONT).
 * {@link #takePicture()} delivers the scene as JPEG bytes in a {@link PictureResult} to every
 * {@link CameraListener}, posted to the main thread; on a closed camera it reports a
 * {@link CameraException} instead.
 */
public class CameraView extends FrameLayout {

    private static final String SCENE_PROPERTY = "camera.stub.image";
    private static final int FRAME_WIDTH = 600;
    private static final int FRAME_HEIGHT = 800;
    private static final int FRAME_COLOR = Color.rgb(0x8F, 0xA7, 0xC0);
    private static final int PREVIEW_MAX_SIDE = 1280;

    private final ImageView preview;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private Facing facing = Facing.BACK;
    private boolean opened;
    private boolean requestPermissions = true;

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether {@link #open()} has been called since the last close. */
    public boolean isOpened() {
        return opened;
    }

    /** Starts the (stand-in) camera and its preview. */
    public void open() {
        if (opened) return;
        opened = true;
        showPreview();
    }

    /** Stops the camera; the preview goes blank. */
    public void close() {
        opened = false;
        preview.setImageDrawable(null);
    }

    /** Closes the camera and forgets the listeners. */
    public void destroy() {
        close();
        listeners.clear();
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing == null ? Facing.BACK : facing;
        preview.setScaleX(this.facing == Facing.FRONT ? -1f : 1f);
    }

    /** Whether the view would ask for camera permission itself; kept, not acted on. */
    public void setRequestPermissions(boolean requestPermissions) {
        this.requestPermissions = requestPermissions;
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** Takes a picture of the scene; the result arrives on the main thread. */
    public void takePicture() {
        if (!opened) {
            deliverError(new CameraException("takePicture: the camera is not open", null));
            return;
        }
        final byte[] jpeg;
        try {
            jpeg = captureJpeg();
        } catch (IOException | RuntimeException e) {
            deliverError(new CameraException("takePicture failed", e));
            return;
        }
        final PictureResult result = new PictureResult(jpeg);
        mainHandler.post(() -> {
            for (CameraListener listener : listeners) listener.onPictureTaken(result);
        });
    }

    // ---- internals -----------------------------------------------------------------------------

    private void deliverError(final CameraException error) {
        mainHandler.post(() -> {
            for (CameraListener listener : listeners) listener.onCameraError(error);
        });
    }

    private void showPreview() {
        Bitmap scene = null;
        File file = sceneFile();
        if (file != null) {
            try {
                // Decoded from bytes read here (not BitmapFactory.decodeFile), one stream path for
                // preview and capture.
                byte[] bytes = readAll(file);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                int sample = 1;
                while (bounds.outWidth / (sample * 2) >= PREVIEW_MAX_SIDE
                        || bounds.outHeight / (sample * 2) >= PREVIEW_MAX_SIDE) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                scene = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (IOException e) {
                scene = null;
            }
        }
        if (scene != null) preview.setImageBitmap(scene);
        else preview.setImageDrawable(new ColorDrawable(FRAME_COLOR));
        preview.setScaleX(facing == Facing.FRONT ? -1f : 1f);
    }

    /** The JPEG of the scene file (as is when it already is a JPEG), else of a generated frame. */
    private byte[] captureJpeg() throws IOException {
        File file = sceneFile();
        if (file != null) {
            byte[] bytes = readAll(file);
            if (bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
                return bytes;
            }
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (decoded != null) return toJpeg(decoded);
        }
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        return toJpeg(frame);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    @Nullable
    private static File sceneFile() {
        String path = System.getProperty(SCENE_PROPERTY);
        if (path == null || path.trim().isEmpty()) return null;
        File file = new File(path.trim());
        return file.isFile() && file.canRead() ? file : null;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
