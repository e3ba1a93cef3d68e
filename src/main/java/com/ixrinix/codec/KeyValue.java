/*
 * A mutable pair of strings, used by HeartTopupAdapter as heart count and price.
 */
package com.ixrinix.codec;

public class KeyValue {
	private String key;
	private String value;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String k) {
		this.key = k;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String v) {
		this.value = v;
	}
}
