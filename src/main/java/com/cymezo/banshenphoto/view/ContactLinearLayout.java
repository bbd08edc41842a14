/*
 * A LinearLayout that inflates the contact layout into itself and hands a DialogPre to its
 * binding. showDialDialog asks for confirmation and then opens the phone dialer with the number
 * held in the binding's field e. The binding is created once in init and is shared with makeCall.
 */
package com.cymezo.banshenphoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.k;
import android.net.Uri;
import android.support.annotation.ae;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.c.d;
import com.cymezo.banshenphoto.tool.i;

/*此LinearLayout主要用于联系客服，把点击事件做到了里面，可以直接套用*/
public class ContactLinearLayout extends LinearLayout {

    private Context context;
    private d binding;


    public ContactLinearLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ContactLinearLayout(Context context, @ae AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        binding = k.a(LayoutInflater.from(context), R
                .layout.custom_view_contact, this, true);
        binding.a(new DialogPre());
        binding.a(new i(context).c());
    }

    public class DialogPre {
        /**
         * Of the two DialogInterface listeners set here, the first calls makeCall and the second
         * does nothing.
         */
        public void showDialDialog() {
            new android.support.v7.app.d.a(context)
                    .b("联系客服人员")
                    .a("提示")
                    .a("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            makeCall();
                        }
                    })
                    .b("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })

                    .c();
        }

        private void makeCall() {
            // The number is read when the call is confirmed, so it reflects the field's text at
            // that moment.
            String tel = binding.e.getText().toString();
            // ACTION_DIAL fills the number into the dialer without placing the call, so no call
            // permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tel));
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context fails without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
