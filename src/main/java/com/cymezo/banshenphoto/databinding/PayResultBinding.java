/*
 * Wraps the pay_result layout and holds only its ConstraintLayout root, with no child views to
 * look up. inflate builds the tree and bind checks only that a root was given before wrapping it.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class PayResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PayResultBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout's root, not the parent.
    View root = inflater.inflate(R.layout.pay_result, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayResultBinding bind(@NonNull View rootView) {
    // With no child ids to look up, the only check left is on the root itself; a null root throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout's root to be a ConstraintLayout.
    return new PayResultBinding((ConstraintLayout) rootView);
  }
}
