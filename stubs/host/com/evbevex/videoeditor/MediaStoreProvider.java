/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric does not have:
 * it answers video queries from the video files found on external storage.
 */
package com.evbevex.videoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

	static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "3gp", "avi", "mov", "webm");

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Rows of _id, _data and _display_name; the selection may be "_data like ?". */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (projection == null)
			projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DISPLAY_NAME };
		// Only the first selection argument is used, as a LIKE pattern with % as the wildcard,
		// whatever the selection text says. Unlike SQLite's LIKE in the real MediaStore, the match
		// is case-sensitive and _ is literal.
		Pattern like = selection == null ? null
				: Pattern.compile(Pattern.quote(selectionArgs[0]).replace("%", "\\E.*\\Q"));
		List<File> videos = new ArrayList<File>();
		collect(Environment.getExternalStorageDirectory(), videos);
		// sortOrder is ignored, so rows always come in path order.
		Collections.sort(videos);
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int id = 1; id <= videos.size(); id++) {
			File video = videos.get(id - 1);
			if (like != null && !like.matcher(video.getAbsolutePath()).matches())
				continue;
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				if (projection[i].equals(MediaStore.Video.Media._ID))
					row[i] = id;
				else if (projection[i].equals(MediaStore.Video.Media.DATA))
					row[i] = video.getAbsolutePath();
				else if (projection[i].equals(MediaStore.Video.Media.DISPLAY_NAME))
					row[i] = video.getName();
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collect(File folder, List<File> videos) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory())
				collect(file, videos);
			else if (VIDEO_TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase()))
				videos.add(file);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
