/*
 * Runs one notice scenario end to end. User t2_notice_a posts, then t2_notice_b cheers it
 * (scrtType=2), remarks on it (scrtType=3) and follows t2_notice_a, all through the server
 * scripts. t2_notice_a then signs in again, and the notice screen must list exactly three rows,
 * each by t2_notice_b.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.coca_cola.activity.MyNoticeActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.helper.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's notices, made by another's cheer, remark and follow. */
@RunWith(RobolectricTestRunner.class)
public class MyNoticeTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void othersCheerRemarkAndFollowShowAsNotices() throws Exception {
		String me = signIn("t2_notice_a").getId();
		String ugc = post(me, "家庭快乐", "t2 notice");
		String other = signIn("t2_notice_b").getId();
		// Both share calls use this query and differ only in scrtType and the remark text, whose +
		// becomes a space, giving "t2 great" in the expected row.
		String by = Const.APP_URL + Const.SHARE_CHEER_REMARK + "?userID=" + other + "&ugcID=" + ugc;
		get(by + "&scrtType=2");
		get(by + "&scrtType=3&scrtContent=t2+great");
		get(Const.APP_URL + Const.TRACK + "?trackType=1&nicknameBeFollowed=t2_notice_a&userID=" + other);
		// Signing in again makes t2_notice_a the current user, so the screen loads that user's
		// notices.
		signIn("t2_notice_a");
		MyNoticeActivity act = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.lv_notice);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		assertEquals(3, rows.getCount());
		// The expected order is the reverse of the calls above (follow, remark, cheer), so the
		// newest notice heads the list.
		String[] contents = { "关注了你", "评论了你的快乐：t2 great", "为你的快乐喝彩" };
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, list);
			assertEquals("t2_notice_b", text(row, R.id.tv_name));
			assertEquals(contents[i], text(row, R.id.tv_content));
		}
	}
}
