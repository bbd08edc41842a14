// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup placed just below the builder's {@code atView}: left-aligned with it when the anchor is
 * in the left half of the screen, right-aligned otherwise. Without an anchor it is centred.
 * The content frame takes {@link #getBackground()}, which subclasses may override to give the
 * drop-down its own background.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(@NonNull FrameLayout.LayoutParams lp, @NonNull ViewGroup host) {
        Drawable background = getBackground();
        FrameLayout content = getPopupContentView();
        if (background != null && content.getBackground() != background) {
            content.setBackground(background);
        }
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.setMargins(0, 0, 0, 0);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            lp.gravity = Gravity.CENTER;
            return;
        }
        int[] hostPos = new int[2];
        int[] anchorPos = new int[2];
        host.getLocationInWindow(hostPos);
        anchor.getLocationInWindow(anchorPos);
        int left = anchorPos[0] - hostPos[0] - host.getPaddingLeft();
        int top = anchorPos[1] - hostPos[1] - host.getPaddingTop();
        int hostWidth = host.getWidth() > 0 ? host.getWidth() - host.getPaddingLeft() - host.getPaddingRight()
                : getResources().getDisplayMetrics().widthPixels;
        int right = left + anchor.getWidth();
        lp.topMargin = Math.max(0, top + anchor.getHeight());
        if (left + anchor.getWidth() / 2 > hostWidth / 2) {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.rightMargin = Math.max(0, hostWidth - right);
        } else {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = Math.max(0, left);
        }
    }
}
