/*
 * Wraps the item_cloth layout, holding a thumbnail, a check image, a divider and a name label
 * under a ConstraintLayout root. inflate builds the item view and bind looks up the four children
 * in order. bind returns an instance, or throws naming the first id it could not find. An adapter
 * keeps one instance per item and can use checkImage alongside the thumbnail and name.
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

public final class ItemClothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * checkImage and thumbnailImage are both ImageViews, so only the id each came from tells them
   * apart.
   */
  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameText;

  private ItemClothBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnailImage,
      @NonNull ImageView checkImage, @NonNull View divider, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.checkImage = checkImage;
    this.divider = divider;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClothBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the flag, because a list adds
    // item views itself.
    View root = inflater.inflate(R.layout.item_cloth, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClothBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.thumbnailImage;
      ImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.checkImage;
      ImageView checkImage = rootView.findViewById(id);
      if (checkImage == null) {
        break missingId;
      }

      // The field divider is filled from the id lineView, so a missing divider is reported as
      // lineView. It is typed as a plain View and accepts any view type.
      id = R.id.lineView;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ItemClothBinding((ConstraintLayout) rootView, thumbnailImage, checkImage, divider,
          nameText);
    }
    // The resource name of the id that failed becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
