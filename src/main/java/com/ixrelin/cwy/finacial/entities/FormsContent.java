package com.ixrelin.cwy.finacial.entities;

/**
 * One line of the balance-sheet report: its name, the amount at the end and at the start of the
 * period (amountqc), and the report's ids and time, all as text.
 */
public class FormsContent {
	private String name;
	private String amount;
	private String bId;
	private String rId;
	private String time;
	private String amountqc;

	public FormsContent(String name, String amount, String bId, String rId, String time, String amountqc) {
		super();
		this.name = name;
		this.amount = amount;
		this.bId = bId;
		this.rId = rId;
		this.time = time;
		this.amountqc = amountqc;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public String getAmountqc() {
		return amountqc;
	}
}
