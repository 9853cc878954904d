/*
 * Tests the main screen against the server kept by the base class. The first test makes a post and
 * lowers the installed version name so the version check reports a newer one. It then checks the
 * gallery's first item, the download intent of the version dialog, a gallery tap, the special
 * recommendation button, and that creating a post asks for login. Other tests check that the
 * progress dialog closes when the server is down, and the first-login dialog flow.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import backend.ColaServer;
import backend.Store;

import com.sy.coca_cola.activity.LoginActivity;
import com.sy.coca_cola.activity.MainActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.SpecialreCommendationActivity;
import com.sy.coca_cola.dialog.CameraDialog;
import com.sy.coca_cola.dialog.FirstDialog;
import com.sy.coca_cola.entity.UGC;
import com.sy.coca_cola.helper.Const;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: the gallery of posts, the version check, special recommendation, creating
 * a post and the first-login dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	@Test
	public void mainShowsPostsAndNewVersionAndAsksSignInToCreate() throws Exception {
		// Made before the activity is built so the gallery loads it as its first item.
		Store.Post mine = post("t1_main_author");
		Application app = RuntimeEnvironment.getApplication();
		// Sets the installed version name to 0.9 so the server's ColaServer.VERSION counts as
		// newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery_ugc);
		// Waits for both the gallery data and the version alert. A ProgressDialog is also an
		// AlertDialog, so it is excluded.
		waitFor(() -> gallery.getAdapter() != null && ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		UGC first = (UGC) gallery.getAdapter().getItem(0);
		assertEquals(mine.id, first.getUgcId());
		assertEquals(mine.pic, first.getUgcUrl());

		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 " + ColaServer.VERSION, shadowOf(version).getTitle().toString());
		assertEquals(ColaServer.VERSION_CONTENT, shadowOf(version).getMessage().toString());
		version.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the work posted by the click start the view intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent down = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, down.getAction());
		// The download link ends at the apk path on the server.
		assertTrue(down.getDataString().endsWith("/cola/upload/coca_cola.apk"));

		// a post, then the special recommendation, which gets none of the post's extras
		gallery.performItemClick(null, 0, 0);
		// A gallery tap passes the post's id as ugcID.
		assertEquals(mine.id, shadowOf(main).getNextStartedActivity().getStringExtra("ugcID"));
		main.on(main.findViewById(R.id.btn_spceial));
		Intent special = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialreCommendationActivity.class.getName(), special.getComponent().getClassName());
		// Null extras means the intent carries no extras at all.
		assertNull(special.getExtras());
		main.on(main.findViewById(R.id.btn_share));
		// No user is signed in, so create leads to the login screen.
		assertEquals(LoginActivity.class.getName(), next(main));
	}

	@Test
	public void theMainScreenStopsWaitingWhenTheServerIsDown() throws Exception {
		down(() -> {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> !main.pd.isShowing());
		});
	}

	@Test
	public void firstLoginOfSinaUserFollowsTheOfficialWeibo() throws Exception {
		signIn("t1_main_first");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first instanceof FirstDialog);
		// Tapping OK closes the dialog and starts a server request.
		first.findViewById(R.id.btn_ok).performClick();
		assertFalse(first.isShowing());
		// The result arrives later, so the test waits for any toast before comparing it.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		main.on(main.findViewById(R.id.btn_share));
		// Once signed in, create shows the camera dialog instead of opening login.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CameraDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// A second main screen for the same user must not show the first-login dialog again.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(ShadowDialog.getLatestDialog() instanceof FirstDialog);
	}

	/** Makes a post by nick through the stand-in's createUGC.php, with nick's avatar as picture. */
	private static Store.Post post(String nick) throws Exception {
		get(Const.APP_URL + Const.UNBIND + "?type=2&nickname=" + nick);
		// The user must exist in the store after the UNBIND request above.
		Store.User u = server.store.byName(nick);
		// The avatar bytes come from the store's files, keyed by the path of the user's head URL.
		byte[] png = server.store.files.get(new URL(u.head).getPath());
		// Base64 and then URL-encoded, since in a form body a + would otherwise read as a space.
		String pic = URLEncoder.encode(Base64.getEncoder().encodeToString(png), "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(Const.APP_URL + Const.UGC_CREATE).openConnection();
		// setDoOutput makes the request send a body, so it goes out as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("userID=" + u.id + "&pic=" + pic + "&noword_pic=" + pic + "&content=t1").getBytes("UTF-8"));
		}
		// Reading the reply completes the request before the store is scanned.
		c.getInputStream().readAllBytes();
		Store.Post last = null;
		// Keeps this user's last post in store order; the result is null if the user has none.
		for (Store.Post p : server.store.posts) {
			if (p.userId.equals(u.id)) {
				last = p;
			}
		}
		return last;
	}

	private static String next(Activity act) {
		// Returns the class name of the next started screen, or null if none was started.
		Intent it = shadowOf(act).getNextStartedActivity();
		return it == null ? null : it.getComponent().getClassName();
	}
}
