package com.torvidor.laikanxing.widget;

public interface KeyboardLayoutView$onKybdsChangeListener {
    /**
     * keyBoardState is one of the KEYBOARD_STATE_* values and is sent from onLayout.
     */
    public void onKeyBoardStateChange(int keyBoardState);
}
