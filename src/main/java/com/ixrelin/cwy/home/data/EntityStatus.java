/*
 * An immutable pair of a status record id and its mstatus string, both fixed when constructed.
 */
package com.ixrelin.cwy.home.data;

/**
 * 报销单的查看状态：状态记录id及mstatus（"0" 未查看）
 */
public class EntityStatus {
	private String id;
	private String mstatus;

	public EntityStatus(String id, String mstatus) {
		this.id = id;
		this.mstatus = mstatus;
	}

	public String getId() {
		return id;
	}

	public String getMstatus() {
		return mstatus;
	}
}
