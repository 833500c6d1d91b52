package com.evbevex.videoeditor.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * State shared between the screens, and the folders on external storage that the commands write
 * and the recent screen reads.
 */
public class Utils {

	/** The command picked on the main screen, such as "Trim Video". */
	public static String cmdSelect = "";
	/** The split project (folder) whose parts are listed. */
	public static String projename = "";
	/** What the last command wrote. */
	public static String outputVideoUrl = "";

	public static final String VIDEO_FOLDER = "Video";
	public static final String AUDIO_FOLDER = "Audio";
	public static final String IMAGE_FOLDER = "Image";
	public static final String SPLIT_FOLDER = "Split";
	public static final String FRAMES_FOLDER = "Frames";

	/** The output folder of that name under VideoEditor on external storage, made if missing. */
	public static File getFolder(String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), "VideoEditor/" + name);
		folder.mkdirs();
		return folder;
	}

	/** The absolute paths of a folder's entries, sorted; none where it does not exist. */
	public static ArrayList<String> listFiles(File folder) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files != null)
			for (File file : files)
				paths.add(file.getAbsolutePath());
		Collections.sort(paths);
		return paths;
	}

	/** The image loader that the adapters display through, set up on first use. */
	public static ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		return imageLoader;
	}
}
