/*
 * Binds a search-spec item layout: a button and four text views under a ConstraintLayout root.
 * Callers inflate it, optionally into a parent, or bind an existing root. bind checks the five
 * views in order and throws naming the first absent id.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemSearchSpecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btMake;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvSpecName;

  @NonNull
  public final TextView tvSpecPx;

  @NonNull
  public final TextView textView4;

  /**
   * Four TextView parameters come in sequence, so bind must pass them in this exact order, or
   * fields silently point at the wrong views.
   */
  private ItemSearchSpecBinding(@NonNull ConstraintLayout rootView, @NonNull Button btMake,
      @NonNull TextView tvFileSize, @NonNull TextView tvSpecName, @NonNull TextView tvSpecPx,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.btMake = btMake;
    this.tvFileSize = tvFileSize;
    this.tvSpecName = tvSpecName;
    this.tvSpecPx = tvSpecPx;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams suited to parent's
    // type. The root stays detached unless attachToParent is true, which then also requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_search_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSpecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first miss ends the search. If tvSpecName and textView4 are both absent, the message
      // names only tvSpecName.
      id = R.id.btMake;
      Button btMake = rootView.findViewById(id);
      if (btMake == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvSpecName;
      TextView tvSpecName = rootView.findViewById(id);
      if (tvSpecName == null) {
        break missingId;
      }

      id = R.id.tvSpecPx;
      TextView tvSpecPx = rootView.findViewById(id);
      if (tvSpecPx == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ItemSearchSpecBinding((ConstraintLayout) rootView, btMake, tvFileSize, tvSpecName,
          tvSpecPx, textView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
