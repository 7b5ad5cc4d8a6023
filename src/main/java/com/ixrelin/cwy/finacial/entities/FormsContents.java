/*
 * Middle level of a report tree: a named section with start and end totals as doubles and a list
 * of FormsContentItem rows under it, which FormsTitle groups in turn.
 */
package com.ixrelin.cwy.finacial.entities;

import java.util.ArrayList;
import java.util.List;

public class FormsContents {
	private String contentName;
	private double startContentSum;
	private double endContentSum;
	/**
	 * The empty list set here is replaced by the constructor argument. This field then holds
	 * exactly the list the caller passed, null included, and getContents hands back that same list
	 * object.
	 */
	private List<FormsContentItem> contents = new ArrayList<FormsContentItem>();
	
	public FormsContents(String contentName, double startContentSum,
			double endContentSum, List<FormsContentItem> contents) {
		super();
		this.contentName = contentName;
		this.startContentSum = startContentSum;
		this.endContentSum = endContentSum;
		this.contents = contents;
	}
	
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public double getStartContentSum() {
		return startContentSum;
	}
	public void setStartContentSum(double startContentSum) {
		this.startContentSum = startContentSum;
	}
	public double getEndContentSum() {
		return endContentSum;
	}
	public void setEndContentSum(double endContentSum) {
		this.endContentSum = endContentSum;
	}
	public List<FormsContentItem> getContents() {
		return contents;
	}
	public void setContents(List<FormsContentItem> contents) {
		this.contents = contents;
	}
}
