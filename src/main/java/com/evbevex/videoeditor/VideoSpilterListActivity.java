/*
 * Lists the files of a project directory in a grid and publishes their absolute paths in the
 * static videoList, which is filled before the grid's adapter is created. onCreate loads a banner
 * ad and an interstitial ad, binds the views, and reads "projname" and "fromactivity" from the
 * launching intent. It copies the project name into Utils.projename and then builds the list. Both
 * the toolbar navigation and the back key open TabActionActivity, clear the shared Utils project,
 * output and command fields, and finish this screen.
 */
package com.evbevex.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evbevex.videoeditor.adapter.VideoSpilterListAdapter;
import com.evbevex.videoeditor.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class VideoSpilterListActivity extends Activity {

	DisplayMetrics dm;
	VideoSpilterListAdapter adapter;
	GridView gvImageList;
	public static String projname;
	Context mContext;
	String fromActivity;
	TextView tvHeader;
	Toolbar toolbar;
	/**
	 * Static, so every instance shares it. It stays null until the first getFileList call, and
	 * each call replaces it with a new list.
	 */
	public static ArrayList<String> videoList = null;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sanp_image_list);

		
		ShowFullAds();
		  AdView adView = (AdView)findViewById(R.id.adView);

		  AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    .addTestDevice("YOUR_TEST_DEVICE_ID")

		    .build();

		  adView.loadAd(adRequest);
		// Must be read before getFileList, which hands these metrics to the adapter.
		dm = getResources().getDisplayMetrics();
		mContext = this;
		// Must run before getFileList, because that method sets the adapter on gvImageList, which
		// is still null until the views are bound.
		FindByID();
		Intent intent = getIntent();
		projname = intent.getStringExtra("projname");
		Utils.projename = projname;
		// Read before getFileList, which compares this value for every file it finds.
		fromActivity = intent.getStringExtra("fromactivity");
		getFileList(projname);
	}

	/**
	 * Creates the interstitial and starts loading it. The listener then shows it from onAdLoaded,
	 * so the ad appears whenever loading finishes and needs no later call.
	 */
	public void ShowFullAds() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}
		});
	}

	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	private void FindByID() {
		gvImageList = (GridView) findViewById(R.id.lvVideoList);
		toolbar = (Toolbar) findViewById(R.id.MysnapViewtoolbar);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText("Videos");
		// Does the same as onBackPressed: it opens the tab screen, clears the shared Utils fields
		// so no project stays selected, and finishes.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent mIntent = new Intent(getApplicationContext(),
						TabActionActivity.class);
				startActivity(mIntent);
				Utils.projename = "";
				Utils.outputVideoUrl = "";
				Utils.cmdSelect = "";
				finish();

			}
		});

	}

	/**
	 * path is treated as a directory. If it does not exist or cannot be read, the list stays empty
	 * and the grid still gets an adapter.
	 */
	private void getFileList(String path) {
		// A fresh list on each call, so entries from an earlier project never carry over.
		videoList = new ArrayList<String>();
		File file = new File(path);
		// File.list returns null when the path is missing or is not a directory, which the check
		// below handles.
		String[] names = file.list();
		if (file.exists() && names != null) {

			for (String filelist : names) {

				File f = new File(path + "/" + filelist);

				// For "editvideo", each file is also handed to the media scanner. The text after
				// the last dot gives the type hint, so "clip.mp4" gives "video/mp4".
				if (fromActivity.equals("editvideo")) {
					videoList.add(f.getAbsolutePath());
					// Splits on a literal dot. A name without a dot, such as "clip", gives the
					// whole name as its extension, and the type map may then find no type.
					String[] filenameArray = f.getName().split("\\.");
					String extension = filenameArray[filenameArray.length - 1];

					MediaScannerConnection.scanFile(mContext, new String[]{f
							.getAbsolutePath()}, new String[]{MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension)}, null);
				} else {
					videoList.add(f.getAbsolutePath());
				}
			}
		}
		adapter = new VideoSpilterListAdapter(dm, VideoSpilterListActivity.this);
		gvImageList.setAdapter(adapter);
		
	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity. The tab screen is started afterwards and the
		// shared fields are reset, as the toolbar handler does.
		super.onBackPressed();
		Intent mIntent = new Intent(VideoSpilterListActivity.this,
				TabActionActivity.class);
		startActivity(mIntent);
		Utils.projename = "";
		Utils.outputVideoUrl = "";
		Utils.cmdSelect = "";
		finish();

	}

}
