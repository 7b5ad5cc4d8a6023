package com.ixrelin.cwy.photo;

import java.io.Serializable;

/**
 * One picture of the device: its media id, its file path and whether it is ticked.
 */
public class EntityPhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private long photoID;
	private String path;
	private boolean select;

	public EntityPhotoItem(long photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public long getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
