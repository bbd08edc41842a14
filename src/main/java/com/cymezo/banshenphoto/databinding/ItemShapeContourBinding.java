/*
 * Wraps a layout whose root is itself an ImageView and has no child lookups. bind only checks the
 * root for null and casts it, and getRoot returns that ImageView. The inflate methods build the
 * view from item_shape_contour and pass it to bind, as the other bindings do.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemShapeContourBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ImageView rootView;

    private ItemShapeContourBinding(@androidx.annotation.NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @androidx.annotation.NonNull
    @Override
    public ImageView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemShapeContourBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemShapeContourBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_shape_contour, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemShapeContourBinding bind(@androidx.annotation.NonNull View rootView) {
        // The cast below would let a null through and leave a binding holding null; this check
        // turns that into an immediate NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not an ImageView.
        return new ItemShapeContourBinding((ImageView) rootView);
    }
}
