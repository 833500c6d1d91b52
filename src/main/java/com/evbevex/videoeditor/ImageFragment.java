/*
 * Shows the image output folder as a three-column grid. The folder is read once per view creation,
 * and the adapter that draws each path gets the display metrics and image loader passed to the
 * constructor.
 */
package com.evbevex.videoeditor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evbevex.videoeditor.adapter.MyImageListAdapter;
import com.evbevex.videoeditor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The snaps and GIFs written by "Video Snap" and "Video To GIF". */
public class ImageFragment extends Fragment {

	DisplayMetrics dm;
	Context mContext;
	ImageLoader imageLoader;

	public ImageFragment(DisplayMetrics dm, Context context, ImageLoader imageLoader) {
		this.dm = dm;
		this.mContext = context;
		this.imageLoader = imageLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(mContext);
		grid.setNumColumns(3);
		// The paths are sorted, so every gif_ file comes before every snap_ file, and each group
		// is in time-stamp order.
		grid.setAdapter(new MyImageListAdapter(dm, mContext, imageLoader,
				Utils.listFiles(Utils.getFolder(Utils.IMAGE_FOLDER))));
		return grid;
	}
}
