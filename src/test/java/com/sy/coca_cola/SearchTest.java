/*
 * Tests the search dialog reached from HelpActivity's footer menu. openSearch() clicks through the
 * popup, the test fills in the dialog, and results() builds the SearchWaterFallActivity the dialog
 * started and reads its posts once they load. A nickname search must show that user's posts newest
 * first and leave out a post that only names the user in its text. A topic search must show only
 * posts of the chosen topic. CacheData.listHotTopic is static shared state; one test sets it by
 * hand and clears it afterwards.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sy.coca_cola.activity.HelpActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.SearchWaterFallActivity;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.CacheData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search dialog from the footer menu, by nickname and by a hot topic. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

	/** Opens the search dialog as a user does: the footer's menu button, then its search button. */
	private static Dialog openSearch(Activity act) {
		act.findViewById(R.id.iv_foot_menu).performClick();
		// The menu is taken as the application's latest popup window, so it must be the one the
		// footer click just opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_menu3).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Shows the search result screen the dialog asked for and gives the posts it shows. */
	private static List<String> results(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(SearchWaterFallActivity.class.getName(), next.getComponent().getClassName());
		// Posts load after setup, so they are read only once the shown list is non-empty.
		final Activity result = Robolectric.buildActivity(SearchWaterFallActivity.class, next).setup().get();
		waitFor(() -> !shownPosts(result).isEmpty());
		return shownPosts(result);
	}

	@Test
	public void searchByNicknameShowsThatUsersPosts() throws Exception {
		// t2_search_c's post names t2_search_a in its text; the exact list check below shows the
		// name search matches the author, not the content.
		post(signIn("t2_search_c").getId(), "校园快乐", "t2_search_a is my friend");
		Personal me = signIn("t2_search_a");
		String older = post(me.getId(), "校园快乐", "t2 first");
		String newer = post(me.getId(), "家庭快乐", "t2 second");
		Activity act = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Dialog search = openSearch(act);
		((EditText) search.findViewById(R.id.et_search)).setText("t2_search_a");
		((CheckBox) search.findViewById(R.id.cb_name)).setChecked(true);
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(Arrays.asList(newer, older), results(act));
	}

	@Test
	public void aShortTopicListShowsOnlyItsTopics() throws Exception {
		// With two cached topics, the grid must size itself to the list; finally resets the cache
		// so later tests load topics again.
		CacheData.listHotTopic = Arrays.asList("快乐好友聚", "周末快乐聚");
		try {
			Dialog search = openSearch(Robolectric.buildActivity(HelpActivity.class).setup().get());
			((CheckBox) search.findViewById(R.id.cb_topic)).setChecked(true);
			assertEquals(2, ((GridView) search.findViewById(R.id.gv_hot)).getAdapter().getCount());
		} finally {
			CacheData.listHotTopic = null;
		}
	}

	@Test
	public void searchByHotTopicShowsThePostsOfThatTopic() throws Exception {
		Personal me = signIn("t2_search_b");
		// The grid cell clicked below is at position 1, matching this index, so every shown post
		// must carry this topic.
		String topic = backend.ColaServer.HOT_TOPICS.get(1);
		String mine = post(me.getId(), topic, "t2 topic");
		Activity act = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Dialog search = openSearch(act);
		CheckBox byTopic = (CheckBox) search.findViewById(R.id.cb_topic);
		byTopic.setChecked(true);
		// The first check starts the topic load; unchecking and checking again once the cache is
		// filled makes the grid show the loaded topics.
		waitFor(() -> CacheData.listHotTopic != null);
		byTopic.setChecked(false);
		byTopic.setChecked(true);
		GridView hot = (GridView) search.findViewById(R.id.gv_hot);
		hot.getAdapter().getView(1, null, hot).findViewById(R.id.tv_topic).performClick();
		List<String> shown = results(act);
		assertTrue(shown.contains(mine));
		for (String id : shown) {
			assertEquals(topic, server.store.post(id).topic);
		}
	}
}
