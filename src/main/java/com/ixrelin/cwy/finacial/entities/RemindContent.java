package com.ixrelin.cwy.finacial.entities;

/**
 * One tax detail: the code of the title it belongs to (twoCode), its memo and amount.
 */
public class RemindContent {
	private String twoCode;
	private String memo;
	private String amount;

	public RemindContent(String twoCode, String memo, String amount) {
		super();
		this.twoCode = twoCode;
		this.memo = memo;
		this.amount = amount;
	}

	/** The code of the title this detail belongs to. */
	public String getId() {
		return twoCode;
	}

	public String getMemo() {
		return memo;
	}

	public String getSum() {
		return amount;
	}
}
