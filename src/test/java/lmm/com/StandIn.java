package lmm.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lmm.com.data.Appkey;
import lmm.com.data.UserInfo;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/**
 * What the tests share: users on the API stand-in (stubs.ApiServer), calls as the screens send them,
 * the active account as userview stores it, and waiting for the app's own threads.
 */
public class StandIn {
	static int n;

	public static OAuth oauth() {
		stubs.ApiServer.start();
		Appkey key = new Appkey();
		key.setKey("YOUR_APP_KEY");
		key.setKeySecret("YOUR_APP_SECRET");
		return new OAuth(key);
	}

	/** A fresh user, logged in. */
	public static UserInfo user() {
		return oauth().GetAccessToken("u" + System.nanoTime() + (n++), "pw");
	}

	/** A fresh user, logged in and made the active account ("keys"), as a tap on its userview row does. */
	public static UserInfo activeUser() {
		UserInfo u = user();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("keys", Context.MODE_PRIVATE).edit().putString("id", u.getUserId())
				.putString("token", u.getToken()).putString("tokensecret", u.getTokenSecret())
				.putString("loginName", u.getLoginName()).commit();
		return u;
	}

	/** A signed POST to the API as the screens send it: "source" plus name/value pairs. */
	public static HttpResponse call(UserInfo u, String path, String... nv) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		for (int i = 0; i < nv.length; i += 2) {
			params.add(new BasicNameValuePair(nv[i], nv[i + 1]));
		}
		return oauth().SignRequest(u.getToken(), u.getTokenSecret(), "http://api.t.sina.com.cn/" + path, params);
	}

	/** The JSON answer of a call. */
	public static JSONObject json(UserInfo u, String path, String... nv) throws Exception {
		return new JSONObject(EntityUtils.toString(call(u, path, nv).getEntity(), "UTF-8"));
	}

	/** The JSON array answer of a call. */
	public static JSONArray array(UserInfo u, String path, String... nv) throws Exception {
		return new JSONArray(EntityUtils.toString(call(u, path, nv).getEntity(), "UTF-8"));
	}

	/** The activity that from started last, checked to be a c, set up with the Intent it was given. */
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** A new post of u; its id. */
	public static String post(UserInfo u, String text) throws Exception {
		return json(u, "statuses/update.json", "status", text).getString("id");
	}

	/** Runs the main looper until done holds, while the app's threads work (at most 10 s). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for the app");
	}
}
