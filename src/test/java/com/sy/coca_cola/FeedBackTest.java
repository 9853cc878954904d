/*
 * Drives the feedback screen the way a user reaches it: it opens settings, taps the feedback entry
 * and builds the activity from the intent that tap started. One test sends only spaces. It checks
 * the refusal toast, that the screen stays open, and that the server store holds no feedback row
 * for that user. The other test sends padded text and checks the success toast, that the screen
 * finishes, and that the stored content is trimmed.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sy.coca_cola.activity.FeedBackActivity;
import com.sy.coca_cola.activity.MainSettingsActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.entity.Personal;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings screen and its input check: blank refused, text sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest extends AppTest {

	/**
	 * Follows the real navigation instead of building FeedBackActivity directly, so the intent
	 * comes from the settings screen. The assert fails at once if the tap opens any other screen.
	 */
	private static FeedBackActivity feedBack() {
		MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		settings.findViewById(R.id.tv_feedback).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
	}

	@Test
	public void blankFeedbackIsRefused() throws Exception {
		signIn("t4_feedback_blank");
		FeedBackActivity act = feedBack();
		((EditText) act.findViewById(R.id.et_content)).setText("   ");
		act.findViewById(R.id.btn_send).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		// A refused send must leave the screen open so the text can be corrected.
		assertFalse(act.isFinishing());
		// The id is looked up by the signed-in name, and every stored feedback row is scanned. No
		// row may carry this user's id, whatever rows other tests stored.
		String id = server.store.byName("t4_feedback_blank").id;
		for (Map<String, String> f : server.store.feedback) {
			assertFalse(id.equals(f.get("userID")));
		}
	}

	@Test
	public void feedbackIsSaved() throws Exception {
		Personal me = signIn("t4_feedback");
		final FeedBackActivity act = feedBack();
		((EditText) act.findViewById(R.id.et_content)).setText(" 希望能加上夜间模式 ");
		act.findViewById(R.id.btn_send).performClick();
		// Sending is not finished when the click returns, so the test polls until the activity
		// finishes before it reads the toast.
		waitFor(() -> act.isFinishing());
		assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = null;
		// Keeps the last row whose userID matches, so the latest match is checked. If none
		// matches, sent stays null and the next line fails.
		for (Map<String, String> f : server.store.feedback) {
			sent = me.getId().equals(f.get("userID")) ? f : sent;
		}
		// The typed text had a space at each end and the stored content has none, so the screen
		// trims before sending.
		assertEquals("希望能加上夜间模式", sent.get("content"));
	}
}
