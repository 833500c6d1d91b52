/*
 * Stand-in for the Android device that starts the app: Robolectric. device() makes it the device
 * that the app expects (an x86 CPU, so that FFmpeg's loader picks the x86 binary, and MediaStore);
 * launch() starts MainActivity as the launcher would and prints what the screen shows, then the
 * second page of commands after a tap on Next.
 */
package com.evbevex.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void device() {
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		// FFmpeg and the image loader keep the first app's context; each start is a new app.
		// FFmpeg's constructor also clears the flags of the ApplicationInfo that it is handed. On a
		// device that is the app's own copy; Robolectric's package manager shares it, so FFmpeg
		// gets a copy here.
		ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
		FFmpeg.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public ApplicationInfo getApplicationInfo() {
				return new ApplicationInfo(super.getApplicationInfo());
			}
		});
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void launch() {
		device();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(main.getWindow().getDecorView(), "");
		main.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("After Next:");
		print(main.findViewById(R.id.pager2), "  ");
		System.out.println("FFmpeg binary loaded: " + new File(main.getFilesDir(), "ffmpeg").canExecute());
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = view.getId() > 0 ? " id/" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
