/*
 * Builds a bare ListView over the audio output folder each time the view is created, and hands the
 * fragment itself to the adapter. onDestroy calls the adapter's static onDestroyActivity, so that
 * class-wide hook runs whenever this fragment goes away.
 */
package com.evbevex.videoeditor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evbevex.videoeditor.adapter.MyAudioListAdapter;
import com.evbevex.videoeditor.utils.Utils;

/** The audio files written by "Extract Audio", with play, share and delete. */
public class AudioFragment extends Fragment {

	Context mContext;

	public AudioFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(mContext);
		// getFolder creates a missing folder, so an empty or new folder gives an empty list rather
		// than an error; the listing is read only when the view is built.
		list.setAdapter(new MyAudioListAdapter(mContext, Utils.listFiles(Utils.getFolder(Utils.AUDIO_FOLDER)), this));
		return list;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyAudioListAdapter.onDestroyActivity();
	}
}
