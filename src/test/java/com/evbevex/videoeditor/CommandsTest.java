/*
 * Each test makes the clip with the host's ffmpeg, drives the real screens through Robolectric and
 * checks the written file with ffprobe, so both tools must be on the PATH. pick opens the main
 * screen, taps a command button, builds the list screen from the intent that tap started and taps
 * its first row. run follows the next started intent and checks its screen, extras and file, while
 * probe reads single values back as bare text. The list and shown fields keep the last screens so
 * tests can inspect them after these helpers return.
 */
package com.evbevex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evbevex.videoeditor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Each command, started from its button on a 12-second video made with Debian's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	File clip;
	SelectVideoListActivity list;
	Intent shown;

	@Before
	public void makeClip() throws Exception {
		Start.device();
		clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
		clip.getParentFile().mkdirs();
		// Makes a test pattern at 320x240 and 25 fps with a sine tone, both 12 s long; mpeg4 at
		// -q:v 2 is high quality, so compressing it shrinks the file.
		exec("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=12", "-f", "lavfi",
				"-i", "sine=duration=12", "-c:v", "mpeg4", "-q:v", "2", "-c:a", "aac", clip.getPath());
	}

	static String exec(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Errors are merged into the output and read fully before waitFor, so a failing tool's
		// message becomes the assertion message.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		return output.trim();
	}

	/** What ffprobe tells of the first video stream, or with "format=" of the file. */
	static String probe(String path, String entries) throws Exception {
		// csv=p=0 prints values without the section name; with v:0 selected, stream entries print
		// nothing for a file that has no video.
		return exec("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", path);
	}

	/** Taps the command's button and the clip; returns the list screen, on which the command ran. */
	private SelectVideoListActivity pick(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cleared so that the next started intent is the one this button fires.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(button).performClick();
		MainActivityTest.idle();
		list = Robolectric.buildActivity(SelectVideoListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		((GridView) list.findViewById(R.id.lvVideoList)).performItemClick(null, 0, 0);
		// Runs what is queued on the main looper before the result is read.
		MainActivityTest.idle();
		return list;
	}

	/** Runs the command and checks that its result is shown with its type. */
	private String run(int button, Class<?> screen, String fileType) {
		shown = shadowOf(pick(button)).getNextStartedActivity();
		assertEquals(screen.getName(), shown.getComponent().getClassName());
		// Preview screens get the path as filePath and list screens as projname; either must equal
		// Utils.outputVideoUrl.
		String output = shown.getStringExtra(screen == PreviewActivity.class ? "filePath" : "projname");
		assertEquals(Utils.outputVideoUrl, output);
		// Folder results carry no fileType, so those callers pass null.
		assertEquals(fileType, shown.getStringExtra("fileType"));
		assertTrue(new File(output).exists());
		return output;
	}

	@Test
	public void extractAudioWritesTheAudioTrackAlone() throws Exception {
		String audio = run(R.id.extractaudio, PreviewActivity.class, "audio");
		// Nothing printed for the video stream plus one stream in total means the file holds audio
		// alone.
		assertEquals("", probe(audio, "stream=codec_type"));
		assertEquals("1", probe(audio, "format=nb_streams"));
		assertTrue(audio.startsWith(Utils.getFolder(Utils.AUDIO_FOLDER).getPath()));
	}

	private AlertDialog trimDialog(String start, String end) {
		pick(R.id.trimvideo);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The dialog's view holds the start field first and the end field second.
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(start);
		((EditText) fields.getChildAt(1)).setText(end);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainActivityTest.idle();
		return dialog;
	}

	@Test
	public void trimVideoKeepsTheSecondsAsked() throws Exception {
		trimDialog("2", "5");
		String video = shadowOf(list).getNextStartedActivity().getStringExtra("filePath");
		// Seconds 2 to 5 leave 3.0 s, within 0.1.
		assertEquals(3.0, Double.parseDouble(probe(video, "format=duration")), 0.1);
	}

	@Test
	public void trimRefusesAnEmptyOrWrongField() {
		// An empty start fails to parse and gives the toast; 5 to 2 then fails the order check.
		trimDialog("", "5");
		assertEquals("Enter a start second before the end second", ShadowToast.getTextOfLatestToast());
		trimDialog("5", "2");
		assertNull(shadowOf(list).getNextStartedActivity());
		// Neither refusal wrote anything into the video folder.
		assertEquals(0, Utils.listFiles(Utils.getFolder(Utils.VIDEO_FOLDER)).size());
	}

	@Test
	public void compressVideoWritesASmallerVideo() {
		String video = run(R.id.compressvideo, PreviewActivity.class, "video");
		assertTrue(new File(video).length() < clip.length());
	}

	@Test
	public void convertVideoChangesTheContainer() throws Exception {
		String video = run(R.id.convertvideo, PreviewActivity.class, "video");
		assertEquals("\"matroska,webm\"", probe(video, "format=format_name"));
	}

	@Test
	public void videoToImagesWritesAFrameASecondAndSharesOne() {
		String folder = run(R.id.videotoimages, SnapImageListActivity.class, null);
		// fps=1 on 12 s gives 12 frames.
		assertEquals(12, new File(folder).list().length);
		Intent intent = new Intent().putExtra("projname", folder);
		SnapImageListActivity snaps = Robolectric.buildActivity(SnapImageListActivity.class, intent).setup().get();
		GridView grid = snaps.findViewById(R.id.lvVideoList);
		// Tapping the fourth thumbnail is expected to share that image through a chooser whose
		// inner intent holds its file URI, and to finish the screen.
		grid.getAdapter().getView(3, null, grid).findViewById(R.id.ivVideoThumb).performClick();
		Intent chooser = shadowOf(snaps).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("file://" + SnapImageListActivity.imgList.get(3), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(snaps.isFinishing());
	}

	@Test
	public void videoSnapWritesOneImage() throws Exception {
		String image = run(R.id.videosnap, PreviewActivity.class, "image");
		assertEquals("mjpeg", probe(image, "stream=codec_name"));
	}

	@Test
	public void splitVideoWritesPartsOfTenSeconds() throws Exception {
		String folder = run(R.id.splitvideo, VideoSpilterListActivity.class, null);
		assertEquals("editvideo", shown.getStringExtra("fromactivity"));
		String[] parts = new File(folder).list();
		// Ten-second segments of a 12 s clip give two parts, the first 10 s long.
		assertEquals(2, parts.length);
		assertEquals(10.0, Double.parseDouble(probe(folder + "/part000.mp4", "format=duration")), 0.1);
	}

	@Test
	public void rotateVideoTurnsItClockwise() throws Exception {
		assertEquals("240,320", probe(run(R.id.rotatevideo, PreviewActivity.class, "video"), "stream=width,height"));
	}

	@Test
	public void videoToGifWritesAnAnimatedGif() throws Exception {
		String gif = run(R.id.videotogif, PreviewActivity.class, "image");
		assertEquals("gif", probe(gif, "format=format_name"));
		// The GIF keeps the clip's 12 s.
		assertEquals(12.0, Double.parseDouble(probe(gif, "format=duration")), 0.1);
	}

	@Test
	public void resizeVideoHalvesBothSides() throws Exception {
		// 320x240 is halved to 160x120, keeping even sides.
		assertEquals("160,120", probe(run(R.id.resizevideo, PreviewActivity.class, "video"), "stream=width,height"));
	}

	@Test
	public void fastAndSlowMotionChangeTheSpeed() throws Exception {
		String fast = run(R.id.fastvideo, PreviewActivity.class, "video");
		// 12 s at double speed gives 6 s, and at half speed 24 s, within 0.2.
		assertEquals(6.0, Double.parseDouble(probe(fast, "format=duration")), 0.2);
		String slow = run(R.id.slowvideo, PreviewActivity.class, "video");
		assertEquals(24.0, Double.parseDouble(probe(slow, "format=duration")), 0.2);
	}

	@Test
	public void aDamagedVideoShowsAToastAndStays() throws Exception {
		// Text in place of the clip makes FFmpeg fail, so the failure toast shows and no result
		// screen starts.
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write("not a video".getBytes());
		}
		pick(R.id.rotatevideo);
		assertEquals("Rotate Video failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
