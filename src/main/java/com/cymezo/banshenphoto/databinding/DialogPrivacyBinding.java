/*
 * Binds the dialog_privacy layout: a LinearLayout root holding four TextViews under R.id.textOne
 * through R.id.textFour. bind checks them in that order and returns a binding only when all four
 * exist. Otherwise it throws, naming the first id it could not find. The inflate methods build the
 * tree and then call bind.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class DialogPrivacyBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView textOne;

    @androidx.annotation.NonNull
    public final TextView textTwo;

    @androidx.annotation.NonNull
    public final TextView textThree;

    @androidx.annotation.NonNull
    public final TextView textFour;

    /**
     * Private, so every instance comes from bind with all four text views already checked as
     * non-null.
     */
    private DialogPrivacyBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView textOne, @androidx.annotation.NonNull TextView textTwo,
                                 @androidx.annotation.NonNull TextView textThree, @androidx.annotation.NonNull TextView textFour) {
        this.rootView = rootView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes are not applied and the root is left
     * unattached.
     */
    @androidx.annotation.NonNull
    public static DialogPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. The explicit addView does that when asked, and it
     * needs a non-null parent.
     */
    @androidx.annotation.NonNull
    public static DialogPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static DialogPrivacyBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Execution passes the block's end only through a break, so id is always assigned there.
        // If textOne and textTwo exist but textThree does not, id is R.id.textThree and textFour
        // is never looked up.
        missingId: {
            TextView textOne = rootView.findViewById(R.id.textOne);
            if (textOne == null) {
                id = R.id.textOne;
                break missingId;
            }

            TextView textTwo = rootView.findViewById(R.id.textTwo);
            if (textTwo == null) {
                id = R.id.textTwo;
                break missingId;
            }

            TextView textThree = rootView.findViewById(R.id.textThree);
            if (textThree == null) {
                id = R.id.textThree;
                break missingId;
            }

            TextView textFour = rootView.findViewById(R.id.textFour);
            if (textFour == null) {
                id = R.id.textFour;
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new DialogPrivacyBinding((LinearLayout) rootView, textOne, textTwo, textThree, textFour);
        }
        // Resolves the numeric id to its readable resource name, so a missing textThree gives a
        // message ending in id/textThree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
