/*
 * Binds MediaStore video cursor rows to cells showing only a thumbnail, with no click handling.
 * Each cell is a square half the screen wide, resized on every bind. The thumbnail is loaded from
 * the content URI made by appending the row's _ID to the external video URI. The constructor's
 * layout must contain ivVideoThumb, and the cursor must include the _ID column.
 */
package com.evbevex.videoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evbevex.videoeditor.R;

public final class VideoCursorAdapter extends ResourceCursorAdapter {
	DisplayMetrics dm;
	ImageLoader imageLoader;
	Context ctx;

	public VideoCursorAdapter(DisplayMetrics dm, Context context, int layout,
			Cursor c, ImageLoader imgloader) {
		super(context, layout, c);
		this.dm = dm;
		this.ctx = context;
		this.imageLoader = imgloader;
	}

	@SuppressLint("NewApi")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView videoPreview = (ImageView) view
				.findViewById(R.id.ivVideoThumb);
		ViewGroup.LayoutParams lm = videoPreview.getLayoutParams();
		// Two cells per screen width, so a width of 1080 gives 540 by 540.
		lm.width = dm.widthPixels / 2;
		lm.height = dm.widthPixels / 2;
		videoPreview.setLayoutParams(lm);
		
		Uri uri = Uri.withAppendedPath(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(cursor));
		// The loader takes the content URI as a string and caches the result in memory and on
		// disk. A transparent colour shows until the image arrives.
		imageLoader.displayImage(uri.toString(), videoPreview,
				new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.color.trans)
						.showStubImage(R.color.trans).cacheInMemory(true)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.delayBeforeLoading(100)
						.displayer(new SimpleBitmapDisplayer()).build());

	}

	/**
	 * Reads the video row id and returns it as text.
	 */
	private String getVideoId(Cursor cursor) {

		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no _ID column.
		return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
	}
}
