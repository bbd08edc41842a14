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
 * Binding for activity_shape_camera. All seventeen child views are required; if any is absent,
 * bind() throws instead of returning a partial binding.
 */
public final class ActivityShapeCameraBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * The camera preview view, from the cameraview library rather than the platform. The layout
     * must declare this exact class or subclass, or the lookup's assignment fails with
     * ClassCastException.
     */
    @androidx.annotation.NonNull
    public final CameraView cameraView;

    @androidx.annotation.NonNull
    public final Button button;

    @androidx.annotation.NonNull
    public final ImageView imageOne;

    @androidx.annotation.NonNull
    public final ImageView imageTwo;

    @androidx.annotation.NonNull
    public final ImageView imageThree;

    @androidx.annotation.NonNull
    public final ImageView imageFour;

    @androidx.annotation.NonNull
    public final ImageView imageFive;

    @androidx.annotation.NonNull
    public final ImageView imageSix;

    @androidx.annotation.NonNull
    public final ImageView imageSeven;

    @androidx.annotation.NonNull
    public final ImageView imageEight;

    @androidx.annotation.NonNull
    public final LinearLayout linearOne;

    @androidx.annotation.NonNull
    public final LinearLayout linearTwo;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final ConstraintLayout containerLayout;

    @androidx.annotation.NonNull
    public final TextView textView;

    @androidx.annotation.NonNull
    public final ViewPager2 viewPager;

    /**
     * Private: only bind() creates instances, after every lookup has returned non-null.
     */
    private ActivityShapeCameraBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                       @androidx.annotation.NonNull ConstraintLayout bottomLayout,
                                       @androidx.annotation.NonNull CameraView cameraView,
                                       @androidx.annotation.NonNull Button button,
                                       @androidx.annotation.NonNull ImageView imageOne,
                                       @androidx.annotation.NonNull ImageView imageTwo,
                                       @androidx.annotation.NonNull ImageView imageThree,
                                       @androidx.annotation.NonNull ImageView imageFour,
                                       @androidx.annotation.NonNull ImageView imageFive,
                                       @androidx.annotation.NonNull ImageView imageSix,
                                       @androidx.annotation.NonNull ImageView imageSeven,
                                       @androidx.annotation.NonNull ImageView imageEight,
                                       @androidx.annotation.NonNull LinearLayout linearOne,
                                       @androidx.annotation.NonNull LinearLayout linearTwo,
                                       @androidx.annotation.NonNull RecyclerView recyclerView,
                                       @androidx.annotation.NonNull ConstraintLayout containerLayout,
                                       @androidx.annotation.NonNull TextView textView,
                                       @androidx.annotation.NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cameraView = cameraView;
        this.button = button;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
        this.textView = textView;
        this.viewPager = viewPager;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityShapeCameraBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attach; the root's XML layout params are not applied against any
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflation itself never attaches. The root is added with addView only when asked, so bind()
     * always sees the layout root. A true attachToParent requires a non-null parent.
     */
    @androidx.annotation.NonNull
    public static ActivityShapeCameraBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_shape_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityShapeCameraBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is updated before every lookup. On break it names the first view not found, in the
        // order the fields are declared.
        int id;
        missingId:
        {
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

            id = R.id.count_timer;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.ivAlbum;
            ImageView imageOne = rootView.findViewById(id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.ivCloseCamera;
            ImageView imageTwo = rootView.findViewById(id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.ivDelayTakePhoto;
            ImageView imageThree = rootView.findViewById(id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.ivModelPhoto;
            ImageView imageFour = rootView.findViewById(id);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.ivSwitchCamera;
            ImageView imageFive = rootView.findViewById(id);
            if (imageFive == null) {
                break missingId;
            }

            id = R.id.ivTakePhoto;
            ImageView imageSix = rootView.findViewById(id);
            if (imageSix == null) {
                break missingId;
            }

            id = R.id.ivTurnLeft;
            ImageView imageSeven = rootView.findViewById(id);
            if (imageSeven == null) {
                break missingId;
            }

            id = R.id.ivTurnRight;
            ImageView imageEight = rootView.findViewById(id);
            if (imageEight == null) {
                break missingId;
            }

            id = R.id.layoutDelayTakePhoto;
            LinearLayout linearOne = rootView.findViewById(id);
            if (linearOne == null) {
                break missingId;
            }

            id = R.id.layoutTakeGuide;
            LinearLayout linearTwo = rootView.findViewById(id);
            if (linearTwo == null) {
                break missingId;
            }

            id = R.id.rvGroup;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout containerLayout = rootView.findViewById(id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.tvSpecName;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.vpContour;
            // ViewPager2 from androidx, not the older ViewPager. A layout using the other class
            // fails the assignment with ClassCastException.
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new ActivityShapeCameraBinding((ConstraintLayout) rootView, bottomLayout, cameraView,
                    button, imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven,
                    imageEight, linearOne, linearTwo, recyclerView, containerLayout, textView, viewPager);
        }
        // Reached only via break; the resource name makes the error point at the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
