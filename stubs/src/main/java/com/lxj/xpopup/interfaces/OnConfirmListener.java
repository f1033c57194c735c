package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnConfirmListener: called when a confirm popup's confirm button is pressed. */
public interface OnConfirmListener {
    void onConfirm();
}
