package com.ixrelin.cwy.photos.jyk.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.photo.AdapterPhoto;
import com.ixrelin.cwy.photo.EntityPhotoAlbum;
import com.ixrelin.cwy.photo.EntityPhotoItem;
import com.ixrelin.cwy.photo.FileUtils;
import com.ixrelin.cwy.photo.ShowBigPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Photo wall: the device's pictures in a grid. The user ticks receipts, at most MAX_PHOTOS in all
 * together with those already chosen; 确定 adds the ticked ones to paths and opens ShowBigPhoto.
 */
public class PhotoWallActivity extends MyActivity {

	/**
	 * The chosen pictures' file paths, shared by the add, photo and upload screens.
	 */
	public static ArrayList<String> paths = new ArrayList<String>();
	/** The most pictures one claim or upload may hold. */
	public static final int MAX_PHOTOS = 6;
	/** How deep the fallback scan goes below external storage. */
	private static final int SCAN_DEPTH = 6;

	private GridView gv_photo_wall;
	private TextView tv_photo_wall_empty;
	private Button btn_photo_wall_sure;
	private EntityPhotoAlbum album = new EntityPhotoAlbum();
	private AdapterPhoto adapter;
	/** The pictures ticked here, in the order they were ticked. */
	private ArrayList<String> chosen = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_wall);
		gv_photo_wall = (GridView) findViewById(R.id.gv_photo_wall);
		tv_photo_wall_empty = (TextView) findViewById(R.id.tv_photo_wall_empty);
		btn_photo_wall_sure = (Button) findViewById(R.id.btn_photo_wall_sure);
		loadPhotos();
		// Pictures already chosen show ticked; they are removed in ShowBigPhoto, not here.
		for (EntityPhotoItem item : album.getBitList()) {
			if (paths.contains(item.getPath())) {
				item.setSelect(true);
			}
		}
		tv_photo_wall_empty.setVisibility(album.getBitList().isEmpty() ? View.VISIBLE : View.GONE);
		adapter = new AdapterPhoto(this, album, null);
		gv_photo_wall.setAdapter(adapter);
		gv_photo_wall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EntityPhotoItem item = album.getBitList().get(position);
				if (paths.contains(item.getPath())) {
					return;
				}
				if (item.isSelect()) {
					item.setSelect(false);
					chosen.remove(item.getPath());
				} else if (paths.size() + chosen.size() >= MAX_PHOTOS) {
					Toast.makeText(PhotoWallActivity.this, "最多选择" + MAX_PHOTOS + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					item.setSelect(true);
					chosen.add(item.getPath());
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});
		btn_photo_wall_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chosen.isEmpty()) {
					Toast.makeText(PhotoWallActivity.this, "未选取照片", Toast.LENGTH_SHORT).show();
				} else {
					paths.addAll(chosen);
					startActivity(new Intent(PhotoWallActivity.this, ShowBigPhoto.class));
					finish();
				}
			}
		});
		showCount();
	}

	private void showCount() {
		btn_photo_wall_sure.setText("确定(" + (paths.size() + chosen.size()) + "/" + MAX_PHOTOS + ")");
	}

	/**
	 * The pictures MediaStore knows, newest first; when it knows none, the picture files found
	 * under external storage. The app's own temporary copies are left out.
	 */
	private void loadPhotos() {
		List<EntityPhotoItem> list = album.getBitList();
		Set<String> seen = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(1);
					if (path != null && isShown(new File(path)) && seen.add(path)) {
						list.add(new EntityPhotoItem(cursor.getLong(0), path));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (list.isEmpty()) {
			List<File> files = new ArrayList<File>();
			scan(Environment.getExternalStorageDirectory(), files, SCAN_DEPTH);
			Collections.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
			for (int i = 0; i < files.size(); i++) {
				String path = files.get(i).getAbsolutePath();
				if (seen.add(path)) {
					list.add(new EntityPhotoItem(i, path));
				}
			}
		}
	}

	private void scan(File dir, List<File> files, int depth) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File f : children) {
			if (f.getName().startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				if (depth > 0) {
					scan(f, files, depth - 1);
				}
			} else if (isShown(f)) {
				files.add(f);
			}
		}
	}

	/** A picture file that exists and is not one of the app's temporary copies. */
	private boolean isShown(File f) {
		String name = f.getName().toLowerCase();
		boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".bmp") || name.endsWith(".webp") || name.endsWith(".gif");
		return image && f.isFile() && !f.getAbsolutePath().startsWith(FileUtils.getDir().getAbsolutePath() + File.separator);
	}

	public void GoBack(View view) {
		finish();
	}
}
