// Stand-in for PopupKit (not served): only the members this app calls.
package lib.popup.kit;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** A thin front for the XPopup builder: every call is passed on to an {@link XPopup.Builder}. */
public final class PopupKit {

    private PopupKit() {
    }

    public static class Builder {
        private final XPopup.Builder delegate;

        public Builder(Context context) {
            delegate = new XPopup.Builder(context);
        }

        public Builder atView(View view) {
            delegate.atView(view);
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            delegate.dismissOnTouchOutside(dismiss);
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            delegate.isDestroyOnDismiss(destroy);
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            return delegate.asCustom(popup);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          CharSequence cancelBtnText, CharSequence confirmBtnText,
                                          OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener,
                                          boolean isHideCancel, int bindLayoutId) {
            return delegate.asConfirm(title, content, cancelBtnText, confirmBtnText,
                    confirmListener, cancelListener, isHideCancel, bindLayoutId);
        }
    }
}
