/*
 * Wraps the guide point item layout, a ConstraintLayout root with one child view, so callers get
 * that child as a typed field. inflate creates the layout and passes the root to bind, which
 * requires the child with id view and throws if it is absent.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemGuidePointBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View pointView;

    private ItemGuidePointBinding(@NonNull ConstraintLayout rootView, @NonNull View pointView) {
        this.rootView = rootView;
        this.pointView = pointView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGuidePointBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGuidePointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is returned rather than the parent, because attaching is left to
        // addView below.
        View root = inflater.inflate(R.layout.item_guide_point, parent, false);
        // When attachToParent is true, the parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGuidePointBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by its resource name.
        int id;
        // There is only one lookup, so a failure always reports the id view.
        missingId: {
            id = R.id.view;
            View pointView = rootView.findViewById(id);
            if (pointView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemGuidePointBinding((ConstraintLayout) rootView, pointView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
