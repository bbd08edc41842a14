// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** A popup whose content sits in the middle of the screen, at most 85% of its width. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * This stub always uses 85% of the display width and ignores any configured maximum, whereas
     * XPopup uses the builder's maxWidth when one is set.
     */
    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    @Override
    protected void placeContent(@NonNull FrameLayout.LayoutParams lp, @NonNull ViewGroup host) {
        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, 0);
    }
}
