/*
 * Covers the settings screen and each screen it opens, driving views as a user would and checking
 * the outcome in the UI and in server.store. open() taps a view, asserts which activity was
 * started and builds it; toast() waits for a given toast text. Each test first signs in its own
 * user, whose record the screens then change on the server. For the weibo link, the test fetches
 * the authorize pages itself and hands the final page to the WebView's JavaScript bridge.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store.User;

import com.sy.coca_cola.activity.AboutActivity;
import com.sy.coca_cola.activity.AccountSettingsActivity;
import com.sy.coca_cola.activity.AuthorizeActivity;
import com.sy.coca_cola.activity.InviteFriendActivity;
import com.sy.coca_cola.activity.InviteWeiboFriendActivity;
import com.sy.coca_cola.activity.LookForFriendActivity;
import com.sy.coca_cola.activity.MainSettingsActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.WeiboLinkActivity;
import com.sy.coca_cola.entity.Friend;
import com.sy.coca_cola.entity.FriendsInCo;
import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.CacheData;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	private static MainSettingsActivity settings() {
		return Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
	}

	/** Taps the view id of from and starts the screen it opened, which must be cls. */
	private static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static void toast(final String text) throws InterruptedException {
		// Only the latest toast is compared, so an earlier toast with the same text would also
		// satisfy the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsSaveNotifyFlagLocationAndCheckUpdate() throws Exception {
		Personal me = signIn("t4_settings");
		MainSettingsActivity act = settings();
		CheckBox remark = act.findViewById(R.id.cb_remark);
		// The remark box starts checked; one click sets remarkFlag to 0 on the server and in the
		// local Personal, while cheerFlag stays 1.
		assertTrue(remark.isChecked());
		remark.performClick();
		toast("设置成功");
		Map<String, Integer> flags = server.store.byName("t4_settings").flags;
		assertEquals(0, (int) flags.get("remarkFlag"));
		assertEquals(1, (int) flags.get("cheerFlag"));
		assertEquals(0, me.getRemarkFlag());
		// A second click inside down must show the failure toast and leave the local flag at 0.
		down(() -> {
			remark.performClick();
			toast("设置失败");
		});
		assertEquals(0, me.getRemarkFlag());

		act.findViewById(R.id.cb_position).performClick();
		// The read defaults to true, so the check passes only if the click stored false under key
		// map in the map preferences file.
		assertFalse(act.getSharedPreferences("map", Context.MODE_PRIVATE).getBoolean("map", true));

		act.findViewById(R.id.tv_update).performClick();
		toast("已是最新版本");
	}

	@Test
	public void accountSettingsSaveSignAndRegion() throws Exception {
		signIn("t4_account");
		AccountSettingsActivity act = open(settings(), R.id.iv_settings1, AccountSettingsActivity.class).get();
		assertEquals("t4_account", ((TextView) act.findViewById(R.id.et_name)).getText().toString());
		((EditText) act.findViewById(R.id.et_sign)).setText("每天都快乐");
		// Clearing the province cache makes the region click load provinces again, and the dialog
		// ad appears only after that load.
		CacheData.listProvince = null;
		act.findViewById(R.id.et_region).performClick();
		waitFor(() -> act.ad != null);
		CharSequence[] items = shadowOf(act.ad).getItems();
		assertEquals("北京", items[0].toString());
		// Item 2 of the list the server gives is 上海, which fills the region box and is then saved.
		shadowOf(act.ad).clickOnItem(2);
		assertEquals("上海", ((EditText) act.findViewById(R.id.et_region)).getText().toString());
		act.findViewById(R.id.btn_save).performClick();
		toast("保存成功");
		User u = server.store.byName("t4_account");
		assertEquals("每天都快乐", u.sign);
		assertEquals("上海", u.location);
	}

	@Test
	public void weiboLinkBindsAndUnbindsRenren() throws Exception {
		Personal me = signIn("t4_link");
		ActivityController<WeiboLinkActivity> link = open(settings(), R.id.iv_settings2, WeiboLinkActivity.class);
		final View tips = link.get().findViewById(R.id.tv_tips_ren);
		assertEquals(View.VISIBLE, tips.getVisibility());

		AuthorizeActivity auth = open(link.get(), R.id.btn_track_ren, AuthorizeActivity.class).get();
		// the WebView's part: the page asked for, its form sent with the renren nickname, the page shown
		WebView web = auth.findViewById(R.id.wv_authorize);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(get(url).contains("<form"));
		String page = get(url + "&nickname=t4_link_ren");
		shadowOf(web).getWebViewClient().onPageFinished(web, url + "&nickname=t4_link_ren");
		Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
		Method show = bridge.getClass().getMethod("showSource", String.class);
		// setAccessible lets the reflective call work even when the bridge's class is not public.
		show.setAccessible(true);
		show.invoke(bridge, page);
		assertTrue(auth.isFinishing());
		assertTrue(me.isrToken());
		// Token slot 2 holds the renren binding as site:nickname.
		assertEquals("renren:t4_link_ren", server.store.byName("t4_link").tokens.get(2));

		// Pausing and resuming makes the screen show the new binding, hiding the renren tip; a
		// click on the bound button then unbinds, so the tip returns and slot 2 is removed.
		link.pause().resume();
		assertEquals(View.GONE, tips.getVisibility());
		link.get().findViewById(R.id.btn_track_ren).performClick();
		waitFor(() -> tips.getVisibility() == View.VISIBLE);
		assertFalse(me.isrToken());
		assertFalse(server.store.byName("t4_link").tokens.containsKey(2));
	}

	@Test
	public void aboutShowsTheSiteAddressInRed() throws Exception {
		signIn("t4_about");
		AboutActivity act = open(settings(), R.id.tv_about, AboutActivity.class).get();
		Spanned text = (Spanned) ((TextView) act.findViewById(R.id.tv_address)).getText();
		ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		// The address runs from the first http to the end of the text, and the first color span
		// must cover exactly that range.
		String address = text.toString().substring(text.toString().indexOf("http"));
		assertEquals(address, text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
		act.findViewById(R.id.btn_back).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void inviteWeiboFriendSendsTheInvitation() throws Exception {
		signIn("t4_invite_friend");
		Personal me = signIn("t4_invite");
		InviteWeiboFriendActivity pick = open(settings(), R.id.iv_settings3, InviteWeiboFriendActivity.class).get();
		final GridView grid = pick.findViewById(R.id.gv_friend);
		waitFor(() -> grid.getAdapter() != null);
		// The friend in cell 0 is picked; its name becomes the single child of layout_name and
		// appears, with @ and a trailing space, in the invitation text.
		Friend f = (Friend) grid.getAdapter().getItem(0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(1, ((LinearLayout) pick.findViewById(R.id.layout_name)).getChildCount());

		InviteFriendActivity invite = open(pick, R.id.btn_next, InviteFriendActivity.class).get();
		String content = ((EditText) invite.findViewById(R.id.et_content)).getText().toString();
		assertTrue(content, content.contains("@" + f.getName() + " "));
		down(() -> {
			invite.findViewById(R.id.btn_sure).performClick();
			waitFor(() -> !invite.pd.isShowing());
		});
		invite.findViewById(R.id.btn_sure).performClick();
		toast("邀请成功");
		// Keeps the last invitation from this user, since the shared list may hold invitations
		// from other tests.
		Map<String, String> sent = null;
		for (Map<String, String> inv : server.store.invitations) {
			sent = me.getId().equals(inv.get("userID")) ? inv : sent;
		}
		assertEquals("4", sent.get("site"));
		// The stored content is the box's text trimmed.
		assertEquals(content.trim(), sent.get("content"));
	}

	@Test
	public void lookForFriendsFollowsOneThenAll() throws Exception {
		signIn("t4_look_a");
		signIn("t4_look_b");
		signIn("t4_look");
		LookForFriendActivity act = open(settings(), R.id.iv_settings4, LookForFriendActivity.class).get();
		final ListView list = act.findViewById(R.id.lv_friend);
		waitFor(() -> list.getAdapter() != null);
		final ListAdapter rows = list.getAdapter();
		// At least the two users signed in above are offered; users from other tests may add more
		// rows.
		assertTrue(rows.getCount() >= 2);
		User me = server.store.byName("t4_look");
		FriendsInCo first = (FriendsInCo) rows.getItem(0);
		rows.getView(0, null, list).findViewById(R.id.btn_track).performClick();
		toast("关注成功");
		assertEquals(1, first.getTag());
		assertTrue(server.store.follows(me, server.store.byName(first.getNickname())));

		act.findViewById(R.id.btn_alltrack).performClick();
		// Follow-all is taken as done once the last row's tag turns 1; then every row's user must
		// be followed in the store.
		waitFor(() -> ((FriendsInCo) rows.getItem(rows.getCount() - 1)).getTag() == 1);
		for (int i = 0; i < rows.getCount(); i++) {
			String name = ((FriendsInCo) rows.getItem(i)).getNickname();
			assertTrue(name, server.store.follows(me, server.store.byName(name)));
		}
	}
}
