/*
 * Wraps the item_cloth_group layout, a RelativeLayout root holding one text view. inflate builds
 * the view and bind resolves that single child, returning an instance or throwing if it is absent.
 * The label is reached through labelText once the instance exists.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemClothGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelText;

  private ItemClothGroupBinding(@NonNull RelativeLayout rootView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClothGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClothGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout's own root is returned and then bound.
    View root = inflater.inflate(R.layout.item_cloth_group, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClothGroupBinding bind(@NonNull View rootView) {
    // Even with one child, the lookup goes through the labeled block, so a missing view gives the
    // same message format as the other bindings.
    int id;
    missingId: {
      // labelText is filled from the id groupTitle, so an error names groupTitle.
      id = R.id.groupTitle;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new ItemClothGroupBinding((RelativeLayout) rootView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
