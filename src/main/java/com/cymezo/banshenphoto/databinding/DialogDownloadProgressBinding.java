/*
 * Gives typed access to the CircleProgressBar in the download progress dialog layout, whose root
 * is a ConstraintLayout. inflate creates the layout and hands the root to bind, which requires the
 * circle_bar view and throws if it is absent.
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
import com.cymezo.banshenphoto.ui.custom.CircleProgressBar;

public final class DialogDownloadProgressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleProgressBar progressBar;

    private DialogDownloadProgressBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false keeps the returned view as the inflated root,
        // and addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
        // A non-null parent is needed when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by its resource name.
        int id;
        // There is only one lookup, so on failure id is always circle_bar and the message names
        // it.
        missingId: {
            id = R.id.circle_bar;
            CircleProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogDownloadProgressBinding((ConstraintLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
