/*
 * Wraps the background-colour fragment layout, exposing its root and a single RecyclerView found
 * by id. The inflate methods inflate the layout and hand the root to bind, which throws if the
 * RecyclerView is absent.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class FragmentBackgroundColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null once constructed, because bind checks it before calling the constructor.
   */
  @NonNull
  public final RecyclerView rvColors;

  private FragmentBackgroundColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvColors) {
    this.rootView = rootView;
    this.rvColors = rvColors;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackgroundColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here, together with the manual addView below, keeps the returned view as the layout
    // root rather than parent.
    View root = inflater.inflate(R.layout.fragment_background_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the break path can only report rvColors. The cast at the return
      // still needs a ConstraintLayout root.
      id = R.id.rvColors;
      RecyclerView rvColors = rootView.findViewById(id);
      if (rvColors == null) {
        break missingId;
      }

      return new FragmentBackgroundColorBinding((ConstraintLayout) rootView, rvColors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
