package com.ixrelin.cwy.finacial.entities;

import java.util.List;

/**
 * One tax title (account aCode, name aName, amount) with the details under it.
 */
public class RemindTitle {
	private String aCode;
	private String aName;
	private String amount;
	private List<RemindContent> contents;

	public RemindTitle(String aCode, String aName, String amount, List<RemindContent> contents) {
		super();
		this.aCode = aCode;
		this.aName = aName;
		this.amount = amount;
		this.contents = contents;
	}

	public String getName() {
		return aName;
	}

	public String getSum() {
		return amount;
	}

	public List<RemindContent> getContents() {
		return contents;
	}
}
