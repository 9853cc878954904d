/*
 * Exercises the person page and the follower and following list screens through AppTest's helpers
 * and server.store. Data is set up by calling server scripts directly (post, call); then the
 * activity is built with Robolectric, and the test waits until its views fill. shown() reads the
 * post numbers of the nominated list and flowIds() the post ids of a waterfall tab. The tests
 * compare these with ids taken from the store. Each test uses its own nicknames, but the post
 * count on the page is checked against every post in the store.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sy.coca_cola.activity.PersonalListActivity;
import com.sy.coca_cola.activity.PersonlDetailActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.widget.FlowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The person page with its tabs and delete, and the followers / following list. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageTest extends AppTest {

	/** Posts a small picture as user nick through createUGC.php; gives the post's id. */
	static String post(String nick, String content) throws Exception {
		// nick must already be signed in so that byName finds its id; the empty string and 4, 4
		// fill the remaining arguments of AppTest's post.
		return post(server.store.byName(nick).id, "", content, 4, 4);
	}

	/**
	 * script is relative to Const.APP_URL and carries its own query string.
	 */
	static void call(String script) throws Exception {
		get(Const.APP_URL + script);
	}

	/** The post numbers the nominated list shows, row by row. */
	static List<String> shown(ListView lv) {
		List<String> nums = new ArrayList<String>();
		// The list wraps its adapter with a header, so rows come from the wrapped adapter; while
		// that is null the result is empty and waitFor keeps polling.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			// A row can hold a right and a left post, and only visible number views count, so a
			// half-filled row adds one entry; the right side is read first, which fixes the order
			// the tests compare.
			for (int id : new int[] { R.id.tv_num_right, R.id.tv_num_left }) {
				TextView tv = (TextView) row.findViewById(id);
				if (tv.getVisibility() == View.VISIBLE) {
					// Stripping non-digits leaves only the post number, which the tests compare
					// with the ids post() returned.
					nums.add(tv.getText().toString().replaceAll("\\D", ""));
				}
			}
		}
		return nums;
	}

	/** The post ids a waterfall tab (1 followed, 2 cheered) of the person page shows. */
	static List<String> flowIds(PersonlDetailActivity act, int tab) {
		List<String> ids = new ArrayList<String>();
		// Pager fragments are found by the tag form FragmentPagerAdapter uses
		// (android:switcher:<pager id>:<position>). A page not yet made, or without a view, gives
		// an empty list so that waitFor can retry.
		Fragment f = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		if (f == null || f.getView() == null) {
			return ids;
		}
		ViewGroup cols = (ViewGroup) f.getView().findViewById(R.id.waterfall_container);
		// The container holds columns of FlowView items, and ids are collected column by column.
		for (int c = 0; c < cols.getChildCount(); c++) {
			ViewGroup col = (ViewGroup) cols.getChildAt(c);
			for (int i = 0; i < col.getChildCount(); i++) {
				ids.add(((FlowView) col.getChildAt(i)).getUgcID());
			}
		}
		return ids;
	}

	@Test
	public void personPageShowsCountsTabsAndDeletesOwnPost() throws Exception {
		// t3_page_b posts first, so t3_page_a has another user's post to follow and cheer.
		signIn("t3_page_b");
		String other = post("t3_page_b", "b's moment");
		signIn("t3_page_a");
		String id = server.store.byName("t3_page_a").id;
		String first = post("t3_page_a", "first"), second = post("t3_page_a", "second");
		// t3_page_a follows t3_page_b and cheers that user's post; these fill the followed and
		// cheered tabs checked later.
		call("trackSomeone.php?trackType=1&userID=" + id + "&nicknameBeFollowed=t3_page_b");
		call("shareCheerRemark.php?scrtType=2&userID=" + id + "&ugcID=" + other);

		Intent it = new Intent().putExtra("uname", "t3_page_a");
		PersonlDetailActivity act = Robolectric.buildActivity(PersonlDetailActivity.class, it).setup().get();
		final ListView lv = (ListView) act.findViewById(R.id.lv_share);
		waitFor(() -> shown(lv).size() == 2);
		assertEquals("t3_page_a", ((TextView) act.findViewById(R.id.tv_name)).getText().toString());
		// The page's tv_num shows t3_page_a's 2 posts, and tv_track the 1 user followed.
		assertEquals("2", ((TextView) act.findViewById(R.id.tv_num)).getText().toString());
		assertEquals("1", ((TextView) act.findViewById(R.id.tv_track)).getText().toString());
		assertEquals(R.drawable.logo_sina_on,
				shadowOf(((ImageView) act.findViewById(R.id.logo_sina)).getDrawable()).getCreatedFromResId());
		assertEquals("我提名的", ((TextView) act.findViewById(R.id.tv_title_share)).getText().toString());
		// Newest first: second, then first.
		assertEquals(Arrays.asList(second, first), shown(lv));
		// This tv_num sits in the list's parent and is a different view from the page's tv_num; it
		// must match the size of the whole store's post list, posts of other tests included.
		final TextView count = (TextView) ((View) lv.getParent()).findViewById(R.id.tv_num);
		waitFor(() -> count.getText().toString().equals(server.store.posts.size() + "个快乐"));

		// a pull past the header reloads the list
		String third = post("t3_page_a", "third");
		// A drag from y 10 to 600 in steps of 60, all at time 0, then a release pulls the list far
		// past its header and reloads it; the third post, made just before, must then head the
		// list.
		long t = 0;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 600; y += 60) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> shown(lv).size() == 3);
		assertEquals(third, shown(lv).get(0));

		// followed and cheered tabs
		act.findViewById(R.id.tv_title_track).performClick();
		// Tab 1 shows t3_page_b's post because t3_page_a follows its author, and tab 2 shows the
		// same post because t3_page_a cheered it.
		waitFor(() -> flowIds(act, 1).size() == 1);
		assertEquals(other, flowIds(act, 1).get(0));
		act.findViewById(R.id.tv_title_cheer).performClick();
		waitFor(() -> flowIds(act, 2).size() == 1);
		assertEquals(other, flowIds(act, 2).get(0));

		// back on the nominated tab, a long press on one's own post deletes it
		act.findViewById(R.id.tv_title_share).performClick();
		final ListView lv2 = (ListView) act.findViewById(R.id.lv_share);
		waitFor(() -> shown(lv2).size() == 3);
		View row = ((HeaderViewListAdapter) lv2.getAdapter()).getWrappedAdapter().getView(0, null, lv2);
		// Row 0 holds the newest post, third, on its right side. A long press on it opens a
		// confirm dialog whose positive button deletes the post, after which the store no longer
		// has it.
		row.findViewById(R.id.icon_right).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shown(lv2).size() == 2);
		assertEquals(null, server.store.post(third));
		assertEquals(Arrays.asList(second, first), shown(lv2));
	}

	@Test
	public void theFollowedAndCheeredTabsShowTheirTopPicturesAfterAFlingBack() throws Exception {
		signIn("t3_fling_b");
		String a = signIn("t3_fling_a").getId();
		call("trackSomeone.php?trackType=1&userID=" + a + "&nicknameBeFollowed=t3_fling_b");
		// t3_fling_a follows t3_fling_b and cheers each of these nine posts, so both tabs fill
		// with the same nine.
		for (int i = 0; i < 9; i++) {
			String tall = post(server.store.byName("t3_fling_b").id, "运动快乐", "t3 tall", 1, 5);
			call("shareCheerRemark.php?scrtType=2&userID=" + a + "&ugcID=" + tall);
		}
		PersonlDetailActivity act = Robolectric.buildActivity(PersonlDetailActivity.class,
				new Intent().putExtra("uname", "t3_fling_a")).setup().get();
		// Index 0 is unused, so titles[tab] lines up with each tab's pager position.
		int[] titles = { 0, R.id.tv_title_track, R.id.tv_title_cheer };
		for (int tab = 1; tab <= 2; tab++) {
			act.findViewById(titles[tab]).performClick();
			// The loop variable changes, so it is copied into an effectively final local that the
			// lambda can capture.
			int shown = tab;
			waitFor(() -> flowIds(act, shown).size() == 9);
			View page = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
			// Each tab's own scroll view and column container are passed only after all nine items
			// are in place.
			scrollDownAndFlingBack((ScrollView) page.findViewById(R.id.waterfall_scroll),
					(ViewGroup) page.findViewById(R.id.waterfall_container));
		}
	}

	@Test
	public void thePersonPageAndItsListsStopWaitingWhenTheServerIsDown() throws Exception {
		signIn("t3_down_b");
		signIn("t3_down_a");
		Intent it = new Intent().putExtra("uname", "t3_down_a");
		Intent fans = new Intent().putExtra("listtype", 2).putExtra("nickname", "t3_down_a");
		// Inside down, each screen must close its progress dialog pd on its own.
		down(() -> {
			PersonlDetailActivity page = Robolectric.buildActivity(PersonlDetailActivity.class, it).setup().get();
			waitFor(() -> !page.pd.isShowing());
			PersonalListActivity list = Robolectric.buildActivity(PersonalListActivity.class, fans).setup().get();
			waitFor(() -> !list.pd.isShowing());
		});
	}

	@Test
	public void followersListFollowsAndUnfollows() throws Exception {
		signIn("t3_list_b");
		signIn("t3_list_a");
		String b = server.store.byName("t3_list_b").id;
		// t3_list_b follows t3_list_a, so t3_list_a's page shows 1 fan.
		call("trackSomeone.php?trackType=1&userID=" + b + "&nicknameBeFollowed=t3_list_a");
		Intent it = new Intent().putExtra("uname", "t3_list_a");
		PersonlDetailActivity page = Robolectric.buildActivity(PersonlDetailActivity.class, it).setup().get();
		final TextView fans = (TextView) page.findViewById(R.id.tv_fans);
		waitFor(() -> fans.getText().toString().equals("1"));

		fans.performClick();
		// The click only records the started intent; the test then builds the list activity from
		// it.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonalListActivity.class.getName(), next.getComponent().getClassName());
		PersonalListActivity list = Robolectric.buildActivity(PersonalListActivity.class, next).setup().get();
		assertEquals("粉丝", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		final ListView lv = (ListView) list.findViewById(R.id.lv_notice);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("t3_list_b", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		final ImageView track = (ImageView) row.findViewById(R.id.btn_track);
		final PersonalListActivity fansList = list;
		// A follow tap inside down must end with pd closed, and the button must still show
		// btn_track afterwards.
		down(() -> {
			track.performClick();
			waitFor(() -> !fansList.pd.isShowing());
		});
		assertEquals(R.drawable.btn_track, shadowOf(track.getDrawable()).getCreatedFromResId());
		// The same tap again succeeds: a toast appears, the store records the follow, and the icon
		// switches to btn_untrack.
		track.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store.follows(server.store.byName("t3_list_a"), server.store.byName("t3_list_b")));
		assertEquals(R.drawable.btn_untrack, shadowOf(track.getDrawable()).getCreatedFromResId());

		// the following list shows the one just followed; unfollow there
		page.findViewById(R.id.tv_track).performClick();
		// tv_track opens the following list, which now holds t3_list_b.
		next = shadowOf(page).getNextStartedActivity();
		list = Robolectric.buildActivity(PersonalListActivity.class, next).setup().get();
		assertEquals("关注", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		final ListView lv2 = (ListView) list.findViewById(R.id.lv_notice);
		waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1);
		row = lv2.getAdapter().getView(0, null, lv2);
		assertEquals("t3_list_b", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// On this list the same button unfollows: a different toast appears, and the store drops
		// the follow.
		row.findViewById(R.id.btn_track).performClick();
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!server.store.follows(server.store.byName("t3_list_a"), server.store.byName("t3_list_b")));
	}
}
