/*
 * Tests the launcher userloginmanagerActivity, the add-account screen MyWeiboActivity with its
 * public timeline, and the list of saved accounts. Accounts live in the DataHelper database, and
 * the chosen one is also written to the "keys" shared preferences; saved and accounts write and
 * read that database directly, and tests check both stores after each action. Robolectric records
 * but does not run started activities, so started captures the launcher's Intent and addAccount
 * builds MyWeiboActivity from it.
 */
package lmm.com.myweibojihe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import lmm.com.StandIn;
import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;
import lmm.com.view.userview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The launcher, adding an account with the public timeline, and the saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * One application context serves both the database helpers and the "keys" preferences.
	 */
	private Context context = RuntimeEnvironment.getApplication();

	private static Intent started(Activity a) throws Exception {
		// Waiting on peek and then taking the Intent consumes it, so a later
		// getNextStartedActivity only sees starts made after this one.
		StandIn.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The launcher with no saved account, then the screen it opens. */
	private MyWeiboActivity addAccount() throws Exception {
		userloginmanagerActivity start = Robolectric.buildActivity(userloginmanagerActivity.class).setup().get();
		Intent intent = started(start);
		assertEquals(MyWeiboActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("请添加新用户功", ShadowToast.getTextOfLatestToast());
		return Robolectric.buildActivity(MyWeiboActivity.class, intent).setup().get();
	}

	private static void logIn(MyWeiboActivity a, String name, String passd) {
		((EditText) a.findViewById(R.id.etUserName)).setText(name);
		((EditText) a.findViewById(R.id.etUserPassd)).setText(passd);
		a.findViewById(R.id.btnlogin).performClick();
	}

	private UserInfo saved() {
		UserInfo u = StandIn.user();
		DataHelper dbh = new DataHelper(context);
		dbh.SaveUserInfo(u);
		dbh.Close();
		return u;
	}

	private List<UserInfo> accounts() {
		DataHelper dbh = new DataHelper(context);
		List<UserInfo> users = dbh.GetUserList(false);
		dbh.Close();
		return users;
	}

	private static ListView list(userloginmanagerActivity a, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.weibonforuser_list);
		StandIn.until(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void withNoAccountTheLauncherOpensAddAccountWithThePublicTimeline() throws Exception {
		String text = "public " + System.nanoTime();
		StandIn.post(StandIn.user(), text);
		MyWeiboActivity a = addAccount();
		ListView list = (ListView) a.findViewById(R.id.public_list);
		StandIn.until(() -> list.getAdapter().getCount() > 0);
		assertEquals(View.GONE, a.findViewById(R.id.waitting1).getVisibility());
		int i = 0;
		// The scan relies on the new public post being listed; other tests' posts may come before
		// it.
		while (!text.equals(((WeiBoInfo) list.getAdapter().getItem(i)).getText())) {
			i++;
		}
		// Without a logged-in account, tapping a public row only shows a toast and starts nothing.
		list.getAdapter().getView(i, null, list).findViewById(R.id.lyiselect).performClick();
		assertEquals("登入后精彩更多", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void logInSavesTheAccountAndOpensTheMainScreen() throws Exception {
		MyWeiboActivity a = addAccount();
		String name = "n" + System.nanoTime();
		logIn(a, name, "secret");
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		UserInfo u = accounts().get(0);
		assertEquals(name, u.getLoginName());
		assertNotNull(u.getUserIcon());
		assertEquals(name, StandIn.json(u, "users/show.json", "user_id", u.getUserId()).getString("name"));
		SharedPreferences keys = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
		// The same id, token, secret and name must reach the "keys" preferences, which is how the
		// signed-in account is passed on.
		assertEquals(u.getUserId(), keys.getString("id", null));
		assertEquals(u.getToken(), keys.getString("token", null));
		assertEquals(u.getTokenSecret(), keys.getString("tokensecret", null));
		assertEquals(name, keys.getString("loginName", null));
	}

	@Test
	public void anEmptyFieldIsRefused() throws Exception {
		MyWeiboActivity a = addAccount();
		// An empty password is refused before any request: the progress view stays GONE and
		// nothing starts.
		logIn(a, "n" + System.nanoTime(), "");
		assertEquals("帐号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.login_progress).getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheFormStays() throws Exception {
		UserInfo u = StandIn.user();
		MyWeiboActivity a = addAccount();
		logIn(a, u.getLoginName(), "wrong");
		StandIn.until(() -> a.findViewById(R.id.login_progress).getVisibility() == View.GONE);
		assertEquals("登录失败,请检查帐号和密码", ShadowToast.getTextOfLatestToast());
		assertEquals(u.getLoginName(), ((EditText) a.findViewById(R.id.etUserName)).getText().toString());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A failed login must leave the database without an account.
		assertTrue(accounts().isEmpty());
	}

	@Test
	public void aSavedAccountIsListedAndItsRowOpensTheMainScreen() throws Exception {
		UserInfo u = saved();
		userloginmanagerActivity a = Robolectric.buildActivity(userloginmanagerActivity.class).setup().get();
		ListView list = list(a, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(u.getLoginName(), ((TextView) row.findViewById(R.id.username)).getText().toString());
		row.findViewById(R.id.lyiselect).performClick();
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		SharedPreferences keys = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
		assertEquals(u.getUserId(), keys.getString("id", null));
		assertEquals(u.getToken(), keys.getString("token", null));
		assertEquals(u.getLoginName(), keys.getString("loginName", null));
	}

	@Test
	public void aLongPressDeletesTheAccountWithItsDataAndTheListReloads() throws Exception {
		UserInfo gone = saved();
		UserInfo kept = saved();
		DataHelper dbh = new DataHelper(context);
		WeiBoInfo wb = new WeiBoInfo();
		wb.setId("1");
		dbh.SaveWeiInfo(gone.getUserId(), wb);
		CaoGao cg = new CaoGao();
		cg.setUsername(gone.getUserId());
		dbh.SaveCaoGao(cg);
		dbh.Close();
		userloginmanagerActivity a = Robolectric.buildActivity(userloginmanagerActivity.class).setup().get();
		ListView list = list(a, 2);
		// The listing order is not fixed, so the row to delete is found by comparing user ids.
		int i = ((UserInfo) list.getAdapter().getItem(0)).getUserId().equals(gone.getUserId()) ? 0 : 1;
		list.getAdapter().getView(i, null, list).findViewById(R.id.lyiselect).performLongClick();
		// Waiting for one row confirms the list reloaded after the delete.
		list(a, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(kept.getUserId(), ((UserInfo) list.getAdapter().getItem(0)).getUserId());
		assertEquals(1, accounts().size());
		dbh = new DataHelper(context);
		// Deleting an account also removes its stored posts and drafts.
		assertTrue(dbh.GetWeiboList(gone.getUserId()).isEmpty());
		assertTrue(dbh.GetCaoGaosList(gone.getUserId()).isEmpty());
		dbh.Close();
	}

	@Test
	public void liftingTheFingerAfterALongPressOpensNothing() throws Exception {
		UserInfo gone = saved();
		// A bare Activity hosts one userview row, so touch handling is tested without the
		// launcher's list.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		userview row = new userview(a, new AsyncImageLoader());
		row.UpdateView(gone, 1);
		a.setContentView(row);
		shadowOf(Looper.getMainLooper()).idle();
		View press = row.findViewById(R.id.lyiselect);
		long t = SystemClock.uptimeMillis();
		press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Idling past the long-press timeout, plus 100 ms, fires the long press, which deletes the
		// account before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		press.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(accounts().isEmpty());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Lifting afterwards must not count as a tap: nothing is started and no id lands in
		// "keys".
		assertNull(context.getSharedPreferences("keys", Context.MODE_PRIVATE).getString("id", null));
	}
}
