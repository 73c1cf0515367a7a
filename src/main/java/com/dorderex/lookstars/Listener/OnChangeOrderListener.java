/*
 * Callback that receives a new order price, with a variant that also states whether freight is
 * included.
 */
package com.dorderex.lookstars.Listener;

public interface OnChangeOrderListener {
    public void changOrder(double price);

    public void changeOrderWithfreight(double price, boolean isWithFreight);
}
