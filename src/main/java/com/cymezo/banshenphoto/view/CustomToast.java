/*
 * Builds a centred toast showing two lines of text from a custom layout. makeText is a static
 * shortcut to the constructor, and show displays the prepared toast.
 */
package com.cymezo.banshenphoto.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cymezo.banshenphoto.R;

/*本类主要用于自定义Toast*/
public class CustomToast {
    private Toast toast;

    public CustomToast(Context context, CharSequence firstTv,
                       CharSequence secondTv, int duration) {
        // The layout is inflated with no parent because it is hosted by the toast rather than by a
        // view hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout
                .custom_toast_layout, null);
        TextView firstTextView = view
                .findViewById(R.id.custom_toast_first_line_tv);
        TextView secondTextView = view.findViewById(R.id.custom_toast_second_line_tv);
        firstTextView.setText(firstTv);
        secondTextView.setText(secondTv);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static CustomToast makeText(Context context, CharSequence fText,
                                       CharSequence sText, int duration) {
        return new CustomToast(context, fText, sText, duration);
    }

    public void show() {
        if (this.toast != null) {
            this.toast.show();
        }
    }
}
