package com.torvidor.laikanxing.adapter;

/**
 * 操作的回调接口
 * 
 */
public interface AddressAdapter$OperationInterface {
	/**
	 * 操作的回调接口
	 */
	void onClickOperation(int operationType,int pos);
}
