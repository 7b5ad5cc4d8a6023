/*
 * Shows the document list that ZiliaoActivity holds in static fields and, when a row is tapped,
 * downloads that document to external storage and opens it in a viewer. onCreate binds
 * ZiliaoActivity.lists through ZiLiaoAdapter and sets the title from ZiliaoActivity.choiceName.
 * The click handler builds a download URL from the item's documentId and the stored session id,
 * then shows a horizontal progress dialog. It runs HttpAsyncTask, whose onProgress moves the
 * dialog and whose onResult dismisses it and sends an ACTION_VIEW intent for the saved file.
 * ZiliaoActivity.lists must be filled before this activity starts, because row positions index
 * straight into it.
 */
package com.ixrelin.cwy.finacial;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.finacial.adapter.ZiLiaoAdapter;
import com.ixrelin.cwy.finacial.entities.ZiLiaoItem;
import com.ixrelin.cwy.util.save.SaveAppData;

import java.io.File;

import org.zalmevia.android.DmoUtil;
import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;
import org.zalmevia.android.util.Util;

public class ZiliaoResultActivity extends MyActivity {
	/**
	 * Kept as a field so the anonymous HttpCallback can reach it; each tap replaces it with a new
	 * dialog.
	 */
	ProgressDialog progressDialog;
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finacial_ziliaos);
		((TextView)findViewById(R.id.showname)).setText(ZiliaoActivity.choiceName);
		
		ListView lv=(ListView)findViewById(R.id.ziliaos);
		ZiLiaoAdapter za=new ZiLiaoAdapter(this,ZiliaoActivity.lists);

		lv.setAdapter(za);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<String> fileData=new List<String>();
				
				// The position indexes the same static list the adapter displays, so row and item
				// match only while that list is unchanged.
				ZiLiaoItem zl = ZiliaoActivity.lists.get(position);
				String  documentId  =  zl.getDocumentId();
				String  documentFile  =  zl.getDocumentFile();
				String  documentName  =  zl.getDocumentName();
				
				// Falls back to "" when no session id was saved, which still produces a URL with
				// an empty userSessionId parameter.
				String userSessionId=(String)SaveAppData.getParam(ZiliaoResultActivity.this,"userSessionId","");
				String uri=API.urlDownloadDocument()+"?documentId="+documentId+"&userSessionId="+userSessionId;
				Line<String, Object> params = new Line<String, Object>();
				progressDialog=new ProgressDialog(ZiliaoResultActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(100);
				progressDialog.setTitle("正在下载文件，请稍候...");
				progressDialog.show();
				progressDialog.setProgress(0);
				
				String ext=Util.getFileExt(documentFile);
				// Declared final so the callback can rebuild the saved file's full path in
				// onResult.
				final String path = DmoUtil.getSDCardPath() + "/tdc_cwy/";
				Util.makeDir(path);
				// The local name depends only on documentId and extension; for documentId 42 and
				// extension pdf it is document_42.pdf, so downloading the same document again
				// targets the same file.
				String filename="document_"+documentId+"."+ext;
				final String fext=ext;
				final String sFileName=filename;
				// The last two execute arguments are the directory and file name; onResult opens
				// path+sFileName, so these must stay in step.
				new HttpAsyncTask(ZiliaoResultActivity.this, new HttpCallback() {

					@Override
					public void onProgress(int progress) {
						progressDialog.setProgress(progress);

					}

					@Override
					public void onResult(String result) {
						progressDialog.dismiss();
						try {
						    Intent intent = new Intent(Intent.ACTION_VIEW);
						    
						    // The MIME type comes from the same extension used in the file name,
						    // so the viewer is chosen by the stored file's type.
						    intent.setDataAndType(Uri.fromFile(new File(path+sFileName)), Util.getMIME(fext));
						    startActivity(intent);
						} 

						catch (ActivityNotFoundException ex) {
						}
					}
				}).execute(uri, params.toJSON(), "download",path,filename);
				
			}
			
		});
		
	}
	

	/**
	 * Takes a View so it can serve as a layout click handler; it only finishes this activity.
	 */
	public void GoBack(View v) {
		this.finish();
	}
	
}
