/*
 * Lists the videos that MediaStore indexes under the app's Video output folder in a three-column
 * grid. The constructor keeps the display metrics, context and image loader, and onCreateView
 * queries MediaStore and hands the resulting cursor to MyVideoCursorAdapter, which draws each row.
 */
package com.evbevex.videoeditor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evbevex.videoeditor.adapter.MyVideoCursorAdapter;
import com.evbevex.videoeditor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The edited videos: MediaStore's videos in the Video output folder. */
public class VideoFragment extends Fragment {

	DisplayMetrics dm;
	Context mContext;
	ImageLoader imageLoader;

	public VideoFragment(DisplayMetrics dm, Context context, ImageLoader imageLoader) {
		this.dm = dm;
		this.mContext = context;
		this.imageLoader = imageLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The "/%" pattern matches only paths inside the Video folder, so
		// ".../VideoEditor/Video/a.mp4" matches but ".../VideoEditor/Video2/a.mp4" does not;
		// getFolder also creates the folder if it is missing.
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA },
				MediaStore.Video.Media.DATA + " like ?",
				new String[] { Utils.getFolder(Utils.VIDEO_FOLDER).getAbsolutePath() + "/%" }, null);
		GridView grid = new GridView(mContext);
		grid.setNumColumns(3);
		grid.setAdapter(new MyVideoCursorAdapter(dm, mContext, R.layout.row_img_listadapter, cursor, imageLoader));
		return grid;
	}
}
