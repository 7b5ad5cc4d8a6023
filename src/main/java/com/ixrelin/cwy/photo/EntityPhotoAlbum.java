package com.ixrelin.cwy.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of pictures shown together in one grid.
 */
public class EntityPhotoAlbum implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<EntityPhotoItem> bitList = new ArrayList<EntityPhotoItem>();

	public List<EntityPhotoItem> getBitList() {
		return bitList;
	}
}
