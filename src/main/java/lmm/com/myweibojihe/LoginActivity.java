/*
 * Runs the main screen after login: a ViewFlipper with five pages (home timeline, messages,
 * profile, plaza, more) for the account id saved under "keys". onCreate wires every clickable view
 * to one listener, shows the cached timeline from DataHelper at once, then starts four background
 * loads. Each load posts a Message whose what picks the page to update and whose arg1 is the page
 * number, and handler applies it on the main thread. Two broadcast receivers, registered in
 * onCreate and removed in onDestroy, request more comment or mention pages, switch the plaza page
 * dots and change the app key set.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lmm.com.adapter.BanbenAdapter;
import lmm.com.adapter.UserWeiboAdapter;
import lmm.com.adapter.UserpinglunAdapter;
import lmm.com.adapter.WeiBoGuangchangAdapter;
import lmm.com.adapter.WeiboAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.DataHelper;
import lmm.com.data.WeiBoInfo;
import lmm.com.data.WeiboGuangChang;
import lmm.com.data.myInfo;
import lmm.com.oauth.GetUserInfo;
import lmm.com.oauth.GetWeibo;
import lmm.com.oauth.GetWeibomypinglun;
import lmm.com.oauth.OAuth;
import lmm.com.oauth.getInfobykey;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录后的主界面: 首页、信息、资料、广场、更多五页(ViewFlipper), 用户为 "keys" 中的 id.
 */
public class LoginActivity extends Activity {

	private ViewFlipper viewFlipper;
	private TextView tvTitle, tvmyName, tvdizhi, tvmydesp, guanzhuNum, fansNum, weibNum, tvshoucNum, tvcaogaocount;
	private ImageView ivgenderpnoto, ivpage1, ivpage2;
	private ListView atmy_list, pinglunmy_list, banben_list;
	private EditText etsuosouvalue;
	private WeiboAdapter wbadapter;
	private UserWeiboAdapter atadapter;
	private UserpinglunAdapter pladapter;
	/**
	 * handler changes these lists in place and then calls notifyDataSetChanged on the adapter they
	 * were handed to.
	 */
	private List<WeiBoInfo> atlist = new ArrayList<WeiBoInfo>();
	private List<WeiBoInfo> pllist = new ArrayList<WeiBoInfo>();
	/**
	 * gender is null until the profile answer has arrived.
	 */
	private String id, gender;
	private myBroadCast breceiver;
	private myBroadCast9 breceiver9;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginmain);
		// The logged-in account's id. The status cache, the draft count and the profile request
		// are all keyed by it.
		id = getSharedPreferences("keys", MODE_PRIVATE).getString("id", "error");

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getSharedPreferences("appkeys", MODE_PRIVATE).getString("appname", "微博"));
		// Every id here goes to the same listener, which tells the views apart by id. A clickable
		// view added to the layout needs its id in this array and a case in onClick.
		int[] clicks = { R.id.imgShouYe, R.id.imgMessage, R.id.imgGeRenZiLiao, R.id.imgGuangChang,
				R.id.imgMore, R.id.ivwriteWeibo, R.id.ivrefresh, R.id.lymyat, R.id.lymypinglun,
				R.id.lygetallfriends, R.id.lygetallfans, R.id.lygetallweibo, R.id.lygetallshouc,
				R.id.lyupdateuserinfo, R.id.ivselectweibo, R.id.ivselectuser, R.id.lycaogaoxiang,
				R.id.lyzhanghaoguanli, R.id.lyselectbanben, R.id.lytuwenmoshi, R.id.lywenzimoshi,
				R.id.lytextbig, R.id.lytextmiddle, R.id.lytextsmall, R.id.lydefaultzhuti,
				R.id.lyyejianzhuti, R.id.lyfensezhuti, R.id.lylansezhuti };
		for (int i = 0; i < clicks.length; i++) {
			findViewById(clicks[i]).setOnClickListener(listener);
		}

		// 首页: 先显示本地缓存的微博, 再联网更新
		wbadapter = new WeiboAdapter(this);
		DataHelper dbh = new DataHelper(this);
		// The cached timeline shows before any network answer arrives; the later what 0 message
		// replaces the adapter's list.
		wbadapter.setwbInfos(dbh.GetWeiboList(id));
		dbh.Close();
		((ListView) findViewById(R.id.weibo_list)).setAdapter(wbadapter);

		// 信息: @我的 和 评论我的
		atmy_list = (ListView) findViewById(R.id.atmy_list);
		atadapter = new UserWeiboAdapter(this);
		atadapter.setwbInfos(atlist);
		atmy_list.setAdapter(atadapter);
		pinglunmy_list = (ListView) findViewById(R.id.pinglunmy_list);
		pladapter = new UserpinglunAdapter(this);
		pladapter.setwbInfos(pllist);
		pinglunmy_list.setAdapter(pladapter);

		// 资料
		tvmyName = (TextView) findViewById(R.id.tvmyName);
		tvdizhi = (TextView) findViewById(R.id.tvdizhi);
		tvmydesp = (TextView) findViewById(R.id.tvmydesp);
		ivgenderpnoto = (ImageView) findViewById(R.id.ivgenderpnoto);
		guanzhuNum = (TextView) findViewById(R.id.guanzhuNum);
		fansNum = (TextView) findViewById(R.id.fansNum);
		weibNum = (TextView) findViewById(R.id.weibNum);
		tvshoucNum = (TextView) findViewById(R.id.tvshoucNum);

		// 广场: 搜索框和两页的方块
		etsuosouvalue = (EditText) findViewById(R.id.etsuosouvalue);
		// Builds two gallery pages, each holding a one-element list: 1 for the first page and 2
		// for the second.
		List<WeiboGuangChang> pics = new ArrayList<WeiboGuangChang>();
		for (int i = 1; i <= 2; i++) {
			WeiboGuangChang pic = new WeiboGuangChang();
			pic.setPics(Arrays.asList(i));
			pics.add(pic);
		}
		WeiBoGuangchangAdapter gcadapter = new WeiBoGuangchangAdapter(this);
		gcadapter.setwbInfos(pics);
		((Gallery) findViewById(R.id.gallery)).setAdapter(gcadapter);
		ivpage1 = (ImageView) findViewById(R.id.ivpage1);
		ivpage2 = (ImageView) findViewById(R.id.ivpage2);

		// 更多: 草稿箱数目和版本列表
		tvcaogaocount = (TextView) findViewById(R.id.tvcaogaocount);
		String[] names = getResources().getStringArray(R.array.banben_name);
		String[] keys = getResources().getStringArray(R.array.banben_key);
		String[] secrets = getResources().getStringArray(R.array.banben_secret);
		List<Appkey> appkeys = new ArrayList<Appkey>();
		// The three string arrays are read at the same index, so they must share length and order.
		// A keys or secrets array shorter than names throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < names.length; i++) {
			Appkey key = new Appkey();
			key.setAppname(names[i]);
			key.setKey(keys[i]);
			key.setKeySecret(secrets[i]);
			appkeys.add(key);
		}
		BanbenAdapter bbadapter = new BanbenAdapter(this);
		bbadapter.setwbInfos(new getInfobykey().getInfokey(appkeys, appkeys.size()));
		banben_list = (ListView) findViewById(R.id.banben_list);
		banben_list.setAdapter(bbadapter);

		breceiver = new myBroadCast();
		// Receivers registered this way run on the main thread, so they may update views directly.
		registerReceiver(breceiver, new IntentFilter("lmm.com.action.broadcast"));
		breceiver9 = new myBroadCast9();
		registerReceiver(breceiver9, new IntentFilter("lmm.com.action.broadcast9"));

		// Home, mentions, comments and profile each load page 1 on a separate thread, so their
		// answers may arrive in any order.
		loadlist(0, 1);
		loadlist(2, 1);
		loadlist(1, 1);
		loadlist(5, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataHelper dbh = new DataHelper(this);
		// The draft count is recounted on every resume, so it reflects drafts saved or deleted on
		// other screens.
		tvcaogaocount.setText(String.valueOf(dbh.GetCaoGaosList(id).size()));
		dbh.Close();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(breceiver);
		unregisterReceiver(breceiver9);
		super.onDestroy();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgShouYe:
				viewFlipper.setDisplayedChild(0);
				break;
			case R.id.imgMessage:
				viewFlipper.setDisplayedChild(1);
				break;
			case R.id.imgGeRenZiLiao:
				viewFlipper.setDisplayedChild(2);
				break;
			case R.id.imgGuangChang:
				viewFlipper.setDisplayedChild(3);
				break;
			case R.id.imgMore:
				viewFlipper.setDisplayedChild(4);
				break;
			case R.id.ivwriteWeibo:
				intent.setClass(LoginActivity.this, SendWeiboActivity.class);
				startActivity(intent);
				break;
			case R.id.ivrefresh:
				// Refresh reloads page 1 of whatever is on screen. On the messages page, the
				// visible list decides between mentions (2) and comments (1), while the plaza and
				// more pages load nothing.
				int page = viewFlipper.getDisplayedChild();
				if (page == 0) {
					loadlist(0, 1);
				} else if (page == 1) {
					loadlist(atmy_list.getVisibility() == View.VISIBLE ? 2 : 1, 1);
				} else if (page == 2) {
					loadlist(5, 1);
				}
				break;
			case R.id.lymyat:
				atmy_list.setVisibility(View.VISIBLE);
				pinglunmy_list.setVisibility(View.GONE);
				break;
			case R.id.lymypinglun:
				atmy_list.setVisibility(View.GONE);
				pinglunmy_list.setVisibility(View.VISIBLE);
				break;
			case R.id.lygetallfriends:
				showlist(weiboForFriendsActivity.class, guanzhuNum);
				break;
			case R.id.lygetallfans:
				showlist(weiboForFansActivity.class, fansNum);
				break;
			case R.id.lygetallweibo:
				showlist(weiboForUserActivity.class, weibNum);
				break;
			case R.id.lygetallshouc:
				showlist(weiboForUserShouCActivity.class, tvshoucNum);
				break;
			case R.id.lyupdateuserinfo:
				intent.setClass(LoginActivity.this, updatemyinfoActivity.class);
				intent.putExtra("name", tvmyName.getText().toString());
				intent.putExtra("des", tvmydesp.getText().toString());
				// Sent as a boolean: true only for "m". It is false for "f", for other values and
				// for a profile not yet loaded.
				intent.putExtra("gender", "m".equals(gender));
				startActivity(intent);
				break;
			case R.id.ivselectweibo:
				search(weiboForSelectweiboActivity.class);
				break;
			case R.id.ivselectuser:
				search(weiboForSelectpeopleActivity.class);
				break;
			case R.id.lycaogaoxiang:
				intent.setClass(LoginActivity.this, weibocaogaoActivity.class);
				startActivity(intent);
				break;
			case R.id.lyzhanghaoguanli:
				// 选中的帐号会打开新的主界面
				intent.setClass(LoginActivity.this, userloginmanagerActivity.class);
				startActivity(intent);
				// Finishing here lets the account manager open a fresh main screen instead of
				// stacking a second one on this one.
				finish();
				break;
			case R.id.lyselectbanben:
				banben_list.setVisibility(View.VISIBLE);
				break;
			case R.id.lytuwenmoshi:
				// The setting cases only store a value in the "setting" prefs; nothing on this
				// screen changes when they run.
				setting("isshowpic", "1");
				break;
			case R.id.lywenzimoshi:
				setting("isshowpic", "0");
				break;
			case R.id.lytextbig:
				setting("textsize", "21");
				break;
			case R.id.lytextmiddle:
				setting("textsize", "17");
				break;
			case R.id.lytextsmall:
				setting("textsize", "13");
				break;
			case R.id.lydefaultzhuti:
				setting("zhuti", "1");
				break;
			case R.id.lyyejianzhuti:
				setting("zhuti", "2");
				break;
			case R.id.lyfensezhuti:
				setting("zhuti", "3");
				break;
			case R.id.lylansezhuti:
				setting("zhuti", "4");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 关注、粉丝、微博、收藏列表; 数目为 "0" 时没有数据
	 */
	private void showlist(Class<?> cls, TextView num) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("userid", id);
		// For example, a count of "0" sends false and "12" sends true.
		intent.putExtra("data", !num.getText().toString().equals("0"));
		startActivity(intent);
	}

	private void search(Class<?> cls) {
		String txt = etsuosouvalue.getText().toString();
		// Only a completely empty box is refused; a box holding only spaces is still searched.
		if (txt.equals("")) {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, cls);
			intent.putExtra("txt", txt);
			intent.putExtra("data", true);
			startActivity(intent);
		}
	}

	private void setting(String key, String value) {
		// commit writes to disk synchronously on the main thread.
		getSharedPreferences("setting", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * what: 0 首页, 1 评论我的, 2 @我的 (与查看更多广播的 dowhat 相同), 5 个人资料; arg1 为页数
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null obj means the request or the parse failed, or the parser returned null. The
			// lists are left as they were.
			if (msg.obj == null) {
				Toast.makeText(LoginActivity.this, "无数据", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				myInfo info = (myInfo) msg.obj;
				tvmyName.setText(info.getName());
				tvdizhi.setText(info.getLocation());
				tvmydesp.setText(info.getDescription());
				guanzhuNum.setText(String.valueOf(info.getFriends_count()));
				fansNum.setText(String.valueOf(info.getFollowers_count()));
				weibNum.setText(String.valueOf(info.getStatuses_count()));
				tvshoucNum.setText(String.valueOf(info.getFavourites_count()));
				gender = info.getGender();
				if (gender.equals("m")) {
					ivgenderpnoto.setImageResource(R.drawable.icon_male);
				} else if (gender.equals("f")) {
					ivgenderpnoto.setImageResource(R.drawable.icon_female);
				}
			} else if (msg.what == 0) {
				wbadapter.setwbInfos((List<WeiBoInfo>) msg.obj);
				wbadapter.notifyDataSetChanged();
			} else {
				List<WeiBoInfo> l = (List<WeiBoInfo>) msg.obj;
				List<WeiBoInfo> all = msg.what == 1 ? pllist : atlist;
				// Page 1 replaces the whole list. A later page first clears the see-more mark on
				// the old last item, because the mark moves to the new tail.
				if (msg.arg1 == 1) {
					all.clear();
				} else {
					// This needs a non-empty list. That holds because myBroadCast asks for a page
					// above 1 only when the list already has at least 20 items; an empty list
					// gives 0/20+1 = 1 and takes the clear branch.
					all.get(all.size() - 1).setSeemore(null);
				}
				all.addAll(l);
				// 满一页(20条)才可能还有下一页
				if (l.size() == 20) {
					l.get(19).setSeemore("yes");
				}
				(msg.what == 1 ? pladapter : atadapter).notifyDataSetChanged();
			}
		}
	};

	private void loadlist(final int what, final int page) {
		Thread thread = new Thread() {
			public void run() {
				// what and arg1 are fixed at this point. obj stays null unless a request and parse
				// below succeed, so any exception still sends the message.
				Message m = handler.obtainMessage(what, page, 0);
				try {
					if (what == 5) {
						m.obj = new GetUserInfo().getInfo(getResponse("users/show.json", "user_id", id));
					} else if (what == 1) {
						m.obj = new GetWeibomypinglun().getMyandFriendweibo(getResponse(
								"statuses/comments_to_me.json", "page", String.valueOf(page)));
					} else if (what == 2) {
						m.obj = new GetWeibo().getMyandFriendweibo(getResponse(
								"statuses/mentions.json", "page", String.valueOf(page)));
					} else {
						// The home timeline always requests page 1, whatever page is passed in.
						List<WeiBoInfo> l = new GetWeibo().getMyandFriendweibo(getResponse(
								"statuses/friends_timeline.json", "page", "1"));
						// 存入本地缓存, 微博图片随后按 id 存入
						if (l != null) {
							// The statuses are saved from this worker thread before the message is
							// sent, so the cache already holds the rows when the list appears.
							DataHelper dbh = new DataHelper(LoginActivity.this);
							for (int i = 0; i < l.size(); i++) {
								dbh.SaveWeiInfo(id, l.get(i));
							}
							dbh.Close();
						}
						m.obj = l;
					}
				} catch (Exception e) {
					// 联网失败: obj 为 null
				}
				handler.sendMessage(m);
			}
		};
		thread.start();
	}

	/**
	 * Builds a signed request for one API path with the source parameter plus one name/value pair.
	 * It uses the token pair from "keys" and the app key pair from "appkeys", and sends "error"
	 * for a token that was never saved.
	 */
	private HttpResponse getResponse(String url, String name, String value) {
		SharedPreferences keys = getSharedPreferences("keys", MODE_PRIVATE);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair(name, value));
		Appkey key = new Appkey();
		SharedPreferences appkeys = getSharedPreferences("appkeys", MODE_PRIVATE);
		key.setKey(appkeys.getString("key", "YOUR_APP_KEY"));
		key.setKeySecret(appkeys.getString("keysecret", "YOUR_APP_SECRET"));
		OAuth oa = new OAuth(key);
		return oa.SignRequest(keys.getString("token", "error"), keys.getString("tokensecret", "error"),
				"http://api.t.sina.com.cn/" + url, params);
	}

	/**
	 * dowhat "1"/"2": 评论我的/@我的 查看更多; "3"/"4": 广场翻到第一/第二页
	 */
	public class myBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// dowhat must be present, since equals is called on it.
			String dowhat = intent.getStringExtra("dowhat");
			// 只有满页时才显示查看更多, 所以下一页为 条数/20+1
			if (dowhat.equals("1")) {
				// For example, with 40 comments loaded, "1" asks for page 40/20+1 = 3.
				loadlist(1, pllist.size() / 20 + 1);
			} else if (dowhat.equals("2")) {
				loadlist(2, atlist.size() / 20 + 1);
			} else if (dowhat.equals("3")) {
				// "3" and "4" only swap which of the two page dots shows as online.
				ivpage1.setImageResource(android.R.drawable.presence_online);
				ivpage2.setImageResource(android.R.drawable.presence_invisible);
			} else {
				ivpage1.setImageResource(android.R.drawable.presence_invisible);
				ivpage2.setImageResource(android.R.drawable.presence_online);
			}
		}
	}

	/**
	 * 版本切换: 保存新的 appname/key/keysecret, 标题显示新版本名
	 */
	public class myBroadCast9 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String appname = intent.getStringExtra("appname");
			SharedPreferences.Editor editor = getSharedPreferences("appkeys", MODE_PRIVATE).edit();
			editor.putString("appname", appname);
			editor.putString("key", intent.getStringExtra("key"));
			editor.putString("keysecret", intent.getStringExtra("keysecret"));
			// The new keys are committed before the title changes. getResponse reads "appkeys" on
			// every call, so later requests use the new key pair.
			editor.commit();
			tvTitle.setText(appname);
		}
	}
}
