/*
 * Gathers the search screen's views into one object with a typed field per view, so callers look
 * each view up only once. Both inflate methods inflate the layout and end in bind, and bind can
 * also be called on a root that was inflated elsewhere. bind finds fourteen views by id in a fixed
 * order. At the first one that is absent, it throws with that view's resource name instead of
 * returning a partial binding.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.ui.custom.FlowTagLayout;
import com.cymezo.banshenphoto.ui.custom.SearchEditText;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Its type comes from the cast in bind, which fails
   * for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once from a lookup that bind has already checked for null,
   * so none is null on a constructed binding.
   */
  @NonNull
  public final Button btReload;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivNotFound;

  @NonNull
  public final ConstraintLayout container1;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final ConstraintLayout container3;

  @NonNull
  public final FlowTagLayout flowTagLayout1;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final FlowTagLayout flowTagLayout2;

  @NonNull
  public final SearchEditText searchEditText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvHotSearch;

  @NonNull
  public final TextView tvSearchHistory;

  @NonNull
  public final TextView tvSearchWay;

  /**
   * Private, so bind is the only creator. Arguments are positional and several share a type (three
   * ConstraintLayouts, two FlowTagLayouts, three TextViews), so swapping two of them in bind's
   * call would still compile but wire fields to the wrong views.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button btReload,
      @NonNull ImageView imageView, @NonNull ImageView ivNotFound,
      @NonNull ConstraintLayout container1, @NonNull ConstraintLayout container2,
      @NonNull ConstraintLayout container3, @NonNull FlowTagLayout flowTagLayout1,
      @NonNull RecyclerView rvSearch, @NonNull FlowTagLayout flowTagLayout2,
      @NonNull SearchEditText searchEditText, @NonNull Toolbar toolbar,
      @NonNull TextView tvHotSearch, @NonNull TextView tvSearchHistory, @NonNull TextView tvSearchWay) {
    this.rootView = rootView;
    this.btReload = btReload;
    this.imageView = imageView;
    this.ivNotFound = ivNotFound;
    this.container1 = container1;
    this.container2 = container2;
    this.container3 = container3;
    this.flowTagLayout1 = flowTagLayout1;
    this.rvSearch = rvSearch;
    this.flowTagLayout2 = flowTagLayout2;
    this.searchEditText = searchEditText;
    this.toolbar = toolbar;
    this.tvHotSearch = tvHotSearch;
    this.tvSearchHistory = tvSearchHistory;
    this.tvSearchWay = tvSearchWay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes get no LayoutParams, and the view stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater derive LayoutParams from parent without adding
    // the view; the add, if wanted, happens next.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // attachToParent true needs a non-null parent, or addView throws. The root is then appended
    // after parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the failing id after a break.
    int id;
    missingId: {
      // Lookups stop at the first miss, so when several views are absent only the earliest in this
      // order is reported. With both btReload and toolbar missing, the message names btReload.
      id = R.id.btReload;
      Button btReload = rootView.findViewById(id);
      if (btReload == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivNotFound;
      ImageView ivNotFound = rootView.findViewById(id);
      if (ivNotFound == null) {
        break missingId;
      }

      id = R.id.container1;
      ConstraintLayout container1 = rootView.findViewById(id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      ConstraintLayout container2 = rootView.findViewById(id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.container3;
      ConstraintLayout container3 = rootView.findViewById(id);
      if (container3 == null) {
        break missingId;
      }

      id = R.id.flowTagLayout1;
      FlowTagLayout flowTagLayout1 = rootView.findViewById(id);
      if (flowTagLayout1 == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = rootView.findViewById(id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.flowTagLayout2;
      FlowTagLayout flowTagLayout2 = rootView.findViewById(id);
      if (flowTagLayout2 == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      SearchEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvHotSearch;
      TextView tvHotSearch = rootView.findViewById(id);
      if (tvHotSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchHistory;
      TextView tvSearchHistory = rootView.findViewById(id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tvSearchWay;
      TextView tvSearchWay = rootView.findViewById(id);
      if (tvSearchWay == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivitySearchBinding((ConstraintLayout) rootView, btReload, imageView, ivNotFound,
          container1, container2, container3, flowTagLayout1, rvSearch, flowTagLayout2,
          searchEditText, toolbar, tvHotSearch, tvSearchHistory, tvSearchWay);
    }
    // Only reached through a break. getResourceName turns the numeric id into package:type/entry
    // form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
