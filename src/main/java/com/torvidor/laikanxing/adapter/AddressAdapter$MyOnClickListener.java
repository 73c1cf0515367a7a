package com.torvidor.laikanxing.adapter;

import android.view.View;

/**
 * Forwards a tap to the adapter's callback with the mode and row position captured when the row
 * was bound.
 */
class AddressAdapter$MyOnClickListener
    implements View.OnClickListener
{

    private int opt;
    private int pos;
    final AddressAdapter adapter;

    public void onClick(View view)
    {
        adapter.operationInterface.onClickOperation(opt, pos);
    }

    public AddressAdapter$MyOnClickListener(AddressAdapter addressAdapter, int operation, int position)
    {
        adapter = addressAdapter;
        opt = operation;
        pos = position;
    }
}
