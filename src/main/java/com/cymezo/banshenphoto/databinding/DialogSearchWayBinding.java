/*
 * Binds the search-way dialog layout's twelve views (an image, two buttons and nine text views) to
 * typed fields. Both inflate methods end in bind, which looks the views up in a fixed order and
 * throws at the first missing one. Several resource ids here are snake_case while the fields are
 * camelCase, so the id a lookup uses does not always match the field name.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class DialogSearchWayBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it as the ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button buttonFirst;

  @NonNull
  public final Button buttonSecond;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvItem4;

  @NonNull
  public final TextView tvItemText1;

  @NonNull
  public final TextView tvItemText2;

  @NonNull
  public final TextView tvItemText3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Nine TextView parameters follow one another, so the argument order in bind's call must match
   * this list exactly; the compiler would not catch a swap.
   */
  private DialogSearchWayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull Button buttonFirst, @NonNull Button buttonSecond, @NonNull TextView tvContent,
      @NonNull TextView tvItem1, @NonNull TextView tvItem2, @NonNull TextView tvItem3,
      @NonNull TextView tvItem4, @NonNull TextView tvItemText1, @NonNull TextView tvItemText2,
      @NonNull TextView tvItemText3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.tvContent = tvContent;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.tvItemText1 = tvItemText1;
    this.tvItemText2 = tvItemText2;
    this.tvItemText3 = tvItemText3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchWayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached root with no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent rather than the layout's root, which
    // bind could not use. Attaching is therefore done by hand below.
    View root = inflater.inflate(R.layout.dialog_search_way, parent, false);
    // A true flag with a null parent throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchWayBinding bind(@NonNull View rootView) {
    // Outlives the block so the error path knows which lookup failed.
    int id;
    missingId: {
      // Some field names differ from their ids. This lookup uses image_view for imageView, and
      // button_first, tv_content and tv_title follow the same pattern, so a missing title view is
      // reported as tv_title, not tvTitle.
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.button_first;
      Button buttonFirst = rootView.findViewById(id);
      if (buttonFirst == null) {
        break missingId;
      }

      id = R.id.button_second;
      Button buttonSecond = rootView.findViewById(id);
      if (buttonSecond == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvItem1;
      TextView tvItem1 = rootView.findViewById(id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tvItem2;
      TextView tvItem2 = rootView.findViewById(id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tvItem3;
      TextView tvItem3 = rootView.findViewById(id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tvItem4;
      TextView tvItem4 = rootView.findViewById(id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tvItemText1;
      TextView tvItemText1 = rootView.findViewById(id);
      if (tvItemText1 == null) {
        break missingId;
      }

      id = R.id.tvItemText2;
      TextView tvItemText2 = rootView.findViewById(id);
      if (tvItemText2 == null) {
        break missingId;
      }

      id = R.id.tvItemText3;
      TextView tvItemText3 = rootView.findViewById(id);
      if (tvItemText3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only after all twelve lookups succeed. A root that is not a ConstraintLayout makes
      // the cast throw.
      return new DialogSearchWayBinding((ConstraintLayout) rootView, imageView, buttonFirst,
          buttonSecond, tvContent, tvItem1, tvItem2, tvItem3, tvItem4, tvItemText1, tvItemText2,
          tvItemText3, tvTitle);
    }
    // Break target. getResourceName turns the bare integer id into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
