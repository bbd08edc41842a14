/*
 * Keeps direct references to the views of the activity_production layout, so callers can reach
 * them without repeated lookups. An instance comes only from bind. Callers can run bind on an
 * existing view tree, or reach it through either inflate method, which first builds the tree from
 * the layout resource. bind looks up each required view in a fixed order. It either returns a
 * binding whose view fields are all non-null or throws, naming the first id it could not find.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.ui.custom.ProductImageView;

public final class ActivityProductionBinding implements ViewBinding {

    /**
     * The same view that was passed to bind, cast to ConstraintLayout. Callers read it through
     * getRoot.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout layoutOne;

    @androidx.annotation.NonNull
    public final LinearLayout layoutTwo;

    @androidx.annotation.NonNull
    public final LinearLayout layoutThree;

    /**
     * Looked up under R.id.imageFirst, not under an id matching this field's name.
     */
    @androidx.annotation.NonNull
    public final ProductImageView productImage;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutBottom;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final TextView textFirst;

    @androidx.annotation.NonNull
    public final TextView textSecond;

    @androidx.annotation.NonNull
    public final TextView textThird;

    /**
     * Looked up under R.id.viewPage.
     */
    @androidx.annotation.NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already passed
     * bind's null check.
     */
    private ActivityProductionBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull LinearLayout layoutOne,
                                      @androidx.annotation.NonNull LinearLayout layoutTwo, @androidx.annotation.NonNull LinearLayout layoutThree,
                                      @androidx.annotation.NonNull ProductImageView productImage, @androidx.annotation.NonNull ConstraintLayout layoutBottom,
                                      @androidx.annotation.NonNull Toolbar toolbar, @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull TextView textFirst,
                                      @androidx.annotation.NonNull TextView textSecond, @androidx.annotation.NonNull TextView textThird,
                                      @androidx.annotation.NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.productImage = productImage;
        this.layoutBottom = layoutBottom;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.viewPager = viewPager;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with no attaching. With no parent to build layout params for, the
     * inflater does not apply the root's layout_ attributes, and the caller must add the returned
     * root to a container itself.
     */
    @androidx.annotation.NonNull
    public static ActivityProductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater, so the parent is used only to build the root's layout
     * params. Attaching, if asked for, is done by the explicit addView below. When attachToParent
     * is true, parent must be non-null, or addView throws a NullPointerException.
     */
    @androidx.annotation.NonNull
    public static ActivityProductionBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_production, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches rootView and all its descendants, so rootView must be the layout's
     * top-level view and not a child of it.
     */
    @androidx.annotation.NonNull
    public static ActivityProductionBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // On success the only way out of this block is the return at its end. The lines after the
        // block therefore run only after a break, when id has been assigned. For example, if
        // layout1 and layout2 are found but layout3 is not, id becomes R.id.layout3 and the
        // remaining eight lookups are skipped. If several views are missing, only the first in
        // this order is reported.
        missingId: {
            LinearLayout layoutOne = rootView.findViewById(R.id.layout1);
            if (layoutOne == null) {
                id = R.id.layout1;
                break missingId;
            }

            LinearLayout layoutTwo = rootView.findViewById(R.id.layout2);
            if (layoutTwo == null) {
                id = R.id.layout2;
                break missingId;
            }

            LinearLayout layoutThree = rootView.findViewById(R.id.layout3);
            if (layoutThree == null) {
                id = R.id.layout3;
                break missingId;
            }

            // findViewById casts its result to the variable's type. A view under this id that is
            // not a ProductImageView throws ClassCastException here instead of being reported as
            // missing.
            ProductImageView productImage = rootView.findViewById(R.id.imageFirst);
            if (productImage == null) {
                id = R.id.imageFirst;
                break missingId;
            }

            ConstraintLayout layoutBottom = rootView.findViewById(R.id.layoutBottom);
            if (layoutBottom == null) {
                id = R.id.layoutBottom;
                break missingId;
            }

            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            TextView titleText = rootView.findViewById(R.id.titleText);
            if (titleText == null) {
                id = R.id.titleText;
                break missingId;
            }

            TextView textFirst = rootView.findViewById(R.id.textFirst);
            if (textFirst == null) {
                id = R.id.textFirst;
                break missingId;
            }

            TextView textSecond = rootView.findViewById(R.id.textSecond);
            if (textSecond == null) {
                id = R.id.textSecond;
                break missingId;
            }

            TextView textThird = rootView.findViewById(R.id.textThird);
            if (textThird == null) {
                id = R.id.textThird;
                break missingId;
            }

            ViewPager2 viewPager = rootView.findViewById(R.id.viewPage);
            if (viewPager == null) {
                id = R.id.viewPage;
                break missingId;
            }

            // The cast runs only after all eleven lookups succeed. It throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityProductionBinding((ConstraintLayout) rootView, layoutOne, layoutTwo,
                    layoutThree, productImage, layoutBottom, toolbar, titleText, textFirst, textSecond,
                    textThird, viewPager);
        }
        // Turns the integer id into its readable resource name in package:type/entry form, so a
        // missing layout3 yields a message ending in id/layout3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
