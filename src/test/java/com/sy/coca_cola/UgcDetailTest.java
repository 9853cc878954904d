/*
 * Tests the post detail screen against the backend. open has an author (prefix_a) make two posts
 * and signs in a viewer (prefix_b). It then adds the viewer's remark to the second post through
 * shareCheerRemark and opens that post's detail. The checks read the screen's views and
 * server.store: counts, the remark row, the links to the other post, the author's page and the
 * picture, a cheer refused the second time, and following that toggles back. They also cover the
 * remark and share screens, which openFrom builds from the intent the detail started. One test
 * signs in from the detail after the user has been cleared.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.coca_cola.activity.LoginActivity;
import com.sy.coca_cola.activity.MyApplication;
import com.sy.coca_cola.activity.PersonlDetailActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.UgcDetailActivity;
import com.sy.coca_cola.activity.UgcRemarkActivity;
import com.sy.coca_cola.activity.UgcShareActivity;
import com.sy.coca_cola.entity.UGC;

import backend.Store.User;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The post detail, with its rules (the once-only cheer, follow toggling), and the screens it
 * opens: remark and share.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcDetailTest extends AppTest {
	/**
	 * The backend records of the post's author and of the signed-in viewer, set by open for the
	 * test that calls it.
	 */
	private User author, viewer;
	/**
	 * The id of the author's post that is not the one opened.
	 */
	private String other;

	/** Opens the detail of a post by author (who has one other post) as viewer, and waits for its replies. */
	private UgcDetailActivity open(String prefix) throws Exception {
		String id = signIn(prefix + "_a").getId();
		// Posted before the detail post, so it is the author's one other post.
		other = post(id, "校园快乐", "t2 other");
		String ugc = post(id, "旅行快乐", "t2 detail");
		// The viewer signs in last; later checks look for the viewer's id on cheers, follows and
		// remarks.
		viewer = server.store.user(signIn(prefix + "_b").getId());
		author = server.store.user(id);
		get(com.sy.coca_cola.helper.Const.APP_URL + "shareCheerRemark.php?scrtType=3&scrtContent=t2+nice&userID="
				+ viewer.id + "&ugcID=" + ugc);
		UgcDetailActivity act = Robolectric.buildActivity(UgcDetailActivity.class,
				new Intent().putExtra("ugcID", ugc)).setup().get();
		settle();
		return act;
	}

	/** Waits until the app's request threads have ended and their replies are handled. */
	private static String text(Activity act, int id) {
		// The text of TextView id on act.
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static int image(Activity act, int id) {
		// The resource id the ImageView's drawable was created from, so icons can be compared by
		// resource.
		return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsThePostAndOpensItsParts() throws Exception {
		UgcDetailActivity act = open("t2_detail");
		assertEquals(author.name, text(act, R.id.tv_name));
		assertEquals("0", text(act, R.id.tv_praise));
		// The remark count is the single remark that open added.
		assertEquals("1", text(act, R.id.tv_remark));
		ViewGroup remarks = (ViewGroup) act.findViewById(R.id.layout_remarks);
		assertEquals(1, remarks.getChildCount());
		assertEquals(viewer.name, ((TextView) remarks.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("t2 nice", ((TextView) remarks.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
		// The backend counts both of the author's posts in timingZnums but lists only the first as
		// an otherUgc; the label must read 1.
		assertEquals("Ta的其他提名(1)", text(act, R.id.tv_other));

		((ViewGroup) act.findViewById(R.id.layout_pic)).getChildAt(0).performClick();
		// The one picture in layout_pic leads to the detail of the other post.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(UgcDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(other, next.getStringExtra("ugcID"));

		act.on(act.findViewById(R.id.iv_portrait));
		next = shadowOf(act).getNextStartedActivity();
		assertEquals(PersonlDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(author.name, next.getStringExtra("uname"));

		act.on(act.findViewById(R.id.iv_ugc));
		next = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("image/*", next.getType());
	}

	@Test
	public void aSecondCheerIsRefusedAndCountsNothing() throws Exception {
		UgcDetailActivity act = open("t2_cheer");
		// The first cheer counts. The backend answers a repeat with -2, which must produce the
		// toast and leave the count at 1.
		act.on(act.findViewById(R.id.layout_praise));
		settle();
		assertEquals("1", text(act, R.id.tv_praise));
		act.on(act.findViewById(R.id.layout_praise));
		settle();
		assertEquals("抱歉，您不能重复赞！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(act, R.id.tv_praise));
		// The store holds one cheer by the viewer, not two.
		assertEquals(1, server.store.cheers.stream().filter(c -> c.userId.equals(viewer.id)).count());
	}

	@Test
	public void followThenUnfollowReturnsToTheFirstState() throws Exception {
		UgcDetailActivity act = open("t2_follow");
		// Not yet followed, so the button shows btn_track; following switches it to btn_untrack,
		// and unfollowing switches it back.
		assertEquals(R.drawable.btn_track, image(act, R.id.btn_track));
		act.on(act.findViewById(R.id.btn_track));
		settle();
		assertTrue(server.store.follows(viewer, author));
		assertEquals(R.drawable.btn_untrack, image(act, R.id.btn_track));
		act.on(act.findViewById(R.id.btn_track));
		settle();
		assertFalse(server.store.follows(viewer, author));
		assertEquals(R.drawable.btn_track, image(act, R.id.btn_track));
	}

	/** Presses a button of the detail and shows the screen it opens. */
	private static <T extends Activity> T openFrom(UgcDetailActivity act, int button, Class<T> screen) {
		// Checks the started intent's class, then builds screen from that intent so its extras
		// reach it.
		act.on(act.findViewById(button));
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void aRemarkIsStoredAndClosesTheScreen() throws Exception {
		UgcDetailActivity act = open("t2_remark");
		UgcRemarkActivity remark = openFrom(act, R.id.layout_remark, UgcRemarkActivity.class);
		((EditText) remark.findViewById(R.id.et_content)).setText("t2 well done");
		// The first send goes out while requests are refused: the dialog pd closes and the screen
		// stays open. The second send, once the backend answers again, succeeds and finishes the
		// screen.
		down(() -> {
			remark.on(remark.findViewById(R.id.btn_remark));
			waitFor(() -> !remark.pd.isShowing());
		});
		assertFalse(remark.isFinishing());
		remark.on(remark.findViewById(R.id.btn_remark));
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(remark.isFinishing());
		assertTrue(server.store.remarks.stream().anyMatch(r -> r.userId.equals(viewer.id) && r.content.equals("t2 well done")));
	}

	@Test
	public void aUserSignedInFromTheDetailRemarksOnThePost() throws Exception {
		String ugc = post(signIn("t2_late_a").getId(), "旅行快乐", "t2 late");
		((MyApplication) RuntimeEnvironment.getApplication()).setMyinfo(null);
		ActivityController<UgcDetailActivity> detail = Robolectric.buildActivity(UgcDetailActivity.class,
				new Intent().putExtra("ugcID", ugc)).setup();
		settle();
		// With no signed-in user, the praise tap leads to LoginActivity instead of a cheer.
		detail.get().on(detail.get().findViewById(R.id.layout_praise));
		assertEquals(LoginActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
		signIn("t2_late_b");
		// After a sign-in while the detail was in the background, resuming it must take up the new
		// user, so the remark screen opens.
		detail.pause().resume();
		settle();
		UgcRemarkActivity remark = openFrom(detail.get(), R.id.layout_remark, UgcRemarkActivity.class);
		// The remark screen receives the post as a serialized UGC extra.
		assertEquals(ugc, ((UGC) remark.getIntent().getSerializableExtra("ugc")).getUgcId());
	}

	@Test
	public void aShareGoesToTheBoundSites() throws Exception {
		UgcDetailActivity act = open("t2_share");
		act.app.myinfo.settToken(true);
		UgcShareActivity share = openFrom(act, R.id.layout_share, UgcShareActivity.class);
		// renren is not bound, so its icon shows as off.
		assertEquals(R.drawable.icon_ren_off, image(share, R.id.icon_ren));
		share.on(share.findViewById(R.id.btn_share));
		settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// The share is the last entry the backend stored.
		Map<String, String> sent = server.store.shares.get(server.store.shares.size() - 1);
		assertEquals(viewer.id, sent.get("userID"));
		// Site codes 3 and 4 are tencent and sina in the backend's SITES table.
		assertEquals("3;4", sent.get("site"));
		// The text sent starts with the post's topic between hash signs.
		assertTrue(sent.get("scrtContent").startsWith("#旅行快乐# "));
	}
}
