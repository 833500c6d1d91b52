/*
 * Shows a grid of images whose paths come from the static SnapImageListActivity.imgList. That list
 * is read on every call, so the count and the items always follow it directly. Each cell is a
 * square a third of the screen wide and is filled from the file path through the image loader,
 * with memory and disk caching. Tapping an image asks the host to share it and then finishes the
 * host, so the context must be a SnapImageListActivity.
 */
package com.evbevex.videoeditor.adapter;

import android.annotation.SuppressLint;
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
import com.evbevex.videoeditor.SnapImageListActivity;

@SuppressLint("InflateParams")
public class ImageListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	DisplayMetrics dm;
	ImageLoader imageLoader;
	Context mContext;

	public ImageListAdapter(DisplayMetrics dm, Context ctx, ImageLoader imgloader) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dm = dm;
		this.imageLoader = imgloader;
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		return SnapImageListActivity.imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return SnapImageListActivity.imgList.get(position);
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
						
			holder.ivImage = (ImageView) convertview.findViewById(R.id.ivVideoThumb);
			final ViewGroup.LayoutParams lm = holder.ivImage.getLayoutParams();
			// Set only when a row is inflated; recycled rows keep the size they have. For example,
			// a width of 1080 gives 360 by 360 cells.
			lm.width = dm.widthPixels / 3;
			lm.height = dm.widthPixels / 3;
			holder.ivImage.setLayoutParams(lm);
			
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		imageLoader.displayImage("file://" + SnapImageListActivity.imgList.get(position), holder.ivImage, new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.trans).showStubImage(R.color.trans).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build());
		
		// Replaced on every bind, so a recycled view always uses its current position.
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((SnapImageListActivity) mContext).callShareIntent(SnapImageListActivity.imgList.get(position));
				((SnapImageListActivity) mContext).finish();
			}
		});
		return convertview;
	}

	class ViewHolder {
		ImageView ivImage;

	}
}
