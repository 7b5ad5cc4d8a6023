/*
 * Holds one document's id, file, name, year and month as strings, set once in the constructor and
 * offered only through getters, though same-package code can reach the fields directly.
 */
package com.ixrelin.cwy.finacial.entities;

public class ZiLiaoItem {
	String documentId;
	String documentFile;
	String documentName;
	String documentYear;
	String documentMonth;
	
	public ZiLiaoItem(String documentId, String documentFile,
			String documentName, String documentYear, String documentMonth) {
		super();
		this.documentId = documentId;
		this.documentFile = documentFile;
		this.documentName = documentName;
		this.documentYear = documentYear;
		this.documentMonth = documentMonth;
	}
	
	public String getDocumentId() {
		return documentId;
	}
	
	public String getDocumentFile() {
		return documentFile;
	}
	
	public String getDocumentName() {
		return documentName;
	}
	
	public String getDocumentYear() {
		return documentYear;
	}
	
	public String getDocumentMonth() {
		return documentMonth;
	}
}
