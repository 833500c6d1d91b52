package com.evbevex.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.evbevex.videoeditor.utils.Utils;

/**
 * The recent screen: the split projects, the edited videos, the extracted audio files and the
 * images, one page each.
 */
public class TabActionActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_action);
		CharSequence titles[] = { "Gallery", "Video", "Audio", "Images" };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(getResources().getDisplayMetrics(),
				getSupportFragmentManager(), titles, titles.length, this, Utils.getImageLoader(this)));
	}

	public void CallIntentVideo(String path) {
		openPreview(path, "video");
	}

	/** ext is the file's extension; snaps and GIFs alike are shown as images. */
	public void CallIntentImage(String ext, String path) {
		openPreview(path, "image");
	}

	private void openPreview(String path, String type) {
		Intent intent = new Intent(this, PreviewActivity.class);
		intent.putExtra("filePath", path);
		intent.putExtra("fileType", type);
		intent.putExtra("fromactivity", "TabActionActivity");
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
