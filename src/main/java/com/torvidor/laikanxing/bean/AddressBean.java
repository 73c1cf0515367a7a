/*
 * Serializable address record with a contact, phone number, district and detail address. Its
 * identity for equals and hashCode is the id alone, so it can be matched in sets and maps by id.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{

	private static final long serialVersionUID = 7919982595518404255L;
	private String id ;
	private String contact;
	private String phoneNumber;
	private String district;
	private String detailAddress;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AddressBean) || this.id == null) return false;
		return this.id.equals(((AddressBean)o).id);
	}
	
	@Override
	public int hashCode() {
		// Returns 0 for a null id, which stays consistent with equals because such beans only
		// equal themselves.
		return id == null ? 0 : id.hashCode();
	}
	
	public String getContact() {
		return contact;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public String getDistrict() {
		return district;
	}
	public String getId() {
		return id;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	
}
