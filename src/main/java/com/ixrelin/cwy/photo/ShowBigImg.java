/*
 * Shows one bitmap full screen on a black background. It takes the bitmap from a static field
 * picked by the "bm" extra and scales it to fit wmWidth by wmHeight while keeping its aspect
 * ratio.
 */
package com.ixrelin.cwy.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.detail.data.ViewPageAdapter;
import com.ixrelin.cwy.photos.utils.MatrixImageView;

/**
 * 类说明：显示大图
 */
public class ShowBigImg extends MyActivity {

    MatrixImageView imageView;
    Bitmap bp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_img);
        imageView = (MatrixImageView) this.findViewById(R.id.iv_big_img);
        // Only the exact value "network" picks ViewPageAdapter.bm; any other string, such as the
        // "local" sent by ShowBigPhoto, picks ShowBigPhoto.bm.
        if (getIntent().getExtras().getString("bm").equals("network")){
            bp = ViewPageAdapter.bm;
        } else {
            bp = ShowBigPhoto.bm;
        }
        if (bp != null){
            int w = bp.getWidth();
            int h = bp.getHeight();
            float sx = (float) wmWidth / w;
            float sy = (float) wmHeight / h;
            Matrix matrix = new Matrix();
            // Scaling by the smaller ratio makes both sides fit: a 1000x500 bitmap in a 1080x1920
            // area gives sx 1.08 and sy 3.84, so it becomes 1080x540.
            if (sx > sy) {
                matrix.postScale(sy, sy);
            } else {
                matrix.postScale(sx, sx);
            }
            Bitmap resizeBmp = Bitmap.createBitmap(bp, 0, 0, w, h, matrix, true);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setImageBitmap(resizeBmp);
        }
    }

    public void GoBack(View v){
        this.finish();
    }

}
