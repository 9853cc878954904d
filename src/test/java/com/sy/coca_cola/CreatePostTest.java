/*
 * Drives the app's screens under Robolectric against ColaServer and then checks what the backend
 * stored. The main test carries a post from the camera dialog's album choice through photo
 * processing, a filter, and the friend, topic and cola friend choices to the success screen. The
 * other tests cover a picture served only as content, confirming friends before any are listed, a
 * backend that refuses every request, and the personal info update reached from the success
 * screen. The Album and Documents providers serve the picked pictures, while next and pick do what
 * Android and a user's tap would.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;

import com.sy.coca_cola.activity.ChooseColaFriendActivity;
import com.sy.coca_cola.activity.ChooseFriendActivity;
import com.sy.coca_cola.activity.ChooseTitleActivity;
import com.sy.coca_cola.activity.ChooseWeiboFriendActivity;
import com.sy.coca_cola.activity.ImproveActivity;
import com.sy.coca_cola.activity.MainActivity;
import com.sy.coca_cola.activity.MyApplication;
import com.sy.coca_cola.activity.PersonlDetailActivity;
import com.sy.coca_cola.activity.PhotoFilterActivity;
import com.sy.coca_cola.activity.PhotoProcessActivity;
import com.sy.coca_cola.activity.R;
import com.sy.coca_cola.activity.SubmitSuccessActivity;
import com.sy.coca_cola.dialog.CameraDialog;
import com.sy.coca_cola.entity.Personal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a post from a picked picture, and improving one's personal info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePostTest extends AppTest {

	/** The album: every picture it is asked for is the file named by its path. */
	public static class Album extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { uri.getPath() });
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues v) {
			// The tests only read, so insert, delete and update change nothing and report nothing
			// changed.
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** A document source: its pictures have no file path, only their content. */
	public static class Documents extends Album {
		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			// No rows and no DATA column, so a lookup for the file path finds nothing.
			return new MatrixCursor(new String[] { "_display_name" });
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The only way to reach the picture: the file named by the Uri's path, opened
			// read-only.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	/** Starts the activity the screen started last, as Android would. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		// setup takes the new screen through create, start and resume with the intent it was
		// started with.
		return Robolectric.buildActivity(cls, it).setup();
	}

	/** Taps name in a friend grid; gives its position. */
	static int pick(AdapterView<?> grid, String name) throws Exception {
		// The grid fills only once a request thread's reply has been handled, so the looper runs
		// until the grid has rows.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each row is built afresh to read its name, and the click passes that view with the
			// index as both position and id.
			View row = grid.getAdapter().getView(i, null, grid);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
				grid.performItemClick(row, i, i);
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void postFromAlbumPictureToSuccessScreen() throws Exception {
		// Each signIn makes that user the app's current one, so t3_post_me, signed in last, is the
		// poster.
		signIn("t3_post_friend");
		signIn("t3_post_cola");
		signIn("t3_post_me");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Records on the backend that t3_post_me tracks t3_post_cola, which gives the cola friend
		// grid that name to pick later.
		PersonPageTest.call("trackSomeone.php?trackType=1&userID=" + server.store.byName("t3_post_me").id
				+ "&nicknameBeFollowed=t3_post_cola");
		File png = new File(app.getCacheDir(), "t3_album.png");
		// A 320x240 picture whose width is checked again once it is picked and once it is stored.
		ImageIO.write(new java.awt.image.BufferedImage(320, 240, 1), "png", png);
		Robolectric.buildContentProvider(Album.class).create("t3.album");

		// the camera dialog's album button, then the picked picture comes back
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		start.on(start.findViewById(R.id.btn_share));
		// The album button of the latest dialog must send an ACTION_GET_CONTENT request.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		Intent album = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The result comes back as an album would send it, as a content Uri of the cache file.
		shadowOf(start).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://t3.album" + png.getPath())));
		// A width of 320 means the picture was read at full size into the app-wide mBitmap that
		// the later screens see.
		assertEquals(320, app.mBitmap.getWidth());

		// process: a filter, then next
		ActivityController<PhotoProcessActivity> processCtl = next(start, PhotoProcessActivity.class);
		PhotoProcessActivity process = processCtl.get();
		process.on(process.findViewById(R.id.btn_filter));
		PhotoFilterActivity filter = next(process, PhotoFilterActivity.class).get();
		// Kept so the test can check that finishing the lomo filter leaves a different bitmap
		// object in app.mBitmap.
		Bitmap before = app.mBitmap;
		filter.findViewById(R.id.btn_lomo).performClick();
		filter.on(filter.findViewById(R.id.btn_finish));
		assertNotSame(before, app.mBitmap);
		assertTrue(filter.isFinishing());
		// The filter screen is finishing, so the process screen comes back through a pause and
		// then a resume.
		processCtl.pause().resume();
		long back = System.currentTimeMillis();
		// The looper keeps running until 200 ms past app.mSleepTime after the resume.
		waitFor(() -> System.currentTimeMillis() - back > app.mSleepTime + 200);

		// to the friend screen, which scales the picture, and back: the photo screen still draws
		process.on(process.findViewById(R.id.btn_next));
		// Paused while the friend screen is up, then resumed after that screen's back button has
		// finished it.
		processCtl.pause();
		ChooseFriendActivity first = next(process, ChooseFriendActivity.class).get();
		first.on(first.findViewById(R.id.btn_back));
		assertTrue(first.isFinishing());
		processCtl.resume();
		// The PNG keeps the resumed photo screen as drawn, so it can be looked at after the run.
		saveScreen(process, "target/photo-back.png");
		process.on(process.findViewById(R.id.btn_next));

		// the friend, picked from the sina friends, and the text
		ActivityController<ChooseFriendActivity> friendCtl = next(process, ChooseFriendActivity.class);
		ChooseFriendActivity friend = friendCtl.get();
		friend.on(friend.findViewById(R.id.icon_sina));
		// The sina icon must lead to the weibo friend chooser.
		ChooseWeiboFriendActivity weibo = next(friend, ChooseWeiboFriendActivity.class).get();
		AdapterView<?> weiboGrid = (AdapterView<?>) weibo.findViewById(R.id.gv_friend);
		int chosen = pick(weiboGrid, "t3_post_friend");
		// A row rebuilt after the tap shows icon_choose, so the pick is held by the adapter and
		// not only by the tapped view.
		View redrawn = weiboGrid.getAdapter().getView(chosen, null, weiboGrid);
		assertEquals(View.VISIBLE, redrawn.findViewById(R.id.icon_choose).getVisibility());
		weibo.on(weibo.findViewById(R.id.btn_sure));
		// The confirmed friend reaches et_friend only once the friend screen has been paused and
		// resumed.
		friendCtl.pause().resume();
		assertEquals("t3_post_friend", ((EditText) friend.findViewById(R.id.et_friend)).getText().toString());
		((EditText) friend.findViewById(R.id.et_content)).setText("a sunny day together");
		friend.on(friend.findViewById(R.id.btn_next));

		// topic, a cola friend, the protocol, submit
		ActivityController<ChooseTitleActivity> titleCtl = next(friend, ChooseTitleActivity.class);
		ChooseTitleActivity title = titleCtl.get();
		// The second topic button, whose topic is checked on the stored post below.
		title.on(title.findViewById(R.id.btn_topic2));
		title.on(title.findViewById(R.id.btn_choose));
		ChooseColaFriendActivity cola = next(title, ChooseColaFriendActivity.class).get();
		pick((AdapterView<?>) cola.findViewById(R.id.gv_friend), "t3_post_cola");
		cola.on(cola.findViewById(R.id.btn_sure));
		// As before, the pick shows in tv_snsfriend only after the title screen resumes.
		titleCtl.pause().resume();
		assertEquals("t3_post_cola", ((TextView) title.findViewById(R.id.tv_snsfriend)).getText().toString());
		title.findViewById(R.id.tv_protocol).performClick();
		assertEquals("活动规则", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		((CheckBox) title.findViewById(R.id.cb_protocol)).setChecked(true);
		title.on(title.findViewById(R.id.btn_submit));
		// peek leaves the intent in place so next can take it, and the submit's reply arrives from
		// a request thread.
		waitFor(() -> shadowOf(title).peekNextStartedActivity() != null);
		SubmitSuccessActivity done = next(title, SubmitSuccessActivity.class).get();

		String me = server.store.byName("t3_post_me").id;
		// Found by poster id, since the shared store holds posts from every test.
		Store.Post p = server.store.posts.stream().filter(u -> u.userId.equals(me)).findFirst().get();
		assertEquals("t3_post_friend", p.nominee);
		assertEquals(4, p.nomineeFrom);
		assertEquals("周末快乐聚", p.topic);
		assertEquals("a sunny day together", p.content);
		// Cola friends are stored as names that each end in ;.
		assertEquals("t3_post_cola;", p.friends);
		// p.pic is fetched and decoded; the stored picture is 640 wide, while the one picked was
		// 320.
		assertEquals(640, ImageIO.read(new ByteArrayInputStream(getBytes(p.pic))).getWidth());

		// the success screen: improve offered (taken in the next test); my page, again
		assertEquals(View.VISIBLE, done.findViewById(R.id.layout_improve).getVisibility());
		done.on(done.findViewById(R.id.btn_my));
		assertEquals("t3_post_me", next(done, PersonlDetailActivity.class).get().getUname());
		done.on(done.findViewById(R.id.btn_again));
		// btn_again also leads to the personal page, with a CameraDialog showing.
		next(done, PersonlDetailActivity.class);
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CameraDialog && d.isShowing()));
	}

	@Test
	public void aPictureWithoutAFilePathReachesThePhotoScreen() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		File png = new File(app.getCacheDir(), "t3_document.png");
		ImageIO.write(new java.awt.image.BufferedImage(320, 240, 1), "png", png);
		// A different authority from Album's, so the two providers don't clash.
		Robolectric.buildContentProvider(Documents.class).create("t3.documents");
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		start.doAlbum();
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://t3.documents" + png.getPath())));
		assertEquals(320, app.mBitmap.getWidth());
		next(start, PhotoProcessActivity.class);
	}

	@Test
	public void theWeiboFriendsConfirmedBeforeTheirFirstPageCloseTheScreen() throws Exception {
		synchronized (server.store) {
			ChooseWeiboFriendActivity weibo = Robolectric.buildActivity(ChooseWeiboFriendActivity.class,
					new Intent().putExtra("weibo_type", 2)).setup().get();
			weibo.on(weibo.findViewById(R.id.btn_sure));
			assertTrue(weibo.isFinishing());
		}
	}

	@Test
	public void aFailedPostOrImproveStopsWaitingAndKeepsItsScreen() throws Exception {
		Personal me = new Personal();
		// A user placed straight into the app, without signIn.
		me.setId("0");
		me.setName("t3_down");
		((MyApplication) RuntimeEnvironment.getApplication()).myinfo = me;
		InputChecksTest.picture();
		ChooseTitleActivity title = Robolectric.buildActivity(ChooseTitleActivity.class,
				new Intent().putExtra("name", "t3_down_friend").putExtra("content", "down")).setup().get();
		// Waits for the progress dialog shown on opening to close, so the later wait sees only the
		// submit's dialog.
		waitFor(() -> !title.pd.isShowing());
		((EditText) title.findViewById(R.id.et_topic)).setText("话题");
		((CheckBox) title.findViewById(R.id.cb_protocol)).setChecked(true);
		ImproveActivity improve = Robolectric.buildActivity(ImproveActivity.class).setup().get();
		InputChecksTest.fill(improve, "13900000000", 1990);
		down(() -> {
			title.on(title.findViewById(R.id.btn_submit));
			// The failed request's message still arrives, so the dialog closes and the screen
			// isn't left waiting.
			waitFor(() -> !title.pd.isShowing());
			improve.on(improve.findViewById(R.id.btn_submit));
			waitFor(() -> !improve.pd.isShowing());
		});
		assertNull(shadowOf(title).getNextStartedActivity());
		assertFalse(improve.isFinishing());
	}

	/**
	 * Reads a whole HTTP reply as bytes, here the stored picture's URL.
	 */
	static byte[] getBytes(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void improveInfoFromSuccessScreen() throws Exception {
		signIn("t3_improve");
		InputChecksTest.picture();
		ActivityController<SubmitSuccessActivity> doneCtl = Robolectric.buildActivity(SubmitSuccessActivity.class).setup();
		SubmitSuccessActivity done = doneCtl.get();
		done.on(done.findViewById(R.id.btn_improve));
		ImproveActivity act = next(done, ImproveActivity.class).get();
		act.findViewById(R.id.tv_protocol).performClick();
		assertEquals("隐私权保护政策", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		InputChecksTest.fill(act, "13800138000", 1990);
		// After filling with year 1990, et_month holds 12, and the birthday stored below is
		// 1990-12-31.
		assertEquals("12", ((EditText) act.findViewById(R.id.et_month)).getText().toString());
		act.on(act.findViewById(R.id.btn_submit));
		// The screen finishes only once the update reply has been handled.
		waitFor(() -> act.isFinishing());
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		Store.User u = server.store.byName("t3_improve");
		assertTrue(u.improved);
		assertEquals("13800138000", u.mobile);
		assertEquals("check@example.com", u.email);
		assertEquals("1990-12-31", u.birthday);
		// Only after this pause and resume is the improve offer hidden for the now-improved user.
		doneCtl.pause().resume();
		assertEquals(View.GONE, done.findViewById(R.id.layout_improve).getVisibility());
	}
}
