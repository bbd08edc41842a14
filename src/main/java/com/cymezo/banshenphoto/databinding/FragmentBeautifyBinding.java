/*
 * Binds the fifteen child views of the fragment_beautify layout to typed final fields. Most of
 * them come in three parallel sets, marked by no suffix, 1 and 2, and each set has a
 * ConstraintLayout, a SeekBar, a number TextView and a title TextView; layoutSingle, rvBeautify
 * and saveState stand alone. The inflate methods build the tree and pass it to bind, which looks
 * up each id in order and throws a NullPointerException naming the first one it cannot find. The
 * constructor runs only after all lookups succeed.
 */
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
     * Typed as ConstraintLayout because bind casts the given root to that type; any other root
     * class fails with ClassCastException.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutSeek;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutSeek1;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutSeek2;

    @androidx.annotation.NonNull
    public final ConstraintLayout layoutSingle;

    @androidx.annotation.NonNull
    public final RecyclerView rvBeautify;

    @androidx.annotation.NonNull
    public final ImageView saveState;

    @androidx.annotation.NonNull
    public final SeekBar sb;

    @androidx.annotation.NonNull
    public final SeekBar sb1;

    @androidx.annotation.NonNull
    public final SeekBar sb2;

    @androidx.annotation.NonNull
    public final TextView tvSeekNum;

    @androidx.annotation.NonNull
    public final TextView tvSeekNum1;

    @androidx.annotation.NonNull
    public final TextView tvSeekNum2;

    @androidx.annotation.NonNull
    public final TextView seekTitle;

    @androidx.annotation.NonNull
    public final TextView seekTitle1;

    @androidx.annotation.NonNull
    public final TextView seekTitle2;

    /**
     * Takes the root plus fifteen children, in the same order as the fields. Only bind calls it,
     * and only after every lookup has returned a view.
     */
    private FragmentBeautifyBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                                    @androidx.annotation.NonNull ConstraintLayout layoutSeek,
                                    @androidx.annotation.NonNull ConstraintLayout layoutSeek1,
                                    @androidx.annotation.NonNull ConstraintLayout layoutSeek2,
                                    @androidx.annotation.NonNull ConstraintLayout layoutSingle,
                                    @androidx.annotation.NonNull RecyclerView rvBeautify,
                                    @androidx.annotation.NonNull ImageView saveState,
                                    @androidx.annotation.NonNull SeekBar sb,
                                    @androidx.annotation.NonNull SeekBar sb1,
                                    @androidx.annotation.NonNull SeekBar sb2,
                                    @androidx.annotation.NonNull TextView tvSeekNum,
                                    @androidx.annotation.NonNull TextView tvSeekNum1,
                                    @androidx.annotation.NonNull TextView tvSeekNum2,
                                    @androidx.annotation.NonNull TextView seekTitle,
                                    @androidx.annotation.NonNull TextView seekTitle1,
                                    @androidx.annotation.NonNull TextView seekTitle2) {
        this.rootView = rootView;
        this.layoutSeek = layoutSeek;
        this.layoutSeek1 = layoutSeek1;
        this.layoutSeek2 = layoutSeek2;
        this.layoutSingle = layoutSingle;
        this.rvBeautify = rvBeautify;
        this.saveState = saveState;
        this.sb = sb;
        this.sb1 = sb1;
        this.sb2 = sb2;
        this.tvSeekNum = tvSeekNum;
        this.tvSeekNum1 = tvSeekNum1;
        this.tvSeekNum2 = tvSeekNum2;
        this.seekTitle = seekTitle;
        this.seekTitle1 = seekTitle1;
        this.seekTitle2 = seekTitle2;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root already narrowed to ConstraintLayout, so callers need no cast.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentBeautifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without parent layout params and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentBeautifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's layout params; attaching, when requested,
        // happens after inflation. Passing true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_beautify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FragmentBeautifyBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it still names the missing view for
        // the message below.
        int id;
        // A failed lookup breaks out of this block and skips the return; the order of lookups
        // decides which missing id gets reported when several are absent.
        missingId:
        {
            // findViewById searches rootView and its descendants; a view with this id but another
            // class fails the cast at the assignment with ClassCastException instead of returning
            // null.
            id = R.id.layoutSeek;
            ConstraintLayout layoutSeek = rootView.findViewById(id);
            if (layoutSeek == null) {
                break missingId;
            }

            id = R.id.layoutSeek1;
            ConstraintLayout layoutSeek1 = rootView.findViewById(id);
            if (layoutSeek1 == null) {
                break missingId;
            }

            id = R.id.layoutSeek2;
            ConstraintLayout layoutSeek2 = rootView.findViewById(id);
            if (layoutSeek2 == null) {
                break missingId;
            }

            id = R.id.layoutSingle;
            ConstraintLayout layoutSingle = rootView.findViewById(id);
            if (layoutSingle == null) {
                break missingId;
            }

            id = R.id.rvBeautify;
            RecyclerView rvBeautify = rootView.findViewById(id);
            if (rvBeautify == null) {
                break missingId;
            }

            id = R.id.saveState;
            ImageView saveState = rootView.findViewById(id);
            if (saveState == null) {
                break missingId;
            }

            // The three SeekBars are found by ids that match their field names exactly (sb, sb1,
            // sb2), unlike the title views further down.
            id = R.id.sb;
            SeekBar sb = rootView.findViewById(id);
            if (sb == null) {
                break missingId;
            }

            id = R.id.sb1;
            SeekBar sb1 = rootView.findViewById(id);
            if (sb1 == null) {
                break missingId;
            }

            id = R.id.sb2;
            SeekBar sb2 = rootView.findViewById(id);
            if (sb2 == null) {
                break missingId;
            }

            id = R.id.tvSeekNum;
            TextView tvSeekNum = rootView.findViewById(id);
            if (tvSeekNum == null) {
                break missingId;
            }

            id = R.id.tvSeekNum1;
            TextView tvSeekNum1 = rootView.findViewById(id);
            if (tvSeekNum1 == null) {
                break missingId;
            }

            id = R.id.tvSeekNum2;
            TextView tvSeekNum2 = rootView.findViewById(id);
            if (tvSeekNum2 == null) {
                break missingId;
            }

            // The field names of the three title views drop the "tv" prefix of their ids, so
            // renaming an id in the layout must be matched here, not in the field.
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

            // Many arguments share a type (four ConstraintLayouts, three SeekBars, six TextViews),
            // so swapping two would still compile and bind the wrong views; keep this order the
            // same as the constructor's parameters.
            return new FragmentBeautifyBinding((ConstraintLayout) rootView, layoutSeek, layoutSeek1,
                    layoutSeek2, layoutSingle, rvBeautify, saveState, sb, sb1,
                    sb2, tvSeekNum, tvSeekNum1, tvSeekNum2, seekTitle, seekTitle1, seekTitle2);
        }
        // Turns the numeric id of the failed lookup into its full name, for example
        // com.cymezo.banshenphoto:id/tvSeekTitle2.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, so a caller that wants to recover
        // must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
