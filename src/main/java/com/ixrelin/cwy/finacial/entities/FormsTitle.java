/*
 * Top level of the report tree: a title name over a list of FormsContents. The constructor stores
 * the given list itself, so the caller and this object share it.
 */
package com.ixrelin.cwy.finacial.entities;

import java.util.ArrayList;
import java.util.List;

public class FormsTitle {
	private String titleName;
	private List<FormsContents> contents = new ArrayList<FormsContents>();
	
	public FormsTitle(String titleName, List<FormsContents> contents) {
		super();
		this.titleName = titleName;
		this.contents = contents;
	}
	
	public String getTitleName() {
		return titleName;
	}
	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	
	public List<FormsContents> getContents() {
		return contents;
	}
	
	public void setContents(List<FormsContents> contents) {
		this.contents = contents;
	}
}
