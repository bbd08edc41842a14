/*
 * Binds the item_order layout's views to typed fields for one order entry. inflate() builds the
 * tree, and bind() looks up ten child views by ID in a fixed order and casts the root to
 * LinearLayout. The first lookup that returns null ends binding with a NullPointerException naming
 * the missing resource, so a returned binding has all ten fields set.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemOrderBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ConstraintLayout photoContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView dateText;

  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull Button btnPrimary,
      @NonNull Button btnSecondary, @NonNull ImageView imageView, @NonNull FrameLayout imageContainer,
      @NonNull ConstraintLayout photoContainer, @NonNull TextView titleText,
      @NonNull TextView priceText, @NonNull TextView countText, @NonNull TextView statusText,
      @NonNull TextView dateText) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.imageView = imageView;
    this.imageContainer = imageContainer;
    this.photoContainer = photoContainer;
    this.titleText = titleText;
    this.priceText = priceText;
    this.countText = countText;
    this.statusText = statusText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params are not applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached. The attachToParent branch adds it itself, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block leaves id on the view that was not found and skips the
    // constructor.
    missingId: {
      id = R.id.btnPrimary;
      Button btnPrimary = rootView.findViewById(id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      Button btnSecondary = rootView.findViewById(id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The underscore IDs image_container and photo_container map to the camel-case fields
      // imageContainer and photoContainer.
      id = R.id.image_container;
      FrameLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.photo_container;
      ConstraintLayout photoContainer = rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // statusText is taken from the view with ID hint_text, the same ID constant the camera
      // binding uses for hintText. Each lookup searches only this root's tree.
      id = R.id.hint_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; another root type throws ClassCastException.
      return new ItemOrderBinding((LinearLayout) rootView, btnPrimary, btnSecondary, imageView,
          imageContainer, photoContainer, titleText, priceText, countText, statusText, dateText);
    }
    // Resolves id to its full package:id/name form for the message; a missing date view would
    // report an entry named dateText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
