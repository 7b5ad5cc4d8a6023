/*
 * Plain data holder for one approval step, read by DetailRunAdapter. When approveByUserName is
 * empty, the adapter draws the step in grey and shows approveByUserRoleName with no date;
 * otherwise it shows the name and modifyAt as they are.
 */
package com.ixrelin.cwy.detail.entity;

public class DetailRun {
	private String approveByUserName;
	private String modifyAt;
	private String approveByDepName;
	private String approveRemark;
	private String approveByUserRoleName;
	/**
	 * Stores the five strings as given, with no checks; null values pass through to the adapter,
	 * where TextUtils.isEmpty treats a null name as empty.
	 */
	public DetailRun(String approveByUserName, String modifyAt,
			String approveByDepName, String approveRemark,
			String approveByUserRoleName) {
		this.approveByUserName = approveByUserName;
		this.modifyAt = modifyAt;
		this.approveByDepName = approveByDepName;
		this.approveRemark = approveRemark;
		this.approveByUserRoleName = approveByUserRoleName;
	}
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public DetailRun() {
	}
	public String getApproveByUserName() {
		return approveByUserName;
	}
	public void setApproveByUserName(String approveByUserName) {
		this.approveByUserName = approveByUserName;
	}
	public String getModifyAt() {
		return modifyAt;
	}
	public void setModifyAt(String modifyAt) {
		this.modifyAt = modifyAt;
	}
	public String getApproveByDepName() {
		return approveByDepName;
	}
	public void setApproveByDepName(String approveByDepName) {
		this.approveByDepName = approveByDepName;
	}
	public String getApproveRemark() {
		return approveRemark;
	}
	public void setApproveRemark(String approveRemark) {
		this.approveRemark = approveRemark;
	}
	public String getApproveByUserRoleName() {
		return approveByUserRoleName;
	}
	public void setApproveByUserRoleName(String approveByUserRoleName) {
		this.approveByUserRoleName = approveByUserRoleName;
	}
	@Override
	public String toString() {
		return "DetailRun [approveByUserName=" + approveByUserName
				+ ", modifyAt=" + modifyAt + ", approveByDepName="
				+ approveByDepName + ", approveRemark=" + approveRemark
				+ ", approveByUserRoleName=" + approveByUserRoleName + "]";
	}
}
