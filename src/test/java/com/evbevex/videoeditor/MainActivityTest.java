/*
 * Each test builds the main screen after Start.device and lets the main looper run, then checks
 * the pager, buttons, swipes, toolbar menu, permission handling or the TouchClass drag helper.
 * idle is shared with CommandsTest, which calls it after every tap that queues work.
 */
package com.evbevex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.evbevex.videoeditor.customview.TouchClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity main;

	@Before
	public void start() {
		Start.device();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	static void idle() {
		// Advances the paused main looper by one second, running whatever was posted or delayed up
		// to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void startShowsPageOneAsksPermissionAndLoadsFFmpeg() {
		ViewFlipper flipper = main.findViewById(R.id.videoFlipper);
		assertEquals(main.findViewById(R.id.pager1), flipper.getCurrentView());
		assertEquals(3, ((Toolbar) main.findViewById(R.id.toolbarnmain)).getMenu().size());
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Starting the screen is expected to leave an executable ffmpeg binary in the app's files
		// folder.
		assertTrue(new File(main.getFilesDir(), "ffmpeg").canExecute());
	}

	private void assertPage(int page) {
		// getDisplayedChild counts from 0, so page 1 is child 0.
		assertEquals(page - 1, ((ViewFlipper) main.findViewById(R.id.videoFlipper)).getDisplayedChild());
		// Next shows only on page 1 and Prev only on page 2; each hides as INVISIBLE, so it keeps
		// its space.
		assertEquals(page == 1 ? View.VISIBLE : View.INVISIBLE, main.findViewById(R.id.btnNext).getVisibility());
		assertEquals(page == 2 ? View.VISIBLE : View.INVISIBLE, main.findViewById(R.id.btnPrev).getVisibility());
		ImageView dot1 = main.findViewById(R.id.imageSelected1);
		// The first dot shows dot_1 on page 1 and dot_2 otherwise.
		assertEquals(page == 1 ? R.drawable.dot_1 : R.drawable.dot_2, shadowOf(dot1.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nextAndPrevFlipThePages() {
		main.findViewById(R.id.btnNext).performClick();
		idle();
		assertPage(2);
		main.findViewById(R.id.btnPrev).performClick();
		idle();
		assertPage(1);
	}

	private void swipe(float fromX, float toX) {
		// Sends a down and an up 10 ms apart at height 100, straight to the activity's
		// onTouchEvent.
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		main.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipingFlipsThePages() {
		// Right to left goes forward, and a second forward swipe on page 2 stays there; left to
		// right goes back.
		swipe(400, 100);
		assertPage(2);
		swipe(400, 100);
		assertPage(2);
		swipe(100, 400);
		assertPage(1);
	}

	@Test
	public void menuOpensRecentOrTheStore() {
		Toolbar toolbar = main.findViewById(R.id.toolbarnmain);
		toolbar.getMenu().performIdentifierAction(R.id.action_Rateus, 0);
		assertEquals("market://details?id=vvc.videoeditor", shadowOf(main).getNextStartedActivity().getDataString());
		toolbar.getMenu().performIdentifierAction(R.id.action_morebydeveloper, 0);
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
		// The two store links open without finishing the screen; only Recent finishes it.
		assertFalse(main.isFinishing());
		toolbar.getMenu().performIdentifierAction(R.id.recent, 0);
		assertEquals(TabActionActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void grantedPermissionRestartsTheScreen() {
		int code = shadowOf(main).getLastRequestedPermission().requestCode;
		shadowOf(main).clearNextStartedActivities();
		String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// A denial starts nothing and keeps the screen; a grant starts a new main screen and
		// finishes this one.
		main.onRequestPermissionsResult(code, permission, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		main.onRequestPermissionsResult(code, permission, new int[] { PackageManager.PERMISSION_GRANTED });
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void touchClassDragsTheImageInsideItsArea() {
		ImageView image = new ImageView(main);
		image.layout(0, 0, 100, 100);
		// The drag area is 1000x1000 and the image 100x100, so translation is clamped to 0..900.
		// Moving the finger by (50, 60) moves the image by the same amount, and going far beyond
		// either edge stops it at 900 or 0.
		TouchClass drag = new TouchClass(main, 1000, 1000);
		drag.onTouch(image, touch(MotionEvent.ACTION_DOWN, 500, 500));
		drag.onTouch(image, touch(MotionEvent.ACTION_MOVE, 550, 560));
		assertEquals(50f, image.getTranslationX(), 0);
		assertEquals(60f, image.getTranslationY(), 0);
		drag.onTouch(image, touch(MotionEvent.ACTION_MOVE, 3000, 3000));
		assertEquals(900f, image.getTranslationX(), 0);
		assertEquals(900f, image.getTranslationY(), 0);
		drag.onTouch(image, touch(MotionEvent.ACTION_MOVE, -3000, -3000));
		assertEquals(0f, image.getTranslationX(), 0);
		assertEquals(0f, image.getTranslationY(), 0);
	}
}
