package com.evbevex.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evbevex.videoeditor.adapter.ImageListAdapter;
import com.evbevex.videoeditor.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The frames that one "Video To Images" run wrote into the folder named by the "projname" extra.
 * A tap shares the image.
 */
public class SnapImageListActivity extends Activity {

	/** Absolute paths of the folder's images, read again on every onCreate. */
	public static ArrayList<String> imgList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanp_image_list);
		imgList = Utils.listFiles(new File(getIntent().getStringExtra("projname")));
		((TextView) findViewById(R.id.tvHeader)).setText("Images");
		((GridView) findViewById(R.id.lvVideoList)).setAdapter(new ImageListAdapter(
				getResources().getDisplayMetrics(), this, Utils.getImageLoader(this)));
		((Toolbar) findViewById(R.id.MysnapViewtoolbar)).setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void callShareIntent(String path) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, TabActionActivity.class));
		finish();
	}
}
