/*
 * Shows a single image under a title bar whose text defaults to "查看图片" unless a "title" extra is
 * given. The "imageUrl" extra is either a numeric drawable resource id or a location handed to
 * Universal Image Loader.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.zalmevia.android.util.Format;
import org.zalmevia.android.util.Validator;

public class DmoShowPhotoPage extends DmoPhotoPage {

    public DmoShowPhotoPage() {
        super(R.layout.dmo_show_photo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is registered before super.onCreate so that it is already in effect when the base
        // page's onCreate runs for R.id.ivPhoto.
        skipDefaultListener(R.id.ivPhoto);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
        titleBar.showBackButton();
        String title = bundle.getString("title");
        if (title == null)
            titleBar.getTitle().setText("查看图片");
        else
            titleBar.getTitle().setText(title);

        titleBar.hideActionButton();

        // initPhoto must run before getPhoto is used below.
        initPhoto(R.id.ivPhoto);
        String imageUrl = bundle.getString("imageUrl");
        // a numeric imageUrl is treated as a drawable resource id
        if(Validator.isInt(imageUrl)){
            getPhoto().setImageResource(Format.str2int(imageUrl));
        }else{
            // Anything that is not an integer goes to Universal Image Loader, which loads the
            // image and sets it on the view.
            ImageLoader.getInstance().displayImage(imageUrl, getPhoto());
        }
    }

    @Override
    public void onClick(int id, View v) {
        if(id == R.id.bBack_titlebar)
            goBack();
	}
}
