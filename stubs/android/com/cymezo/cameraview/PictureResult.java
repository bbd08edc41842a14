// Stand-in for the cameraview library (not served): only the members this app calls.
package com.cymezo.cameraview;

/** A picture taken by {@link CameraView#takePicture()}. */
public class PictureResult {

    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /** The picture as JPEG bytes. */
    public byte[] getData() {
        return data;
    }
}
