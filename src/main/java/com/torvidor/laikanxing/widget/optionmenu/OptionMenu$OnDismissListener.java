package com.torvidor.laikanxing.widget.optionmenu;

/**
 * Called from dismissSelf after the window has been removed, on the handler's thread.
 */
public interface OptionMenu$OnDismissListener {
	public void onDismiss();
}
