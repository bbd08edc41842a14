package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.ui.custom.ProductImageView;

/**
 * Binding for activity_shape_production. All ten child views are required, and bind() throws on
 * the first one not found.
 */
public final class ActivityShapeProductionBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout linearOne;

    @androidx.annotation.NonNull
    public final LinearLayout linearTwo;

    /**
     * Custom image view from this app's ui.custom package. The layout must declare that class for
     * the lookup to assign.
     */
    @androidx.annotation.NonNull
    public final ProductImageView productImage;

    /**
     * The field name differs from its id, layoutBottom. Renaming either one does not rename the
     * other.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout bottomLayout;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerOne;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerTwo;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    @androidx.annotation.NonNull
    public final TextView textOne;

    @androidx.annotation.NonNull
    public final TextView textTwo;

    @androidx.annotation.NonNull
    public final TextView textThree;

    /**
     * Private: reached only from bind(), so every field is non-null by construction.
     */
    private ActivityShapeProductionBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                           @androidx.annotation.NonNull LinearLayout linearOne,
                                           @androidx.annotation.NonNull LinearLayout linearTwo,
                                           @androidx.annotation.NonNull ProductImageView productImage,
                                           @androidx.annotation.NonNull ConstraintLayout bottomLayout,
                                           @androidx.annotation.NonNull RecyclerView recyclerOne,
                                           @androidx.annotation.NonNull RecyclerView recyclerTwo,
                                           @androidx.annotation.NonNull Toolbar toolbar,
                                           @androidx.annotation.NonNull TextView textOne,
                                           @androidx.annotation.NonNull TextView textTwo,
                                           @androidx.annotation.NonNull TextView textThree) {
        this.rootView = rootView;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.productImage = productImage;
        this.bottomLayout = bottomLayout;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.toolbar = toolbar;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityShapeProductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. addView runs only when attachToParent is true, and then parent
     * must be non-null.
     */
    @androidx.annotation.NonNull
    public static ActivityShapeProductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_shape_production, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityShapeProductionBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is written before each lookup, so a break leaves it set to the first missing view's
        // id.
        int id;
        missingId:
        {
            id = R.id.btBackGround;
            LinearLayout linearOne = rootView.findViewById(id);
            if (linearOne == null) {
                break missingId;
            }

            id = R.id.btSpec;
            LinearLayout linearTwo = rootView.findViewById(id);
            if (linearTwo == null) {
                break missingId;
            }

            id = R.id.ivPhoto;
            ProductImageView productImage = rootView.findViewById(id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.layoutBottom;
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.rvBackGround;
            RecyclerView recyclerOne = rootView.findViewById(id);
            if (recyclerOne == null) {
                break missingId;
            }

            id = R.id.rvSpec;
            RecyclerView recyclerTwo = rootView.findViewById(id);
            if (recyclerTwo == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The view with this id must be the appcompat Toolbar, not the platform one, or the
            // assignment fails.
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBackGround;
            TextView textOne = rootView.findViewById(id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.tvSavePhoto;
            TextView textTwo = rootView.findViewById(id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.tvSpec;
            TextView textThree = rootView.findViewById(id);
            if (textThree == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root; other root types throw ClassCastException.
            return new ActivityShapeProductionBinding((ConstraintLayout) rootView, linearOne, linearTwo,
                    productImage, bottomLayout, recyclerOne, recyclerTwo, toolbar, textOne, textTwo,
                    textThree);
        }
        // Turns the failing id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
