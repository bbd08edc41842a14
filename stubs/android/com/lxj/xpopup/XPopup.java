// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** Entry point: {@code new XPopup.Builder(context)...asCustom(popup).show()}. */
public final class XPopup {

    private XPopup() {
    }

    /**
     * Collects options and hands a copy of them to each popup it builds, so one builder may build
     * several popups.
     */
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** The view an attached popup is placed against. */
        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        /** Whether a tap outside the content closes the popup (default true). */
        public Builder dismissOnTouchOutside(Boolean dismiss) {
            if (dismiss != null) info.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Whether the back button closes the popup (default true). */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            if (dismiss != null) info.dismissOnBackPressed = dismiss;
            return this;
        }

        /** Whether the popup releases its content and lifecycle when dismissed (default false). */
        public Builder isDestroyOnDismiss(boolean destroy) {
            info.destroyOnDismiss = destroy;
            return this;
        }

        /** Gives the builder's options to {@code popup} and returns it, ready for show(). */
        public BasePopupView asCustom(BasePopupView popup) {
            if (popup == null) throw new IllegalArgumentException("asCustom: popup is null");
            popup.popupInfo = info.copy();
            return popup;
        }

        /** A confirm dialog drawn from {@code bindLayoutId}; see {@link ConfirmPopupView}. */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          CharSequence cancelBtnText, CharSequence confirmBtnText,
                                          OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener,
                                          boolean isHideCancel, int bindLayoutId) {
            ConfirmPopupView popup = new ConfirmPopupView(context, bindLayoutId);
            popup.setTitleContent(title, content, null);
            popup.setCancelText(cancelBtnText);
            popup.setConfirmText(confirmBtnText);
            popup.setListener(confirmListener, cancelListener);
            popup.isHideCancel = isHideCancel;
            asCustom(popup);
            return popup;
        }

        /** An input dialog drawn from {@code bindLayoutId}; see {@link InputConfirmPopupView}. */
        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content,
                                                    CharSequence inputContent, CharSequence hint,
                                                    OnInputConfirmListener confirmListener,
                                                    OnCancelListener cancelListener,
                                                    int bindLayoutId) {
            InputConfirmPopupView popup = new InputConfirmPopupView(context, bindLayoutId);
            popup.setTitleContent(title, content, hint);
            popup.setInputContent(inputContent);
            popup.setInputListener(confirmListener, cancelListener);
            asCustom(popup);
            return popup;
        }
    }
}
