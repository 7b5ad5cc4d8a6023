/*
 * Pairs an id with an item name, fixed by the constructor and never changed afterwards.
 */
package com.ixrelin.cwy.util.add;

import java.io.Serializable;

/**
 * 提交添加的票据使用的票据类别列表Bean
 */
public class AccountItemEntity implements Serializable{
	private String id;
	private String itemName;
	
	public AccountItemEntity(String id,String itemName){
		this.id=id;
		this.itemName=itemName;
	}
	public String getItemName() {
		return itemName;
	}

	public String getId() {
		return id;
	}

	/**
	 * Null fields print as the text null.
	 */
	public String toString(){
		return "AccountItemEntity "+" id="+id+", itemName="+itemName;
	}
}
