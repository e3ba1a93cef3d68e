/*
 * Boots the app the way a launcher tap would and follows it from activity to activity. It asks the
 * package manager for the app's MAIN/LAUNCHER activity, builds it and lets its threads and delayed
 * posts settle. It then takes the next started intent and repeats until none is left. The last
 * activity that did not finish is taken as the one on screen: its view tree is printed and its
 * decor view is drawn into a PNG under target/screens.
 */
package com.tornetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornetor.standin.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (`mvn -q test -Dtest=AppStart`): the stand-in server on
 * loopback as the app server, the MAIN/LAUNCHER activity found through the PackageManager, then
 * every activity it starts in turn. Prints each started activity and the view tree of the last
 * one on screen, and saves a picture of that screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void start() throws Exception {
		System.out.println("app server: " + server.url());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setPackage limits the query to this app's own activities; if several match, the first is
		// used.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("no MAIN/LAUNCHER activity");
		}
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

		Activity onScreen = null;
		Intent next = launch;
		// Each activity is built with its intent, so extras reach it. One that finishes itself
		// during setup or settling, such as a splash that hands over, is printed but not kept as
		// the one on screen.
		while (next != null) {
			Activity started = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("started: " + started.getClass().getName());
			settle();
			if (!started.isFinishing()) {
				onScreen = started;
			}
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Intents without a component, such as implicit ones aimed at other apps, cannot be
			// built here, so they are only printed and skipped.
			while (next != null && next.getComponent() == null) {
				System.out.println("asked for (not ours): " + next);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		if (onScreen == null) {
			throw new IllegalStateException("nothing stayed on screen");
		}
		System.out.println("on screen: " + onScreen.getClass().getName());
		View root = onScreen.getWindow().getDecorView();
		print(root, "");
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, onScreen.getClass().getSimpleName() + ".png");
		// createBitmap rejects a width or height of 0, so a root that was never laid out still
		// gets a 1 x 1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		// The system draws the wallpaper behind a home screen's window; Robolectric has none to
		// draw, so the screen gets a black one, as a phone without a wallpaper shows.
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		root.draw(canvas);
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/** Lets the loader threads and the delayed posts (a splash of 5 s) finish. */
	private static void settle() throws InterruptedException {
		// Runs about 1 s of real time in 25 ms steps, running the main looper after each so
		// results posted by worker threads are handled. It then advances 6 s of looper time, so
		// posts delayed by up to 5 s also run.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	/**
	 * Prints one line per view, indented two spaces per level of depth. Each line has the class
	 * name, the resource entry name (or the numeric id if the lookup throws), any non-empty text
	 * in quotes, and a gone or invisible mark.
	 */
	private static void print(View v, String indent) {
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				line.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v.getVisibility() != View.VISIBLE) {
			line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
