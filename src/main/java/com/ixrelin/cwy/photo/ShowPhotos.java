/*
 * Shows an album's photos in a grid. Each tap toggles an item's select flag and adds the item to,
 * or removes it from, the chosen lists. GoToBigPhoto sends the items chosen in this session to
 * ShowBigPhoto. The album arrives in the "aibum" extra, and each change refreshes the grid
 * adapter.
 */
package com.ixrelin.cwy.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.util.ArrayList;

public class ShowPhotos extends MyActivity {
	private GridView gv;
	private EntityPhotoAlbum aibum;
	private AdapterPhoto adapter;
	private LayoutInflater inflater;
	private int chooseNum = 0;
	private ArrayList<EntityPhotoItem> img_choosed = new ArrayList<EntityPhotoItem>();
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> ids = new ArrayList<String>();
	AdapterPhoto gl_adapter = new AdapterPhoto(ShowPhotos.this, aibum, img_choosed);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photos);
		aibum = (EntityPhotoAlbum) getIntent().getExtras().get("aibum");
		// Counts items that arrive already flagged; img_choosed still starts empty, so
		// GoToBigPhoto sees only items tapped here.
		for (int i = 0; i < aibum.getBitList().size(); i++) {
			if (aibum.getBitList().get(i).isSelect()) {
				chooseNum++;
			}
		}
		gv = (GridView) findViewById(R.id.gv_show_photos);
		adapter = new AdapterPhoto(this, aibum, null);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(gvItemClickListener);
	}

	public void GoBackShowAblums(View view){
		this.finish();
	}

	public void GoToBigPhoto(View view){
		if ( img_choosed.size() == 0) {
			Toast.makeText(ShowPhotos.this, "未选取照片", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(ShowPhotos.this, ShowBigPhoto.class);
			// This putExtra overload takes an ArrayList as a Serializable, so each item must be
			// serializable when the intent is sent.
			intent.putExtra("img_choosed", img_choosed);
			ShowPhotos.this.startActivity(intent);
			ShowPhotos.this.finish();
		}
	}

	/**
	 * GridView条目的点击事件
	 */
	private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Deselecting removes the item's path, id and entry, and decrements chooseNum.
			// Selecting adds them and saves the latest chosen path under "path". Ids are stored as
			// strings, so remove matches by value and not by position.
			if (aibum.getBitList().get(position).isSelect()) {
				aibum.getBitList().get(position).setSelect(false);
				paths.remove(aibum.getBitList().get(position).getPath());
				ids.remove(""+aibum.getBitList().get(position).getPhotoID());
				img_choosed.remove(aibum.getBitList().get(position));
				chooseNum--;
				inite(aibum.getBitList().get(position), aibum.getBitList()
						.get(position).isSelect());
			} else {
				aibum.getBitList().get(position).setSelect(true);
				ids.add(""+aibum.getBitList().get(position).getPhotoID());
				SaveAppData.setParam(ShowPhotos.this, "path", aibum.getBitList().get(position).getPath());
				paths.add(aibum.getBitList().get(position).getPath());
				img_choosed.add( aibum.getBitList().get(position));
				chooseNum++;
				inite(aibum.getBitList().get(position), aibum.getBitList()
						.get(position).isSelect());
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Puts a LayoutInflater in the inflater field and fills a DisplayMetrics from the default
	 * display.
	 */
	private void inite(EntityPhotoItem item, boolean isSeclect) {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
}
