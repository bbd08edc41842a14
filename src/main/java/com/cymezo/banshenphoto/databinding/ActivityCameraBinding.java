/*
 * Binds the activity_camera layout's views to typed final fields, so callers reach them without
 * repeated lookups. inflate() builds the view tree and hands it to bind(), which looks up twelve
 * child views by ID in a fixed order and casts the root to ConstraintLayout. If any lookup returns
 * null, bind() stops at that view and throws a NullPointerException naming its resource, so a
 * returned binding has every field set.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;
import com.cymezo.cameraview.CameraView;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * The inflated root itself, exposed only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final Button captureButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView flashImage;

  @NonNull
  public final ImageView switchImage;

  @NonNull
  public final ImageView gridImage;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final TextView hintText;

  /**
   * Private, so instances come only from bind() after every view has been found.
   */
  private ActivityCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull CameraView cameraView,
      @NonNull Button captureButton, @NonNull ImageView backImage, @NonNull ImageView flashImage,
      @NonNull ImageView switchImage, @NonNull ImageView gridImage, @NonNull ImageView albumImage,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull ConstraintLayout controlLayout, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cameraView = cameraView;
    this.captureButton = captureButton;
    this.backImage = backImage;
    this.flashImage = flashImage;
    this.switchImage = switchImage;
    this.gridImage = gridImage;
    this.albumImage = albumImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.controlLayout = controlLayout;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against one and the
    // root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching is done below with addView, while the
    // root still gets layout params from parent when one is given.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // ID, which skips the constructor call.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.captureButton;
      Button captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.flashImage;
      ImageView flashImage = rootView.findViewById(id);
      if (flashImage == null) {
        break missingId;
      }

      id = R.id.switchImage;
      ImageView switchImage = rootView.findViewById(id);
      if (switchImage == null) {
        break missingId;
      }

      id = R.id.gridImage;
      ImageView gridImage = rootView.findViewById(id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.albumImage;
      ImageView albumImage = rootView.findViewById(id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout leftPanel = rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      LinearLayout rightPanel = rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.controlLayout;
      ConstraintLayout controlLayout = rootView.findViewById(id);
      if (controlLayout == null) {
        break missingId;
      }

      // The field hintText is found under the ID hint_text, whose name does not match the field.
      id = R.id.hint_text;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCameraBinding((ConstraintLayout) rootView, bottomLayout, cameraView,
          captureButton, backImage, flashImage, switchImage, gridImage, albumImage, leftPanel,
          rightPanel, controlLayout, hintText);
    }
    // Turns the numeric ID into its full package:type/name resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
