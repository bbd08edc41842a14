// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * A confirm dialog with a text field: besides the views of {@link ConfirmPopupView} it fills
 * {@code et_input} (an EditText) with the given text and hint, and hands the typed text to the
 * {@link OnInputConfirmListener} when confirm is clicked, then dismisses.
 */
public class InputConfirmPopupView extends ConfirmPopupView {

    private CharSequence inputContent;
    private OnInputConfirmListener inputConfirmListener;
    private EditText etInput;

    public InputConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context, bindLayoutId);
    }

    public InputConfirmPopupView setInputContent(CharSequence inputContent) {
        this.inputContent = inputContent;
        return this;
    }

    public InputConfirmPopupView setInputListener(OnInputConfirmListener inputConfirmListener,
                                                  OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etInput = findByName("et_input");
        if (etInput != null) {
            if (!TextUtils.isEmpty(hint)) etInput.setHint(hint);
            if (!TextUtils.isEmpty(inputContent)) {
                etInput.setText(inputContent);
                etInput.setSelection(etInput.getText().length());
            }
        }
    }

    @Override
    protected void onConfirmClick() {
        String text = etInput == null ? "" : etInput.getText().toString();
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(text);
        // This stub dismisses after every confirm, whereas XPopup skips the dismiss when the
        // builder's autoDismiss is off.
        dismiss();
    }
}
