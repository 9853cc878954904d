/*
 * Checks the footer menu popup from a help screen, tapping five of its items through pick and
 * comparing the screen each one starts. Before sign-in, the second and fifth items lead to login,
 * and the third starts no activity but shows a search dialog. After signIn, the same two items
 * open notices and settings. Every pick reuses one activity, so each call must leave the popup
 * closed and the started-activity queue empty.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sy.coca_cola.activity.HappyMapActivity;
import com.sy.coca_cola.activity.HelpActivity;
import com.sy.coca_cola.activity.LoginActivity;
import com.sy.coca_cola.activity.MainActivity;
import com.sy.coca_cola.activity.MainSettingsActivity;
import com.sy.coca_cola.activity.MyNoticeActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.dialog.SearchDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The footer menu popup: each item opens its screen, my notices and settings ask for sign-in
 * first. (Help, the sixth item, is HelpTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class FooterMenuTest extends AppTest {

	@Test
	public void menuOpensEachScreenAndAsksSignIn() throws Exception {
		// Any screen with the footer would do as host; help is used here.
		Activity act = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), pick(act, R.id.btn_menu1));
		assertEquals(LoginActivity.class.getName(), pick(act, R.id.btn_menu2));
		// Null means no activity was started; the item shows the search dialog checked below
		// instead.
		assertNull(pick(act, R.id.btn_menu3));
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search instanceof SearchDialog);
		assertTrue(search.isShowing());
		// Dismissed so the dialog does not stay open over the picks that follow.
		search.dismiss();
		assertEquals(HappyMapActivity.class.getName(), pick(act, R.id.btn_menu4));
		assertEquals(LoginActivity.class.getName(), pick(act, R.id.btn_menu5));

		// Same activity, now signed in: the gated items open their screens without the activity
		// being rebuilt.
		signIn("t1_footer");
		assertEquals(MyNoticeActivity.class.getName(), pick(act, R.id.btn_menu2));
		assertEquals(MainSettingsActivity.class.getName(), pick(act, R.id.btn_menu5));
	}

	/** Opens the popup from the footer button, taps item id and gives the one screen it started. */
	static String pick(Activity act, int id) {
		View foot = act.findViewById(R.id.iv_foot_menu);
		// The footer button must be visible to be tapped.
		assertEquals(View.VISIBLE, foot.getVisibility());
		foot.performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		// The footer button hides while the popup is showing.
		assertEquals(View.GONE, foot.getVisibility());
		pw.getContentView().findViewById(id).performClick();
		// An item tap closes the popup, which lets the next pick open it again.
		assertFalse(pw.isShowing());
		Intent it = shadowOf(act).getNextStartedActivity();
		// Taking from the queue a second time proves at most one screen was started per tap.
		assertNull(shadowOf(act).getNextStartedActivity());
		return it == null ? null : it.getComponent().getClassName();
	}
}
