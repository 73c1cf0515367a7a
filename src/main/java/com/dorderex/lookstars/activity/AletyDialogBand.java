/*
 * A Dialog subclass that only passes its context to Dialog.
 */
package com.dorderex.lookstars.activity;

import android.app.Dialog;
import android.content.Context;

public class AletyDialogBand extends Dialog {
	
    public AletyDialogBand(Context context) {
		
        super(context);
    }
}
