// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * A centred confirm dialog drawn from the app's own layout ({@code bindLayoutId}). Views are found
 * by id name in the layout's resource package: {@code tv_title}, {@code tv_content},
 * {@code tv_cancel}, {@code tv_confirm} (all optional), and the optional dividers
 * {@code xpopup_divider1} / {@code xpopup_divider2}. An empty title or content hides its view;
 * empty button texts keep the layout's own. The cancel button (and {@code xpopup_divider2}) is
 * hidden when {@link #isHideCancel}. A click on either button calls its listener, then dismisses.
 */
public class ConfirmPopupView extends CenterPopupView {

    private final int bindLayoutId;
    protected CharSequence title;
    protected CharSequence content;
    protected CharSequence hint;
    protected CharSequence cancelText;
    protected CharSequence confirmText;
    protected OnConfirmListener confirmListener;
    protected OnCancelListener cancelListener;
    public boolean isHideCancel;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * This stub returns the given id even when it is 0, so there is no built-in layout; XPopup
     * instead falls back to its own confirm layout.
     */
    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findByName("tv_title");
        TextView tvContent = findByName("tv_content");
        TextView tvCancel = findByName("tv_cancel");
        TextView tvConfirm = findByName("tv_confirm");
        View divider2 = findByName("xpopup_divider2");

        if (tvTitle != null) {
            if (TextUtils.isEmpty(title)) tvTitle.setVisibility(GONE);
            else tvTitle.setText(title);
        }
        if (tvContent != null) {
            if (TextUtils.isEmpty(content)) tvContent.setVisibility(GONE);
            else tvContent.setText(content);
        }
        if (tvCancel != null) {
            if (!TextUtils.isEmpty(cancelText)) tvCancel.setText(cancelText);
            tvCancel.setOnClickListener(v -> onCancelClick());
            if (isHideCancel) tvCancel.setVisibility(GONE);
        }
        if (divider2 != null && isHideCancel) divider2.setVisibility(GONE);
        if (tvConfirm != null) {
            if (!TextUtils.isEmpty(confirmText)) tvConfirm.setText(confirmText);
            tvConfirm.setOnClickListener(v -> onConfirmClick());
        }
    }

    /** The confirm button was clicked. */
    protected void onConfirmClick() {
        if (confirmListener != null) confirmListener.onConfirm();
        // This stub dismisses after every confirm click, whereas XPopup dismisses only when the
        // builder's autoDismiss is on.
        dismiss();
    }

    private void onCancelClick() {
        if (cancelListener != null) cancelListener.onCancel();
        dismiss();
    }

    /** Finds a view of the bound layout by its id name (the stand-in has no R of its own). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findByName(String idName) {
        int id = 0;
        if (bindLayoutId != 0) {
            try {
                String pkg = getResources().getResourcePackageName(bindLayoutId);
                id = getResources().getIdentifier(idName, "id", pkg);
            } catch (android.content.res.Resources.NotFoundException ignored) {
                id = 0;
            }
        }
        if (id == 0) id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }
}
