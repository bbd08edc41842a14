/*
 * Wraps a layout whose root is a single TextView and has no children to look up. bind checks the
 * root for null and casts it, and getRoot returns that TextView. The inflate methods build the
 * view from item_shape_model_group and then call bind.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemShapeModelGroupBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final TextView rootView;

    private ItemShapeModelGroupBinding(@androidx.annotation.NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @androidx.annotation.NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemShapeModelGroupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemShapeModelGroupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_shape_model_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemShapeModelGroupBinding bind(@androidx.annotation.NonNull View rootView) {
        // Without this check, casting a null root would succeed and produce a binding whose
        // getRoot returns null; instead it fails here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a TextView.
        return new ItemShapeModelGroupBinding((TextView) rootView);
    }
}
