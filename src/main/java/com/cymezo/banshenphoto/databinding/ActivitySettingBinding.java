/*
 * Holds the settings screen's views in one object: a logo image, seven RelativeLayouts, one
 * LinearLayout, a toolbar and five text views, each in its own typed field. The inflate methods
 * inflate the settings layout and pass the root to bind, and bind can also be used directly on a
 * root inflated elsewhere. bind resolves the fifteen views by id in declaration order and throws
 * naming the first missing id, so a binding exists only when every view was found.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Set from the rootView passed to bind after a cast, so it is the same object the caller
   * supplied.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public fields can be null or change after construction, because bind checks each
   * lookup before calling the constructor.
   */
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final RelativeLayout relativeLayout5;

  @NonNull
  public final LinearLayout linWeb;

  @NonNull
  public final RelativeLayout relativeLayout6;

  @NonNull
  public final RelativeLayout relativeLayout7;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvPrivacyAgreement;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView txtLogin;

  /**
   * Parameters are positional, with seven of type RelativeLayout and five of type TextView.
   * Swapping two of them in bind's call still compiles but binds fields to the wrong views.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout relativeLayout1, @NonNull RelativeLayout relativeLayout2,
      @NonNull RelativeLayout relativeLayout3, @NonNull RelativeLayout relativeLayout4,
      @NonNull RelativeLayout relativeLayout5, @NonNull LinearLayout linWeb,
      @NonNull RelativeLayout relativeLayout6, @NonNull RelativeLayout relativeLayout7,
      @NonNull Toolbar toolbar, @NonNull TextView tvAppName, @NonNull TextView tvCopyright,
      @NonNull TextView tvPrivacyAgreement, @NonNull TextView tvUserAgreement, @NonNull TextView txtLogin) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayout5 = relativeLayout5;
    this.linWeb = linWeb;
    this.relativeLayout6 = relativeLayout6;
    this.relativeLayout7 = relativeLayout7;
    this.toolbar = toolbar;
    this.tvAppName = tvAppName;
    this.tvCopyright = tvCopyright;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvUserAgreement = tvUserAgreement;
    this.txtLogin = txtLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent or attachment. The returned root is not in any view
    // hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate matching LayoutParams. false keeps it
    // from adding the root, which the next branch decides.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Requires a non-null parent when true. Otherwise addView throws before bind runs, and no
    // binding is produced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Lives outside the block so the throw after it can report which lookup failed.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants and returns the first match, so each id
      // must be unique in the layout. If both tvCopyright and txtLogin are absent, only
      // tvCopyright appears in the message.
      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = rootView.findViewById(id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = rootView.findViewById(id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      RelativeLayout relativeLayout4 = rootView.findViewById(id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = R.id.relativeLayout5;
      RelativeLayout relativeLayout5 = rootView.findViewById(id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      id = R.id.linWeb;
      LinearLayout linWeb = rootView.findViewById(id);
      if (linWeb == null) {
        break missingId;
      }

      id = R.id.relativeLayout6;
      RelativeLayout relativeLayout6 = rootView.findViewById(id);
      if (relativeLayout6 == null) {
        break missingId;
      }

      id = R.id.relativeLayout7;
      RelativeLayout relativeLayout7 = rootView.findViewById(id);
      if (relativeLayout7 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvPrivacyAgreement;
      TextView tvPrivacyAgreement = rootView.findViewById(id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.txtLogin;
      TextView txtLogin = rootView.findViewById(id);
      if (txtLogin == null) {
        break missingId;
      }

      // Only reachable after all fifteen lookups returned views. rootView must itself be a
      // ConstraintLayout, or the cast throws.
      return new ActivitySettingBinding((ConstraintLayout) rootView, ivLogo, relativeLayout1,
          relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, linWeb,
          relativeLayout6, relativeLayout7, toolbar, tvAppName, tvCopyright, tvPrivacyAgreement, tvUserAgreement,
          txtLogin);
    }
    // On the break path, the message carries the full resource name of the missing view and is
    // thrown as a NullPointerException, so no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
