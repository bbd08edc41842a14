/*
 * Wraps the dialog_camera_search_spec layout and holds typed references to its button, image,
 * nested layouts, tag layouts, list, search input and two labels under a ConstraintLayout root.
 * inflate builds the tree and hands it to bind. bind resolves all ten children by id in a fixed
 * order and fails on the first one that is absent, so an instance exists only when every view was
 * found. Callers then use the public fields to fill lists and tags and to read the search input.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.ui.custom.FlowTagLayout;
import com.cymezo.banshenphoto.ui.custom.SearchEditText;

/**
 * Every field is final and non-null once built, so code holding an instance never has to check for
 * missing views.
 */
public final class DialogCameraSearchSpecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView frontPhoto;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ConstraintLayout historyLayout;

  /**
   * hotTagLayout and historyTagLayout share the FlowTagLayout type, so they differ only by the id
   * each was found under.
   */
  @NonNull
  public final FlowTagLayout hotTagLayout;

  /**
   * historyList is a RecyclerView, so it shows nothing until the caller gives it an adapter and a
   * layout manager.
   */
  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final FlowTagLayout historyTagLayout;

  @NonNull
  public final SearchEditText searchInput;

  @NonNull
  public final TextView hotSearchLabel;

  @NonNull
  public final TextView searchHistoryLabel;

  private DialogCameraSearchSpecBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull ImageView frontPhoto,
      @NonNull ConstraintLayout searchLayout, @NonNull ConstraintLayout historyLayout,
      @NonNull FlowTagLayout hotTagLayout, @NonNull RecyclerView historyList,
      @NonNull FlowTagLayout historyTagLayout, @NonNull SearchEditText searchInput,
      @NonNull TextView hotSearchLabel, @NonNull TextView searchHistoryLabel) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.frontPhoto = frontPhoto;
    this.searchLayout = searchLayout;
    this.historyLayout = historyLayout;
    this.hotTagLayout = hotTagLayout;
    this.historyList = historyList;
    this.historyTagLayout = historyTagLayout;
    this.searchInput = searchInput;
    this.hotSearchLabel = hotSearchLabel;
    this.searchHistoryLabel = searchHistoryLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraSearchSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no parent layout params; the dialog that hosts it
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraSearchSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater build layout params from it
    // but still return this layout's root.
    View root = inflater.inflate(R.layout.dialog_camera_search_spec, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraSearchSpecBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run top to bottom. If both searchLayout and searchInput are missing, the error names
    // searchLayout, because it is checked first.
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.frontPhoto;
      ImageView frontPhoto = rootView.findViewById(id);
      if (frontPhoto == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.historyLayout;
      ConstraintLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.hotTagLayout;
      FlowTagLayout hotTagLayout = rootView.findViewById(id);
      if (hotTagLayout == null) {
        break missingId;
      }

      id = R.id.historyList;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.historyTagLayout;
      FlowTagLayout historyTagLayout = rootView.findViewById(id);
      if (historyTagLayout == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // findViewById casts to the declared type, so a view under searchInput that is not a
      // SearchEditText throws ClassCastException here, not the missing-view error.
      SearchEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The field names differ from their ids here: hotSearchLabel comes from tvHotSearch and
      // searchHistoryLabel from tvSearchHistory. An error message shows the id name.
      id = R.id.tvHotSearch;
      TextView hotSearchLabel = rootView.findViewById(id);
      if (hotSearchLabel == null) {
        break missingId;
      }

      id = R.id.tvSearchHistory;
      TextView searchHistoryLabel = rootView.findViewById(id);
      if (searchHistoryLabel == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout.
      return new DialogCameraSearchSpecBinding((ConstraintLayout) rootView, confirmButton,
          frontPhoto, searchLayout, historyLayout, hotTagLayout, historyList, historyTagLayout,
          searchInput, hotSearchLabel, searchHistoryLabel);
    }
    // The id still holds the last value assigned before the break, so it always matches the lookup
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
