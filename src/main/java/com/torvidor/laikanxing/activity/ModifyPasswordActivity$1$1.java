package com.torvidor.laikanxing.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ModifyPasswordActivity$1$1 implements DialogInterface.OnClickListener {
	/*package*/ final ModifyPasswordActivity$1 parent;
	ModifyPasswordActivity$1$1(ModifyPasswordActivity$1 modifyPasswordActivity$1) {
		parent = modifyPasswordActivity$1;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		Intent intent = new Intent(
				parent.activity,
				RegisterActivity.class);
		// An explicit intent to RegisterActivity. Finishing afterwards means Back does not return
		// to the password screen.
		parent.activity.startActivity(intent);
		parent.activity.finish();
	}
}
