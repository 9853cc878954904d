/*
 * Tests input checks on three screens. friendScreen and titleScreen sign in, put a bitmap in the
 * application, fill the fields and press the button. The friend screen refuses text over
 * twenty-four characters and passes on trimmed text. The topic screen refuses a blank topic and
 * submits a trimmed one. improve enters a birthday of 31 December of a given year through the date
 * picker; 1997 is refused, while 1996 is stored and marked improved. Native graphics mode gives
 * the tests a real bitmap.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sy.coca_cola.activity.ChooseFriendActivity;
import com.sy.coca_cola.activity.ChooseTitleActivity;
import com.sy.coca_cola.activity.ImproveActivity;
import com.sy.coca_cola.activity.MyApplication;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.SubmitSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The input checks of the post's friend and text, its topic, and the personal info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputChecksTest extends AppTest {
	/**
	 * Exactly twenty-four characters, the longest content the friend screen accepts.
	 */
	static final String TWENTY_FOUR = "一二三四五六七八九十一二三四五六七八九十一二三四";

	/** The picture as the photo screens leave it. */
	static void picture() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The original and the working bitmap both point to one 320 by 240 ARGB picture.
		app.mOriginal = app.mBitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
	}

	static ChooseFriendActivity friendScreen(String nick, String content) throws Exception {
		signIn(nick);
		picture();
		// The friend name is the same in each test; only the content varies.
		ChooseFriendActivity act = Robolectric.buildActivity(ChooseFriendActivity.class).setup().get();
		((EditText) act.findViewById(R.id.et_friend)).setText("t3_check_friend");
		((EditText) act.findViewById(R.id.et_content)).setText(content);
		// Calls the click handler directly; callers then read the toast or the started intent.
		act.on(act.findViewById(R.id.btn_next));
		return act;
	}

	@Test
	public void friendScreenRefusesTextOverTwentyFour() throws Exception {
		// Twenty-five characters, one over the limit.
		ChooseFriendActivity act = friendScreen("t3_check_f1", TWENTY_FOUR + "五");
		assertEquals("快乐内容不能大于24个字", ShadowToast.getTextOfLatestToast());
		// A refused check starts no screen.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void friendScreenTakesTwentyFourAfterTrimming() throws Exception {
		// Two spaces before and one after make 27 characters; trimmed, the text is 24. The check
		// therefore runs after trimming.
		ChooseFriendActivity act = friendScreen("t3_check_f2", "  " + TWENTY_FOUR + " ");
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ChooseTitleActivity.class.getName(), next.getComponent().getClassName());
		// The trimmed text is what is passed on as content.
		assertEquals(TWENTY_FOUR, next.getStringExtra("content"));
		assertEquals("t3_check_friend", next.getStringExtra("name"));
	}

	static ChooseTitleActivity titleScreen(String nick, String topic) throws Exception {
		signIn(nick);
		picture();
		// Gives the topic screen the same extras the friend screen sends, so it can be built on
		// its own.
		Intent it = new Intent().putExtra("name", "t3_check_friend").putExtra("content", "topic check");
		ChooseTitleActivity act = Robolectric.buildActivity(ChooseTitleActivity.class, it).setup().get();
		// Waits until the loading dialog is hidden, so the later pd.isShowing check reflects only
		// the submit.
		waitFor(() -> !act.pd.isShowing());
		((EditText) act.findViewById(R.id.et_topic)).setText(topic);
		((CheckBox) act.findViewById(R.id.cb_protocol)).setChecked(true);
		// The protocol box was checked, so the topic is what the submit tests.
		act.on(act.findViewById(R.id.btn_submit));
		return act;
	}

	@Test
	public void titleScreenRefusesBlankTopic() throws Exception {
		ChooseTitleActivity act = titleScreen("t3_check_t1", "   ");
		assertEquals("话题不能为空", ShadowToast.getTextOfLatestToast());
		// A hidden progress dialog shows that no submit request was started.
		assertFalse(act.pd.isShowing());
	}

	@Test
	public void titleScreenSubmitsOwnTopic() throws Exception {
		ChooseTitleActivity act = titleScreen("t3_check_t2", " 自己的话题 ");
		// peek does not take the intent from the queue, so the next line still gets it.
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals(SubmitSuccessActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		String me = server.store.byName("t3_check_t2").id;
		// The topic is stored without its spaces.
		assertTrue(server.store.posts.stream().anyMatch(p -> p.userId.equals(me) && p.topic.equals("自己的话题")));
	}

	/** Fills the personal info, the birthday in the year given through the date picker, and agrees. */
	static void fill(ImproveActivity act, String tel, int year) throws Exception {
		((EditText) act.findViewById(R.id.et_tel)).setText(tel);
		((EditText) act.findViewById(R.id.et_email)).setText("check@example.com");
		act.on(act.findViewById(R.id.et_day));
		// Tapping the day field opens a date picker, which is the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so 11 is December and the date is the year's last day.
		picker.updateDate(year, 11, 31);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the year field shows the chosen year before going on.
		waitFor(() -> ((EditText) act.findViewById(R.id.et_year)).getText().toString().equals("" + year));
		((CheckBox) act.findViewById(R.id.cb_protocol)).setChecked(true);
	}

	static ImproveActivity improve(String nick, int year) throws Exception {
		signIn(nick);
		ImproveActivity act = Robolectric.buildActivity(ImproveActivity.class).setup().get();
		fill(act, "13900000000", year);
		act.on(act.findViewById(R.id.btn_submit));
		return act;
	}

	@Test
	public void improveRefusesBornIn1997() throws Exception {
		// 31 December 1997 is refused while the same day of 1996 is taken, so the limit falls
		// between these two birthdays.
		ImproveActivity act = improve("t3_check_i1", 1997);
		assertEquals("感谢关注活动，请确保您须参加资格才可参与，详情请阅读活动规则", ShadowToast.getTextOfLatestToast());
		// Refused before any request: no progress dialog shows, and the stored user stays not
		// improved.
		assertFalse(act.pd.isShowing());
		assertFalse(server.store.byName("t3_check_i1").improved);
	}

	@Test
	public void improveTakesBornIn1996() throws Exception {
		ImproveActivity act = improve("t3_check_i2", 1996);
		waitFor(() -> act.isFinishing());
		// Stored as year-month-day, with December written as 12.
		assertEquals("1996-12-31", server.store.byName("t3_check_i2").birthday);
		// The app's own info object is updated too, not only the server.
		assertTrue(act.app.myinfo.isImproved());
	}
}
