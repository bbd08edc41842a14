/*
 * Binds the item_search_hot_spec layout, whose RelativeLayout root must hold a TextView under
 * R.id.textSpec. bind returns a binding with both views or throws, naming the missing id. The
 * inflate methods build the tree first, then call bind.
 */
package com.cymezo.banshenphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cymezo.banshenphoto.R;

public final class ItemSearchHotSpecBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final TextView textSpec;

    private ItemSearchHotSpecBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull TextView textSpec) {
        this.rootView = rootView;
        this.textSpec = textSpec;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemSearchHotSpecBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. addView attaches when asked and needs a non-null
     * parent.
     */
    @androidx.annotation.NonNull
    public static ItemSearchHotSpecBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_search_hot_spec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemSearchHotSpecBinding bind(@androidx.annotation.NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The only lookup, so the break fires only when R.id.textSpec is absent.
        missingId: {
            TextView textSpec = rootView.findViewById(R.id.textSpec);
            if (textSpec == null) {
                id = R.id.textSpec;
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ItemSearchHotSpecBinding((RelativeLayout) rootView, textSpec);
        }
        // Resolves the numeric id to its readable resource name, so the message ends in
        // id/textSpec.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
