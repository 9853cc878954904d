/*
 * Covers the happy map screen, whose mode comes from a boolean in the "map" shared preferences
 * that locate writes before the activity is built. postFromProvince signs a user in, sets that
 * user's location to PROVINCE through the update-info request and posts once. Without location,
 * the screen shows the overall post count and the top three names from the spread-count reply.
 * With location on and a position set in a system property, it shows PROVINCE's own count. The
 * grid test taps the province and follows the search screen that opens.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.coca_cola.activity.HappyMapActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.SearchWaterFallActivity;
import com.sy.coca_cola.helper.Const;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The happy map with and without a location, its top three and its province grid. */
@RunWith(RobolectricTestRunner.class)
public class HappyMapTest extends AppTest {
	private static final String PROVINCE = "西藏";

	/** A user of PROVINCE with one post; gives the post's id. */
	private static String postFromProvince(String nick) throws Exception {
		// The id is needed for both the profile update and the post.
		String id = signIn(nick).getId();
		get(Const.APP_URL + Const.UPDATE_INFO + "?userID=" + id + "&nickName=" + nick + "&location="
				+ URLEncoder.encode(PROVINCE, "UTF-8"));
		return post(id, "旅行快乐", "t2 map");
	}

	private static void locate(boolean on) {
		// Written with commit, which returns only after the change is stored, before the next
		// activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("map", Context.MODE_PRIVATE).edit().putBoolean("map", on)
				.commit();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutLocationTheOverallCountAndTopThreeShow() throws Exception {
		postFromProvince("t2_map_a");
		locate(false);
		HappyMapActivity act = Robolectric.buildActivity(HappyMapActivity.class).setup().get();
		waitFor(() -> text(act, R.id.tv_content).startsWith("可乐圈指数已累计："));
		// Counts every stored post, not only this test's, since the figure is a running total.
		assertEquals("可乐圈指数已累计：" + server.store.posts.size(), text(act, R.id.tv_content));
		// Keeps only the inner part of the topList element of the raw XML reply; (?s) lets .*
		// match across line breaks.
		String top = get(Const.APP_URL + Const.COLA_SPREAD_COUNT).replaceAll("(?s).*<topList>(.*)</topList>.*", "$1");
		List<String> names = new ArrayList<String>();
		// Collects the text of each name element, in order.
		for (Matcher m = Pattern.compile("<name>([^<]*)</name>").matcher(top); m.find();) {
			names.add(m.group(1));
		}
		// Makes sure the list is not empty and includes this test's province.
		assertTrue(names.contains(PROVINCE));
		int[] tops = { R.id.tv_top1, R.id.tv_top2, R.id.tv_top3 };
		// The i-th name must appear in the i-th top label. This assumes the reply lists at most
		// three names.
		for (int i = 0; i < names.size(); i++) {
			assertEquals(names.get(i), text(act, tops[i]));
		}
	}

	@Test
	public void theMapStopsWaitingWhenTheServerIsDown() throws Exception {
		locate(false);
		down(() -> {
			HappyMapActivity act = Robolectric.buildActivity(HappyMapActivity.class).setup().get();
			// pd is the activity's progress dialog. The test passes once it is hidden, even though
			// no data arrives.
			waitFor(() -> !act.pd.isShowing());
		});
	}

	@Test
	public void withLocationTheProvinceAndItsCountShow() throws Exception {
		postFromProvince("t2_map_b");
		locate(true);
		// Cleared in finally so later tests run without this position.
		System.setProperty("baidu.location", "29.65,91.1");
		try {
			HappyMapActivity act = Robolectric.buildActivity(HappyMapActivity.class).setup().get();
			waitFor(() -> text(act, R.id.tv_content).startsWith("您所在"));
			// Counts posts whose author's location is PROVINCE, including posts other tests left
			// in the store.
			long count = server.store.posts.stream().filter(p -> server.store.user(p.userId).location.equals(PROVINCE)).count();
			assertEquals("您所在 " + PROVINCE + " 快乐已累计 " + count, text(act, R.id.tv_content));
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	@Test
	public void aProvinceOfTheGridShowsItsPosts() throws Exception {
		String mine = postFromProvince("t2_map_c");
		locate(false);
		ActivityController<HappyMapActivity> map = Robolectric.buildActivity(HappyMapActivity.class).setup();
		GridView grid = (GridView) map.get().findViewById(R.id.gv_province);
		waitFor(() -> grid.getAdapter() != null);
		// Searches the adapter item by item for the province's position in the grid.
		int i = 0;
		while (!PROVINCE.equals(grid.getAdapter().getItem(i))) {
			i++;
		}
		// Passes a real item view and uses the position as the id, as a tap on the grid would.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		Intent next = shadowOf(map.get()).getNextStartedActivity();
		// The map is paused and stopped before the next screen is built, in the order of a real
		// screen switch.
		map.pause().stop();
		assertEquals(SearchWaterFallActivity.class.getName(), next.getComponent().getClassName());
		Activity posts = Robolectric.buildActivity(SearchWaterFallActivity.class, next).setup().get();
		// Waits until the search screen shows at least one post.
		waitFor(() -> !shownPosts(posts).isEmpty());
		assertTrue(shownPosts(posts).contains(mine));
		// Every shown post, not only this test's, must come from a user in PROVINCE.
		for (String id : shownPosts(posts)) {
			assertEquals(PROVINCE, server.store.user(server.store.post(id).userId).location);
		}
	}
}
