/*
 * Binds the shape-background item layout: the root, a ConstraintLayout with the id layout, and two
 * image views. Both inflate paths end in bind, which finds the three views in order and throws
 * with the resource name of the first missing id.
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

public final class ItemShapeBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up like any child, but findViewById also checks rootView itself. If the root carries
   * the layout id, this field and getRoot() refer to the same object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  private ItemShapeBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.layout = layout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShapeBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShapeBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned view is the item's root; the optional add follows.
    View root = inflater.inflate(R.layout.item_shape_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShapeBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. A root of any other type makes the cast throw.
      return new ItemShapeBackgroundBinding((ConstraintLayout) rootView, layout, imageView1,
          imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
