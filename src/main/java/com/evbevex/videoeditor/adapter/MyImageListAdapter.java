/*
 * Shows a grid of image paths copied from the list given to the constructor. Each cell is sized to
 * a little under a third of the screen width and filled from the file path by the image loader.
 * Tapping a cell passes the file's extension and full path to TabActionActivity.CallIntentImage,
 * so the context must be that activity.
 */
package com.evbevex.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evbevex.videoeditor.R;
import com.evbevex.videoeditor.TabActionActivity;

import java.util.ArrayList;

public class MyImageListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	DisplayMetrics dm;
	ImageLoader imageLoader;
	/**
	 * Own copy of the paths; later changes to the caller's list do not show here.
	 */
	ArrayList<String> data = new ArrayList<String>();
	Context mContext;

	public MyImageListAdapter(DisplayMetrics dm, Context ctx,
			ImageLoader imgloader, ArrayList<String> data) {
		this.dm = dm;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imgloader;
		this.data.addAll(data);
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.row_img_listadapter, null);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertview
					.findViewById(R.id.ivVideoThumb);
			final ViewGroup.LayoutParams lm = holder.ivImage.getLayoutParams();
			// Trims the cells so three fit across with spacing. A width of 1080 gives 351 wide by
			// 354 high, and a width of 480 gives 154 by 160. This runs only when a row is
			// inflated.
			if (dm.widthPixels >= 720) {
				lm.width = dm.widthPixels / 3 - 9;
				lm.height = dm.widthPixels / 3 - 6;
			} else {
				lm.width = dm.widthPixels / 3 - 6;
				lm.height = dm.widthPixels / 3;
			}

			holder.ivImage.setLayoutParams(lm);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		imageLoader.displayImage(
				"file://" + data.get(position),
				holder.ivImage, new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.color.trans)
						.showStubImage(R.color.trans).cacheInMemory(true)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888)
						.delayBeforeLoading(100)
						.displayer(new SimpleBitmapDisplayer()).build());

		holder.ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// pass the file extension and the path
				((TabActionActivity) mContext)
						.CallIntentImage(
								data.get(position)
										.substring(
												data.get(position)
														.lastIndexOf(".") + 1,
												data.get(position)
														.length()),
								data.get(position));

			}
		});
		return convertview;
	}

	class ViewHolder {
		ImageView ivImage;
	}
}
