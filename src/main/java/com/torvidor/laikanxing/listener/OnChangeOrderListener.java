package com.torvidor.laikanxing.listener;

/**
 * Notified with the new order total whenever item prices change.
 */
public interface OnChangeOrderListener {
	/**
	 * 商品价格改变, 此时没有更改邮费
	 * @param total_Fee
	 */
	public void changOrder(double total_Fee);

	/**
	 * 商品价格改变, 有邮费
	 * @param total_Fee
	 * @param haveFreightCost
	 */
	public void changeOrderWithfreight(double total_Fee, boolean haveFreightCost);
}
