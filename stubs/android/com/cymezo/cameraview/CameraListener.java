// Stand-in for the cameraview library (not served): only the members this app calls.
package com.cymezo.cameraview;

/** Receives the camera's results on the main thread; override what you need. */
public abstract class CameraListener {

    public CameraListener() {
    }

    /** The camera failed (e.g. a picture was asked for while it was closed). */
    public void onCameraError(CameraException exception) {
    }

    /** A picture asked for with {@link CameraView#takePicture()} is ready. */
    public void onPictureTaken(PictureResult result) {
    }
}
