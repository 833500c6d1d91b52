/*
 * Binds rows of a MediaStore video cursor to grid cells. Each cell shows a thumbnail loaded from
 * the content URI built from the row's _ID, sized as a square a third of the screen wide. A tap
 * moves the cursor back to that cell's row and passes its DATA column to
 * TabActionActivity.CallIntentVideo, so the context must be that activity. The constructor's
 * layout must contain ivVideoThumb.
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
import com.evbevex.videoeditor.TabActionActivity;

public final class MyVideoCursorAdapter extends ResourceCursorAdapter {
	DisplayMetrics dm;
	ImageLoader imageLoader;
	Context ctx;

	public MyVideoCursorAdapter(DisplayMetrics dm, Context context, int layout,
			Cursor c, ImageLoader imgloader) {
		super(context, layout, c);
		this.dm = dm;
		ctx = context;
		this.imageLoader = imgloader;
	}

	@SuppressLint("NewApi")
	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		ImageView videoPreview = (ImageView) view
				.findViewById(R.id.ivVideoThumb);
		ViewGroup.LayoutParams lm = videoPreview.getLayoutParams();
		// Resized on every bind. A width of 1080 gives 360 by 360.
		lm.width = dm.widthPixels / 3;
		lm.height = dm.widthPixels / 3;
		videoPreview.setLayoutParams(lm);
		
		Uri uri = Uri.withAppendedPath(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,getVideoId(cursor));
		
		imageLoader.displayImage(uri.toString(), videoPreview,
				new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.color.trans)
						.showStubImage(R.color.trans).cacheInMemory(true)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.delayBeforeLoading(100)
						.displayer(new SimpleBitmapDisplayer()).build());
		// The shared cursor moves as other rows bind, so the row's position is saved in the view's
		// tag. The click listener restores it before reading.
		view.setTag(cursor.getPosition());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				cursor.moveToPosition((Integer) v.getTag());

				((TabActionActivity) ctx).CallIntentVideo(getString(cursor,
						MediaStore.Video.Media.DATA));
			}
		});
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
	 */
	private String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	/**
	 * The video row id, returned as text for withAppendedPath.
	 */
	private String getVideoId(Cursor cursor) {

		return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
	}
}
