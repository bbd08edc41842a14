/*
 * Binds the item_save_preview_photo layout, whose LinearLayout root must contain ImageViews under
 * R.id.imageFirst and R.id.imageSecond. bind returns a binding only when both are found. Otherwise
 * it throws, naming the first missing id. The inflate methods inflate the layout and hand the root
 * to bind.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemSavePreviewPhotoBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * R.id.imageFirst is also the id of the production layout's ProductImageView. Here it is read
     * as a plain ImageView, and each binding searches only its own root.
     */
    @androidx.annotation.NonNull
    public final ImageView imageFirst;

    @androidx.annotation.NonNull
    public final ImageView imageSecond;

    /**
     * Private, so only bind builds an instance, after both image views pass its null checks.
     */
    private ItemSavePreviewPhotoBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull ImageView imageFirst, @androidx.annotation.NonNull ImageView imageSecond) {
        this.rootView = rootView;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemSavePreviewPhotoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so the parent only supplies layout params. Attaching goes
     * through addView and needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static ItemSavePreviewPhotoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_save_preview_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemSavePreviewPhotoBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // If imageFirst is absent, id is R.id.imageFirst and imageSecond is never looked up.
        missingId: {
            ImageView imageFirst = rootView.findViewById(R.id.imageFirst);
            if (imageFirst == null) {
                id = R.id.imageFirst;
                break missingId;
            }

            ImageView imageSecond = rootView.findViewById(R.id.imageSecond);
            if (imageSecond == null) {
                id = R.id.imageSecond;
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemSavePreviewPhotoBinding((LinearLayout) rootView, imageFirst, imageSecond);
        }
        // Resolves the numeric id to a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
