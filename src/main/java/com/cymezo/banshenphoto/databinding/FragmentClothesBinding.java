/*
 * Binds the five child views of the fragment_clothes layout, an ImageView, a ConstraintLayout, two
 * RecyclerViews and a TextView, to typed final fields. The inflate methods build the view tree and
 * pass it to bind, and bind also accepts a tree built elsewhere. bind looks up each id in order
 * and creates the binding only if all five are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class FragmentClothesBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout because bind casts the root to that type; any other root class
     * fails with ClassCastException.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView ivCloth;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutNotSelected;

    @androidx.annotation.NonNull
    public final RecyclerView rvCloth;

    @androidx.annotation.NonNull
    public final RecyclerView rvClothGroup;

    @androidx.annotation.NonNull
    public final TextView tvClothName;

    private FragmentClothesBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                   @androidx.annotation.NonNull ImageView ivCloth,
                                   @androidx.annotation.NonNull ConstraintLayout layoutNotSelected,
                                   @androidx.annotation.NonNull RecyclerView rvCloth,
                                   @androidx.annotation.NonNull RecyclerView rvClothGroup,
                                   @androidx.annotation.NonNull TextView tvClothName) {
        this.rootView = rootView;
        this.ivCloth = ivCloth;
        this.layoutNotSelected = layoutNotSelected;
        this.rvCloth = rvCloth;
        this.rvClothGroup = rvClothGroup;
        this.tvClothName = tvClothName;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentClothesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentClothesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; an attachToParent of true with
        // a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_clothes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentClothesBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id being looked up, so that after a break it identifies the missing view.
        int id;
        missingId:
        {
            // Lookups search rootView and its descendants; the result is cast to the declared type
            // at the assignment, and the first null ends the block.
            id = R.id.ivCloth;
            ImageView ivCloth = rootView.findViewById(id);
            if (ivCloth == null) {
                break missingId;
            }

            id = R.id.layoutNotSelected;
            ConstraintLayout layoutNotSelected = rootView.findViewById(id);
            if (layoutNotSelected == null) {
                break missingId;
            }

            id = R.id.rvCloth;
            RecyclerView rvCloth = rootView.findViewById(id);
            if (rvCloth == null) {
                break missingId;
            }

            id = R.id.rvClothGroup;
            RecyclerView rvClothGroup = rootView.findViewById(id);
            if (rvClothGroup == null) {
                break missingId;
            }

            id = R.id.tvClothName;
            TextView tvClothName = rootView.findViewById(id);
            if (tvClothName == null) {
                break missingId;
            }

            // rvCloth and rvClothGroup are both RecyclerViews, so swapping them here would still
            // compile; keep the argument order the same as the constructor's parameters.
            return new FragmentClothesBinding((ConstraintLayout) rootView, ivCloth, layoutNotSelected,
                    rvCloth, rvClothGroup, tvClothName);
        }
        // Resolves the failing id to a full resource name, for example
        // com.cymezo.banshenphoto:id/rvClothGroup, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
