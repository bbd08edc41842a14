// Stand-in for the cameraview library (not served): only the members this app calls.
package com.cymezo.cameraview;

/** A failure of the camera, reported through {@link CameraListener#onCameraError}. */
public class CameraException extends Exception {

    private static final long serialVersionUID = 1L;

    public CameraException(String message, Throwable cause) {
        super(message, cause);
    }
}
