/*
 * Binds the dialog_photo_download layout, whose FrameLayout root must contain a CircleProgressBar
 * under R.id.progressBar. bind either returns a binding holding both views or throws, naming the
 * missing id. The inflate methods build the tree first, then call bind.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.ui.custom.CircleProgressBar;

public final class DialogPhotoDownloadBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final CircleProgressBar progressBar;

    private DialogPhotoDownloadBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull CircleProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogPhotoDownloadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so the parent only supplies layout params. addView attaches
     * when asked and needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static DialogPhotoDownloadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_photo_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogPhotoDownloadBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // With a single lookup, the break is taken only when R.id.progressBar is absent, and the
        // lines after the block then report it.
        missingId: {
            CircleProgressBar progressBar = rootView.findViewById(R.id.progressBar);
            if (progressBar == null) {
                id = R.id.progressBar;
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new DialogPhotoDownloadBinding((FrameLayout) rootView, progressBar);
        }
        // Resolves the numeric id to a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
