/*
 * Full-screen ad activity that picks the next stored ad image using the index kept in
 * ADPreference, shows it, and remembers the matching package name. Tapping the image opens that
 * package's Play Store page. The close icon finishes the screen, and Back does nothing. The index
 * advances only when an image was actually shown.
 */
package com.quanelio.Tamilpoetryonphotos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.helper.ADPreference;

import java.io.File;

public class AdAfterSplashActivity extends Activity {

	/**
	 * Package of the ad on screen; it stays null until an image loads, and landOnStore relies on
	 * that.
	 */
	String pkg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_after_splash);
		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				landOnStore();
			}
		});
		ImageView cross = (ImageView) findViewById(R.id.close_ad);
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		int pos = new ADPreference(AdAfterSplashActivity.this).getIndexToShow();
		// Images are read from the app-private directory as img_<index>.png; for example, index 2
		// reads img_2.png.
		File file = new File(getDir("directoryName", MODE_PRIVATE), "img_" + pos + ".png");
		// The image and package are loaded only when online and the file exists; otherwise pkg
		// stays null, a tap opens no store page and the index does not advance.
		if (isNetworkConnected() && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			imageView.setImageBitmap(bitmap);
			pkg = new ADPreference(AdAfterSplashActivity.this).getPkgName(pos);
			// The incremented index is saved so the next opening shows the following image.
			pos++;
			new ADPreference(AdAfterSplashActivity.this).setIndexToShow(pos);
		}
	}
	
	@Override
	public void onBackPressed() {
	}
		
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true whenever an active network exists.
		return (cm.getActiveNetworkInfo() != null);
	}
	
	private void landOnStore() {
		if (pkg == null) {
			return;
		}
		// Builds a Play Store details address for pkg with a referrer tag and opens it with
		// whatever app handles ACTION_VIEW.
		String s = "https://play.google.com/store/apps/details?id=" + pkg + "&referrer=utm_source%3DUrduPoetryonPhotos-CP";
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
		startActivity(browserIntent);
	}

}
