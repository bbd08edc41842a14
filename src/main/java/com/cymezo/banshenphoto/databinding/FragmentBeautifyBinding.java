package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

/**
 * 美颜
 */
public final class FragmentBeautifyBinding implements ViewBinding {

    /**
     * Root of fragment_beautify. It is private and reached only through getRoot(), so callers
     * cannot swap it for another view.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ConstraintLayout containerOne;

    @androidx.annotation.NonNull
    public final ConstraintLayout containerTwo;

    @androidx.annotation.NonNull
    public final ConstraintLayout containerThree;

    @androidx.annotation.NonNull
    public final ConstraintLayout containerFour;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final ImageView imageView;

    @androidx.annotation.NonNull
    public final SeekBar seekBarOne;

    @androidx.annotation.NonNull
    public final SeekBar seekBarTwo;

    @androidx.annotation.NonNull
    public final SeekBar seekBarThree;

    @androidx.annotation.NonNull
    public final TextView textOne;

    @androidx.annotation.NonNull
    public final TextView textTwo;

    @androidx.annotation.NonNull
    public final TextView textThree;

    @androidx.annotation.NonNull
    public final TextView seekTitle;

    @androidx.annotation.NonNull
    public final TextView seekTitle1;

    @androidx.annotation.NonNull
    public final TextView seekTitle2;

    /**
     * Private: instances come only from bind(), which has already found every view. That is why
     * each field can be non-null and final.
     */
    private FragmentBeautifyBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                    @androidx.annotation.NonNull ConstraintLayout containerOne,
                                    @androidx.annotation.NonNull ConstraintLayout containerTwo,
                                    @androidx.annotation.NonNull ConstraintLayout containerThree,
                                    @androidx.annotation.NonNull ConstraintLayout containerFour,
                                    @androidx.annotation.NonNull RecyclerView recyclerView,
                                    @androidx.annotation.NonNull ImageView imageView,
                                    @androidx.annotation.NonNull SeekBar seekBarOne,
                                    @androidx.annotation.NonNull SeekBar seekBarTwo,
                                    @androidx.annotation.NonNull SeekBar seekBarThree,
                                    @androidx.annotation.NonNull TextView textOne,
                                    @androidx.annotation.NonNull TextView textTwo,
                                    @androidx.annotation.NonNull TextView textThree,
                                    @androidx.annotation.NonNull TextView seekTitle,
                                    @androidx.annotation.NonNull TextView seekTitle1,
                                    @androidx.annotation.NonNull TextView seekTitle2) {
        this.rootView = rootView;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.containerThree = containerThree;
        this.containerFour = containerFour;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.seekBarOne = seekBarOne;
        this.seekBarTwo = seekBarTwo;
        this.seekBarThree = seekBarThree;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.seekTitle = seekTitle;
        this.seekTitle1 = seekTitle1;
        this.seekTitle2 = seekTitle2;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and never attaches. Root layout params from the XML are not resolved
     * against any container.
     */
    @androidx.annotation.NonNull
    public static FragmentBeautifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. Attaching is done by addView afterwards, so
     * bind() always receives the layout root rather than the parent. When attachToParent is true,
     * parent must be non-null.
     */
    @androidx.annotation.NonNull
    public static FragmentBeautifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent, even without attaching, lets the inflater build the root's layout params
        // for that parent's type.
        View root = inflater.inflate(R.layout.fragment_beautify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentBeautifyBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup stores its id before the null check. A break therefore leaves id holding the
        // first missing view's id for the error message. Lookups run in field order, and only that
        // first missing view is reported.
        int id;
        missingId:
        {
            id = R.id.layoutSeek;
            ConstraintLayout containerOne = rootView.findViewById(id);
            if (containerOne == null) {
                break missingId;
            }

            id = R.id.layoutSeek1;
            ConstraintLayout containerTwo = rootView.findViewById(id);
            if (containerTwo == null) {
                break missingId;
            }

            id = R.id.layoutSeek2;
            ConstraintLayout containerThree = rootView.findViewById(id);
            if (containerThree == null) {
                break missingId;
            }

            id = R.id.layoutSingle;
            ConstraintLayout containerFour = rootView.findViewById(id);
            if (containerFour == null) {
                break missingId;
            }

            id = R.id.rvBeautify;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.saveState;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.sb;
            SeekBar seekBarOne = rootView.findViewById(id);
            if (seekBarOne == null) {
                break missingId;
            }

            id = R.id.sb1;
            SeekBar seekBarTwo = rootView.findViewById(id);
            if (seekBarTwo == null) {
                break missingId;
            }

            id = R.id.sb2;
            SeekBar seekBarThree = rootView.findViewById(id);
            if (seekBarThree == null) {
                break missingId;
            }

            id = R.id.tvSeekNum;
            TextView textOne = rootView.findViewById(id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.tvSeekNum1;
            TextView textTwo = rootView.findViewById(id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.tvSeekNum2;
            TextView textThree = rootView.findViewById(id);
            if (textThree == null) {
                break missingId;
            }

            // The three title views are bound by named ids. The field names drop the "tv" prefix,
            // so renaming an id in the layout must be matched here, not in the field.
            id = R.id.tvSeekTitle;
            TextView seekTitle = rootView.findViewById(id);
            if (seekTitle == null) {
                break missingId;
            }

            id = R.id.tvSeekTitle1;
            TextView seekTitle1 = rootView.findViewById(id);
            if (seekTitle1 == null) {
                break missingId;
            }

            id = R.id.tvSeekTitle2;
            TextView seekTitle2 = rootView.findViewById(id);
            if (seekTitle2 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root throws
            // ClassCastException here.
            return new FragmentBeautifyBinding((ConstraintLayout) rootView, containerOne, containerTwo,
                    containerThree, containerFour, recyclerView, imageView, seekBarOne, seekBarTwo,
                    seekBarThree, textOne, textTwo, textThree, seekTitle, seekTitle1, seekTitle2);
        }
        // Only reached through a break, with id set to the view that was not found.
        // getResourceName gives the full "package:type/name" form.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails fast as a NullPointerException naming the resource, rather than
        // leaving a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
