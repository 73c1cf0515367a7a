package com.torvidor.laikanxing.listener;

public interface OnFreashGouWuCheViewListener {

	public void onFreashGouWuCheView();
}
