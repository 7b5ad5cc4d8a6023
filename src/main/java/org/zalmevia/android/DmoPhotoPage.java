package org.zalmevia.android;

import android.widget.ImageView;

/**
 * A page that shows one photo in an ImageView of its layout.
 */
public class DmoPhotoPage extends DmoPage {

	private ImageView photo;

	public DmoPhotoPage(int layoutResId) {
		super(layoutResId);
	}

	public void initPhoto(int imageViewId) {
		photo = (ImageView) findViewById(imageViewId);
	}

	public ImageView getPhoto() {
		return photo;
	}
}
