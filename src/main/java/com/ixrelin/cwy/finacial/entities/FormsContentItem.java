/*
 * Holds one named kind with a start and an end amount as doubles, read and changed through plain
 * accessors that do no checks.
 */
package com.ixrelin.cwy.finacial.entities;

public class FormsContentItem {
	private String kindName;
	private double startSum;
	private double endSum;
	
	public FormsContentItem(String kindName, double startSum, double endSum) {
		super();
		this.kindName = kindName;
		this.startSum = startSum;
		this.endSum = endSum;
	}
	
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	public double getStartSum() {
		return startSum;
	}
	public void setStartSum(double startSum) {
		this.startSum = startSum;
	}
	public double getEndSum() {
		return endSum;
	}
	public void setEndSum(double endSum) {
		this.endSum = endSum;
	}
}
