/*
 * Lists each split project folder by its bare name in a grid. A tap opens the parts list for that
 * folder, passing the folder's absolute path and the "gallery" origin.
 */
package com.evbevex.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.evbevex.videoeditor.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/** The split projects: one folder each, written by "Spilt Video". */
public class MyVideoGalleryFragment extends Fragment {

	Context mContext;

	public MyVideoGalleryFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Final so the click listener can read it; names is built from it in the same order, so
		// one grid position indexes both lists.
		final ArrayList<String> projects = Utils.listFiles(Utils.getFolder(Utils.SPLIT_FOLDER));
		ArrayList<String> names = new ArrayList<String>();
		for (String project : projects)
			names.add(new File(project).getName());
		GridView grid = new GridView(mContext);
		grid.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, VideoSpilterListActivity.class);
				// The full path goes out as projname, not the shown name; for example, a tap on
				// split_123 sends …/VideoEditor/Split/split_123.
				intent.putExtra("projname", projects.get(position));
				intent.putExtra("fromactivity", "gallery");
				startActivity(intent);
			}
		});
		return grid;
	}
}
