/*
 * An EditText whose three constructors each attach a text watcher. Once the text saved before an
 * edit is longer than two characters, the watcher deletes the character before the cursor and
 * writes the result back with the cursor restored.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class DigitEditText extends EditText{

	public DigitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.addTextChangedListener(new EditChangedListener());
	}

	public DigitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addTextChangedListener(new EditChangedListener());
	}

	public DigitEditText(Context context) {
		super(context);
		this.addTextChangedListener(new EditChangedListener());
	}
	
	class EditChangedListener implements TextWatcher{
		private CharSequence temp;
	    private int editStart;
	    private int editEnd;
	    private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Saved here because afterTextChanged tests this sequence's length, not the Editable
			// it receives.
			temp = s;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			 editStart = DigitEditText.this.getSelectionStart();  
		     editEnd = DigitEditText.this.getSelectionEnd();  
		if(temp.length() > 2 && editStart > 0){
			 		// With no selection this removes one character: a cursor at 3 deletes the
			 		// character at index 2.
			 		s.delete(editStart-1, editEnd); 
		            int tempSelection = editStart;  
		            DigitEditText.this.setText(s);  
		            DigitEditText.this.setSelection(tempSelection);
		            
		        }  
		}
	}

}
