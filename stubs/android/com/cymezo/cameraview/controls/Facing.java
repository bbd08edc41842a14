// Stand-in for the cameraview library (not served): only the members this app calls.
package com.cymezo.cameraview.controls;

/** Which camera the view looks through. */
public enum Facing {
    BACK,
    FRONT
}
