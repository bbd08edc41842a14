/*
 * Collects the views of the guide dialog layout under a ConstraintLayout root: a ViewPager2, a
 * confirm button, a divider and a RecyclerView. inflate builds the layout and passes its root to
 * bind, and bind may also be called on a root inflated elsewhere. bind fetches the four children
 * in order and stops at the first one that is absent, so every built instance holds all four.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cymezo.banshenphoto.R;

public final class DialogGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final View line;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, because bind is the only caller and has already rejected null views.
     */
    private DialogGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 viewPager,
            @NonNull Button confirmButton, @NonNull View line, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.confirmButton = confirmButton;
        this.line = line;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the new root rather than the parent. The
        // parent is passed so the root's layout params are generated for it.
        View root = inflater.inflate(R.layout.dialog_guide, parent, false);
        // A true attachToParent requires a non-null parent, otherwise addView is called on null
        // and throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGuideBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be reported by its resource name.
        int id;
        // The order decides which missing view gets reported. If both view_pager and line are
        // missing, the message names view_pager, because the search stops there.
        missingId: {
            id = R.id.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, and any other type throws ClassCastException.
            return new DialogGuideBinding((ConstraintLayout) rootView, viewPager, confirmButton,
                    line, recyclerView);
        }
        // The reported name is the full resource name of the view that stopped the search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
