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

/**
 * Binding for fragment_clothes. Its five child views are all required.
 */
public final class FragmentClothesBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView imageView;

    @androidx.annotation.NonNull
    public final ConstraintLayout container;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerOne;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerTwo;

    @androidx.annotation.NonNull
    public final TextView textView;

    /**
     * Private: only bind() constructs this, after confirming every view exists.
     */
    private FragmentClothesBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                   @androidx.annotation.NonNull ImageView imageView,
                                   @androidx.annotation.NonNull ConstraintLayout container,
                                   @androidx.annotation.NonNull RecyclerView recyclerOne,
                                   @androidx.annotation.NonNull RecyclerView recyclerTwo,
                                   @androidx.annotation.NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.container = container;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.textView = textView;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentClothesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never attaches during inflation. addView is used instead, so the binding's root is the
     * layout root. A true attachToParent needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static FragmentClothesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_clothes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentClothesBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each id is stored before its lookup, so the error after a break names the first view not
        // found.
        int id;
        missingId:
        {
            id = R.id.ivCloth;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.layoutNotSelected;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.rvCloth;
            RecyclerView recyclerOne = rootView.findViewById(id);
            if (recyclerOne == null) {
                break missingId;
            }

            id = R.id.rvClothGroup;
            RecyclerView recyclerTwo = rootView.findViewById(id);
            if (recyclerTwo == null) {
                break missingId;
            }

            id = R.id.tvClothName;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout.
            return new FragmentClothesBinding((ConstraintLayout) rootView, imageView, container,
                    recyclerOne, recyclerTwo, textView);
        }
        // Reached only through a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
