/*
 * Holds typed references to the shape spec item layout: two divider views and two text views under
 * a ConstraintLayout root. inflate builds the layout and passes its root to bind. bind finds the
 * four children in a fixed order and throws at the first missing one, so all fields are non-null
 * once the instance is built.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemHomeShapeSpecBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View topLine;

    @NonNull
    public final View bottomLine;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView valueText;

    /**
     * Private, because bind is the only caller and passes views it has already checked.
     */
    private ItemHomeShapeSpecBinding(@NonNull ConstraintLayout rootView,
            @NonNull View topLine, @NonNull View bottomLine,
            @NonNull TextView nameText, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.topLine = topLine;
        this.bottomLine = bottomLine;
        this.nameText = nameText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomeShapeSpecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeShapeSpecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the new root. The parent is still
        // used for layout params, and addView below attaches on request.
        View root = inflater.inflate(R.layout.item_home_shape_spec, parent, false);
        // A non-null parent is required whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeShapeSpecBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by its resource name.
        int id;
        // The text views are found by the ids tvSpecName and tvSpecPx. A break at either one
        // leaves id on that view for the message.
        missingId: {
            id = R.id.top_line;
            View topLine = rootView.findViewById(id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.bottom_line;
            View bottomLine = rootView.findViewById(id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.tvSpecName;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tvSpecPx;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new ItemHomeShapeSpecBinding((ConstraintLayout) rootView, topLine, bottomLine,
                    nameText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
