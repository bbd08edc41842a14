/*
 * Keeps direct references to the twenty-six child views of the activity_save layout and to its
 * root. An instance comes only from bind. Callers can run bind on an existing view tree, or reach
 * it through either inflate method, which first inflates R.layout.activity_save. bind looks up
 * each view in a fixed order, from confirmButton through tvSpecTitle. It either returns a binding
 * whose fields are all non-null or throws a NullPointerException, naming the first id it could not
 * find.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ActivitySaveBinding implements ViewBinding {

    /**
     * Holds the view passed to bind, cast to ConstraintLayout, and is returned by getRoot.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final Button confirmButton;

    /**
     * Looked up under R.id.checkbox1. The next field uses R.id.checkbox2.
     */
    @androidx.annotation.NonNull
    public final CheckBox checkBoxOne;

    @androidx.annotation.NonNull
    public final CheckBox checkBoxTwo;

    @androidx.annotation.NonNull
    public final ImageView ivMorePayWay;

    @androidx.annotation.NonNull
    public final ImageView imageTwo;

    @androidx.annotation.NonNull
    public final ImageView imageThree;

    @androidx.annotation.NonNull
    public final ImageView imageFour;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutOne;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutTwo;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutThree;

    /**
     * Typed as plain View, so any view class under R.id.line1 satisfies the lookup. The same holds
     * for lineTwo under R.id.line2.
     */
    @androidx.annotation.NonNull
    public final View lineOne;

    @androidx.annotation.NonNull
    public final View lineTwo;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerOne;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerTwo;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    @androidx.annotation.NonNull
    public final TextView textTitle;

    @androidx.annotation.NonNull
    public final TextView tvColorTitle;

    /**
     * Looked up under R.id.tvSecond, and textThird under R.id.tvThird, not under ids matching
     * their names.
     */
    @androidx.annotation.NonNull
    public final TextView textSecond;

    @androidx.annotation.NonNull
    public final TextView textThird;

    @androidx.annotation.NonNull
    public final TextView textFourth;

    @androidx.annotation.NonNull
    public final TextView textFifth;

    @androidx.annotation.NonNull
    public final TextView textSixth;

    @androidx.annotation.NonNull
    public final TextView tvSaveAllColorTitle;

    @androidx.annotation.NonNull
    public final TextView textEighth;

    /**
     * Looked up under R.id.textSpec, not an id matching its name.
     */
    @androidx.annotation.NonNull
    public final TextView textNinth;

    @androidx.annotation.NonNull
    public final TextView tvSpecTitle;

    /**
     * Private, so bind is the only caller. The parameter order must match the argument order in
     * bind's return, because several neighbouring parameters share a type and a swap would still
     * compile.
     */
    private ActivitySaveBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull Button confirmButton,
                                @androidx.annotation.NonNull CheckBox checkBoxOne, @androidx.annotation.NonNull CheckBox checkBoxTwo,
                                @androidx.annotation.NonNull ImageView ivMorePayWay, @androidx.annotation.NonNull ImageView imageTwo,
                                @androidx.annotation.NonNull ImageView imageThree, @androidx.annotation.NonNull ImageView imageFour,
                                @androidx.annotation.NonNull ConstraintLayout layoutOne, @androidx.annotation.NonNull ConstraintLayout layoutTwo,
                                @androidx.annotation.NonNull ConstraintLayout layoutThree, @androidx.annotation.NonNull View lineOne,
                                @androidx.annotation.NonNull View lineTwo, @androidx.annotation.NonNull RecyclerView recyclerOne,
                                @androidx.annotation.NonNull RecyclerView recyclerTwo, @androidx.annotation.NonNull Toolbar toolbar,
                                @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull TextView tvColorTitle,
                                @androidx.annotation.NonNull TextView textSecond, @androidx.annotation.NonNull TextView textThird,
                                @androidx.annotation.NonNull TextView textFourth, @androidx.annotation.NonNull TextView textFifth,
                                @androidx.annotation.NonNull TextView textSixth, @androidx.annotation.NonNull TextView tvSaveAllColorTitle,
                                @androidx.annotation.NonNull TextView textEighth, @androidx.annotation.NonNull TextView textNinth,
                                @androidx.annotation.NonNull TextView tvSpecTitle) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.checkBoxOne = checkBoxOne;
        this.checkBoxTwo = checkBoxTwo;
        this.ivMorePayWay = ivMorePayWay;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.toolbar = toolbar;
        this.textTitle = textTitle;
        this.tvColorTitle = tvColorTitle;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.tvSaveAllColorTitle = tvSaveAllColorTitle;
        this.textEighth = textEighth;
        this.textNinth = textNinth;
        this.tvSpecTitle = tvSpecTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with no attaching. The root's layout_ attributes are not applied, and
     * the caller must place the returned root itself.
     */
    @androidx.annotation.NonNull
    public static ActivitySaveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so the parent only shapes the root's layout
     * params. Attaching, when asked for, goes through the addView below. With attachToParent true
     * and a null parent, that call throws a NullPointerException.
     */
    @androidx.annotation.NonNull
    public static ActivitySaveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the top-level view of activity_save. findViewById searches it and its
     * descendants, and bind casts it to ConstraintLayout once every lookup succeeds.
     */
    @androidx.annotation.NonNull
    public static ActivitySaveBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The only normal exit from this block is the return at its end. Code after the block runs
        // only after a break, with id holding the first missing view. For example, if every view
        // up to layoutThree is present but R.id.line1 is absent, id becomes R.id.line1 and the
        // fifteen later lookups are skipped.
        missingId: {
            // findViewById casts its result to the variable's type. A view under this id that is
            // not a Button throws ClassCastException at this assignment instead of being reported
            // as missing, and the same applies to each typed lookup below.
            Button confirmButton = rootView.findViewById(R.id.confirmButton);
            if (confirmButton == null) {
                id = R.id.confirmButton;
                break missingId;
            }

            CheckBox checkBoxOne = rootView.findViewById(R.id.checkbox1);
            if (checkBoxOne == null) {
                id = R.id.checkbox1;
                break missingId;
            }

            CheckBox checkBoxTwo = rootView.findViewById(R.id.checkbox2);
            if (checkBoxTwo == null) {
                id = R.id.checkbox2;
                break missingId;
            }

            ImageView ivMorePayWay = rootView.findViewById(R.id.ivMorePayWay);
            if (ivMorePayWay == null) {
                id = R.id.ivMorePayWay;
                break missingId;
            }

            ImageView imageTwo = rootView.findViewById(R.id.imageTwo);
            if (imageTwo == null) {
                id = R.id.imageTwo;
                break missingId;
            }

            ImageView imageThree = rootView.findViewById(R.id.imageThree);
            if (imageThree == null) {
                id = R.id.imageThree;
                break missingId;
            }

            ImageView imageFour = rootView.findViewById(R.id.imageFour);
            if (imageFour == null) {
                id = R.id.imageFour;
                break missingId;
            }

            // If the tree holds more than one view with this id, findViewById returns the first
            // match it reaches in its search, and only that one is bound.
            ConstraintLayout layoutOne = rootView.findViewById(R.id.layoutOne);
            if (layoutOne == null) {
                id = R.id.layoutOne;
                break missingId;
            }

            ConstraintLayout layoutTwo = rootView.findViewById(R.id.layoutTwo);
            if (layoutTwo == null) {
                id = R.id.layoutTwo;
                break missingId;
            }

            ConstraintLayout layoutThree = rootView.findViewById(R.id.layoutThree);
            if (layoutThree == null) {
                id = R.id.layoutThree;
                break missingId;
            }

            View lineOne = rootView.findViewById(R.id.line1);
            if (lineOne == null) {
                id = R.id.line1;
                break missingId;
            }

            View lineTwo = rootView.findViewById(R.id.line2);
            if (lineTwo == null) {
                id = R.id.line2;
                break missingId;
            }

            RecyclerView recyclerOne = rootView.findViewById(R.id.recyclerOne);
            if (recyclerOne == null) {
                id = R.id.recyclerOne;
                break missingId;
            }

            RecyclerView recyclerTwo = rootView.findViewById(R.id.recyclerTwo);
            if (recyclerTwo == null) {
                id = R.id.recyclerTwo;
                break missingId;
            }

            // Uses the same R.id.toolbar as the production layout. Each lookup is scoped to its
            // own root, so a shared id does not clash.
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            TextView textTitle = rootView.findViewById(R.id.textTitle);
            if (textTitle == null) {
                id = R.id.textTitle;
                break missingId;
            }

            TextView tvColorTitle = rootView.findViewById(R.id.tvColorTitle);
            if (tvColorTitle == null) {
                id = R.id.tvColorTitle;
                break missingId;
            }

            TextView textSecond = rootView.findViewById(R.id.tvSecond);
            if (textSecond == null) {
                id = R.id.tvSecond;
                break missingId;
            }

            TextView textThird = rootView.findViewById(R.id.tvThird);
            if (textThird == null) {
                id = R.id.tvThird;
                break missingId;
            }

            TextView textFourth = rootView.findViewById(R.id.textFourth);
            if (textFourth == null) {
                id = R.id.textFourth;
                break missingId;
            }

            TextView textFifth = rootView.findViewById(R.id.textFifth);
            if (textFifth == null) {
                id = R.id.textFifth;
                break missingId;
            }

            TextView textSixth = rootView.findViewById(R.id.textSixth);
            if (textSixth == null) {
                id = R.id.textSixth;
                break missingId;
            }

            TextView tvSaveAllColorTitle = rootView.findViewById(R.id.tvSaveAllColorTitle);
            if (tvSaveAllColorTitle == null) {
                id = R.id.tvSaveAllColorTitle;
                break missingId;
            }

            TextView textEighth = rootView.findViewById(R.id.textEighth);
            if (textEighth == null) {
                id = R.id.textEighth;
                break missingId;
            }

            TextView textNinth = rootView.findViewById(R.id.textSpec);
            if (textNinth == null) {
                id = R.id.textSpec;
                break missingId;
            }

            TextView tvSpecTitle = rootView.findViewById(R.id.tvSpecTitle);
            if (tvSpecTitle == null) {
                id = R.id.tvSpecTitle;
                break missingId;
            }

            // Reached only when all twenty-six lookups returned non-null. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivitySaveBinding((ConstraintLayout) rootView, confirmButton, checkBoxOne, checkBoxTwo,
                    ivMorePayWay, imageTwo, imageThree, imageFour, layoutOne, layoutTwo, layoutThree, lineOne, lineTwo,
                    recyclerOne, recyclerTwo, toolbar, textTitle, tvColorTitle, textSecond, textThird, textFourth, textFifth,
                    textSixth, tvSaveAllColorTitle, textEighth, textNinth, tvSpecTitle);
        }
        // Converts the numeric id into its package:type/entry resource name. A missing line1
        // therefore gives a message ending in id/line1 rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
