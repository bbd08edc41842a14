/*
 * bind looks up each required child of the given root by id and builds the binding only when all
 * four are present; otherwise it throws, naming the first absent id.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

/**
 * Views of layout dialog_login: the agreement check box and its row, the hint text and the confirm button.
 */
public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View layoutCheck;

  @NonNull
  public final View btnConfirm;

  @NonNull
  public final TextView txtHint;

  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull View layoutCheck, @NonNull View btnConfirm, @NonNull TextView txtHint) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.layoutCheck = layoutCheck;
    this.btnConfirm = btnConfirm;
    this.txtHint = txtHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order and stop at the first view that is absent.
   */
  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id set to the view that is missing.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.layoutCheck;
      View layoutCheck = rootView.findViewById(id);
      if (layoutCheck == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      View btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.txtHint;
      TextView txtHint = rootView.findViewById(id);
      if (txtHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException.
      return new DialogLoginBinding((LinearLayout) rootView, checkBox, layoutCheck, btnConfirm, txtHint);
    }
    // Reached only through a break; the resource name of the id goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
