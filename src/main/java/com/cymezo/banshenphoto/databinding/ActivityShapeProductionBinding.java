/*
 * Binds the ten child views of the activity_shape_production layout to typed final fields,
 * including the app's own ProductImageView and an appcompat Toolbar. Callers either inflate the
 * layout through one of the two inflate methods, which pass the tree on to bind, or call bind on a
 * tree they already have. bind checks each id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. A binding is created only after all ten lookups succeed, so
 * its fields are never null.
 */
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

public final class ActivityShapeProductionBinding implements ViewBinding {

    /**
     * Held as ConstraintLayout because bind casts the given root to that type; any other root
     * class fails there with ClassCastException.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout btBackGround;

    @androidx.annotation.NonNull
    public final LinearLayout btSpec;

    @androidx.annotation.NonNull
    public final ProductImageView productImage;

    @androidx.annotation.NonNull
    public final ConstraintLayout bottomLayout;

    @androidx.annotation.NonNull
    public final RecyclerView rvBackGround;

    @androidx.annotation.NonNull
    public final RecyclerView rvSpec;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    @androidx.annotation.NonNull
    public final TextView tvBackGround;

    @androidx.annotation.NonNull
    public final TextView tvSavePhoto;

    @androidx.annotation.NonNull
    public final TextView tvSpec;

    private ActivityShapeProductionBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                           @androidx.annotation.NonNull LinearLayout btBackGround,
                                           @androidx.annotation.NonNull LinearLayout btSpec,
                                           @androidx.annotation.NonNull ProductImageView productImage,
                                           @androidx.annotation.NonNull ConstraintLayout bottomLayout,
                                           @androidx.annotation.NonNull RecyclerView rvBackGround,
                                           @androidx.annotation.NonNull RecyclerView rvSpec,
                                           @androidx.annotation.NonNull Toolbar toolbar,
                                           @androidx.annotation.NonNull TextView tvBackGround,
                                           @androidx.annotation.NonNull TextView tvSavePhoto,
                                           @androidx.annotation.NonNull TextView tvSpec) {
        this.rootView = rootView;
        this.btBackGround = btBackGround;
        this.btSpec = btSpec;
        this.productImage = productImage;
        this.bottomLayout = bottomLayout;
        this.rvBackGround = rvBackGround;
        this.rvSpec = rvSpec;
        this.toolbar = toolbar;
        this.tvBackGround = tvBackGround;
        this.tvSavePhoto = tvSavePhoto;
        this.tvSpec = tvSpec;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityShapeProductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityShapeProductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params to the inflater; the root is added below if
        // requested. An attachToParent of true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.activity_shape_production, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityShapeProductionBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id of the current lookup, so after a break out of the block it names the view
        // that was not found.
        int id;
        missingId:
        {
            // Each lookup searches rootView and all its descendants, and the result is cast to the
            // declared type at the assignment; the first id that yields null ends the block.
            id = R.id.btBackGround;
            LinearLayout btBackGround = rootView.findViewById(id);
            if (btBackGround == null) {
                break missingId;
            }

            id = R.id.btSpec;
            LinearLayout btSpec = rootView.findViewById(id);
            if (btSpec == null) {
                break missingId;
            }

            // The field productImage is filled from the id ivPhoto, not from an id matching its
            // name, so renaming either the field or the layout id must keep this line in step.
            id = R.id.ivPhoto;
            ProductImageView productImage = rootView.findViewById(id);
            if (productImage == null) {
                break missingId;
            }

            // The field bottomLayout reads the id layoutBottom; its name does not follow the id.
            id = R.id.layoutBottom;
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.rvBackGround;
            RecyclerView rvBackGround = rootView.findViewById(id);
            if (rvBackGround == null) {
                break missingId;
            }

            id = R.id.rvSpec;
            RecyclerView rvSpec = rootView.findViewById(id);
            if (rvSpec == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Declared as the appcompat Toolbar, so a view with this id that does not extend that
            // class fails the cast with ClassCastException.
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBackGround;
            TextView tvBackGround = rootView.findViewById(id);
            if (tvBackGround == null) {
                break missingId;
            }

            id = R.id.tvSavePhoto;
            TextView tvSavePhoto = rootView.findViewById(id);
            if (tvSavePhoto == null) {
                break missingId;
            }

            id = R.id.tvSpec;
            TextView tvSpec = rootView.findViewById(id);
            if (tvSpec == null) {
                break missingId;
            }

            // Several arguments share a type (two LinearLayouts, two RecyclerViews, three
            // TextViews), so a swap here would still compile and silently put views in the wrong
            // fields; keep this order identical to the constructor's parameters.
            return new ActivityShapeProductionBinding((ConstraintLayout) rootView, btBackGround, btSpec,
                    productImage, bottomLayout, rvBackGround, rvSpec, toolbar, tvBackGround, tvSavePhoto,
                    tvSpec);
        }
        // Resolves the failing id to its full resource name, for example
        // com.cymezo.banshenphoto:id/tvSpec, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
