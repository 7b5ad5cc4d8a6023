/*
 * Holds one account entry as a state flag, a day-time text, a kind and a sum kept as text, set
 * through the constructor and changeable by setters that do no checks.
 */
package com.ixrelin.cwy.finacial.entities;

public class AccountItem {
	private boolean state;
	private String daytime;
	private String kinds;
	private String sum;
	
	public AccountItem(boolean state, String daytime, String kinds, String sum) {
		super();
		this.state = state;
		this.daytime = daytime;
		this.kinds = kinds;
		this.sum = sum;
	}
	
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public String getDaytime() {
		return daytime;
	}
	public void setDaytime(String daytime) {
		this.daytime = daytime;
	}
	public String getKinds() {
		return kinds;
	}
	public void setKinds(String kinds) {
		this.kinds = kinds;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	
}
