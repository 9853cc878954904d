/*
 * Starts the app the way the launcher would, from the launch intent the package manager builds
 * from the manifest. It then checks that the screen shown is the beginner guide and renders it
 * with native graphics to target/screen.png.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sy.coca_cola.activity.BeginnerGuideActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the manifest's launcher activity as Android would, against the
 * backend stand-in, and saves what the screen shows as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void launcherShowsTheGuide() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The intent names the class only as a string; asSubclass fails unless that class is an
		// Activity.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(cls, launch).setup().get();
		assertEquals(BeginnerGuideActivity.class, act.getClass());
		File png = new File("target/screen.png");
		saveScreen(act, png.getPath());
		// A non-empty file shows that the render was written.
		assertTrue(png.length() > 0);
	}
}
