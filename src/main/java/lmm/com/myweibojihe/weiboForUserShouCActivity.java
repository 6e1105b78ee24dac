/*
 * Shows the signed-in account's favourite statuses in a paged list, reusing the user-timeline
 * layout with its title changed. onCreate reads a has-data flag from the Intent and applies the
 * stored theme. It then either loads page 1 or removes the "more" footer and shows an empty-state
 * toast. A footer tap increments page and calls loadlist, which fetches that page on a worker
 * thread through getallshoucwbInfo and sends the outcome to handler5. handler5 appends the new
 * items on the UI thread and removes the footer after a short or empty page. The progress bar's
 * visibility is what stops a second tap from starting a load while one is running.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.UserWeiboAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.WeiBoInfo;
import lmm.com.oauth.GetWeibo;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class weiboForUserShouCActivity extends Activity {
	private ListView weibonforuser_list;
	private List<WeiBoInfo> list;
	private UserWeiboAdapter wbadapter;
	private LinearLayout footView;
	private ImageView ivgotoback;
	private ProgressBar shuaxin_progress;
	private Button btnpinlunweibo;
	private TextView tvtitleweibo;
	private boolean hasdata = false;
	private LinearLayout lymain;
	private RelativeLayout lytop;

	/**
	 * Assigned in onCreate to the latest instance of this screen.
	 */
	public static weiboForUserShouCActivity instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weiboforuserinfomain);
		instance = this;
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Only the has-data flag is read; no id is taken, because the favourites request is scoped
		// by the signed-in token alone.
		hasdata = bundle.getBoolean("data");
		weibonforuser_list = (ListView) this
				.findViewById(R.id.weibonforuser_list);
		shuaxin_progress = (ProgressBar) this
				.findViewById(R.id.shuaxin_progress);
		tvtitleweibo = (TextView) this.findViewById(R.id.tvtitleweibo);
		// The shared layout's title view is relabelled so this screen reads as the favourites
		// list.
		tvtitleweibo.setText("收藏微博");
		lymain = (LinearLayout) this.findViewById(R.id.lymain);
		lytop = (RelativeLayout) this.findViewById(R.id.lytop);
		SharedPreferences setpref = this.getSharedPreferences("setting", MODE_PRIVATE);
		String showpic = setpref.getString("zhuti", "1");
		// Any stored value other than "1", "2" or "3" is treated as theme 4; a missing setting
		// counts as "1".
		if (showpic.equals("1"))
			this.showselectzhuti(1);
		else if (showpic.equals("2"))
			this.showselectzhuti(2);
		else if (showpic.equals("3"))
			this.showselectzhuti(3);
		else
			this.showselectzhuti(4);
		
		ivgotoback = (ImageView) this.findViewById(R.id.ivgotoback);
		ivgotoback.setOnClickListener(listerner);
		list = new ArrayList<WeiBoInfo>();
		footView = (LinearLayout) LayoutInflater
				.from(weiboForUserShouCActivity.this).inflate(R.layout.listfoot,
						null);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shuaxin_progress.getVisibility() == View.VISIBLE) return;// 上一次的加载还没结束
				shuaxin_progress.setVisibility(View.VISIBLE);
				// Incrementing before loadlist means the worker thread sees the new page number,
				// e.g. 1 becomes 2 for the second page.
				page++;
				loadlist();
			}
		});
		wbadapter = new UserWeiboAdapter(weiboForUserShouCActivity.this);
		// The footer must be in place before setAdapter, which older ListView versions require.
		weibonforuser_list.addFooterView(footView);
		weibonforuser_list.setAdapter(wbadapter);
		if (hasdata) {
			page++;
			loadlist();
		} else {
			// With no favourites flagged, the footer goes and no request is ever made.
			weibonforuser_list.removeFooterView(footView);
			// 暂无数据
			Toast.makeText(weiboForUserShouCActivity.this, "无数据,赶紧去收藏微博吧。",
					Toast.LENGTH_SHORT).show();
			shuaxin_progress.setVisibility(View.GONE);
		}

	}
	

	/**
	 * Theme 4 sets a header image and a pale blue body, theme 2 sets two greys, theme 3 changes
	 * nothing, and every other value clears the header and uses the patterned body.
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

	/**
	 * Handles clicks for the back arrow only, finishing the activity.
	 */
	private OnClickListener listerner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			final int id = v.getId();
			switch (id) {
			case R.id.ivgotoback:
				weiboForUserShouCActivity.this.finish();
				break;
			default:
				break;
			}

		}
	};

	// 获取你自己安装的所有发表的微博
	private int page = 0;
	/**
	 * Bound to the main thread where it was created; arg1 0 carries a non-empty page in obj, and
	 * other values mean the fetch gave nothing.
	 */
	final android.os.Handler handler5 = new android.os.Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				List<WeiBoInfo> liststatus = (List<WeiBoInfo>) msg.obj;
				list = addlist(list, liststatus);
				// Fewer than 20 items is read as the end of the favourites, e.g. a page of 7 hides
				// the footer for good.
				if (liststatus.size() < 20) {
					weibonforuser_list.removeFooterView(footView);// 取消掉更多现实
				}
				// The full running list is passed, so the adapter always shows every page loaded
				// so far.
				wbadapter.setwbInfos(list);
				wbadapter.notifyDataSetChanged();
				shuaxin_progress.setVisibility(View.GONE);

			} else {
				shuaxin_progress.setVisibility(View.GONE);
				Toast.makeText(weiboForUserShouCActivity.this, "无数据",
						Toast.LENGTH_SHORT).show();
				weibonforuser_list.removeFooterView(footView);
			}
		}
	};

	/**
	 * Runs the blocking request on a fresh thread; each tap starts its own thread.
	 */
	private void loadlist() {
		Thread t5 = new Thread() {
			@Override
			public void run() {
				Message msg = handler5.obtainMessage();
				List<WeiBoInfo> li = getallshoucwbInfo(page);
				// Null from a failed request and an empty page are both reported as arg1 1, the
				// "no data" case.
				if (li == null||li.size()==0) {
					msg.arg1 = 1;
				} else {
					msg.arg1 = 0;
					msg.obj = li;
				}
				handler5.sendMessage(msg);
			}
		};
		t5.start();

	}

	// ----------用户收藏的微博------------
	private List<WeiBoInfo> getallshoucwbInfo(int page) {
		SharedPreferences pre = getSharedPreferences("keys", MODE_PRIVATE);
		// Token and secret come from the "keys" preferences, with "error" sent when either is
		// absent.
		String token = pre.getString("token", "error");
		String tokensecret = pre.getString("tokensecret", "error");
		String uri = "http://api.t.sina.com.cn/favorites.json";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike the user timeline, no id is sent; only source and page travel with the signed
		// request.
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		String pageparam = String.valueOf(page);
		params.add(new BasicNameValuePair("page", pageparam));
		Appkey sina = new Appkey();
		SharedPreferences pre_key = getSharedPreferences("appkeys", MODE_PRIVATE);
		// App credentials are read from "appkeys", falling back to fixed defaults when unset.
		String key = pre_key.getString("key", "YOUR_APP_KEY");
		String key_secret = pre_key.getString("keysecret",
				"YOUR_APP_SECRET");
		sina.setKey(key);
		sina.setKeySecret(key_secret);
		OAuth oa = new OAuth(sina);
		HttpResponse resp = oa.SignRequest(token, tokensecret, uri, params);
		try {
			// The status code is only printed; an exception such as a null response yields null,
			// while error statuses still reach the parser.
			int ret = resp.getStatusLine().getStatusCode();
			System.out.println("aaaaaaaaaaaaaaaaa收藏" + ret);
		} catch (Exception e) {
			return null;
		}
		GetWeibo wb = new GetWeibo();
		return wb.getMyandFriendweibo(resp);

	}

	// 添加数据到主数据
	private List<WeiBoInfo> addlist(List<WeiBoInfo> dis, List<WeiBoInfo> src) {
		// Adds every element of src to the end of dis and returns dis itself, not a copy.
		int i;
		for (i = 0; i < src.size(); i++) {
			dis.add(src.get(i));
		}
		return dis;

	}
	
}
