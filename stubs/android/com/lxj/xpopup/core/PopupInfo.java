// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

/**
 * The options an {@code XPopup.Builder} hands to the popup it builds. A popup shown without a
 * builder uses the defaults below.
 */
public class PopupInfo {
    /** Whether a tap outside the popup's content closes it. */
    public boolean dismissOnTouchOutside = true;
    /** Whether the back button closes the popup (when false, back is swallowed while it shows). */
    public boolean dismissOnBackPressed = true;
    /** Whether the popup releases its views and lifecycle when dismissed. */
    public boolean destroyOnDismiss = false;
    /** The view an attached popup is placed against. */
    public View atView;

    public PopupInfo copy() {
        PopupInfo c = new PopupInfo();
        c.dismissOnTouchOutside = dismissOnTouchOutside;
        c.dismissOnBackPressed = dismissOnBackPressed;
        c.destroyOnDismiss = destroyOnDismiss;
        c.atView = atView;
        return c;
    }
}
