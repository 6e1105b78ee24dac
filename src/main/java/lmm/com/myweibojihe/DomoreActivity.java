/*
 * Lets the user delete a status from its detail view. The delete button is shown only when the
 * status author matches the logged-in id stored under "keys". The request runs on a background
 * thread, and its result comes back through handler as arg1 1 or 0. Either way the handler shows a
 * toast and closes the screen.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.data.Appkey;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

//微博详情的更多: 删除自己的微博
public class DomoreActivity extends Activity {
	private String weiboid;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the UI.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				Toast.makeText(DomoreActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DomoreActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bottommore);
		Bundle bundle = getIntent().getExtras();
		weiboid = bundle.getString("weiboid");
		// With no saved login, "error" is compared instead. That hides the button unless the
		// author id is literally that string.
		String id = getSharedPreferences("keys", MODE_PRIVATE).getString("id", "error");
		// 只有自己的微博可以删除
		if (!id.equals(bundle.getString("userId"))) {
			findViewById(R.id.btndel).setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; a GONE view takes no clicks.
		findViewById(R.id.btndel).setOnClickListener(listener);
		findViewById(R.id.btncancel).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btndel:
				// The network call stays off the main thread, and the thread reports back only
				// through handler.
				new Thread() {
					public void run() {
						Message msg = handler.obtainMessage();
						msg.arg1 = delweibo() ? 1 : 0;
						handler.sendMessage(msg);
					}
				}.start();
				break;
			case R.id.btncancel:
				finish();
				break;
			}
		}
	};

	// 删除微博, 返回200表示成功
	private boolean delweibo() {
		SharedPreferences sp = getSharedPreferences("keys", MODE_PRIVATE);
		String token = sp.getString("token", "error");
		String tokensecret = sp.getString("tokensecret", "error");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("id", weiboid));
		Appkey appkey = new Appkey();
		SharedPreferences sp1 = getSharedPreferences("appkeys", MODE_PRIVATE);
		// The app key pair comes from "appkeys", which LoginActivity.myBroadCast9 writes on a
		// version switch. The defaults given here apply before any switch.
		appkey.setKey(sp1.getString("key", "YOUR_APP_KEY"));
		appkey.setKeySecret(sp1.getString("keysecret", "YOUR_APP_SECRET"));
		HttpResponse re = new OAuth(appkey).SignRequest(token, tokensecret,
				"http://api.t.sina.com.cn/statuses/destroy.json", params);
		try {
			// Any failure, including an exception while reading the status line, counts as not
			// deleted.
			return HttpStatus.SC_OK == re.getStatusLine().getStatusCode();
		} catch (Exception e) {
			return false;
		}
	}
}
