/*
 * Checks the special recommendation screen's waterfall against the posts held in server.store:
 * each test signs in, makes posts, builds the activity and waits until posts show. choose opens
 * the tv_choice dialog, taps an item, checks that the label now reads that entry of
 * R.array.array_ugc and waits for a list. assertFirstHasMost compares the head of that list with
 * counts taken straight from the store. Other tests cover the tap to the detail, flinging back to
 * the top, a late reply after the choice has changed and a backend that refuses requests.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.SpecialreCommendationActivity;
import com.sy.coca_cola.activity.UgcDetailActivity;
import com.sy.coca_cola.helper.Const;

import java.util.HashSet;
import java.util.List;
import java.util.function.ToLongFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The special recommendation's waterfall, its four choices and a tap to the detail. */
@RunWith(RobolectricTestRunner.class)
public class SpecialRecommendationTest extends AppTest {

	/** Picks choice which of the screen's list and gives the posts then shown. */
	private static List<String> choose(SpecialreCommendationActivity act, int which) throws Exception {
		act.findViewById(R.id.tv_choice).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		String[] choices = act.getResources().getStringArray(R.array.array_ugc);
		assertEquals(choices[which], ((TextView) act.findViewById(R.id.tv_choice)).getText().toString());
		waitFor(() -> !shownPosts(act).isEmpty());
		return shownPosts(act);
	}

	/** Asserts the first post shown has the most of what count counts among all posts. */
	private static void assertFirstHasMost(List<String> shown, ToLongFunction<String> count) {
		// The largest count is taken over every stored post, not only the shown ones; with posts
		// of 0, 0 and 1 cheers, most is 1 and the first shown post must have 1, whichever of
		// several equally counted posts it is.
		long most = server.store.posts.stream().mapToLong(p -> count.applyAsLong(p.id)).max().getAsLong();
		// Guards against a pass where every count is 0 and any order would match.
		assertTrue(most > 0);
		assertEquals(most, count.applyAsLong(shown.get(0)));
	}

	@Test
	public void newestPostsShowAndATapOpensTheDetail() throws Exception {
		String me = signIn("t2_special_a").getId();
		post(me, "运动快乐", "t2 older");
		String newest = post(me, "运动快乐", "t2 newest");
		SpecialreCommendationActivity act = Robolectric.buildActivity(SpecialreCommendationActivity.class).setup().get();
		waitFor(() -> !shownPosts(act).isEmpty());
		// Post ids rise with each post, so the later post comes first in newest-first order.
		assertEquals(newest, shownPosts(act).get(0));
		((ViewGroup) ((ViewGroup) act.findViewById(R.id.waterfall_container)).getChildAt(0)).getChildAt(0).performClick();
		// Runs what the click posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(UgcDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(newest, next.getStringExtra("ugcID"));
	}

	@Test
	public void theChoicesShowTheHottestTheMostRemarkedAndTheNewYearPosts() throws Exception {
		String me = signIn("t2_special_b").getId();
		String cheered = post(me, "运动快乐", "t2 cheered");
		String remarked = post(me, "运动快乐", "t2 remarked");
		String newYear = post(me, "运动快乐", "t2 新年好");
		get(Const.APP_URL + "shareCheerRemark.php?scrtType=2&userID=" + me + "&ugcID=" + cheered);
		get(Const.APP_URL + "shareCheerRemark.php?scrtType=3&scrtContent=t2&userID=" + me + "&ugcID=" + remarked);
		SpecialreCommendationActivity act = Robolectric.buildActivity(SpecialreCommendationActivity.class).setup().get();
		waitFor(() -> !shownPosts(act).isEmpty());
		// Choice 1 must lead with the most cheered post and choice 2 with the most remarked; the
		// cheer and the remark sent above make each of those counts at least 1.
		assertFirstHasMost(choose(act, 1), id -> server.store.cheers.stream().filter(c -> c.ugcId.equals(id)).count());
		assertFirstHasMost(choose(act, 2), id -> server.store.remarks.stream().filter(r -> r.ugcId.equals(id)).count());
		List<String> shown = choose(act, 3);
		assertTrue(shown.contains(newYear));
		// Choice 3 may show only posts with 新年 in their text or topic, and it must include the one
		// made here.
		for (String id : shown) {
			assertTrue(server.store.post(id).content.contains("新年") || server.store.post(id).topic.contains("新年"));
		}
	}

	@Test
	public void flingingBackToTheTopShowsTheTopPicturesAgain() throws Exception {
		String me = signIn("t2_special_fling").getId();
		// Nine posts give the waterfall enough rows to be scrolled down and flung back up.
		for (int i = 0; i < 9; i++) {
			post(me, "运动快乐", "t2 tall", 1, 5);
		}
		SpecialreCommendationActivity act = Robolectric.buildActivity(SpecialreCommendationActivity.class).setup().get();
		// Waits for all nine, so the scroll view has its full height before scrolling.
		waitFor(() -> shownPosts(act).size() >= 9);
		scrollDownAndFlingBack((ScrollView) act.findViewById(R.id.waterfall_scroll),
				(ViewGroup) act.findViewById(R.id.waterfall_container));
	}

	@Test
	public void aLateReplyForTheChoiceLeftIsDropped() throws Exception {
		post(signIn("t2_special_late").getId(), "运动快乐", "t2 late");
		SpecialreCommendationActivity act;
		// The backend answers each script request while holding this same lock, so replies wait
		// until the choice has changed; the first load's reply then arrives for a choice already
		// left.
		synchronized (server.store) {
			act = Robolectric.buildActivity(SpecialreCommendationActivity.class).setup().get();
			act.findViewById(R.id.tv_choice).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}
		settle();
		// If the late reply is dropped, no post appears twice in the list.
		assertEquals(new HashSet<String>(shownPosts(act)).size(), shownPosts(act).size());
	}

	@Test
	public void theWaterfallStopsWaitingWhenTheServerIsDown() throws Exception {
		down(() -> {
			SpecialreCommendationActivity act = Robolectric.buildActivity(SpecialreCommendationActivity.class).setup().get();
			// With requests refused, the progress dialog pd must still close, and no posts may
			// appear.
			waitFor(() -> !act.pd.isShowing());
			assertTrue(shownPosts(act).isEmpty());
		});
	}
}
