/*
 * Reads the asset file name from the pictureFileName extra, decodes that asset into a bitmap on
 * the main thread and shows it. Tapping the picture closes the screen.
 */
package com.sydatec.kpp_test.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydatec.kpp_test.R;

import java.io.InputStream;

/**
 * Show an image from the assets. The file name of the image is available in extras
 */
public class PictureView extends BaseActivity implements View.OnClickListener {
	protected ImageView ivPicture;
	protected String mPictureFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		ivPicture = (ImageView) findViewById(R.id.ivPicture);
		ivPicture.setOnClickListener(this);

		Bundle e = getIntent().getExtras();
		if (e != null) {
			mPictureFileName = e.getString("pictureFileName");
		}
		// Any failure, including a missing asset, is swallowed, so the screen opens without the
		// picture.
		try {
			InputStream in = getResources().getAssets().open(mPictureFileName);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			ivPicture.setImageBitmap(bmp);
		} catch (Exception exception) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPicture:
			finish();
			break;
		default:
			break;
		}
	}
}
