// Stand-in for XPopup (not served): only the members this app calls.
package com.lxj.xpopup.interfaces;

/** Called with the typed text when the confirm button of an input popup is clicked. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
