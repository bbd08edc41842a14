/*
 * Holds typed references to the views of the confirm dialog layout: two dividers, two buttons and
 * two text views under a ConstraintLayout root. Callers can inflate the layout through inflate,
 * which hands the new root to bind, or they can pass an already inflated root straight to bind.
 * bind looks up each child once, in a fixed order, and fails at the first one that is absent, so a
 * built instance always holds all six views.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class DialogConfirmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView extraText;

    /**
     * Private so that instances come only from bind, which has already checked each argument
     * against null.
     */
    private DialogConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull View line1,
            @NonNull View line2, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull TextView contentText,
            @NonNull TextView extraText) {
        this.rootView = rootView;
        this.line1 = line1;
        this.line2 = line2;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.contentText = contentText;
        this.extraText = extraText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the inflated root rather than
        // the parent, and addView below does the attaching. Passing parent still lets the root's
        // layout params be built for that parent's type.
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        // A true attachToParent needs a non-null parent, because addView on a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConfirmBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by its resource name.
        int id;
        // A break jumps straight to the throw below, while finding every view reaches the return
        // and skips it.
        missingId: {
            id = R.id.line1;
            View line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.line2;
            View line2 = rootView.findViewById(id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.first_button;
            Button firstButton = rootView.findViewById(id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
            Button secondButton = rootView.findViewById(id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.extra_text;
            TextView extraText = rootView.findViewById(id);
            if (extraText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout, or it throws
            // ClassCastException.
            return new DialogConfirmBinding((ConstraintLayout) rootView, line1, line2, firstButton,
                    secondButton, contentText, extraText);
        }
        // getResourceName gives a name of the form package:id/line1, so a missing line1 is
        // reported as "Missing required view with ID: " followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
