/*
 * Tests the beginner guide. On start it reports the tracking code and fills CacheData's province
 * and topic lists from the backend, and these must equal ColaServer's fixed lists. The skip
 * button, or two left swipes, open MainActivity and finish the guide; a guide built later goes
 * straight to main. next pops the next started intent, and swipeLeft drags with touch events
 * dispatched straight to the page view.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.ColaServer;

import com.madhouse.android.trackingcode.SmartmadTrackingCode;
import com.sy.coca_cola.activity.BeginnerGuideActivity;
import com.sy.coca_cola.activity.MainActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.helper.CacheData;
import com.sy.coca_cola.helper.Const;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the guide reports the tracking code, preloads provinces and topics and leads to
 * the main screen, by its skip button or by swiping past its last page, once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGuideTest extends AppTest {

	@Test
	public void guidePreloadsAndSkipsToMainOnce() throws Exception {
		// SmartmadTrackingCode keeps a static instance; clearing it by reflection makes the
		// reported code come from this guide alone.
		Field tracker = SmartmadTrackingCode.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		tracker.set(null, null);
		// Nulling the caches makes the wait below see values loaded now, not values left by an
		// earlier test.
		CacheData.listProvince = null;
		CacheData.listHotTopic = null;
		CacheData.listMoreTopic = null;
		BeginnerGuideActivity guide = Robolectric.buildActivity(BeginnerGuideActivity.class).setup().get();
		assertFalse(guide.isFinishing());
		assertEquals(Const.getTRACKING_CODE(), SmartmadTrackingCode.getInstance().getReportedCode());
		waitFor(() -> CacheData.listProvince != null && CacheData.listHotTopic != null
				&& CacheData.listMoreTopic != null);
		// Each topic list has six entries, within one page of ColaServer.PAGE_SIZE (10).
		assertEquals(ColaServer.PROVINCES, CacheData.listProvince);
		assertEquals(ColaServer.HOT_TOPICS, CacheData.listHotTopic);
		assertEquals(ColaServer.MORE_TOPICS, CacheData.listMoreTopic);

		guide.on(guide.findViewById(R.id.btn_skip));
		assertEquals(MainActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());

		// After a skip, a newly built guide starts main and finishes at once, so the guide shows
		// only the first time.
		BeginnerGuideActivity later = Robolectric.buildActivity(BeginnerGuideActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(later));
		assertTrue(later.isFinishing());
	}

	@Test
	public void swipingPastTheLastPageOpensMain() throws Exception {
		BeginnerGuideActivity guide = Robolectric.buildActivity(BeginnerGuideActivity.class).setup().get();
		View pages = guide.findViewById(R.id.layout_scroll);
		swipeLeft(pages);
		// One swipe turns a page but opens nothing.
		assertNull(next(guide));
		assertFalse(guide.isFinishing());
		swipeLeft(pages);
		assertEquals(MainActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());
		assertNull(next(guide));
	}

	/** A slow drag from the right edge over three quarters of the width. */
	private static void swipeLeft(View v) {
		int w = v.getWidth();
		// A view not yet laid out has width 0, which would put every touch point at the same x.
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		// Example for w = 800: down at x 799, moves to 699, 599, … 199 every 200 ms, and up at 199
		// after 1400 ms, a drag of 600 px.
		touch(v, t, t, MotionEvent.ACTION_DOWN, w - 1);
		for (int i = 1; i <= 6; i++) {
			touch(v, t, t + i * 200, MotionEvent.ACTION_MOVE, w - 1 - i * w / 8);
		}
		touch(v, t, t + 1400, MotionEvent.ACTION_UP, w - 1 - 6 * w / 8);
	}

	private static void touch(View v, long down, long at, int action, float x) {
		// Each event is placed at half the view's height, with no meta keys.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, v.getHeight() / 2, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static String next(Activity act) {
		android.content.Intent it = shadowOf(act).getNextStartedActivity();
		// null when nothing was started since the last call.
		return it == null ? null : it.getComponent().getClassName();
	}
}
