/*
 * Binds the views of the activity_shape_camera layout to typed final fields, so callers can reach
 * them without doing their own lookups. A caller either passes a LayoutInflater to one of the two
 * inflate methods, which build the view tree and hand it on, or calls bind directly on a tree it
 * already has. Both routes end in bind, which looks up all seventeen child views by id and only
 * then runs the private constructor. If any lookup fails, bind throws instead of returning, so
 * every public field of an instance is non-null. The root is kept privately and returned by
 * getRoot.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cymezo.banshenphoto.R;
import com.cymezo.cameraview.CameraView;

/**
 * Final, and its constructor is private, so bind is the only way to get an instance and each
 * instance has passed all of bind's lookups.
 */
public final class ActivityShapeCameraBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout because bind casts the given view to that type; a root of any
     * other class fails that cast with ClassCastException, and no binding is made.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ConstraintLayout bottomLayout;

    @androidx.annotation.NonNull
    public final CameraView cameraView;

    @androidx.annotation.NonNull
    public final Button countTimer;

    @androidx.annotation.NonNull
    public final ImageView ivAlbum;

    @androidx.annotation.NonNull
    public final ImageView ivCloseCamera;

    @androidx.annotation.NonNull
    public final ImageView ivDelayTakePhoto;

    @androidx.annotation.NonNull
    public final ImageView ivModelPhoto;

    @androidx.annotation.NonNull
    public final ImageView ivSwitchCamera;

    @androidx.annotation.NonNull
    public final ImageView ivTakePhoto;

    @androidx.annotation.NonNull
    public final ImageView ivTurnLeft;

    @androidx.annotation.NonNull
    public final ImageView ivTurnRight;

    @androidx.annotation.NonNull
    public final LinearLayout layoutDelayTakePhoto;

    @androidx.annotation.NonNull
    public final LinearLayout layoutTakeGuide;

    @androidx.annotation.NonNull
    public final RecyclerView rvGroup;

    @androidx.annotation.NonNull
    public final ConstraintLayout toolbar;

    @androidx.annotation.NonNull
    public final TextView tvSpecName;

    @androidx.annotation.NonNull
    public final ViewPager2 vpContour;

    /**
     * Only stores the references; the null checks happen in bind, which is the sole caller, so the
     * parameter order here must match the argument order there.
     */
    private ActivityShapeCameraBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                       @androidx.annotation.NonNull ConstraintLayout bottomLayout,
                                       @androidx.annotation.NonNull CameraView cameraView,
                                       @androidx.annotation.NonNull Button countTimer,
                                       @androidx.annotation.NonNull ImageView ivAlbum,
                                       @androidx.annotation.NonNull ImageView ivCloseCamera,
                                       @androidx.annotation.NonNull ImageView ivDelayTakePhoto,
                                       @androidx.annotation.NonNull ImageView ivModelPhoto,
                                       @androidx.annotation.NonNull ImageView ivSwitchCamera,
                                       @androidx.annotation.NonNull ImageView ivTakePhoto,
                                       @androidx.annotation.NonNull ImageView ivTurnLeft,
                                       @androidx.annotation.NonNull ImageView ivTurnRight,
                                       @androidx.annotation.NonNull LinearLayout layoutDelayTakePhoto,
                                       @androidx.annotation.NonNull LinearLayout layoutTakeGuide,
                                       @androidx.annotation.NonNull RecyclerView rvGroup,
                                       @androidx.annotation.NonNull ConstraintLayout toolbar,
                                       @androidx.annotation.NonNull TextView tvSpecName,
                                       @androidx.annotation.NonNull ViewPager2 vpContour) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cameraView = cameraView;
        this.countTimer = countTimer;
        this.ivAlbum = ivAlbum;
        this.ivCloseCamera = ivCloseCamera;
        this.ivDelayTakePhoto = ivDelayTakePhoto;
        this.ivModelPhoto = ivModelPhoto;
        this.ivSwitchCamera = ivSwitchCamera;
        this.ivTakePhoto = ivTakePhoto;
        this.ivTurnLeft = ivTurnLeft;
        this.ivTurnRight = ivTurnRight;
        this.layoutDelayTakePhoto = layoutDelayTakePhoto;
        this.layoutTakeGuide = layoutTakeGuide;
        this.rvGroup = rvGroup;
        this.toolbar = toolbar;
        this.tvSpecName = tvSpecName;
        this.vpContour = vpContour;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that was given to bind, already narrowed to ConstraintLayout, so
        // callers need no cast.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityShapeCameraBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout params from a parent and is
        // left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityShapeCameraBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater only so it can build layout params for the root,
        // and attach is always false here; the add happens below, on the finished tree. Calling
        // with attachToParent true and a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_shape_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityShapeCameraBinding bind(@androidx.annotation.NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id of the
        // lookup that failed, which the message below reports.
        int id;
        // Any failed lookup breaks out of this block and skips the return. Lookups run in the
        // order shown, so when several views are absent, only the first missing one is named.
        missingId:
        {
            id = R.id.bottomLayout;
            // findViewById checks rootView itself and then its descendants, and returns the first
            // match. Its generic result is cast at this assignment, so a view with this id but
            // another class fails with ClassCastException rather than yielding null.
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cameraView;
            CameraView cameraView = rootView.findViewById(id);
            if (cameraView == null) {
                break missingId;
            }

            // This id is count_timer, with an underscore, while the field is countTimer; look up
            // the id name, not the field name, when matching this lookup to the layout.
            id = R.id.count_timer;
            Button countTimer = rootView.findViewById(id);
            if (countTimer == null) {
                break missingId;
            }

            id = R.id.ivAlbum;
            ImageView ivAlbum = rootView.findViewById(id);
            if (ivAlbum == null) {
                break missingId;
            }

            id = R.id.ivCloseCamera;
            ImageView ivCloseCamera = rootView.findViewById(id);
            if (ivCloseCamera == null) {
                break missingId;
            }

            id = R.id.ivDelayTakePhoto;
            ImageView ivDelayTakePhoto = rootView.findViewById(id);
            if (ivDelayTakePhoto == null) {
                break missingId;
            }

            id = R.id.ivModelPhoto;
            ImageView ivModelPhoto = rootView.findViewById(id);
            if (ivModelPhoto == null) {
                break missingId;
            }

            id = R.id.ivSwitchCamera;
            ImageView ivSwitchCamera = rootView.findViewById(id);
            if (ivSwitchCamera == null) {
                break missingId;
            }

            id = R.id.ivTakePhoto;
            ImageView ivTakePhoto = rootView.findViewById(id);
            if (ivTakePhoto == null) {
                break missingId;
            }

            id = R.id.ivTurnLeft;
            ImageView ivTurnLeft = rootView.findViewById(id);
            if (ivTurnLeft == null) {
                break missingId;
            }

            id = R.id.ivTurnRight;
            ImageView ivTurnRight = rootView.findViewById(id);
            if (ivTurnRight == null) {
                break missingId;
            }

            id = R.id.layoutDelayTakePhoto;
            LinearLayout layoutDelayTakePhoto = rootView.findViewById(id);
            if (layoutDelayTakePhoto == null) {
                break missingId;
            }

            id = R.id.layoutTakeGuide;
            LinearLayout layoutTakeGuide = rootView.findViewById(id);
            if (layoutTakeGuide == null) {
                break missingId;
            }

            id = R.id.rvGroup;
            RecyclerView rvGroup = rootView.findViewById(id);
            if (rvGroup == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvSpecName;
            TextView tvSpecName = rootView.findViewById(id);
            if (tvSpecName == null) {
                break missingId;
            }

            id = R.id.vpContour;
            ViewPager2 vpContour = rootView.findViewById(id);
            if (vpContour == null) {
                break missingId;
            }

            // The root is cast only here, after every child has been found, so a missing child is
            // reported before a wrong root type would be.
            return new ActivityShapeCameraBinding((ConstraintLayout) rootView, bottomLayout, cameraView,
                    countTimer, ivAlbum, ivCloseCamera, ivDelayTakePhoto, ivModelPhoto, ivSwitchCamera, ivTakePhoto, ivTurnLeft,
                    ivTurnRight, layoutDelayTakePhoto, layoutTakeGuide, rvGroup, toolbar, tvSpecName, vpContour);
        }
        // getResourceName turns the numeric id into its full name, for example
        // com.cymezo.banshenphoto:id/cameraView, so the message names the view rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException rather than returning null, so a
        // caller that wants to handle it must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
