/*
 * Walks one sign-in from the help screen's header through LoginActivity's sina button to
 * AuthorizeActivity, whose WebView the test plays itself. It fetches the URL the WebView was asked
 * to load with a nickname added, copies the reply's cookie into CookieManager, reports the page
 * finished and hands the markup to the "local_obj" JavaScript bridge. The signed-in user must then
 * appear in MyApplication's info, in the object saved under "info", in a freshly created
 * application and in the header after a resume. A second test checks that skip finishes the login
 * screen and starts nothing.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sy.coca_cola.activity.AuthorizeActivity;
import com.sy.coca_cola.activity.HelpActivity;
import com.sy.coca_cola.activity.LoginActivity;
import com.sy.coca_cola.activity.MyApplication;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.FileUtil;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign in: the header opens the login screen, sina leads to the sign-in page, whose success
 * saves the user, who comes back on the next start and shows in the header; skip closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

	@Test
	public void signInThroughSinaSavesAndShowsTheUser() throws Exception {
		String nick = "t1_login";
		ActivityController<HelpActivity> host = Robolectric.buildActivity(HelpActivity.class).setup();
		host.get().findViewById(R.id.iv_head).performClick();
		Intent toLogin = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The header tap starts exactly one activity; getNextStartedActivity pops each intent it
		// returns, so a second call gives null.
		assertNull(shadowOf(host.get()).getNextStartedActivity());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		login.on(login.findViewById(R.id.btn_sina));
		Intent toAuth = shadowOf(login).getNextStartedActivity();
		AuthorizeActivity auth = Robolectric.buildActivity(AuthorizeActivity.class, toAuth).setup().get();

		// the WebView's part: the page asked for, sent back with the nickname typed into its form
		WebView web = (WebView) auth.findViewById(R.id.wv_authorize);
		// Adding nickname to the query has the effect of sending the page's form, which goes back
		// by GET with the page's own parameters plus the typed nickname.
		String page = shadowOf(web).getLastLoadedUrl() + "&nickname=" + nick;
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		String html = new String(c.getInputStream().readAllBytes(), "UTF-8");
		// A real WebView would keep the page's Set-Cookie itself; here it is put into
		// CookieManager by hand, under the page's URL, where the app can read it.
		CookieManager.getInstance().setCookie(page, c.getHeaderField("Set-Cookie"));
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		// The bridge registered under local_obj has its showSource reached by reflection;
		// setAccessible lets the call through even if the bridge's class or method is not public.
		Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
		Method showSource = bridge.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		showSource.invoke(bridge, "<head>" + html + "</head>");
		// The authorize screen finishing is the sign that the page's reply has been handled, and
		// every check below depends on it.
		waitFor(auth::isFinishing);

		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals(nick, app.getMyinfo().getName());
		assertEquals(server.store.byName(nick).id, app.getMyinfo().getId());
		assertEquals(nick, ((Personal) FileUtil.readObject(app, "info")).getName());
		// An anonymous subclass attached to the first application's base context, followed by
		// onCreate, acts as the next start: it can know the user only from what was saved.
		MyApplication restarted = new MyApplication() {
			{
				attachBaseContext(app.getBaseContext());
			}
		};
		restarted.onCreate();
		assertEquals(nick, restarted.getMyinfo().getName());
		// The main site is the one signed in through, sina here.
		assertEquals("sina", restarted.getMyinfo().getMainSite());

		// Pausing and resuming the still-open help screen runs its resume path, after which the
		// header must show the nickname.
		host.pause().resume();
		assertEquals(nick, ((TextView) host.get().findViewById(R.id.tv_user)).getText().toString());
	}

	@Test
	public void skipClosesTheLoginScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.on(login.findViewById(R.id.btn_skip));
		// Skip only finishes the screen; unlike sina it starts no other activity.
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
