/*
 * Shows the video paths in VideoSpilterListActivity.videoList as square micro thumbnails, one per
 * row. Count, items and thumbnails are all read from that shared static list, so it must not
 * change between a data refresh and the rows being bound. Tapping a thumbnail opens
 * PreviewActivity for that path and finishes the current screen.
 */
package com.evbevex.videoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbevex.videoeditor.PreviewActivity;
import com.evbevex.videoeditor.R;
import com.evbevex.videoeditor.VideoSpilterListActivity;

public class VideoSpilterListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayMetrics dm;
    Context mContext;

    /**
     * The context must be an Activity, because the click handler casts it to finish it; dm gives
     * the screen width used to size each thumbnail.
     */
    public VideoSpilterListAdapter(DisplayMetrics dm, Context ctx) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dm = dm;
        this.mContext = ctx;

    }

    @Override
    public int getCount() {
        return VideoSpilterListActivity.videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return VideoSpilterListActivity.videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever videoList is reordered or shrunk.
        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder holder;

        // Only newly inflated rows get a holder and thumbnail size; recycled rows keep both from
        // their tag.
        if (row == null) {
            row = inflater.inflate(R.layout.row_img_listadapter, null);
            holder = new ViewHolder();

            holder.ivImage = (ImageView) row.findViewById(R.id.ivVideoThumb);

            // Square thumbnails, three per screen width
            ViewGroup.LayoutParams lm = holder.ivImage.getLayoutParams();
            // Integer division, e.g. 1080 px wide gives 360 x 360, and 1081 px also gives 360.
            lm.width = dm.widthPixels / 3;
            lm.height = dm.widthPixels / 3;
            holder.ivImage.setLayoutParams(lm);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Decoded synchronously on every bind. A null result clears the image view.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(VideoSpilterListActivity.videoList.get(position), MediaStore.Images.Thumbnails.MICRO_KIND);
        if (null != bmp) {
            holder.ivImage.setImageBitmap(bmp);
        } else {
            holder.ivImage.setImageDrawable(null);
        }
        // The listener is replaced on every bind so a recycled row opens its current position, not
        // the one it was first built for.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(mContext, PreviewActivity.class);
                intent.putExtra("filePath",
                        VideoSpilterListActivity.videoList.get(position));
                intent.putExtra("fileType", "video");
                intent.putExtra("fromactivity", "SplitActivity");
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });

        return row;
    }

    class ViewHolder {
        ImageView ivImage;

    }
}
