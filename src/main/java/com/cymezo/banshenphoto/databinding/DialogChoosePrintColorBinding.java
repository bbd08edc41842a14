/*
 * Wraps the dialog_choose_print_color layout and holds typed references to its confirm button,
 * color list, title and a plain divider view under a ConstraintLayout root. inflate creates the
 * tree and bind resolves the four children by id, in order, returning an instance or throwing for
 * the first missing one. Callers fill colorList through the public field and handle clicks on
 * confirmButton.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class DialogChoosePrintColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final RecyclerView colorList;

  @NonNull
  public final TextView titleText;

  /**
   * dividerView is typed as a plain View, so whatever view type the layout puts under that id is
   * accepted.
   */
  @NonNull
  public final View dividerView;

  private DialogChoosePrintColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull RecyclerView colorList, @NonNull TextView titleText,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.colorList = colorList;
    this.titleText = titleText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePrintColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent layout params, ready to be set as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoosePrintColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attaching is wanted it is done below, so bind always gets
    // this layout's own root.
    View root = inflater.inflate(R.layout.dialog_choose_print_color, parent, false);
    // A null parent together with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePrintColorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The ids carry a color prefix that the fields drop: colorConfirmButton fills confirmButton
      // and colorTitleText fills titleText.
      id = R.id.colorConfirmButton;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.colorList;
      RecyclerView colorList = rootView.findViewById(id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.colorTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The id view2 is used as it stands and fills dividerView, so a missing divider is reported
      // as view2.
      id = R.id.view2;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new DialogChoosePrintColorBinding((ConstraintLayout) rootView, confirmButton,
          colorList, titleText, dividerView);
    }
    // The id at the break becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
