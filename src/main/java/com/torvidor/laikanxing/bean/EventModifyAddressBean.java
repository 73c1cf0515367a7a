package com.torvidor.laikanxing.bean;

/**
 * EventBus message posted by NewAddressActivity after an address was saved or edited;
 * message is one of its ACTION_ADDRESS_* values ("save_sucess", "update_sucess", "update_fail").
 */
public class EventModifyAddressBean {

	private String message;

	public EventModifyAddressBean(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
