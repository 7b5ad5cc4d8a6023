/*
 * Holds one accounting subject as an id and a display name, both set only in the constructor.
 * GetBaseData builds one per server entry, plus placeholder entries, to fill a spinner.
 */
package com.ixrelin.cwy.util.add;

import java.io.Serializable;

/**
 * 提交添加的票据使用的项目列表Bean
 */
public class AccountSubjectEntity implements Serializable{
	private String aId;
	private String aName;
	
	public AccountSubjectEntity(String id,String itemName){
		this.aId=id;
		this.aName=itemName;
	}
	public String getaName() {
		return aName;
	}

	public String getaId() {
		return aId;
	}

	public String toString(){
		return "AccountSubjectEntity "+" aId="+aId+", aName="+aName;
	}
}
