/*
 * An immutable home-list row: date, name, amount, reimbursement id, person, department and status,
 * all strings set once in the constructor.
 */
package com.ixrelin.cwy.home.data;

/**
 * 首页列表的一条报销单
 */
public class EntityHomeData {
	private String date;
	private String name;
	private String sum;
	private String reimbursementId;
	private String person;
	private String dep;
	private String statu;

	/**
	 * All seven arguments are strings, so passing them out of order still compiles and only fills
	 * the wrong fields.
	 */
	public EntityHomeData(String date, String name, String sum, String reimbursementId, String person, String dep,
			String statu) {
		this.date = date;
		this.name = name;
		this.sum = sum;
		this.reimbursementId = reimbursementId;
		this.person = person;
		this.dep = dep;
		this.statu = statu;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public String getSum() {
		return sum;
	}

	public String getReimbursementId() {
		return reimbursementId;
	}

	public String getPerson() {
		return person;
	}

	public String getDep() {
		return dep;
	}

	public String getStatu() {
		return statu;
	}
}
