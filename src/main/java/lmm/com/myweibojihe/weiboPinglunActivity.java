/*
 * Lists the comments on one status, identified by an id passed in the launching Intent, and loads
 * further pages as the list footer is tapped. onCreate wires the back arrow and a comment button
 * to one click listener and applies the saved theme. It then either loads page 1 or removes the
 * footer with an empty-state toast. loadlist runs getpinglunList on a worker thread and reports to
 * handler5 through arg1: 0 for a page, 1 for an empty result and 2 for a failed request. handler5
 * then appends the page, or shows a retry or no-data toast, on the UI thread. The comment button
 * opens PinglunWeiboActivity for the same status id.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.WeiboPinglunAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.WeibopinglunInfo;
import lmm.com.oauth.GetWeiboPingLun;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class weiboPinglunActivity extends Activity {
	private ListView wbplunlist;
	private List<WeibopinglunInfo> list;
	private WeiboPinglunAdapter wbplunadapter;
	private String weiboid = null;
	private LinearLayout footView;
	private ImageView ivgotoback;
	private ProgressBar getlist_progress;
	private Button btnpinlunweibo;
	private boolean hasdata = false;
	private LinearLayout lymain;
	private RelativeLayout lytop;

	/**
	 * Points at the newest instance, set during onCreate.
	 */
	public static weiboPinglunActivity instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibopinglunmain);
		instance = this;
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Extras are dereferenced directly, so the Intent must carry them; "weiboid" is both the
		// id of the comments request and the id handed to the comment screen.
		weiboid = bundle.getString("weiboid");
		// False skips all requests and shows the empty-state toast instead.
		hasdata = bundle.getBoolean("data");
		wbplunlist = (ListView) this.findViewById(R.id.weibopinglun_list);
		getlist_progress = (ProgressBar) this
				.findViewById(R.id.getlist_progress);
		ivgotoback = (ImageView) this.findViewById(R.id.ivgotoback);
		btnpinlunweibo = (Button) this.findViewById(R.id.btnpinlunweibo);
		ivgotoback.setOnClickListener(listerner);
		lymain = (LinearLayout) this.findViewById(R.id.lymain);
		lytop = (RelativeLayout) this.findViewById(R.id.lytop);
		SharedPreferences setpref = this.getSharedPreferences("setting", MODE_PRIVATE);
		// A missing theme setting reads as "1"; unknown values are treated as theme 4.
		String showpic = setpref.getString("zhuti", "1");
		if (showpic.equals("1"))
			this.showselectzhuti(1);
		else if (showpic.equals("2"))
			this.showselectzhuti(2);
		else if (showpic.equals("3"))
			this.showselectzhuti(3);
		else
			this.showselectzhuti(4);
		
		list = new ArrayList<WeibopinglunInfo>();
		// The comment button shares the back arrow's listener, which switches on the clicked
		// view's id.
		btnpinlunweibo.setOnClickListener(listerner);
		footView = (LinearLayout) LayoutInflater
				.from(weiboPinglunActivity.this).inflate(R.layout.listfoot,
						null);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getlist_progress.getVisibility() == View.VISIBLE) return;// 上一次的加载还没结束

				getlist_progress.setVisibility(View.VISIBLE);
				// page is 0 until onCreate's first load, so a tap after that asks for page 2, then
				// 3, and so on.
				page++;
				loadlist();
			}
		});
		wbplunadapter = new WeiboPinglunAdapter(weiboPinglunActivity.this);
		// Added before setAdapter because older ListView versions only accept footers in that
		// order.
		wbplunlist.addFooterView(footView);
		wbplunlist.setAdapter(wbplunadapter);
		if (hasdata) {
			page++;
			loadlist();
		} else {
			wbplunlist.removeFooterView(footView);
			// 暂无数据
			Toast.makeText(weiboPinglunActivity.this, "无数据,赶紧去发表评论吧。",
					Toast.LENGTH_SHORT).show();
			getlist_progress.setVisibility(View.GONE);
		}

	}
	

	/**
	 * Theme 4 uses a top image with a pale blue body, theme 2 uses dark and mid grey, theme 3
	 * keeps the layout defaults, and any other code clears the header and sets the patterned body.
	 */
	private void showselectzhuti(int so) {
		if (so == 4) {
			lytop.setBackgroundResource(R.drawable.ldoublem_top);
			lymain.setBackgroundColor(Color.rgb(240, 248, 255));
		} else if (so == 2) {
			lytop.setBackgroundColor(Color.rgb(51, 51, 51));
			lymain.setBackgroundColor(Color.rgb(100, 100, 100));
		} else if (so == 3) {

		} else {
			lytop.setBackgroundDrawable(null);
			lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
		}
	}

	private OnClickListener listerner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			final int id = v.getId();
			switch (id) {
			case R.id.ivgotoback:
				weiboPinglunActivity.this.finish();
				break;
			// Opens the comment-writing screen for the same status; this list is not reloaded
			// afterwards.
			case R.id.btnpinlunweibo:
				intent.putExtra("weiboid", weiboid);
				intent.setClass(weiboPinglunActivity.this,
						PinglunWeiboActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	// 加载评论的所有
	private int page = 0;
	/**
	 * Handles results on the main thread; arg1 0 carries the page in obj, 2 means the request
	 * failed, and 1 means the page was empty.
	 */
	final android.os.Handler handler5 = new android.os.Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				getlist_progress.setVisibility(View.GONE);
				List<WeibopinglunInfo> liststatus = (List<WeibopinglunInfo>) msg.obj;
				list = addlist(list, liststatus);
				// A page under 20 comments is taken as the last, e.g. 5 comments on page 1 removes
				// the footer immediately.
				if (liststatus.size() < 20) {
					wbplunlist.removeFooterView(footView);
				}
				wbplunadapter.setwbInfos(list);
				wbplunadapter.notifyDataSetChanged();

			} else {
				getlist_progress.setVisibility(View.GONE);
				// On either failure kind the footer is removed, so a timeout cannot be retried
				// from this list without reopening it.
				wbplunlist.removeFooterView(footView);
				// arg1 2 shows the timeout-and-retry message; any other non-zero value shows the
				// no-data message.
				Toast.makeText(weiboPinglunActivity.this, msg.arg1 == 2 ? "联网超时，请重试" : "无数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private void loadlist() {
		Thread t5 = new Thread() {
			@Override
			public void run() {
				// Runs on its own thread because the signed request blocks until the response
				// arrives.
				Message msg = handler5.obtainMessage();
				List<WeibopinglunInfo> li = getpinglunList(page);
				if (li == null||li.size()==0) {
					// A null result comes from a failed request and becomes 2, so the handler can
					// tell it apart from an empty page, which stays 1.
					msg.arg1 = li == null ? 2 : 1;// null: 请求失败
				} else {
					msg.arg1 = 0;
					msg.obj = li;
				}
				handler5.sendMessage(msg);
			}
		};
		t5.start();

	}

	// ---------------------微博的评论----------------------------
	private List<WeibopinglunInfo> getpinglunList(int page) {
		SharedPreferences pre = getSharedPreferences("keys", MODE_PRIVATE);
		// OAuth token pair from "keys"; "error" is used when the pair was never stored.
		String token = pre.getString("token", "error");
		String tokensecret = pre.getString("tokensecret", "error");
		pre.getString("id", "error");
		String uri = "http://api.t.sina.com.cn/statuses/comments.json";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		// weiboid selects which status's comments are returned, and page selects the slice.
		params.add(new BasicNameValuePair("id", weiboid));
		String pageparam = String.valueOf(page);
		params.add(new BasicNameValuePair("page", pageparam));
		Appkey sina = new Appkey();
		SharedPreferences pre_key = getSharedPreferences("appkeys", MODE_PRIVATE);
		// App key and secret are read from "appkeys", with built-in defaults if unset.
		String key = pre_key.getString("key", "YOUR_APP_KEY");
		String key_secret = pre_key.getString("keysecret",
				"YOUR_APP_SECRET");
		sina.setKey(key);
		sina.setKeySecret(key_secret);
		OAuth oa = new OAuth(sina);
		HttpResponse resp = oa.SignRequest(token, tokensecret, uri, params);
		try {
			// The status code is only logged; an exception, for example from a null response,
			// returns null, which becomes arg1 2 in loadlist.
			int ret = resp.getStatusLine().getStatusCode();
			System.out.println("aaaaaaaaaaaaaaaaa评论" + ret);
		} catch (Exception e) {
			return null;
		}
		GetWeiboPingLun wb = new GetWeiboPingLun();
		// Parsing is left to GetWeiboPingLun, and its result goes straight back to loadlist
		// unchanged.
		return wb.getPinglunList(resp);
	}

	// 添加数据到主数据
	private List<WeibopinglunInfo> addlist(List<WeibopinglunInfo> dis,
			List<WeibopinglunInfo> src) {
		// Copies src onto the end of dis in order and returns the same dis, so the field keeps
		// growing across pages.
		int i;
		for (i = 0; i < src.size(); i++) {
			dis.add(src.get(i));
		}
		return dis;

	}
	

}
