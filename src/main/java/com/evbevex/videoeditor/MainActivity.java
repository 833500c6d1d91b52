/*
 * Home screen of a video editor: creation requests an interstitial ad that shows as soon as it
 * loads, asks for storage write permission on Android M and later, binds the views and loads the
 * FFmpeg binary. Tool buttons sit on two pages of a ViewFlipper, switched by next/prev ripple
 * buttons or by a horizontal swipe, with two dot images marking the current page. Tapping a tool
 * stores its label in the static Utils.cmdSelect, then opens SelectVideoListActivity and finishes
 * this screen, so the next screen learns the chosen command through that shared field.
 */
package com.evbevex.videoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evbevex.videoeditor.customview.RippleView;
import com.evbevex.videoeditor.utils.Utils;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements
		Toolbar.OnMenuItemClickListener, RippleView.OnRippleCompleteListener {

	/**
	 * Sent with the permission request and matched again in onRequestPermissionsResult to
	 * recognise the answer.
	 */
	private static final int PERMISSION_REQUEST_CODE = 185;

	Toolbar toolbar;
	RippleView btnnext;
	RippleView btnprev;
	ViewFlipper vpager;
	LinearLayout pager1, pager2;

	ImageView img1selected;
	ImageView img2selected;
	
	RippleView rpExtractAudio;
	RippleView rpTrimVideo;
	RippleView rpVideoCompress;
	RippleView rpVideoConvert;
	RippleView rpVideoToImages;
	RippleView rpSnapVideo;
	RippleView rpSpiltVideo;
	RippleView rpVideoRoated;
	RippleView rpVideoToGif;
	RippleView rpResizeVideo;
	RippleView rpFastVideo;
	RippleView rpSlowVideo;

	Animation Left_in, Left_out, Right_in, Right_out;

	boolean page1 = true;
	
	private InterstitialAd mInterstitialAd;
	
	/**
	 * X coordinate of the latest ACTION_DOWN, compared with the ACTION_UP position to tell the
	 * swipe direction.
	 */
	private float lastX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Ad loading runs first; its listener shows the ad whenever the load completes,
		// independent of the rest of setup.
		ShowFullAds();
		checkStoragePermission();
		findViewById();
		// If the device cannot run the FFmpeg binary, the exception is only printed, so the screen
		// still opens.
		try {
			loadLib();
		} catch (FFmpegNotSupportedException e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * Builds a fresh interstitial each call and shows it from the onAdLoaded callback rather than
	 * waiting for a user action.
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
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
		
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Must run before any click or touch handling, since those handlers dereference the view
	 * fields assigned here.
	 */
	private void findViewById() {

		toolbar = (Toolbar) findViewById(R.id.toolbarnmain);
		toolbar.inflateMenu(R.menu.main);

		btnnext = (RippleView) findViewById(R.id.btnNext);
		btnprev = (RippleView) findViewById(R.id.btnPrev);

		vpager = (ViewFlipper) findViewById(R.id.videoFlipper);
		img1selected = (ImageView) findViewById(R.id.imageSelected1);
		img2selected = (ImageView) findViewById(R.id.imageSelected2);
		pager1 = (LinearLayout) findViewById(R.id.pager1);
		pager2 = (LinearLayout) findViewById(R.id.pager2);
		
		rpExtractAudio = (RippleView) findViewById(R.id.extractaudio);
		rpTrimVideo = (RippleView) findViewById(R.id.trimvideo);
		rpVideoCompress = (RippleView) findViewById(R.id.compressvideo);
		rpVideoConvert = (RippleView) findViewById(R.id.convertvideo);
		rpVideoToImages = (RippleView) findViewById(R.id.videotoimages);
		rpSnapVideo = (RippleView) findViewById(R.id.videosnap);
		rpSpiltVideo = (RippleView) findViewById(R.id.splitvideo);
		rpVideoRoated = (RippleView) findViewById(R.id.rotatevideo);
		rpVideoToGif = (RippleView) findViewById(R.id.videotogif);
		rpResizeVideo = (RippleView) findViewById(R.id.resizevideo);
		rpFastVideo = (RippleView) findViewById(R.id.fastvideo);
		rpSlowVideo = (RippleView) findViewById(R.id.slowvideo);

		btnnext.setOnRippleCompleteListener(this);
		btnprev.setOnRippleCompleteListener(this);
		// All twelve tool buttons share one listener that tells them apart by reference in
		// videocommand.
		rpExtractAudio.setOnRippleCompleteListener(videocommand);
		rpTrimVideo.setOnRippleCompleteListener(videocommand);
		rpVideoCompress.setOnRippleCompleteListener(videocommand);
		rpVideoConvert.setOnRippleCompleteListener(videocommand);
		rpVideoToImages.setOnRippleCompleteListener(videocommand);
		rpSnapVideo.setOnRippleCompleteListener(videocommand);
		rpSpiltVideo.setOnRippleCompleteListener(videocommand);
		rpVideoRoated.setOnRippleCompleteListener(videocommand);
		rpVideoToGif.setOnRippleCompleteListener(videocommand);
		rpResizeVideo.setOnRippleCompleteListener(videocommand);
		rpFastVideo.setOnRippleCompleteListener(videocommand);
		rpSlowVideo.setOnRippleCompleteListener(videocommand);
		
		Left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		Left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		Right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		Right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);

		toolbar.setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.recent) {
			Intent intent = new Intent(MainActivity.this, TabActionActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (id == R.id.action_Rateus) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=vvc.videoeditor")));
				return true;
			} else if (id == R.id.action_morebydeveloper) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
				return true;
			}
		}
		return false;
	}

	RippleView.OnRippleCompleteListener videocommand = new RippleView.OnRippleCompleteListener() {
		
		@Override
		public void onComplete(RippleView v) {
			// The checks are independent ifs against distinct fields, so at most one matches; a
			// view matching none leaves the previous cmdSelect value in place.
			if(v == rpExtractAudio)
				Utils.cmdSelect = "Extract Audio";
			
			if(v == rpTrimVideo)
				Utils.cmdSelect = "Trim Video";
			
			if(v == rpSlowVideo)
				Utils.cmdSelect = "Slow Motion Video";
			
			if(v == rpVideoCompress)
				Utils.cmdSelect = "Compress Video";
			
			if(v == rpVideoConvert)
				Utils.cmdSelect = "Convert Video";
			
			if(v == rpVideoRoated)
				Utils.cmdSelect = "Rotate Video";
			
			if(v == rpVideoToGif)
				Utils.cmdSelect = "Video To GIF";
			
			if(v == rpVideoToImages)
				Utils.cmdSelect = "Video To Images";
			
			if(v == rpSnapVideo)
				Utils.cmdSelect = "Video Snap";
			
			if(v == rpSpiltVideo)
				Utils.cmdSelect = "Spilt Video";
			
			if(v == rpFastVideo)
				Utils.cmdSelect = "Fast Motion Video";
			
			if(v == rpResizeVideo)	
				Utils.cmdSelect = "Resize Video";
			
			// Finishing here means returning from the video list does not come back to this
			// instance.
			Intent intent = new Intent(MainActivity.this, SelectVideoListActivity.class);
			startActivity(intent);
			finish();
		}
	};
	@Override
	public void onComplete(RippleView v) {
		if (v == btnprev) {
			vpager.setInAnimation(Right_in);
			vpager.setOutAnimation(Right_out);
			// Going back to page 0 hides prev and shows next; the dot_1 image always sits on the
			// indicator of the page being shown.
			vpager.setDisplayedChild(0);
			btnnext.setVisibility(View.VISIBLE);
			btnprev.setVisibility(View.INVISIBLE);
			img1selected.setImageResource(R.drawable.dot_1);
			img2selected.setImageResource(R.drawable.dot_2);
		}

		else if (v == btnnext) {
			vpager.setInAnimation(Left_in);
			vpager.setOutAnimation(Left_out);
			vpager.setDisplayedChild(1);
			btnnext.setVisibility(View.INVISIBLE);
			btnprev.setVisibility(View.VISIBLE);
			img1selected.setImageResource(R.drawable.dot_2);
			img2selected.setImageResource(R.drawable.dot_1);
		}
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Only touches that no child view consumed reach the activity, so swipes are detected on empty
	 * areas of the screen.
	 */
	public boolean onTouchEvent(MotionEvent touchevent) {

		switch (touchevent.getAction()) {
		// when user first touches the screen we record the x coordinate
		case MotionEvent.ACTION_DOWN: {
			lastX = touchevent.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float currentX = touchevent.getX();

			// Handling left to right screen swap.
			if (lastX < currentX
					&& vpager.getDisplayedChild() != 0) 
			{
				vpager.setInAnimation(this, R.anim.right_in);
				vpager.setOutAnimation(this, R.anim.right_out);
				vpager.showNext();
				btnnext.setVisibility(View.VISIBLE);
				btnprev.setVisibility(View.INVISIBLE);
				img1selected.setImageResource(R.drawable.dot_1);
				img2selected.setImageResource(R.drawable.dot_2);
			}
			// Handling right to left screen swap.
			if (lastX > currentX
					&& vpager.getDisplayedChild() != 1) 
			{
				vpager.setInAnimation(this, R.anim.left_in);
				vpager.setOutAnimation(this, R.anim.left_out);
		 		vpager.showPrevious();
				btnnext.setVisibility(View.INVISIBLE);
				btnprev.setVisibility(View.VISIBLE);
				img1selected.setImageResource(R.drawable.dot_2);
				img2selected.setImageResource(R.drawable.dot_1);
			}
			break;
		}
		}
		// Returns false, reporting the event as not consumed.
		return false;
	}
	/**
	 * Returns false only when a request dialog was just launched; the answer arrives later in
	 * onRequestPermissionsResult.
	 */
	public boolean checkStoragePermission() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    {
		    if (ContextCompat.checkSelfPermission(this,
			    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
			    return false;
			}
		}
		return true;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			case PERMISSION_REQUEST_CODE:
            // An empty grantResults array means the request was interrupted, so the length is
            // checked before reading index 0.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// On a grant the activity restarts itself, so onCreate runs again: a new ad
				// request, a permission check that now passes, and a second FFmpeg load. A denial
				// leaves the current screen as it is.
				Intent intent = new Intent(MainActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
	/**
	 * Loading is asynchronous; the handler only logs, so the outcome is reported through the log
	 * alone and nothing here waits for it.
	 */
	private void loadLib() throws FFmpegNotSupportedException {
		FFmpeg fFmpeg = FFmpeg.getInstance(this);
		fFmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
			@Override
			public void onStart() {

			}

			public void onFailure(String s) {
				// Library messages are logged under the ffmpeg tag at error level, whether the
				// load failed or succeeded.
				Log.e("ffmpeg", s);
			}

			public void onSuccess(String s) {
				Log.e("ffmpeg", s);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure() {

			}
		});
	}
}
