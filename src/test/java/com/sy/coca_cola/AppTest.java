package com.sy.coca_cola;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.ColaServer;

/**
 * Starts the backend stand-in once on a free port of 127.0.0.1 and points the app at it through its
 * settings, before any app class reads them.
 */
public abstract class AppTest {
	protected static final ColaServer server = start();

	private static ColaServer start() {
		try {
			ColaServer s = ColaServer.start(0);
			String base = "http://127.0.0.1:" + s.getPort();
			System.setProperty("cola.app_url", base + "/cola/interface/");
			System.setProperty("cola.soap_url", base + "/AppService.asmx");
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the app's request threads have answered and done holds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Draws what the activity's window shows into a PNG file. */
	protected static void saveScreen(Activity act, String file) throws IOException {
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		View root = act.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
