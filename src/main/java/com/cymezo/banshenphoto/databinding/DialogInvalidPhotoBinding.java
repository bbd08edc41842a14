/*
 * Binds the dialog_invalid_photo layout's views to typed fields. inflate() builds the tree, and
 * bind() finds four child views by ID and casts the root to ConstraintLayout. The first ID that
 * finds no view aborts binding with a NullPointerException naming that resource.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cymezo.banshenphoto.R;

public final class DialogInvalidPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDonRemind;

  @NonNull
  public final Button btnKnow;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogInvalidPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDonRemind, @NonNull Button btnKnow, @NonNull View divider,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnDonRemind = btnDonRemind;
    this.btnKnow = btnKnow;
    this.divider = divider;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInvalidPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvalidPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_invalid_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvalidPhotoBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the missing view's ID, so the code after the block
    // reports exactly that view.
    missingId: {
      id = R.id.btDonRemind;
      Button btnDonRemind = rootView.findViewById(id);
      if (btnDonRemind == null) {
        break missingId;
      }

      // Field names differ from the IDs looked up: btnDonRemind comes from btDonRemind, btnKnow
      // from btKnow, and divider from line.
      id = R.id.btKnow;
      Button btnKnow = rootView.findViewById(id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.line;
      // Fetched as a plain View, so a view of any type under this ID satisfies the lookup.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogInvalidPhotoBinding((ConstraintLayout) rootView, btnDonRemind, btnKnow,
          divider, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
