/*
 * Runs the app's launcher screen under Robolectric against the local API server from
 * stubs.ApiServer. It then opens each screen that the previous one started and prints the visible
 * texts of each, plus the latest toast. The first screen with a user-name field gets the name and
 * password from system properties and its login button is pressed. settle waits on the progress
 * bars found by loading, and show prints the texts that texts collects.
 */
package lmm.com;

import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The start runner (not a test): opens the manifest's launcher against the API stand-in, follows the
 * screens it opens and prints what each shows. With -Dname and -Dpassword it also logs in.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dname=alice -Dpassword=secret]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Kept before start() replaces System.out, so the report still reaches the console.
	 */
	static PrintStream out = System.out;

	@Test
	public void start() throws Exception {
		// the app's own debug prints are dropped
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		stubs.ApiServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String name = System.getProperty("name");
		// getNextStartedActivity at the end of the loop removes the intent it returns, so the loop
		// stops once a screen starts nothing new.
		while (intent != null) {
			// The class comes from the intent's component name, so any activity the app starts can
			// be built, set up and followed.
			Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			settle(a);
			show(a);
			EditText etname = (EditText) a.findViewById(lmm.com.myweibojihe.R.id.etUserName);
			// Login happens only when a name was given and this screen has the user-name field.
			if (name != null && etname != null) {
				etname.setText(name);
				((EditText) a.findViewById(lmm.com.myweibojihe.R.id.etUserPassd)).setText(System.getProperty("password", ""));
				a.findViewById(lmm.com.myweibojihe.R.id.btnlogin).performClick();
				// Cleared so that later screens with the same field are not logged in again.
				name = null;
				settle(a);
				// If the login started no screen, the same screen is shown again, for example to
				// print a failure toast.
				if (shadowOf(a).peekNextStartedActivity() == null) {
					show(a);
				}
			}
			intent = shadowOf(a).getNextStartedActivity();
		}
	}

	/** Waits until the screen opened another or shows no progress bar. */
	static void settle(Activity a) throws InterruptedException {
		// StandIn.until gives up after 500 rounds of about 20 ms each. The timeout is reported as
		// a line instead of failing the run.
		try {
			StandIn.until(() -> shadowOf(a).peekNextStartedActivity() != null || !loading(a.getWindow().getDecorView()));
		} catch (AssertionError e) {
			out.println("(still loading)");
		}
	}

	static void show(Activity a) {
		List<String> lines = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), lines);
		out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished)" : ""));
		for (String line : lines) {
			out.println(line);
		}
		out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * True if any visible ProgressBar lies under v. The children of AdapterViews are skipped, so
	 * bars inside list rows or footers are not counted.
	 */
	static boolean loading(View v) {
		if (v instanceof ProgressBar) {
			return v.isShown();
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (loading(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The visible texts under v but passwords; a list's rows one a line. */
	static void texts(View v, List<String> lines) {
		// An invisible view hides its whole subtree. A password field is skipped so its text is
		// never printed.
		if (v.getVisibility() != View.VISIBLE || v instanceof TextView
				&& ((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			if (t.length() > 0) {
				lines.add(t);
			}
		} else if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			// Rows are built fresh with getView for every adapter item, not only the ones on
			// screen. Each row's texts are joined with " | " on one line.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				List<String> row = new ArrayList<String>();
				texts(adapter.getView(i, null, (ViewGroup) v), row);
				lines.add("  - " + String.join(" | ", row));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), lines);
			}
		}
	}
}
