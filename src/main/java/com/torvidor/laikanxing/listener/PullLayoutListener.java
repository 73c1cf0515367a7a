/*
 * Callbacks for pulling down to refresh and for dragging to or away from the minimum top range.
 */
package com.torvidor.laikanxing.listener;

public interface PullLayoutListener {
  public void pullDownToRefresh();

	public void dragToMinTopRange();

	public void dragLeaveMinTopRange();
}
