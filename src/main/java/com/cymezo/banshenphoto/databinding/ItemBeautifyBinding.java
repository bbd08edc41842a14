/*
 * Wraps the item_beautify layout, holding an image, a divider and a label under a ConstraintLayout
 * root. inflate builds the item view and bind resolves the three children in that order. bind
 * returns an instance only when all three are present, and otherwise throws naming the first
 * missing id.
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

public final class ItemBeautifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView beautifyImage;

  /**
   * divider is a plain View, so the layout may use any view type under that id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView labelText;

  private ItemBeautifyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView beautifyImage,
      @NonNull View divider, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.beautifyImage = beautifyImage;
    this.divider = divider;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeautifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBeautifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout's own root is always what gets bound.
    View root = inflater.inflate(R.layout.item_beautify, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBeautifyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The order of checks sets which id an error names: beautifyImage is checked first, then
      // divider, then labelText.
      id = R.id.beautifyImage;
      ImageView beautifyImage = rootView.findViewById(id);
      if (beautifyImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root.
      return new ItemBeautifyBinding((ConstraintLayout) rootView, beautifyImage, divider, labelText);
    }
    // The id at the break is turned into a readable resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
