package com.evbevex.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evbevex.videoeditor.utils.Utils;

import java.io.File;

/**
 * Shows the file in the "filePath" extra: an image when "fileType" is "image", else a video or an
 * audio file that plays. "fromactivity" decides where back goes.
 */
public class PreviewActivity extends Activity {

	String fromActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String filePath = intent.getStringExtra("filePath");
		fromActivity = intent.getStringExtra("fromactivity");
		if ("image".equals(intent.getStringExtra("fileType"))) {
			ImageView image = new ImageView(this);
			image.setImageURI(Uri.fromFile(new File(filePath)));
			setContentView(image);
		} else {
			// A VideoView plays audio files as well as videos.
			VideoView video = new VideoView(this);
			video.setMediaController(new MediaController(this));
			video.setVideoPath(filePath);
			setContentView(video);
			video.start();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent;
		// A part of a split project goes back to that project's list.
		if ("SplitActivity".equals(fromActivity)) {
			intent = new Intent(this, VideoSpilterListActivity.class);
			intent.putExtra("projname", Utils.projename);
			intent.putExtra("fromactivity", "PreviewActivity");
		} else {
			intent = new Intent(this, TabActionActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
