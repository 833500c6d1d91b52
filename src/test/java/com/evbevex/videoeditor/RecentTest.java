/*
 * Drives the app's recent-files screen under Robolectric. openRecent writes one small file into
 * each output folder, starts the main screen, picks the recent menu item and builds
 * TabActionActivity from the intent that item started. Each test turns the view pager to one page
 * through page() (0 projects, 1 videos, 2 audio, 3 images), reads or clicks the first row through
 * row(), and follows the started screen with next(), which checks its class. Static app state is
 * read directly to check what screens leave behind: Utils.projename,
 * VideoSpilterListActivity.videoList and the adapter's player.
 */
package com.evbevex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evbevex.videoeditor.adapter.MyAudioListAdapter;
import com.evbevex.videoeditor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The recent screen, opened from the main screen's menu, on files written into the output folders. */
@RunWith(RobolectricTestRunner.class)
public class RecentTest {

	/**
	 * Kept so a test can drive the tabs screen through pause, stop and destroy.
	 */
	ActivityController<TabActionActivity> controller;
	TabActionActivity tabs;
	/**
	 * Absolute paths of the written files, compared with the "filePath" extras of started intents.
	 */
	String video, audio, image, part;

	@Before
	public void openRecent() throws Exception {
		Start.device();
		video = write(Utils.VIDEO_FOLDER, "video_1.mp4");
		audio = write(Utils.AUDIO_FOLDER, "audio_1.mp3");
		image = write(Utils.IMAGE_FOLDER, "snap_1.jpg");
		// The part sits in a "split_1" subfolder, which the gallery shows as a project named after
		// that folder.
		part = write(Utils.SPLIT_FOLDER, "split_1/part000.mp4");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the activities started during setup, so the next started activity is the one from
		// the recent menu item.
		shadowOf(main).clearNextStartedActivities();
		((Toolbar) main.findViewById(R.id.toolbarnmain)).getMenu().performIdentifierAction(R.id.recent, 0);
		controller = Robolectric.buildActivity(TabActionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		tabs = controller.get();
	}

	/**
	 * Writes a one-byte file, creating parent folders first (the split part needs its own), and
	 * returns its path.
	 */
	static String write(String folder, String name) throws Exception {
		File file = new File(Utils.getFolder(folder), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { 1 });
		return file.getPath();
	}

	/**
	 * Idling after the page change lets the pager create that page's fragment before its view is
	 * read as a list.
	 */
	private AbsListView page(int position) {
		ViewPager pager = tabs.findViewById(R.id.pager);
		pager.setCurrentItem(position);
		MainActivityTest.idle();
		return (AbsListView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	/**
	 * Builds a fresh view for position 0 only; each folder holds just one written file.
	 */
	private static View row(AbsListView list, int id) {
		return list.getAdapter().getView(0, null, list).findViewById(id);
	}

	/**
	 * Takes the next started intent and fails unless it targets the given screen class.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void galleryOpensAProjectWhosePartPlaysAndComesBack() {
		AbsListView gallery = page(0);
		assertEquals("split_1", gallery.getAdapter().getItem(0));
		gallery.performItemClick(null, 0, 0);
		Intent project = next(tabs, VideoSpilterListActivity.class);
		VideoSpilterListActivity parts = Robolectric.buildActivity(VideoSpilterListActivity.class, project).setup().get();
		row((AbsListView) parts.findViewById(R.id.lvVideoList), R.id.ivVideoThumb).performClick();
		Intent preview = next(parts, PreviewActivity.class);
		assertEquals(part, preview.getStringExtra("filePath"));
		PreviewActivity player = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
		// Back from the preview starts the parts list again, which next() checks.
		player.onBackPressed();
		parts = Robolectric.buildActivity(VideoSpilterListActivity.class, next(player, VideoSpilterListActivity.class))
				.setup().get();
		assertEquals(Arrays.asList(part), VideoSpilterListActivity.videoList);
		parts.onBackPressed();
		next(parts, TabActionActivity.class);
		// Leaving the parts list clears the project name.
		assertEquals("", Utils.projename);

		parts = Robolectric.buildActivity(VideoSpilterListActivity.class, project).setup().get();
		// Opening the project sets its name to the part's parent folder.
		assertEquals(new File(part).getParent(), Utils.projename);
		ViewGroup toolbar = parts.findViewById(R.id.MysnapViewtoolbar);
		// Clicks every toolbar child. Afterwards the tabs screen must have been started and the
		// project name cleared.
		for (int i = 0; i < toolbar.getChildCount(); i++)
			toolbar.getChildAt(i).performClick();
		next(parts, TabActionActivity.class);
		assertEquals("", Utils.projename);
	}

	@Test
	public void videoPageOpensAnEditedVideo() {
		AbsListView videos = page(1);
		assertEquals(1, videos.getAdapter().getCount());
		videos.getAdapter().getView(0, null, videos).performClick();
		Intent preview = next(tabs, PreviewActivity.class);
		assertEquals(video, preview.getStringExtra("filePath"));
		assertEquals("video", preview.getStringExtra("fileType"));
		Robolectric.buildActivity(PreviewActivity.class, preview).setup().get().onBackPressed();
	}

	/** Plays the audio file from its row and returns the adapter's player. */
	private MediaPlayer play(View row) {
		// Gives the shadow player a 1000 ms duration for the audio path, so it can prepare and
		// start that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row.findViewById(R.id.btnPlay).performClick();
		// The adapter keeps its player in a static field, which is read by reflection.
		MediaPlayer player = ReflectionHelpers.getStaticField(MyAudioListAdapter.class, "mp");
		assertTrue(player.isPlaying());
		return player;
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		MainActivityTest.idle();
	}

	@Test
	public void audioPagePlaysSharesAndDeletesAfterYes() {
		AbsListView list = page(2);
		View row = row(list, R.id.llAudio);
		assertEquals("audio_1.mp3", ((TextView) row.findViewById(R.id.tvAudioTitle)).getText().toString());
		MediaPlayer player = play(row);
		row.findViewById(R.id.btnShare).performClick();
		// Sharing stops playback.
		assertFalse(player.isPlaying());
		Intent chooser = shadowOf(tabs).getNextStartedActivity();
		// The chooser wraps the share intent in EXTRA_INTENT, and that inner intent carries the
		// audio type.
		assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		row.findViewById(R.id.btnDelete).performClick();
		// Cancelling keeps the file. A second delete answered yes removes it and empties the list.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(audio).exists());
		row.findViewById(R.id.btnDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(audio).exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void audioStopsWhenTheScreenGoes() {
		AbsListView list = page(2);
		MediaPlayer first = play(row(list, R.id.llAudio));
		MediaPlayer player = play(row(list, R.id.llAudio));
		// Starting playback again ends the first player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		row(list, R.id.llAudio);
		// Tearing the screen down must also end the current player.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void imagePageShowsASnapAndBackGoesHome() {
		row(page(3), R.id.ivVideoThumb).performClick();
		Intent preview = next(tabs, PreviewActivity.class);
		assertEquals(image, preview.getStringExtra("filePath"));
		assertEquals("image", preview.getStringExtra("fileType"));
		// Back from the tabs screen starts the main screen.
		tabs.onBackPressed();
		next(tabs, MainActivity.class);
	}
}
