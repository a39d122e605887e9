/*
 * Holds an address and up to three untyped values. setAddress stores the address Base64-encoded;
 * getAddress and toString return that encoded form, and getDecompressedAddress decodes it back.
 */
package me.coconut.open.jlb.math.data;

import java.util.Base64;

public class Data {
	
	private String address;
	
	private Object value1, value2, value3;
	
	public Object getValueB() {
		return value2;
	}
	
	public Data(String address, Object value1, Object value2) {
		setAddress(address);
		setValueA(value1);
		setValueB(value2);
	}


	public void setValueB(Object value2) {
		this.value2 = value2;
	}

	/**
	 * Values A, B and C stay null here; DataList.writeData treats null as nothing to copy.
	 */
	public Data(String address) {
		setAddress(address);
	}
	
	public String getDecompressedAddress() {
		// Decodes with the platform default charset, matching the getBytes in setAddress, so a
		// round trip gives back the original text.
		byte[] decryptedKey = Base64.getDecoder().decode(address);
		return new String(decryptedKey);
	}
	
	public void setValueC(Object value3) {
		this.value3 = value3;
	}
	
	public void setValueA(Object value1) {
		this.value1 = value1;
	}

	public void setAddress(String address) {
		// Every constructor stores the address through here. For example, "ab" is stored as
		// "YWI=".
		this.address = Base64.getEncoder().encodeToString(address.getBytes());
	}

	public Object getValueA() {
		return value1;
	}

	public Data(String address, Object value1) {
		setAddress(address);
		setValueA(value1);
	}

	public Data(String address, Object value1, Object value2, Object value3) {
		setAddress(address);
		setValueA(value1);
		setValueB(value2);
		setValueC(value3);
	}

	public Object getValueC() {
		return value3;
	}
	
	@Override
	public String toString() {
		return address;
	}

	public String getAddress() {
		return address;
	}
}
