/*
 * Lists audio file paths, each row with play, share and delete buttons, all driving the single
 * static player. The constructor copies the given paths into this adapter's own list, so deleting
 * here does not change the caller's list. Tapping the row or its play button goes through
 * playAudio. Share and delete stop any running playback first. The host calls onDestroyActivity to
 * release the player, and the next inflated row then creates a new one.
 */
package com.evbevex.videoeditor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.videoeditor.AudioFragment;
import com.evbevex.videoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class MyAudioListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * One player is shared by every instance. The first row inflated creates it, and it is replaced
	 * each time playAudio runs.
	 */
	static MediaPlayer mp;
	Context mContext;
	/**
	 * Private copy, filled in the constructor, that delete removes entries from.
	 */
	ArrayList<String> data = new ArrayList<String>();
	AudioFragment fragment;

	public MyAudioListAdapter(Context ctx, ArrayList<String> data,
			AudioFragment fragment) {
		this.fragment = fragment;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data.addAll(data);
		mContext = ctx;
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

			if (mp == null) {
				mp = new MediaPlayer();
			}

			convertview = inflater.inflate(R.layout.row_audiolist_adapter, null);
			holder = new ViewHolder();
			holder.tvAudioTitle = (TextView) convertview
					.findViewById(R.id.tvAudioTitle);
			holder.llAudio = (LinearLayout) convertview
					.findViewById(R.id.llAudio);
			holder.btnPlay = (Button) convertview.findViewById(R.id.btnPlay);
			holder.btnShare = (Button) convertview.findViewById(R.id.btnShare);
			holder.btnDelete = (Button) convertview
					.findViewById(R.id.btnDelete);

			convertview.setTag(holder);

		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// Shows only the file name, so "/sdcard/a/song.mp3" appears as "song.mp3".
		holder.tvAudioTitle.setText(new File(data.get(position))
				.getName());

		holder.btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				File f = new File(data.get(position));
				playAudio(f);

			}
		});

		// The whole row area plays the same file as the play button.
		holder.llAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				File f = new File(data.get(position));
				playAudio(f);

			}
		});

		holder.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops playback before the share chooser takes over the screen.
				if (mp.isPlaying()) {
					mp.pause();
					mp.stop();
				}

				// sharing implementation here
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("audio/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + data.get(position)));
				mContext.startActivity(Intent.createChooser(shareIntent,
						"Share Audio"));
			}
		});

		holder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mp.isPlaying()) {
					mp.pause();
					mp.stop();
				}
				// on confirmation delete the file and remove it from the list
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							File f = new File(data.get(position));
							// Only a file that still exists is removed from the list. The list is
							// refreshed either way.
							if (f.exists()) {
								f.delete();
								// Removing by position shifts every later row up by one.
								// notifyDataSetChanged rebinds the rows, so their listeners pick
								// up the new positions.
								data.remove(position);
								Toast.makeText(mContext,
										"Audio Deleted Successfully",
										Toast.LENGTH_SHORT).show();
							}
							notifyDataSetChanged();
							break;

						case DialogInterface.BUTTON_NEGATIVE:

							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setMessage("Are you sure?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();

			}
		});
		return convertview;
	}

	/**
	 * Always starts f from the beginning on a new player, stopping a running one first and
	 * releasing the old one. Errors such as a missing or unsupported file are printed and nothing
	 * plays.
	 */
	public void playAudio(File f) {
		if (mp.isPlaying()) {
			mp.pause();
			mp.stop();
			mp.release();
			try {
				mp = new MediaPlayer();
				mp.setDataSource(f.toString());
				// prepare is the synchronous MediaPlayer call, so the caller waits until the file
				// is ready. A missing or unreadable file throws here, before start.
				mp.prepare();
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mp.release();
			try {
				mp = new MediaPlayer();
				mp.setDataSource(f.toString());
				mp.prepare();
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Caches the row's views in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		LinearLayout llAudio;
		TextView tvAudioTitle;
		Button btnPlay;
		Button btnShare;
		Button btnDelete;

	}

	/**
	 * Stops the player when it is playing, then releases it so the next list creates a new one.
	 */
	public static void onDestroyActivity() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
				mp.stop();
			}
			mp.release();
			mp = null;
		}
	}
}
