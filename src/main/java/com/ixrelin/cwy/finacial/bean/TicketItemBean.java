/*
 * Holds one ticket handover record as strings plus a list of receipt image ids. Its fields are
 * filled one by one through setters and read back through getters.
 */
package com.ixrelin.cwy.finacial.bean;

import java.util.ArrayList;

/**
 * One handover record of the ticket list (fc/cancellation/search.do): its project, record id,
 * state, upload time, handover way, memo and the ids of its receipt images.
 */
public class TicketItemBean {
	private String itemName;
	private String cId;
	private String state;
	private String uploadAt;
	private String status;
	private String memo;
	private String itemId;
	/**
	 * Stored as given and null until setCredentialIds is called.
	 */
	private ArrayList<String> credentialIds;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * The getter keeps the field's cId casing, so the lower-case c after get is part of the name.
	 */
	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUploadAt() {
		return uploadAt;
	}

	public void setUploadAt(String uploadAt) {
		this.uploadAt = uploadAt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public ArrayList<String> getCredentialIds() {
		return credentialIds;
	}

	public void setCredentialIds(ArrayList<String> credentialIds) {
		this.credentialIds = credentialIds;
	}

	@Override
	public String toString() {
		// Prints every field on one line, including itemId, which has no getter; fields never set
		// print as null.
		return "TicketItemBean{itemName=" + itemName + ", cId=" + cId + ", state=" + state
				+ ", uploadAt=" + uploadAt + ", status=" + status + ", memo=" + memo
				+ ", itemId=" + itemId + ", credentialIds=" + credentialIds + "}";
	}
}
