/*
 * Reaches help through the footer menu of the about screen: it taps the sixth popup item and
 * checks that the started intent targets HelpActivity. The help activity is then built from that
 * intent. Its click handler is called with the back button, after which the activity must be
 * finishing.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sy.coca_cola.activity.AboutActivity;
import com.sy.coca_cola.activity.HelpActivity;
import com.sy.coca_cola.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help: it opens from the footer menu and its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTest {

	@Test
	public void helpOpensFromTheFooterAndBackClosesIt() throws Exception {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.iv_foot_menu).performClick();
		shadowOf(about.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_menu6)
				.performClick();
		Intent it = shadowOf(about).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), it.getComponent().getClassName());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, it).setup().get();
		assertFalse(help.isFinishing());
		// Calls the handler directly with the back button view instead of simulating a tap.
		help.on(help.findViewById(R.id.btn_back));
		assertTrue(help.isFinishing());
	}
}
