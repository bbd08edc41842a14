/*
 * Holds typed references to the views of the hot spec item layout: two divider views, an image and
 * two text views under a ConstraintLayout root. inflate builds the layout and passes the root to
 * bind, and bind can also take a root inflated elsewhere. bind looks up the five children in a
 * fixed order and throws at the first one that is absent, so an instance never carries a null
 * view.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemHomeHotSpecBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View topLine;

    @NonNull
    public final ImageView specImage;

    @NonNull
    public final View bottomLine;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView valueText;

    /**
     * Private so that instances are only made by bind after all five lookups succeed.
     */
    private ItemHomeHotSpecBinding(@NonNull ConstraintLayout rootView, @NonNull View topLine,
            @NonNull ImageView specImage, @NonNull View bottomLine, @NonNull TextView nameText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.topLine = topLine;
        this.specImage = specImage;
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
    public static ItemHomeHotSpecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeHotSpecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here makes the inflater return the item root instead of the parent, while
        // the parent still shapes the layout params. addView below attaches when asked.
        View root = inflater.inflate(R.layout.item_home_hot_spec, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeHotSpecBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by its resource name.
        int id;
        // If spec_image and spec_value_text are both missing, the message names spec_image, the
        // first lookup that failed.
        missingId: {
            id = R.id.top_line;
            View topLine = rootView.findViewById(id);
            if (topLine == null) {
                break missingId;
            }

            id = R.id.spec_image;
            ImageView specImage = rootView.findViewById(id);
            if (specImage == null) {
                break missingId;
            }

            id = R.id.bottom_line;
            View bottomLine = rootView.findViewById(id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.spec_name_text;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.spec_value_text;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a ConstraintLayout.
            return new ItemHomeHotSpecBinding((ConstraintLayout) rootView, topLine, specImage,
                    bottomLine, nameText, valueText);
        }
        // The message carries the full resource name, of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
