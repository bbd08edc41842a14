/*
 * Wraps the item_feedback_photo layout, holding two image views under a ConstraintLayout root.
 * inflate creates the item view and bind resolves frontPhoto and then backPhoto. bind returns an
 * instance only when both are present, and otherwise throws naming the first absent id.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemFeedbackPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * frontPhoto and backPhoto are both ImageViews, so the caller picks which one to load by field
   * name.
   */
  @NonNull
  public final ImageView frontPhoto;

  @NonNull
  public final ImageView backPhoto;

  private ItemFeedbackPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView frontPhoto, @NonNull ImageView backPhoto) {
    this.rootView = rootView;
    this.frontPhoto = frontPhoto;
    this.backPhoto = backPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root, whatever parent is passed.
    View root = inflater.inflate(R.layout.item_feedback_photo, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackPhotoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // If both images are missing, the error names frontPhoto, because it is checked first.
      id = R.id.frontPhoto;
      ImageView frontPhoto = rootView.findViewById(id);
      if (frontPhoto == null) {
        break missingId;
      }

      id = R.id.backPhoto;
      ImageView backPhoto = rootView.findViewById(id);
      if (backPhoto == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root.
      return new ItemFeedbackPhotoBinding((ConstraintLayout) rootView, frontPhoto, backPhoto);
    }
    // The id from the failed lookup is turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
