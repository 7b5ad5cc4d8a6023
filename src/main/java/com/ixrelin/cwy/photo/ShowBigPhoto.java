/*
 * Lets the user review and edit the image paths held in the static list PhotoWallActivity.paths,
 * shown as a thumbnail strip with one large preview. Tapping the preview passes its bitmap to
 * ShowBigImg through the static bm. Delete removes the selected path and rebuilds the strip. Add
 * offers the camera or the gallery, and a camera result restarts this screen with the new path
 * appended. On entry the list is copied into oldImage: GoBackAdd restores that copy, ToAdd keeps
 * the edits, and both finish every open instance of this screen.
 */
package com.ixrelin.cwy.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.finacial.UploadActivity;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.add.PopPhoto;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowBigPhoto extends MyActivity{
	/**
	 * Each instance adds itself in onCreate and removes itself in onDestroy. GoBackAdd and ToAdd
	 * use this list to close every stacked copy, including those started after taking a photo.
	 */
	public static List<Activity> showbigphotoActivities = new ArrayList<>();
	/**
	 * Copy of PhotoWallActivity.paths taken on entry, which GoBackAdd puts back.
	 */
	public static List<String> oldImage = new ArrayList<>();
	private ImageView iv_show_big_pic;
	/**
	 * Changed only by a thumbnail click, not by scrolling, and read by the delete button.
	 */
	private int index = 0;// 记录当前所选中图像图标的序号，从0开始
	private Bitmap b = null;
	private Button btn_delete;
	private Button btn_add;
	/**
	 * Handoff slot that ShowBigImg reads when its "bm" extra is not "network".
	 */
	public static Bitmap bm = null;
	public static int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Request code that onActivityResult matches for the camera result.
	 */
	private static final int TAKE_PICTURE = 1;
	PopPhoto popPhoto;
	/**
	 * Set in photo() and read in onActivityResult to get the file the camera wrote.
	 */
	private Uri mOutPutFileUri;// 拍照之后的图片uri
	//class成员变量
	private LinearLayout ll_gallerys;
	private MyHorizontalScrollView mHorizontalScrollView;// 自定义的HorizontalScrollView
	private AdapterHorizontalScrollView mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		showbigphotoActivities.add(this);
		// 记录进入时的图片，取消时恢复；拍照后重开的本页沿用它
		if (!getIntent().getBooleanExtra("keepOldImage", false)) {
			// Clearing and then copying keeps oldImage a separate list, so later edits to paths do
			// not change the snapshot.
			oldImage.clear();
			oldImage.addAll(PhotoWallActivity.paths);
		}
		iv_show_big_pic = (ImageView) findViewById(R.id.iv_big_image);
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.mh_horizontalScrollView);
		ll_gallerys = (LinearLayout) findViewById(R.id.ll_gallerys);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_add = (Button) findViewById(R.id.btn_add);
		iv_show_big_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview is filled through setImageBitmap, which gives it a BitmapDrawable;
				// the "local" extra makes ShowBigImg read this field.
				bm = ((BitmapDrawable)iv_show_big_pic.getDrawable()).getBitmap();
				Intent i = new Intent(ShowBigPhoto.this, ShowBigImg.class);
				i.putExtra("bm", "local");
				ShowBigPhoto.this.startActivity(i);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popPhoto = new PopPhoto(ShowBigPhoto.this, new PopClick());
				popPhoto.showAtLocation((View) findViewById(R.id.btn_add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each path has one thumbnail child. If more than one is left, the path at index
				// is removed and a neighbour is clicked. Deleting the last of 3 (index 2) clicks
				// child 1; deleting index 0 clicks the new child 0, which was child 1 before.
				int count = ll_gallerys.getChildCount();
				if (count > 1){
					PhotoWallActivity.paths.remove(index);
					mHorizontalScrollView.initDatas(mAdapter);
					if ( count - 1 == index){
						ll_gallerys.getChildAt(index - 1).callOnClick();
					} else {
						ll_gallerys.getChildAt(index).callOnClick();
					}
				} else {
					// Deleting the only image empties paths and returns to the gallery picker.
					Intent m = new Intent(ShowBigPhoto.this, PhotoWallActivity.class);
					PhotoWallActivity.paths.clear();
					ShowBigPhoto.this.startActivity(m);
					ShowBigPhoto.this.finish();
				}
			}
		});
		//初始化HorizontalScrollView的源数据
		mAdapter = new AdapterHorizontalScrollView(ShowBigPhoto.this, PhotoWallActivity.paths);
		//添加滚动回调
		mHorizontalScrollView
				.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
					@Override
					public void onCurrentImgChanged(int position,
													View viewIndicator) {
						// Scrolling updates the preview but not index.
						b = UtilDealImg.UtilDealImg(PhotoWallActivity.paths.get(position));
						iv_show_big_pic.setImageBitmap(b);
						viewIndicator.setBackgroundColor(Color.parseColor("#AA024DA4"));
					}
				});
		mHorizontalScrollView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, int position) {
						index = position;
						b = UtilDealImg.UtilDealImg(PhotoWallActivity.paths.get(position));
						iv_show_big_pic.setImageBitmap(b);
						view.setBackgroundColor(Color.parseColor("#AA024DA4"));
					}
				});
		// Builds the strip from mAdapter after both listeners are registered; the delete handler
		// calls this again whenever paths changes.
		mHorizontalScrollView.initDatas(mAdapter);
	}

	@Override
	protected void onDestroy() {
		showbigphotoActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * Cancel: puts paths back to the entry snapshot, opens the screen named by the saved "upload"
	 * value ("1" AddHome, "2" AddOld, "3" UploadActivity), and finishes every tracked instance.
	 */
	public void GoBackAdd(View view){
		String upload;
		Intent intent = null;
		upload = (String) SaveAppData.getParam(this, "upload", "");
		switch (upload){
			case "1":
				intent = new Intent(ShowBigPhoto.this, AddHome.class);
				break;
			case "2":
				intent = new Intent(ShowBigPhoto.this, AddOld.class);
				break;
			case "3":
				intent = new Intent(ShowBigPhoto.this, UploadActivity.class);
				break;
			default:
				break;
		}
		PhotoWallActivity.paths.clear();
		PhotoWallActivity.paths.addAll(oldImage);
		ShowBigPhoto.this.startActivity(intent);
		for (int i = 0; i < showbigphotoActivities.size(); i++){
			if (showbigphotoActivities.get(i) != null){
				showbigphotoActivities.get(i).finish();
			}
		}
		// The list is emptied here, after finish has been called on each instance.
		showbigphotoActivities.clear();
	}

	public void ToAdd(View view){
		// Over 6 paths is refused; exactly 6 may go on.
		if (PhotoWallActivity.paths.size() > 6){
			Toast.makeText(ShowBigPhoto.this, "图片数量不能超过6张,请修改", Toast.LENGTH_SHORT).show();
		} else {
			String upload;
			Intent intent = null;
			upload = (String) SaveAppData.getParam(this, "upload", "");
			switch (upload){
				case "1":
					intent = new Intent(ShowBigPhoto.this, AddHome.class);
					break;
				case "2":
					intent = new Intent(ShowBigPhoto.this, AddOld.class);
					break;
				case "3":
					intent = new Intent(ShowBigPhoto.this, UploadActivity.class);
					break;
				default:
					break;
			}
			ShowBigPhoto.this.startActivity(intent);
			// Unlike GoBackAdd, this leaves paths as edited; entries leave the list through each
			// instance's onDestroy.
			for (int i = 0; i < showbigphotoActivities.size(); i++){
				if (showbigphotoActivities.get(i) != null){
					showbigphotoActivities.get(i).finish();
				}
			}
		}
	}

	/**
	 * Makes the external storage folder "/tdc/temp/img" if needed and names the file after the
	 * current millisecond time. EXTRA_OUTPUT makes the camera write the picture to that file,
	 * whose URI is kept for onActivityResult.
	 */
	public void photo()
	{
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String path = Environment.getExternalStorageDirectory()
				.toString() + "/tdc/temp/img";
		File path1 = new File(path);
		if(!path1.exists())
		{
			path1.mkdirs();
		}
		File file = new File(path1,
				System.currentTimeMillis() + ".jpg");
		mOutPutFileUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				mOutPutFileUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// On success the photo path is appended. This screen is reopened with keepOldImage
				// true so the new instance keeps the entry snapshot rather than a copy that
				// already includes the photo.
				if (resultCode == RESULT_OK) {
					PhotoWallActivity.paths.add(mOutPutFileUri.getPath());
					Intent i = new Intent(ShowBigPhoto.this, ShowBigPhoto.class);
					i.putExtra("keepOldImage", true);
					ShowBigPhoto.this.startActivity(i);
					ShowBigPhoto.this.finish();
				}
		}
	}

	// popwin监听事件
	class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.btn_take_photo:
					// More than 5 paths means 6 are already there, so the camera is blocked and
					// the limit stays at 6.
					if ( PhotoWallActivity.paths.size() > 5){
						popPhoto.dismiss();
						Toast.makeText(ShowBigPhoto.this, "图片数量已6张,请修改", Toast.LENGTH_SHORT).show();
					} else {
						// 拍照
						photo();
						popPhoto.dismiss();
					}
					break;
				case R.id.btn_pick_photo:
					// 相册选照片
					Intent i = new Intent(ShowBigPhoto.this,  PhotoWallActivity.class);
					ShowBigPhoto.this.startActivity(i);
					popPhoto.dismiss();
					break;
				case R.id.btn_cancel:
					popPhoto.dismiss();
					break;
				default:
					break;
			}
		}
	}
}
