/*
 * Wraps the item_background_color layout, holding its ConstraintLayout, RoundedRectangle and
 * ImageView under a LinearLayout root. inflate creates the item view, typically with a list as the
 * parent. bind resolves the three children in order and fails on the first absent one. An adapter
 * keeps one instance per item view and reaches the shape and image through its fields.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.ui.custom.RoundedRectangle;

public final class ItemBackgroundColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * rectangle is a custom RoundedRectangle; any styling of it goes through that class's own
   * methods.
   */
  @NonNull
  public final RoundedRectangle rectangle;

  @NonNull
  public final ImageView imageView;

  private ItemBackgroundColorBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RoundedRectangle rectangle,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.layout = layout;
    this.rectangle = rectangle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackgroundColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the item root gets no layout params, so a list should use the
    // three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackgroundColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is left to the flag below, because a
    // list adds item views itself.
    View root = inflater.inflate(R.layout.item_background_color, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackgroundColorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.rectangle;
      // findViewById casts to RoundedRectangle, so a view with this id of another class throws
      // ClassCastException rather than the missing-view error.
      RoundedRectangle rectangle = rootView.findViewById(id);
      if (rectangle == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemBackgroundColorBinding((LinearLayout) rootView, layout, rectangle, imageView);
    }
    // The id holds the value of the lookup that broke out, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
