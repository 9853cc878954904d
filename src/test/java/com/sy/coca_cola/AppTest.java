package com.sy.coca_cola;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.ColaServer;

import com.sy.coca_cola.activity.MyApplication;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.parse.UserInfoParse;
import com.sy.coca_cola.thread.BaseThread;
import com.sy.coca_cola.widget.FlowView;

import org.robolectric.RuntimeEnvironment;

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

	/** Runs the main looper until no request thread is left and every reply has been handled. */
	protected static void settle() throws InterruptedException {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof BaseThread)
				&& shadowOf(Looper.getMainLooper()).isIdle());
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

	/** Reads one reply of the backend stand-in, as text. */
	protected static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * Signs nick in at the sign-in page as sina user (made on first sight) and makes it the app's
	 * signed-in user, as AuthorizeActivity leaves it.
	 */
	protected static Personal signIn(String nick) throws Exception {
		get(Const.APP_URL + Const.UNBIND + "?type=2&nickname=" + URLEncoder.encode(nick, "UTF-8"));
		String id = server.store.byName(nick).id;
		Personal per = new UserInfoParse(get(Const.APP_URL + Const.USER_INFO + "?userID=" + id)).getPer();
		per.setId(id);
		per.setsToken(true);
		per.setMainSite("sina");
		((MyApplication) RuntimeEnvironment.getApplication()).setMyinfo(per);
		return per;
	}

	/** Posts a 4x3 picture as the user userId through createUGC.php, as the app sends it; gives the post's id. */
	protected static String post(String userId, String topic, String content) throws IOException {
		return post(userId, topic, content, 4, 3);
	}

	/** Posts a width x height picture as the user userId; gives the post's id. */
	protected static String post(String userId, String topic, String content, int width, int height) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		String pic = URLEncoder.encode(Base64.getEncoder().encodeToString(png.toByteArray()), "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(Const.APP_URL + Const.UGC_CREATE).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("userID=" + userId + "&nomineeName=nominee&topic=" + URLEncoder.encode(topic, "UTF-8")
				+ "&content=" + URLEncoder.encode(content, "UTF-8") + "&pic=" + pic + "&noword_pic=" + pic).getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8").replaceAll("(?s).*<ugcID>(\\d+)</ugcID>.*", "$1");
		}
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** Runs step while the backend refuses every request, as when it is out of reach. */
	protected static void down(Step step) throws Exception {
		server.down = true;
		try {
			step.run();
		} finally {
			server.down = false;
		}
	}

	/**
	 * Scrolls a waterfall down to its end a quarter screen at a time, so that the first row of each
	 * column is let go, then flings back to the top in quarter screens below two screens from it, and
	 * waits until that first row shows its picture again.
	 */
	protected static void scrollDownAndFlingBack(ScrollView scroll, ViewGroup columns) throws Exception {
		long start = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - start > 500);
		int h = scroll.getMeasuredHeight();
		int end = scroll.getChildAt(0).getMeasuredHeight() - h;
		assertTrue(end > 3 * h);
		for (int y = 0; y <= end; y += h / 4) {
			scroll.scrollTo(0, y);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (int c = 0; c < columns.getChildCount(); c++) {
			assertFalse(shows(((ViewGroup) columns.getChildAt(c)).getChildAt(0)));
		}
		for (int y = h; y >= 0; y -= h / 4) {
			scroll.scrollTo(0, y);
		}
		waitFor(() -> firstRowShows(columns));
	}

	private static boolean firstRowShows(ViewGroup columns) {
		for (int c = 0; c < columns.getChildCount(); c++) {
			if (!shows(((ViewGroup) columns.getChildAt(c)).getChildAt(0))) {
				return false;
			}
		}
		return true;
	}

	/** Whether a picture's view draws a bitmap; a let-go one holds a drawable without one. */
	private static boolean shows(View picture) {
		Drawable d = ((ImageView) picture).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	/** The ids of the posts a waterfall screen shows, column by column. */
	protected static List<String> shownPosts(Activity act) {
		List<String> ids = new ArrayList<String>();
		ViewGroup columns = (ViewGroup) act.findViewById(R.id.waterfall_container);
		for (int i = 0; i < columns.getChildCount(); i++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(i);
			for (int j = 0; j < column.getChildCount(); j++) {
				ids.add(((FlowView) column.getChildAt(j)).getUgcID());
			}
		}
		return ids;
	}
}
