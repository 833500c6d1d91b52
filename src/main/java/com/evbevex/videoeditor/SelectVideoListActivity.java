/*
 * Lists every external video's id and path from MediaStore through a cursor adapter. A tap turns
 * the chosen path into an FFmpeg argument list built from the static Utils.cmdSelect. FFmpeg runs
 * asynchronously: its callbacks show and dismiss a progress dialog, record the output in
 * Utils.outputVideoUrl and open the matching result screen, or delete the output and show a toast
 * on failure.
 */
package com.evbevex.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevex.videoeditor.adapter.VideoCursorAdapter;
import com.evbevex.videoeditor.utils.Utils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;

/**
 * The device's videos. A tap runs Utils.cmdSelect on that video through FFmpeg and shows what it
 * wrote; "Trim Video" first asks for the start and the end second.
 */
public class SelectVideoListActivity extends Activity {

	Cursor cursor;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanp_image_list);
		((TextView) findViewById(R.id.tvHeader)).setText(Utils.cmdSelect);
		((Toolbar) findViewById(R.id.MysnapViewtoolbar)).setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);
		GridView gvVideoList = (GridView) findViewById(R.id.lvVideoList);
		gvVideoList.setNumColumns(2);
		gvVideoList.setAdapter(new VideoCursorAdapter(getResources().getDisplayMetrics(), this,
				R.layout.row_img_listadapter, cursor, Utils.getImageLoader(this)));
		gvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener moves the same cursor the adapter draws from, so the tapped
				// position reads the row shown there.
				cursor.moveToPosition(position);
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				if (Utils.cmdSelect.equals("Trim Video"))
					askTrim(path);
				else
					runCommand(path, 0, 0);
			}
		});
	}

	/** Asks for the start and the end second; an empty or wrong field runs nothing. */
	private void askTrim(final String path) {
		LinearLayout fields = new LinearLayout(this);
		fields.setOrientation(LinearLayout.VERTICAL);
		final EditText start = new EditText(this);
		final EditText end = new EditText(this);
		start.setHint("Start second");
		end.setHint("End second");
		start.setInputType(InputType.TYPE_CLASS_NUMBER);
		end.setInputType(InputType.TYPE_CLASS_NUMBER);
		fields.addView(start);
		fields.addView(end);
		new AlertDialog.Builder(this).setTitle(Utils.cmdSelect).setView(fields)
				.setPositiveButton("Trim", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// An empty or non-numeric field, or a number too big for int, throws
							// NumberFormatException and falls through to the toast.
							int from = Integer.parseInt(start.getText().toString());
							int to = Integer.parseInt(end.getText().toString());
							// Equal values are refused as well, since 5 to 5 would ask for an
							// empty clip; 2 and 5 become -ss 2 -to 5, a three-second clip.
							if (to > from) {
								runCommand(path, from, to);
								return;
							}
						} catch (NumberFormatException e) {
							// refused below
						}
						Toast.makeText(SelectVideoListActivity.this, "Enter a start second before the end second",
								Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/**
	 * Runs Utils.cmdSelect on the video at path; start and end, in seconds, serve "Trim Video".
	 * Frames and parts go into a new folder, the rest into one file.
	 */
	private void runCommand(String path, int start, int end) {
		String stamp = String.valueOf(System.currentTimeMillis());
		// This is the default output for commands that keep an mp4 video; the millisecond stamp
		// gives each run its own name and sorts names by time.
		File output = new File(Utils.getFolder(Utils.VIDEO_FOLDER), "video_" + stamp + ".mp4");
		String target = null;
		String fileType = "video";
		String[] options;
		switch (Utils.cmdSelect) {
		case "Extract Audio":
			output = new File(Utils.getFolder(Utils.AUDIO_FOLDER), "audio_" + stamp + ".mp3");
			fileType = "audio";
			options = new String[] { "-vn" };
			break;
		case "Trim Video":
			options = new String[] { "-ss", String.valueOf(start), "-to", String.valueOf(end) };
			break;
		case "Compress Video":
			// A higher -crf trades quality for a smaller file, and -b:a 64k caps the audio
			// bitrate.
			options = new String[] { "-crf", "35", "-b:a", "64k" };
			break;
		case "Convert Video":
			output = new File(Utils.getFolder(Utils.VIDEO_FOLDER), "video_" + stamp + ".mkv");
			options = new String[] { "-c", "copy" };
			break;
		case "Video To Images":
			output = new File(Utils.getFolder(Utils.FRAMES_FOLDER), "frames_" + stamp);
			// The frames_ folder receives numbered JPEGs, one per second of video through fps=1,
			// so a 12-second clip gives 12 files.
			target = output + "/image%03d.jpg";
			options = new String[] { "-vf", "fps=1" };
			break;
		case "Video Snap":
			output = new File(Utils.getFolder(Utils.IMAGE_FOLDER), "snap_" + stamp + ".jpg");
			fileType = "image";
			options = new String[] { "-vframes", "1" };
			break;
		case "Spilt Video":
			output = new File(Utils.getFolder(Utils.SPLIT_FOLDER), "split_" + stamp);
			target = output + "/part%03d.mp4";
			// A key frame is forced at every multiple of 10 s so the segment muxer can cut there;
			// a 12 s clip gives part000 of 10 s and part001 of 2 s.
			options = new String[] { "-force_key_frames", "expr:gte(t,n_forced*10)", "-f", "segment",
					"-segment_time", "10", "-reset_timestamps", "1" };
			break;
		case "Rotate Video":
			// transpose=1 turns the picture a quarter turn clockwise, so 320x240 becomes 240x320.
			options = new String[] { "-vf", "transpose=1" };
			break;
		case "Video To GIF":
			output = new File(Utils.getFolder(Utils.IMAGE_FOLDER), "gif_" + stamp + ".gif");
			fileType = "image";
			options = new String[] { "-vf", "fps=10,scale=320:-1" };
			break;
		case "Resize Video":
			// Halves each side and rounds down to an even number: 320x240 gives 160x120, and a
			// width of 330 gives trunc(82.5)*2 = 164.
			options = new String[] { "-vf", "scale=trunc(iw/4)*2:trunc(ih/4)*2" };
			break;
		case "Fast Motion Video":
			// Video timestamps are halved and the audio is sped up twofold to match, so 12 s
			// become 6 s; the default case doubles and halves instead, giving 24 s.
			options = new String[] { "-vf", "setpts=0.5*PTS", "-af", "atempo=2.0" };
			break;
		default: // "Slow Motion Video"
			options = new String[] { "-vf", "setpts=2.0*PTS", "-af", "atempo=0.5" };
		}
		// Pattern outputs write files inside a folder, which must exist before FFmpeg writes into
		// it; outputPath remains the folder for those commands.
		if (target == null)
			target = output.getAbsolutePath();
		else
			output.mkdirs();

		// Four fixed slots surround the options: -y, -i, the input, and the target last. Trimming
		// 2 to 5 gives [-y, -i, path, -ss, 2, -to, 5, target], length 8. -y lets FFmpeg overwrite
		// without a prompt it could not answer.
		String[] command = new String[options.length + 4];
		command[0] = "-y";
		command[1] = "-i";
		command[2] = path;
		System.arraycopy(options, 0, command, 3, options.length);
		command[command.length - 1] = target;
		final String outputPath = output.getAbsolutePath();
		final String type = fileType;
		try {
			FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
				@Override
				public void onStart() {
					progress = ProgressDialog.show(SelectVideoListActivity.this, null, "Processing...");
				}

				@Override
				public void onSuccess(String message) {
					Utils.outputVideoUrl = outputPath;
					showResult(outputPath, type);
				}

				@Override
				public void onFailure(String message) {
					// An empty folder or a broken file of a failed run would otherwise be listed.
					new File(outputPath).delete();
					Toast.makeText(SelectVideoListActivity.this, Utils.cmdSelect + " failed", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFinish() {
					// progress is the dialog that onStart showed; dismissing it here covers
					// success and failure alike.
					progress.dismiss();
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			// Only one FFmpeg run at a time is allowed, and a tap during a run is turned away
			// here.
			Toast.makeText(this, "Another command is running", Toast.LENGTH_SHORT).show();
		}
	}

	private void showResult(String output, String fileType) {
		Intent intent;
		if (Utils.cmdSelect.equals("Video To Images")) {
			intent = new Intent(this, SnapImageListActivity.class);
			intent.putExtra("projname", output);
		} else if (Utils.cmdSelect.equals("Spilt Video")) {
			intent = new Intent(this, VideoSpilterListActivity.class);
			intent.putExtra("projname", output);
			intent.putExtra("fromactivity", "editvideo");
		} else {
			// So that MediaStore lists the new file.
			MediaScannerConnection.scanFile(this, new String[] { output }, null, null);
			intent = new Intent(this, PreviewActivity.class);
			intent.putExtra("filePath", output);
			intent.putExtra("fileType", fileType);
			// PreviewActivity sends back every origin other than SplitActivity to the recent
			// screen, so back from a result does not return to this list.
			intent.putExtra("fromactivity", "SelectVideoListActivity");
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
