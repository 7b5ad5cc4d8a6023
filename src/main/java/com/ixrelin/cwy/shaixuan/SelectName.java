/*
 * Holds an id and a name, set once by the constructor and only read afterwards.
 */
package com.ixrelin.cwy.shaixuan;

import java.io.Serializable;

/**
 * 筛选使用的报销人列表Bean
 */
public class SelectName implements Serializable{
	private String id;
	private String name;
	
	public SelectName(String id,String name){
		this.id=id;
		this.name=name;
	}
	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	/**
	 * Null fields print as the text null.
	 */
	public String toString(){
		return "SelectName "+" id="+id+", name="+name;
	}
}
